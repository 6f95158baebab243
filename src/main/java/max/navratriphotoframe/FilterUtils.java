/*
 * Maps each effect type to a newly built GPU filter with fixed settings, and FilterRegistry holds
 * an ordered list of types. A caller registers types in display order, then looks up a type by
 * position and passes it to createFilter. Every call returns a new filter object, so no filter is
 * shared between thumbnails or taps.
 */
package max.navratriphotoframe;

import android.content.Context;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * The effects: each type maps to a GPUImage filter. The thumbnail types each have a filter class
 * of their own, since MainActivity.applyEffect skips a filter of the same class as the last one.
 */
public class FilterUtils {

    /**
     * The seventeen I_ types each yield a different filter class. CONTRAST, BRIGHTNESS and SEPIA
     * reuse the classes of I_XPROII, I_WALDEN and I_VALENCIA, while TONE_CURVE, VIGNETTE and
     * LOOKUP_AMATORKA use classes no I_ type uses.
     */
    public enum FilterType {
        I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN,
        I_NASHVILLE, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII,
        CONTRAST, BRIGHTNESS, SEPIA, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA
    }

    /**
     * Filter types in the order they are registered; the thumbnail at index i uses filters.get(i).
     */
    public static class FilterRegistry {
        /**
         * Public and mutable; duplicates are kept, so registering a type twice gives it two
         * positions.
         */
        public List<FilterType> filters = new ArrayList<>();

        /**
         * Appends at the end, so the n-th call, counting from 0, fills index n.
         */
        public void register(String name, FilterType type) {
            filters.add(type);
        }
    }

    /**
     * Each call returns a new object, so a caller may change its settings without touching filters
     * already handed out.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case I_1977:
                // Scales red up 15%, green down 5% and blue up 5%.
                return new GPUImageRGBFilter(1.15f, 0.95f, 1.05f);
            case I_AMARO:
                return new GPUImageExposureFilter(0.3f);
            case I_BRANNAN: {
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(0.1f, 1.0f, 0.9f);
                return levels;
            }
            case I_EARLYBIRD:
                // Intensity 1.0 applies the matrix at full strength, with no blend back toward the
                // original colours.
                return new GPUImageColorMatrixFilter(1.0f, new float[]{
                        1.0f, 0.1f, 0.0f, 0.0f,
                        0.05f, 0.9f, 0.05f, 0.0f,
                        0.0f, 0.1f, 0.7f, 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f});
            case I_HEFE:
                return new GPUImageSaturationFilter(1.5f);
            case I_HUDSON:
                return new GPUImageWhiteBalanceFilter(4000.0f, 0.0f);
            case I_INKWELL:
                return new GPUImageGrayscaleFilter();
            case I_LOMO:
                return new GPUImageGammaFilter(1.4f);
            case I_LORDKELVIN:
                // Intensity 0.5 mixes the warm monochrome tint half and half with the original.
                return new GPUImageMonochromeFilter(0.5f, new float[]{1.0f, 0.6f, 0.3f, 1.0f});
            case I_NASHVILLE: {
                GPUImageColorBalanceFilter balance = new GPUImageColorBalanceFilter();
                balance.setMidtones(new float[]{0.15f, 0.0f, 0.05f});
                return balance;
            }
            case I_RISE:
                return new GPUImageHighlightShadowFilter(0.4f, 1.0f);
            case I_SIERRA:
                return new GPUImageHazeFilter(0.2f, 0.0f);
            case I_SUTRO:
                return new GPUImageHueFilter(340.0f);
            case I_TOASTER:
                return new GPUImageFalseColorFilter(0.3f, 0.1f, 0.1f, 1.0f, 0.8f, 0.5f);
            case I_VALENCIA:
                return new GPUImageSepiaFilter(0.3f);
            case I_WALDEN:
                return new GPUImageBrightnessFilter(0.15f);
            case I_XPROII:
                return new GPUImageContrastFilter(1.5f);
            case CONTRAST:
                return new GPUImageContrastFilter(2.0f);
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter(0.2f);
            case SEPIA:
                // Default intensity; I_VALENCIA uses the same filter class at 0.3.
                return new GPUImageSepiaFilter();
            case VIGNETTE:
                // Centred at (0.5, 0.5) in texture coordinates with a black edge; darkening starts
                // at 0.3 and is full at 0.75 of the distance from the centre.
                return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
            case TONE_CURVE: {
                GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
                // Black and white stay pinned while the midpoint lifts from 0.5 to 0.6, so only
                // the midtones brighten.
                curve.setRgbCompositeControlPoints(new PointF[]{
                        new PointF(0.0f, 0.0f), new PointF(0.5f, 0.6f), new PointF(1.0f, 1.0f)});
                return curve;
            }
            // LOOKUP_AMATORKA ends up here, as does any type added to the enum without a case.
            default:
                return new GPUImageLookupFilter();
        }
    }
}
