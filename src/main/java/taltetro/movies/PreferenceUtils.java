/*
 * Writes one boolean, under the key "setting", to the app's default shared preferences.
 */
package taltetro.movies;

import android.app.Activity;
import android.preference.PreferenceManager;

/**
 * Stores settings in the app's default shared preferences.
 */
final class PreferenceUtils {
    static final String SETTING_KEY = "setting";

    private PreferenceUtils() {
    }

    static void applySetting(Activity activity, boolean value) {
        // apply() updates the in-memory values at once and writes them to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(SETTING_KEY, value).apply();
    }
}
