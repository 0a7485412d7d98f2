/*
 * Resolves one theme attribute to its raw data.
 */
package taltetro.movies;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads values of the current theme.
 */
final class ThemeUtils {
    private ThemeUtils() {
    }

    static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so a color attribute that points to a color resource
        // yields the color value itself.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
