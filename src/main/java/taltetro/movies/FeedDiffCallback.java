/*
 * Lets DiffUtil pair rows of two entry cursors by reading named columns as strings at each
 * position. A paired row counts as changed when its summary, pubdate, thumb or media_link differs.
 */
package taltetro.movies;

import android.database.Cursor;
import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

/**
 * Compares the rows of two entry cursors. Reloading a feed gives its entries new ids, so an
 * entry is known by its guid, link and title.
 */
final class FeedDiffCallback extends DiffUtil.Callback {
    private final Cursor oldCursor;
    private final Cursor newCursor;
    private final int oldCount;
    private final int newCount;

    FeedDiffCallback(Cursor oldCursor, Cursor newCursor, int oldCount, int newCount) {
        this.oldCursor = oldCursor;
        this.newCursor = newCursor;
        this.oldCount = oldCount;
        this.newCount = newCount;
    }

    @Override
    public int getOldListSize() {
        return oldCount;
    }

    @Override
    public int getNewListSize() {
        return newCount;
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        return same(oldPosition, newPosition, "guid", "link", "title");
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        return same(oldPosition, newPosition, "summary", "pubdate", "thumb", "media_link");
    }

    /**
     * Moves both cursors, so their earlier positions are lost. Columns are compared with
     * TextUtils.equals, where two nulls count as equal, and a column missing from either cursor
     * throws. Example: a row with the same guid, link and title but a new summary is paired and
     * marked changed, so it is rebound rather than removed and inserted.
     */
    private boolean same(int oldPosition, int newPosition, String... columns) {
        oldCursor.moveToPosition(oldPosition);
        newCursor.moveToPosition(newPosition);
        for (String column : columns) {
            if (!TextUtils.equals(oldCursor.getString(oldCursor.getColumnIndexOrThrow(column)),
                    newCursor.getString(newCursor.getColumnIndexOrThrow(column)))) {
                return false;
            }
        }
        return true;
    }
}
