/*
 * Stand-in for the GPU: OpenGL ES does not run under Robolectric, so this shadow of GPUImage
 * (wired by robolectric.properties) skips the OpenGL check, keeps the image and the filter, and
 * getBitmapWithFilterApplied() returns an unchanged copy of the image. It computes nothing.
 */
package gpu;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GPUImage.class, isInAndroidSdk = false)
public class ShadowGPUImage {
    /** The filter last handed to any GPUImage. */
    public static GPUImageFilter lastFilter;
    private Bitmap image;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected void setFilter(GPUImageFilter filter) {
        // Only records the filter, where the real GPUImage also passes it to its renderer. The
        // static field is not reset anywhere in this class.
        lastFilter = filter;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        return image.copy(image.getConfig(), true);
    }
}
