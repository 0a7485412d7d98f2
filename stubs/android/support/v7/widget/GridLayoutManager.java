// Stand-in for the support library's GridLayoutManager (not served by any registry): the span
// count that the RecyclerView stand-in lays its items out in.
package android.support.v7.widget;

import android.content.Context;

/**
 * This is a plain class here, not a RecyclerView.LayoutManager as in the library.
 */
public class GridLayoutManager {
    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }
}
