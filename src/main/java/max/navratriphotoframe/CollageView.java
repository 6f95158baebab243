/*
 * A plain ImageView subclass that adds nothing beyond the two-argument constructor that layout
 * inflation calls.
 */
package max.navratriphotoframe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The photo under the frame; MainActivity moves, zooms and filters it.
 */
public class CollageView extends ImageView {

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
