/*
 * Finds a cell's title, summary, date and image views once, when the cell's view is created, and
 * listens for taps and long presses on the whole cell. The callbacks are plain fields that the
 * adapter overwrites on each bind, so a recycled cell reports to the item it shows now.
 */
package taltetro.movies;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one grid cell; a tap and a long press go to the callbacks of the bound item.
 */
public final class FeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnLongClickListener {
    final TextView title;
    final TextView summary;
    final TextView date;
    final ImageView image;
    ItemClickCallback clickCallback;
    ItemLongClickCallback longClickCallback;

    FeedViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        summary = (TextView) itemView.findViewById(R.id.summary);
        date = (TextView) itemView.findViewById(R.id.date);
        image = (ImageView) itemView.findViewById(R.id.image);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        clickCallback.onItemClick(view, this);
    }

    @Override
    public boolean onLongClick(View view) {
        // The returned flag tells Android whether the long press was consumed.
        return longClickCallback.onItemLongClick(this);
    }
}
