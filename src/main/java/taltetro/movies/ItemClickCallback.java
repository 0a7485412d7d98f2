package taltetro.movies;

import android.view.View;

/**
 * Told when a grid cell is tapped.
 */
public interface ItemClickCallback {
    /**
     * view is the tapped cell's root; the holder identifies its row.
     */
    void onItemClick(View view, FeedViewHolder feedViewHolder);
}
