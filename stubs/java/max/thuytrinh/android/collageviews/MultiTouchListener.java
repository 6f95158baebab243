/*
 * Stand-in for an outside collage library that is not served: a small working touch listener.
 */
package max.thuytrinh.android.collageviews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves its view with one finger, and scales and turns it with two from the change of the
 * distance and the angle between the fingers. Pointers are taken in the parent's coordinates, so
 * that the view's own movement does not feed back.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float[] last;

    private static float[] pointers(View view, MotionEvent event) {
        float[] points = new float[Math.min(2, event.getPointerCount()) * 2];
        for (int i = 0; i < points.length / 2; i++) {
            points[2 * i] = event.getX(i);
            points[2 * i + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(points);
        for (int i = 0; i < points.length; i += 2) {
            points[i] += view.getLeft();
            points[i + 1] += view.getTop();
        }
        return points;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                last = pointers(view, event);
                break;
            case MotionEvent.ACTION_MOVE:
                float[] now = pointers(view, event);
                if (last == null || last.length != now.length) {
                    last = now;
                } else if (now.length == 2) {
                    view.setTranslationX(view.getTranslationX() + now[0] - last[0]);
                    view.setTranslationY(view.getTranslationY() + now[1] - last[1]);
                } else {
                    // Scale has no lower or upper bound here, unlike the library's listener, which
                    // clamps it between its minimum and maximum scale.
                    float scale = (float) (Math.hypot(now[2] - now[0], now[3] - now[1])
                            / Math.hypot(last[2] - last[0], last[3] - last[1]));
                    view.setScaleX(view.getScaleX() * scale);
                    view.setScaleY(view.getScaleY() * scale);
                    view.setRotation(view.getRotation() + (float) Math.toDegrees(
                            Math.atan2(now[3] - now[1], now[2] - now[0]) - Math.atan2(last[3] - last[1], last[2] - last[0])));
                }
                last = now;
                break;
            default:
                last = null;
        }
        return true;
    }
}
