// Stand-in for the support library's Preference (not served by any registry): only its change
// listener interface is used.
package android.support.v7.preference;

public class Preference {
    public interface OnPreferenceChangeListener {
        boolean onPreferenceChange(Preference preference, Object newValue);
    }
}
