/*
 * Tests text on the photo, from launch to deletion. Text is typed into a dialog and added with OK
 * but not with Cancel. Tapping the text reopens the dialog to edit it. The test then checks the
 * colour chosen on the picker wheel, the size from the seek bar and its reset, the font from the
 * style grid and its reset, and finally deletion by the text's top-left corner. The helpers find
 * views inside dialogs by type and simulate taps on the canvas.
 */
package max.navratriphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import colorpicker.ColorWheelView;
import max.navratriphotoframe.activity.EditableTextView;
import max.navratriphotoframe.activity.MainActivity;

/** Text on the photo, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class TextTest {

    /**
     * A depth-first search that checks the root itself first and returns the first view of the
     * type. It returns null when none is found.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Idles first so a dialog shown by a posted task is already up. The cast fails if the latest
     * dialog is not a support AlertDialog.
     */
    static AlertDialog dialog() {
        Launch.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void write(String text, int button) {
        AlertDialog dialog = dialog();
        // Types into the first EditText found in the dialog.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(button).performClick();
        Launch.idle();
    }

    /**
     * Down then up at the same point with no move in between, which reads as a tap.
     */
    static void tap(View view, float x, float y) {
        Launch.touch(view, MotionEvent.ACTION_DOWN, x, y);
        Launch.touch(view, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void writeEditColourSizeFontAndDeleteText() throws Exception {
        MainActivity editor = Launch.editor(Launch.image("p.png", Color.GRAY, Color.GRAY));
        ViewGroup canvas = editor.findViewById(R.id.rlMain);
        // The child count before any text is added. New text is expected at index children.
        int children = canvas.getChildCount();
        editor.findViewById(R.id.ivText).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_bottomTextFunction).getVisibility());

        editor.findViewById(R.id.txt_writetext).performClick();
        write("not added", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(children, canvas.getChildCount());

        editor.findViewById(R.id.txt_writetext).performClick();
        write("Happy Navratri", DialogInterface.BUTTON_POSITIVE);
        EditableTextView text = (EditableTextView) canvas.getChildAt(children);
        assertEquals("Happy Navratri", text.getText());

        // A tap at the canvas centre is expected to hit the new text and reopen the text dialog.
        // Editing it must change the text without adding a child.
        tap(canvas, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        write("Edited", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Edited", text.getText());
        assertEquals(children + 1, canvas.getChildCount());

        editor.findViewById(R.id.setColor).performClick();
        AlertDialog picker = dialog();
        ColorWheelView wheel = find(picker.getWindow().getDecorView(), ColorWheelView.class);
        // The tap is 2 px inside the wheel's right edge at mid height, so the angle is 0° and the
        // hue step is 0. The distance is close to the radius, so the saturation step is capped at
        // size - 1, which gives saturation 1.
        tap(wheel, wheel.getWidth() - 2, wheel.getHeight() / 2f);
        assertEquals(Color.HSVToColor(new float[]{0, 1, 1}), wheel.getColor());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle();
        // HSV (0, 1, 1) is Color.RED.
        assertEquals(Color.RED, text.getTextPaint().getColor());
        editor.findViewById(R.id.setColor).performClick();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Launch.idle();
        // After Cancel, the text colour is expected to be 0.
        assertEquals(0, text.getTextPaint().getColor());

        // scaledDensity turns sp into pixels.
        float density = editor.getResources().getDisplayMetrics().scaledDensity;
        editor.findViewById(R.id.txttextSize).performClick();
        ((android.widget.SeekBar) editor.findViewById(R.id.seekbarTextSize)).setProgress(40);
        // Progress 40 is expected to mean 40 sp, and the cross resets it to 16 sp.
        assertEquals(40 * density, text.getTextPaint().getTextSize(), 0.01);
        editor.findViewById(R.id.imgcrosssize).performClick();
        assertEquals(16 * density, text.getTextPaint().getTextSize(), 0.01);

        editor.findViewById(R.id.txtStyle).performClick();
        GridView fonts = editor.findViewById(R.id.listitem);
        // The style grid is expected to offer 15 fonts.
        assertEquals(15, fonts.getAdapter().getCount());
        fonts.performItemClick(null, 3, 3);
        TextView row = (TextView) fonts.getAdapter().getView(3, null, fonts);
        // The same Typeface object is expected. The next line checks that row 4 uses a different
        // one, so this comparison really tells fonts apart.
        assertSame(row.getTypeface(), text.getTextPaint().getTypeface());
        assertTrue(row.getTypeface() != ((TextView) fonts.getAdapter().getView(4, null, fonts)).getTypeface());
        editor.findViewById(R.id.imgcross).performClick();
        // The cross is expected to clear the typeface back to null.
        assertNull(text.getTextPaint().getTypeface());

        // The drawable's (0, 0) is mapped through the text's matrix to find its top-left corner on
        // the canvas, and tapping there must remove the text.
        float[] deleteHandle = {0, 0};
        text.getImageMatrix().mapPoints(deleteHandle);
        tap(canvas, deleteHandle[0], deleteHandle[1]);
        assertEquals(children, canvas.getChildCount());
    }
}
