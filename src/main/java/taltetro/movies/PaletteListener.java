package taltetro.movies;

import android.support.v7.graphics.Palette;

/**
 * Receives the palette that a PaletteTarget loaded.
 */
public interface PaletteListener {
    /**
     * The palette holds the colour swatches taken from the loaded image.
     */
    void onPaletteReady(Palette palette);
}
