/*
 * Stand-in for the sticker view of an outside library that is not served: a small working
 * replacement with only the members the app calls (and the hooks EditableTextView builds on).
 */
package cn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An overlay the size of the canvas that draws its image through its own matrix, centred at
 * first. In edit mode it shows a frame with a delete handle at the top-left corner and a
 * scale-and-turn handle at the bottom-right one.
 */
public class StickerView extends ImageView {

    public interface StickerOperationCallback {
        void onRemove();

        void onSelect(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }

    private static final int NONE = 0, DRAG = 1, SCALE = 2;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private StickerOperationCallback operationListener;
    private boolean inEdit;
    private boolean placed;
    private int mode = NONE;
    private float downX, downY, lastX, lastY;

    public StickerView(Context context) {
        super(context);
        handleRadius = 14 * getResources().getDisplayMetrics().density;
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        placed = false;
        centre();
    }

    public void setOperationListener(StickerOperationCallback operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public boolean isInEdit() {
        return inEdit;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centre();
    }

    private void centre() {
        Drawable drawable = getDrawable();
        if (placed || drawable == null || getWidth() == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setTranslate((getWidth() - drawable.getIntrinsicWidth()) / 2f,
                (getHeight() - drawable.getIntrinsicHeight()) / 2f);
        setImageMatrix(matrix);
        placed = true;
    }

    /**
     * The image's corners on the view: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float w = getDrawable().getIntrinsicWidth(), h = getDrawable().getIntrinsicHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        getImageMatrix().mapPoints(points);
        return points;
    }

    private boolean near(float x, float y, float[] points, int corner) {
        return Math.hypot(x - points[2 * corner], y - points[2 * corner + 1]) <= handleRadius * 1.5f;
    }

    private boolean onImage(float x, float y) {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0
                && point[0] <= getDrawable().getIntrinsicWidth() && point[1] <= getDrawable().getIntrinsicHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!inEdit || getDrawable() == null) {
            return;
        }
        float[] p = corners();
        framePaint.setColor(Color.WHITE);
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], framePaint);
        }
        framePaint.setColor(Color.RED);
        canvas.drawCircle(p[0], p[1], handleRadius, framePaint);
        framePaint.setColor(Color.BLUE);
        canvas.drawCircle(p[4], p[5], handleRadius, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] p = corners();
        float centreX = (p[0] + p[4]) / 2, centreY = (p[1] + p[5]) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (inEdit && near(x, y, p, 0)) {
                    onDeleteHandle();
                    return true;
                }
                if (inEdit && near(x, y, p, 2)) {
                    mode = SCALE;
                } else if (onImage(x, y)) {
                    mode = DRAG;
                    downX = x;
                    downY = y;
                    onImageTouched();
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Matrix matrix = new Matrix(getImageMatrix());
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    float scale = (float) (Math.hypot(x - centreX, y - centreY) / Math.hypot(lastX - centreX, lastY - centreY));
                    float turn = (float) Math.toDegrees(Math.atan2(y - centreY, x - centreX) - Math.atan2(lastY - centreY, lastX - centreX));
                    matrix.postScale(scale, scale, centreX, centreY);
                    matrix.postRotate(turn, centreX, centreY);
                }
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
                if (mode == DRAG && Math.hypot(x - downX, y - downY) < handleRadius / 2) {
                    onImageTapped();
                }
                mode = NONE;
                break;
            default:
                mode = NONE;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    protected void onDeleteHandle() {
        if (operationListener != null) {
            operationListener.onRemove();
        }
    }

    protected void onImageTouched() {
        if (operationListener != null) {
            operationListener.onSelect(this);
            operationListener.onBringToFront(this);
        }
    }

    protected void onImageTapped() {
    }
}
