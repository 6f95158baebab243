/*
 * Stand-in for an outside colour picker library that is not served: a small working colour wheel
 * with only the members the app and ColorPickerBuilder call.
 */
package colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of size steps of hue around it and size steps of saturation out from its centre; a
 * touch picks the colour under it.
 */
public class ColorWheelView extends View {

    public enum PickerShape {
        CIRCLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size = 12;
    private int color = Color.WHITE;
    private ColorChangeListener changeListener;

    public ColorWheelView(Context context) {
        super(context);
    }

    public void setShape(PickerShape shape) {
    }

    public void setSize(int size) {
        this.size = size;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setChangeListener(ColorChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private int colorAt(int hueStep, int saturationStep) {
        return Color.HSVToColor(new float[]{hueStep * 360f / size, (saturationStep + 1f) / size, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        for (int ring = size - 1; ring >= 0; ring--) {
            float r = radius() * (ring + 1) / size;
            RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
            for (int hue = 0; hue < size; hue++) {
                paint.setColor(colorAt(hue, ring));
                canvas.drawArc(oval, hue * 360f / size, 360f / size, true, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        double distance = Math.hypot(dx, dy);
        if (distance > radius()) {
            return false;
        }
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        color = colorAt((int) (angle * size / 360), Math.min(size - 1, (int) (distance * size / radius())));
        if (changeListener != null) {
            changeListener.onColorChanged(color);
        }
        invalidate();
        return true;
    }
}
