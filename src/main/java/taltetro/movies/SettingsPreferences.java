/*
 * Preference change listener that inverts a boolean switch value and applies the result through
 * PreferenceUtils for the fragment's activity.
 */
package taltetro.movies;

import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

final class SettingsPreferences implements Preference.OnPreferenceChangeListener {
    final PreferenceFragmentCompat fragment;

    SettingsPreferences(PreferenceFragmentCompat fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        // Assumes the preference yields a Boolean; a null would throw when unboxed below.
        Boolean newValue = (Boolean) o;
        boolean inverted;

        // Checking the box gives applySetting(activity, false), unchecking gives true.
        if (newValue.booleanValue()) {
            inverted = false;
        } else {
            inverted = true;
        }
        PreferenceUtils.applySetting(this.fragment.getActivity(), inverted);

        // Returning true lets the preference save the new, uninverted value.
        return true;
    }
}
