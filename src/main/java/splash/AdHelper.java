/*
 * Holds static fields that the screens write and read in turn: StartActivity stores the picked
 * photo and the frame bitmap, and the share screen reads the saved file path. It also offers a
 * connectivity check.
 */
package splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.RelativeLayout;

import max.navratriphotoframe.R;

/**
 * The state the screens share, and a plain stand-in for the ad network: no ad SDK is served
 * here, so loadBannerAd, loadInterstitialAd and showInterstitial show no ad.
 */
public class AdHelper {
    public static Uri selectedImageUri;
    public static Bitmap sharedBitmap;
    public static String savedImagePath;
    /**
     * Resource ids in display order; StartActivity decodes frameIds[0] as the starting frame.
     */
    public static int[] frameIds = {R.drawable.frame1, R.drawable.frame2};
    public static int[] stickerIds = {R.drawable.sticker1, R.drawable.sticker2};

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which yields false here
        // instead of throwing.
        return network != null && network.isConnected();
    }

    public static void loadBannerAd(Activity activity, RelativeLayout adView) {
    }

    public static void loadInterstitialAd(Activity activity) {
    }

    public static void showInterstitial() {
    }
}
