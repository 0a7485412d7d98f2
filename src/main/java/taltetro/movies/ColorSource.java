/*
 * Supplies an integer color value through a single getter.
 */
package taltetro.movies;

public interface ColorSource {
    int getColor();
}
