/*
 * Tests stickers from launch to deletion. Two stickers are added from the editor's sticker strip,
 * then each sticker's image matrix is used to find where points of its drawable fall on the
 * canvas. Drags there check moving, switching the selection, and scaling and turning by the
 * bottom-right corner. A touch on the top-left corner checks removal.
 */
package max.navratriphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.StickerView;
import max.navratriphotoframe.activity.MainActivity;

/** Stickers, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /**
     * Maps a point in the drawable's own coordinates through the current image matrix. The result
     * is used as a canvas coordinate, which assumes the sticker view sits at the canvas origin.
     */
    static float[] at(StickerView sticker, float x, float y) {
        float[] point = {x, y};
        sticker.getImageMatrix().mapPoints(point);
        return point;
    }

    /**
     * Down, one move and up, so the whole displacement arrives in a single move event.
     */
    static void drag(View view, float[] from, float toX, float toY) {
        Launch.touch(view, MotionEvent.ACTION_DOWN, from[0], from[1]);
        Launch.touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        Launch.touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void addSelectMoveScaleTurnAndDeleteStickers() throws Exception {
        MainActivity editor = Launch.editor(Launch.image("p.png", 0xFF808080, 0xFF808080));
        ViewGroup canvas = editor.findViewById(R.id.rlMain);
        // The child count before any sticker is added. New stickers are expected at indices
        // children and children + 1.
        int children = canvas.getChildCount();
        editor.findViewById(R.id.ivSticker).performClick();
        Launch.idle();
        ViewGroup strip = editor.findViewById(R.id.rv_sticker);
        strip.getChildAt(0).findViewById(R.id.imageView).performClick();
        strip.getChildAt(1).findViewById(R.id.imageView).performClick();
        Launch.idle();
        StickerView first = (StickerView) canvas.getChildAt(children);
        StickerView second = (StickerView) canvas.getChildAt(children + 1);
        assertTrue(second.isInEdit());
        assertFalse(first.isInEdit());

        // The width is used for both axes, so this assumes a square sticker drawable. Both new
        // stickers start with the same centre.
        float side = second.getDrawable().getIntrinsicWidth();
        float[] centre = at(second, side / 2, side / 2);
        // The second sticker is selected and on top, so it moves right by side + 10. Its left edge
        // ends side/2 + 10 past the old centre, which leaves the first sticker alone under that
        // point.
        drag(canvas, centre, centre[0] + side + 10, centre[1]);
        assertEquals(centre[0] + side + 10, at(second, side / 2, side / 2)[0], 0.01);

        // The same old centre now hits only the first sticker. That selects it and moves it by
        // (-20, -10).
        drag(canvas, centre, centre[0] - 20, centre[1] - 10);
        assertTrue(first.isInEdit());
        assertFalse(second.isInEdit());
        float[] moved = at(first, side / 2, side / 2);
        assertEquals(centre[0] - 20, moved[0], 0.01);
        assertEquals(centre[1] - 10, moved[1], 0.01);

        float[] handle = at(first, side, side);
        // Let v = handle - moved = (a, a), at 45° from the centre. The target moved + (-2a, 2a) is
        // twice as far out and at 135°, so the expected result is a scale of 2 and a 90° turn.
        drag(canvas, handle, moved[0] - 2 * (handle[0] - moved[0]), moved[1] + 2 * (handle[1] - moved[1]));
        float[] values = new float[9];
        first.getImageMatrix().getValues(values);
        // The first sticker had only been translated before this, so scale·cos and scale·sin of
        // the turn come from this gesture alone. hypot gives 2 and atan2 gives 90°.
        assertEquals(2, Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]), 0.01);
        assertEquals(90, Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X])), 0.01);

        // A bare down on the mapped top-left corner must remove the first sticker. The second then
        // moves down to index children.
        float[] delete = at(first, 0, 0);
        Launch.touch(canvas, MotionEvent.ACTION_DOWN, delete[0], delete[1]);
        assertEquals(children + 1, canvas.getChildCount());
        assertEquals(second, canvas.getChildAt(children));
    }
}
