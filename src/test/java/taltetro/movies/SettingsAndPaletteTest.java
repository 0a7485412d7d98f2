/*
 * Checks two helpers. SettingsPreferences must store the inverse of the boolean it receives under
 * PreferenceUtils.SETTING_KEY in the default shared preferences. PaletteTarget must ask Glide for
 * the original size and pass a ready Palette to its listener.
 */
package taltetro.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.graphics.Palette;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.bumptech.glide.request.target.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndPaletteTest {
    @Test
    public void settingChangeStoresTheInverseValue() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PreferenceFragmentCompat fragment = new PreferenceFragmentCompat();
        // commitNow attaches the fragment at once, so it has an activity before the listener is
        // built.
        activity.getFragmentManager().beginTransaction().add(fragment, "settings").commitNow();
        SettingsPreferences listener = new SettingsPreferences(fragment);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        // The Preference argument is null, so the listener must not need it. It returns true to
        // accept the change.
        assertTrue(listener.onPreferenceChange(null, Boolean.TRUE));
        // The default is the opposite of the expected value, so a missing key would fail the
        // check.
        assertFalse(preferences.getBoolean(PreferenceUtils.SETTING_KEY, true));
        assertTrue(listener.onPreferenceChange(null, Boolean.FALSE));
        assertTrue(preferences.getBoolean(PreferenceUtils.SETTING_KEY, false));
    }

    @Test
    public void paletteTargetAsksForTheOriginalSizeAndHandsOnThePalette() {
        // One-element arrays let the anonymous class and the lambda hand back results, since
        // captured locals must be effectively final.
        final Palette[] received = new Palette[1];
        PaletteTarget target = new PaletteTarget(new PaletteListener() {
            @Override
            public void onPaletteReady(Palette palette) {
                received[0] = palette;
            }
        });
        final int[] size = new int[2];
        target.getSize((width, height) -> {
            size[0] = width;
            size[1] = height;
        });
        // SIZE_ORIGINAL asks Glide for the image at its own size.
        assertEquals(Target.SIZE_ORIGINAL, size[0]);
        assertEquals(Target.SIZE_ORIGINAL, size[1]);

        Palette palette = new Palette();
        // The second argument, the transition, is null.
        target.onResourceReady(palette, null);
        assertSame(palette, received[0]);
        // Without a listener the palette is dropped.
        new PaletteTarget(null).onResourceReady(new Palette(), null);
    }
}
