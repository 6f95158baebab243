/*
 * Clips drawing to a rounded rectangle the size of the view; the path is rebuilt on every draw, so
 * size changes are followed.
 */
package max.navratriphotoframe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image with rounded corners.
 */
public class RoundImageView extends ImageView {
    private final Path clip = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 10 dp in pixels: a density of 3 gives a 30 px corner radius.
        float radius = 10 * getResources().getDisplayMetrics().density;
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        // The clip is set before super.onDraw, so the image is rounded. The background is drawn
        // before onDraw and is not clipped.
        super.onDraw(canvas);
    }
}
