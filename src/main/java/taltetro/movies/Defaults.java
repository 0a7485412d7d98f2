package taltetro.movies;

/**
 * App-wide defaults.
 */
final class Defaults {
    /** A color that replaces the theme's accent color; 0 means none. */
    static int customColor = 0;

    /**
     * Private: the class only holds static values and is never instantiated.
     */
    private Defaults() {
    }
}
