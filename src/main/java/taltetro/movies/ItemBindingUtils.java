package taltetro.movies;

/**
 * Puts a FeedItem into the views of its grid cell.
 */
public interface ItemBindingUtils {
    /**
     * Runs on every bind of a recycled holder, so it must reset every view.
     */
    void bind(FeedViewHolder holder, FeedItem item);
}
