package taltetro.movies;

/**
 * Told when a grid cell is long pressed; returns whether the press was handled.
 */
public interface ItemLongClickCallback {
    /**
     * True ends the gesture, so no click is delivered afterwards.
     */
    boolean onItemLongClick(FeedViewHolder feedViewHolder);
}
