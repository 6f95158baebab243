/*
 * Test helpers that drive the app the way a user would. They write small two-colour PNGs into the
 * app's cache folder, start from StartActivity, and answer the gallery picker it opens with one of
 * those files. The MainActivity that follows is then built from the exact intent the start screen
 * sent. Other helpers drain the main looper, send multi-finger touches through a view's normal
 * dispatch, and read back a rendered pixel. editor depends on pick finding the picker launch that
 * the Start click recorded, so the click must come first.
 */
package max.navratriphotoframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import max.navratriphotoframe.activity.GalleryActivity;
import max.navratriphotoframe.activity.MainActivity;
import splash.StartActivity;

/** Test helper: the app as a user starts it, touches and looks at it. */
final class Launch {

    /** A 64x64 PNG, left half one colour, right half another. */
    static File image(String name, int left, int right) throws Exception {
        // ARGB_8888 keeps full colour and alpha. The whole bitmap is filled with left, then
        // columns 32 to 63 are painted with right, so columns 0 to 31 keep the left colour.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        Paint paint = new Paint();
        paint.setColor(right);
        new Canvas(bitmap).drawRect(32, 0, 64, 64, paint);
        // The file goes in the Robolectric application's cache folder. Reusing a name overwrites
        // the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the pixels read back exactly as
            // drawn.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the picker that activity opened (request 1) with the file. */
    static void pick(Activity activity, File photo) {
        // This takes the oldest recorded start-for-result. If the activity started none, request
        // is null and the next line fails the test.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1, request.requestCode);
        ArrayList<String> path = new ArrayList<>();
        path.add(photo.getAbsolutePath());
        // The result goes back under the request code the picker was started with. It carries a
        // one-item list holding the photo's absolute path, under the extra key "intent_path".
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("intent_path", path));
    }

    /** From the launcher: Start, the picker returns the photo, the editor opens. */
    static MainActivity editor(File photo) {
        // setup() runs create, start and resume, so the layout and its click listeners exist
        // before the click.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btnStart).performClick();
        pick(start, photo);
        // Once the picker result is in, the start screen is expected to launch MainActivity. That
        // same intent, extras included, is passed to buildActivity so the editor sees what the app
        // gave it.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Runs the tasks already queued on the main looper. Callers use it after clicks whose effects
     * are posted rather than run at once, such as dialogs and list layouts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One touch event at the given pointers (x, y pairs) through the view's own dispatch. */
    static boolean touch(View view, int action, float... xy) {
        // Each pointer takes one x, y pair. An odd trailing value is dropped by the integer
        // division, so four floats give two pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointers get ids 0 to count-1 in argument order.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Event and down times are 0, and meta, buttons, device, edge flags, source and flags are
        // all 0. The action is passed as given, so a multi-pointer action needs its pointer index
        // already encoded by the caller.
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        // dispatchTouchEvent runs touch listeners and, for a ViewGroup, routes the event to
        // children, which calling onTouchEvent directly would skip. It returns whether anything
        // consumed the event.
        boolean handled = view.dispatchTouchEvent(event);
        // The event goes back to the pool and must not be used after this.
        event.recycle();
        return handled;
    }

    /** The colour the view shows at (x, y). */
    static int pixel(View view, int x, int y) {
        // The view must already be laid out. A width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The view and all its children are drawn into an off-screen bitmap, so the pixel shows
        // overlays as well as the photo.
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }
}
