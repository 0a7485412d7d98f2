/*
 * Turns a cursor of stored entries into grid cells. swapCursor installs a new cursor and tells the
 * RecyclerView what changed, either through the subclass's calculateDiff or with a full refresh,
 * and then closes the old cursor. getItemCount reads the current cursor's size. onBindViewHolder
 * moves that same cursor to the row, lets the subclass build a FeedItem from it, copies the item's
 * callbacks to the holder and hands both to the hosting activity's binder.
 */
package taltetro.movies;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * RecyclerView adapter over a Cursor: each row becomes a cell built by buildItem and bound by the
 * screen's ItemBindingUtils. A new cursor is diffed against the old one when diffEnabled.
 */
public abstract class CursorAdapterBase extends RecyclerView.Adapter<FeedViewHolder> {
    protected final LayoutConfig itemConfig;
    protected final ColorDrawable tint = new ColorDrawable();
    protected boolean diffEnabled;
    protected boolean selectionMode;
    protected boolean expanded;
    private Cursor cursor;

    protected CursorAdapterBase(LayoutConfig itemConfig, String aspectRatio) {
        this.itemConfig = itemConfig;
    }

    protected abstract DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor, int oldCount, int newCount);

    public abstract FeedItem buildItem(Context context, Cursor cursor, int position);

    /**
     * Moves the one shared cursor and returns that same object, so the row it points at holds only
     * until any caller moves it again.
     */
    public Cursor getCursorAt(int position) {
        cursor.moveToPosition(position);
        return cursor;
    }

    /** Shows newCursor and closes the old one. */
    public void swapCursor(Cursor newCursor) {
        Cursor oldCursor = cursor;
        // The new cursor is set before notifying, so getItemCount already reports the new size
        // while updates are dispatched. The old cursor is closed only after the diff has read from
        // it.
        cursor = newCursor;
        if (diffEnabled && oldCursor != null && newCursor != null) {
            calculateDiff(oldCursor, newCursor, oldCursor.getCount(), newCursor.getCount()).dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeedViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemConfig.layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        FeedItem item = buildItem(context, getCursorAt(position), position);
        holder.clickCallback = item.clickCallback;
        holder.longClickCallback = item.longClickCallback;
        ((RSSActivityBase) context).getItemBindingUtils().bind(holder, item);
    }
}
