// Stand-in for the support library's RecyclerView (not served by any registry): creates and
// binds one holder per adapter position and shows them all as a scrolling grid, redrawn after the
// adapter's notify calls.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {
    private final GridLayout grid;
    private Adapter adapter;
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            grid.removeAllViews();
            // One holder is created and bound for every position, with no recycling. The real
            // RecyclerView creates only enough holders to fill the view.
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                ViewHolder holder = adapter.onCreateViewHolder(grid, 0);
                holder.position = i;
                adapter.onBindViewHolder(holder, i);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                        GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
                params.width = 0;
                grid.addView(holder.itemView, params);
            }
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new GridLayout(context);
        addView(grid);
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        grid.setColumnCount(layoutManager.spanCount);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        redraw.run();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.removeCallbacks(recyclerView.redraw);
                recyclerView.post(recyclerView.redraw);
            }
        }

        /**
         * The real RecyclerView updates just the given item. In this stub, every item notification
         * posts a full redraw.
         */
        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }
}
