/*
 * Stand-in for an outside colour picker library that is not served: only the members the app calls.
 */
package colorpickerdialog;

import android.content.DialogInterface;

public interface ColorPickedCallback {
    void onColorSelected(DialogInterface dialogInterface, int color, Integer[] allColors);
}
