// Stand-in for the support library's PreferenceFragmentCompat (not served by any registry): a
// fragment whose activity the preference listeners use.
package android.support.v7.preference;

import android.app.Fragment;

/**
 * This is a concrete platform Fragment; the library's is abstract over the support Fragment.
 */
public class PreferenceFragmentCompat extends Fragment {
}
