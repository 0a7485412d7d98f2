package taltetro.movies;

/**
 * The layout of an adapter's cells and its display options.
 */
final class LayoutConfig {
    /**
     * Fixed per config; CursorAdapterBase inflates it for every cell.
     */
    final int layoutResId;
    int options;

    LayoutConfig(int layoutResId) {
        this.layoutResId = layoutResId;
    }
}
