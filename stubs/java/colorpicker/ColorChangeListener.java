/*
 * Stand-in for an outside colour picker library that is not served: only the members the app calls.
 */
package colorpicker;

public interface ColorChangeListener {
    void onColorChanged(int color);
}
