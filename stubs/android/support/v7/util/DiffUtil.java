// Stand-in for the support library's DiffUtil (not served by any registry): a longest common
// subsequence of the old and new items, dispatched as insert, remove and change notifications.
package android.support.v7.util;

import android.support.v7.widget.RecyclerView;

public class DiffUtil {
    public abstract static class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);
    }

    /**
     * detectMoves is ignored, so a moved item comes out as a removal plus an insertion, never as a
     * move as in the library.
     */
    public static DiffResult calculateDiff(Callback callback, boolean detectMoves) {
        int n = callback.getOldListSize();
        int m = callback.getNewListSize();
        // common[i][j]: length of the longest common run of old items from i and new items from j.
        int[][] common = new int[n + 1][m + 1];
        boolean[][] same = new boolean[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                same[i][j] = callback.areItemsTheSame(i, j);
                common[i][j] = same[i][j] ? common[i + 1][j + 1] + 1
                        : Math.max(common[i + 1][j], common[i][j + 1]);
            }
        }
        return new DiffResult(callback, common, same);
    }

    public static class DiffResult {
        private final Callback callback;
        private final int[][] common;
        private final boolean[][] same;

        DiffResult(Callback callback, int[][] common, boolean[][] same) {
            this.callback = callback;
            this.common = common;
            this.same = same;
        }

        public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
            int n = common.length - 1;
            int m = common[0].length - 1;
            int i = 0;
            int j = 0;
            // position is where the next old item now stands in the adapter.
            for (int position = 0; i < n || j < m; ) {
                if (i < n && j < m && same[i][j]) {
                    if (!callback.areContentsTheSame(i, j)) {
                        adapter.notifyItemChanged(position);
                    }
                    i++;
                    j++;
                    position++;
                } else if (j < m && (i == n || common[i][j + 1] >= common[i + 1][j])) {
                    adapter.notifyItemInserted(position++);
                    j++;
                } else {
                    adapter.notifyItemRemoved(position);
                    i++;
                }
            }
        }
    }
}
