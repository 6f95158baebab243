/*
 * Builds Android colour filters from a 4x5 colour matrix.
 */
package max.navratriphotoframe;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterUtils {

    /**
     * Brightness: adds value to red, green and blue; 0 changes nothing.
     */
    public static ColorMatrixColorFilter createFilter(int value) {
        // The last column adds value on the 0 to 255 scale and Android clamps each channel. So 40
        // turns rgb(200, 40, 40) into (240, 80, 80), and 60 takes that red to 255. Alpha keeps its
        // row unchanged.
        return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0}));
    }
}
