// Stand-in for the support library's Palette (not served by any registry): PaletteTarget only
// hands it on, so it has no members.
package android.support.v7.graphics;

/**
 * Unlike the library's Palette, this one can be built with new.
 */
public class Palette {
}
