/*
 * Drives the editor under Robolectric. Launch.editor opens MainActivity on an image from
 * Launch.image, and each test works buttons, touches, the slider or the effect strip. It then
 * checks the photo bitmap, view transforms, frame view, started intents or saved file. Effect
 * tests run AsyncTasks inline and read the last applied filter from ShadowGPUImage.lastFilter.
 */
package max.navratriphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Set;

import gpu.ShadowGPUImage;
import max.navratriphotoframe.FilterUtils.FilterType;
import max.navratriphotoframe.activity.MainActivity;
import max.navratriphotoframe.activity.SaveandshareFragment;
import splash.AdHelper;

/** The editor's photo tools, frames, effects and save, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Two opaque colours far apart in every channel. The photo's pixel 0 is RED and pixel 63 is
     * BLUE, so a mirror swaps which colour each end shows.
     */
    static final int RED = Color.rgb(200, 40, 40), BLUE = Color.rgb(40, 40, 200);

    /**
     * The photo view must hold a BitmapDrawable. Whether the returned Bitmap is the same object
     * tells whether an effect replaced it.
     */
    static Bitmap photo(MainActivity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.ivPhto)).getDrawable()).getBitmap();
    }

    @Test
    public void startPicksPhotoAndEditorShowsItUnderFirstFrame() throws Exception {
        MainActivity editor = Launch.editor(Launch.image("p.png", RED, BLUE));
        Bitmap photo = photo(editor);
        assertEquals(RED, photo.getPixel(0, 0));
        assertEquals(BLUE, photo.getPixel(63, 0));
        Bitmap frame = ((BitmapDrawable) MainActivity.ivFrame.getDrawable()).getBitmap();
        // sameAs compares size, config and every pixel, so this proves frameIds[0] is the frame
        // shown, not just any frame.
        assertTrue(frame.sameAs(BitmapFactory.decodeResource(editor.getResources(), AdHelper.frameIds[0])));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ivPhto).getVisibility());
    }

    @Test
    public void frameStripShowsTheTappedFrame() throws Exception {
        MainActivity editor = Launch.editor(Launch.image("p.png", RED, BLUE));
        editor.findViewById(R.id.ivFrameSelect).performClick();
        RecyclerView strip = editor.findViewById(R.id.mRecycleview);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Thumbnail views exist only once the strip has laid out, so the idle comes before
        // getChildAt.
        Launch.idle();
        ((ViewGroup) strip.getChildAt(1)).getChildAt(0).performClick();
        Bitmap frame = ((BitmapDrawable) MainActivity.ivFrame.getDrawable()).getBitmap();
        assertTrue(frame.sameAs(BitmapFactory.decodeResource(editor.getResources(), AdHelper.frameIds[1])));
    }

    @Test
    public void fingersMoveScaleAndTurnThePhoto() throws Exception {
        MainActivity editor = Launch.editor(Launch.image("p.png", RED, BLUE));
        View canvas = editor.findViewById(R.id.rlMain);
        View photo = editor.findViewById(R.id.ivPhto);
        Launch.touch(canvas, MotionEvent.ACTION_DOWN, 100, 100);
        Launch.touch(canvas, MotionEvent.ACTION_MOVE, 130, 110);
        Launch.touch(canvas, MotionEvent.ACTION_UP, 130, 110);
        // A one-finger drag from (100, 100) to (130, 110) moves the photo by the finger's travel:
        // 30 across and 10 down.
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(10, photo.getTranslationY(), 0.01);

        // ACTION_POINTER_DOWN with pointer index 1 in the index bits marks a second finger
        // landing, here at (200, 150) beside the first at (100, 150).
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        Launch.touch(canvas, MotionEvent.ACTION_DOWN, 100, 150);
        Launch.touch(canvas, secondDown, 100, 150, 200, 150);
        // The second finger moves from (200, 150) to (100, 350). Its distance to the first goes
        // from 100 to 200, so scale is 2. The line between the fingers turns from pointing right
        // to pointing down, so rotation is 90 degrees.
        Launch.touch(canvas, MotionEvent.ACTION_MOVE, 100, 150, 100, 350);
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);
    }

    @Test
    public void brightnessSliderBrightensThePhotoAndZeroLeavesIt() throws Exception {
        MainActivity editor = Launch.editor(Launch.image("p.png", RED, BLUE));
        editor.findViewById(R.id.ivBraightness).performClick();
        SeekBar slider = editor.findViewById(R.id.seekBar1);
        assertEquals(View.VISIBLE, slider.getVisibility());
        View photo = editor.findViewById(R.id.ivPhto);
        int before = Launch.pixel(photo, 10, 10);
        slider.setProgress(40);
        // Progress 40 adds 40 to each channel; this exact match holds only while every channel of
        // the sampled pixel stays at or below 215, since the filter clamps at 255.
        assertEquals(Color.rgb(Color.red(before) + 40, Color.green(before) + 40, Color.blue(before) + 40),
                Launch.pixel(photo, 10, 10));
        slider.setProgress(0);
        // Zero must give back the original pixel exactly, not leave the last brightness in place.
        assertEquals(before, Launch.pixel(photo, 10, 10));
    }

    @Test
    public void galleryReplacesThePhotoAndResetsBrightness() throws Exception {
        MainActivity editor = Launch.editor(Launch.image("p.png", RED, BLUE));
        editor.findViewById(R.id.ivBraightness).performClick();
        ((SeekBar) editor.findViewById(R.id.seekBar1)).setProgress(30);
        editor.findViewById(R.id.ivGallery).performClick();
        Launch.pick(editor, Launch.image("q.png", BLUE, BLUE));
        assertEquals(BLUE, photo(editor).getPixel(0, 0));
        // Picking a new photo also resets the slider to 0, so brightness chosen for the old photo
        // is not carried over.
        assertEquals(0, ((SeekBar) editor.findViewById(R.id.seekBar1)).getProgress());
    }

    @Test
    public void flipMirrorsThePhoto() throws Exception {
        MainActivity editor = Launch.editor(Launch.image("p.png", RED, BLUE));
        editor.findViewById(R.id.ivFlip).performClick();
        // The mirror is left to right: the RED and BLUE ends swap.
        assertEquals(BLUE, photo(editor).getPixel(0, 0));
        assertEquals(RED, photo(editor).getPixel(63, 0));
    }

    @Test
    public void backClosesTheOpenPanelBeforeLeaving() throws Exception {
        MainActivity editor = Launch.editor(Launch.image("p.png", RED, BLUE));
        editor.findViewById(R.id.ivSticker).performClick();
        editor.findViewById(R.id.ivBack).performClick();
        // The first back only hides the open panel and keeps the editor; the second one finishes
        // it.
        assertEquals(View.GONE, editor.findViewById(R.id.ll_bottomview).getVisibility());
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.ivBack).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void effectThumbnailFiltersThePhotoAndMarksItself() throws Exception {
        // Runs AsyncTask work on the calling thread, so the filtered bitmap is in place once idle
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        MainActivity editor = Launch.editor(Launch.image("p.png", RED, BLUE));
        editor.findViewById(R.id.ivEffeccts).performClick();
        ViewGroup thumbnails = editor.findViewById(R.id.images_layout);
        assertEquals(18, thumbnails.getChildCount());
        Bitmap before = photo(editor);
        thumbnails.getChildAt(2).performClick();
        Launch.idle();
        // Thumbnail 2 must apply I_AMARO's filter class. Classes are compared, not objects,
        // because createFilter builds a new filter on every call.
        assertSame(FilterUtils.createFilter(editor, FilterType.I_AMARO).getClass(), ShadowGPUImage.lastFilter.getClass());
        Bitmap filtered = photo(editor);
        assertNotSame(before, filtered);
        // The pixels are expected unchanged here, so only a new Bitmap object shows that the
        // effect ran.
        assertTrue(filtered.sameAs(before));
        for (int i = 0; i < 18; i++) {
            // Only the tapped thumbnail shows its filter_select mark; all others are INVISIBLE and
            // keep their space.
            assertEquals(i == 2 ? View.VISIBLE : View.INVISIBLE,
                    thumbnails.getChildAt(i).findViewById(R.id.filter_select).getVisibility());
        }
        thumbnails.getChildAt(2).performClick();
        Launch.idle();
        // A second tap on the same thumbnail must keep the very same Bitmap, because a filter of
        // the class applied last is skipped.
        assertSame(filtered, photo(editor));
    }

    @Test
    public void everyThumbnailAppliesAFilterClassOfItsOwnUnderItsName() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        MainActivity editor = Launch.editor(Launch.image("p.png", RED, BLUE));
        editor.findViewById(R.id.ivEffeccts).performClick();
        ViewGroup thumbnails = editor.findViewById(R.id.images_layout);
        Set<Class<?>> classes = new HashSet<>();
        // Taps go in order, and no two neighbouring thumbnails share a filter class, so every tap
        // must replace the bitmap.
        for (int i = 0; i < 18; i++) {
            Bitmap before = photo(editor);
            thumbnails.getChildAt(i).performClick();
            Launch.idle();
            assertNotSame("thumbnail " + i, before, photo(editor));
            classes.add(ShadowGPUImage.lastFilter.getClass());
        }
        // Eighteen distinct classes prove that no two thumbnails map to the same filter class.
        assertEquals(18, classes.size());
        // Labels sit one place after their I_ type: I_NASHVILLE is enum index 9 but thumbnail 10,
        // and I_RISE is index 10 but thumbnail 11.
        assertEquals("Nashville", ((TextView) thumbnails.getChildAt(10).findViewById(R.id.image_tv)).getText().toString());
        assertEquals("Rise", ((TextView) thumbnails.getChildAt(11).findViewById(R.id.image_tv)).getText().toString());
    }

    @Test
    public void saveWritesTheCanvasAndOpensTheShareScreen() throws Exception {
        MainActivity editor = Launch.editor(Launch.image("p.png", RED, BLUE));
        editor.findViewById(R.id.txSave).performClick();
        File saved = new File(AdHelper.savedImagePath);
        // The save lands in Pictures/<app name>, the folder the start screen lists.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                editor.getString(R.string.app_name)), saved.getParentFile());
        Bitmap image = BitmapFactory.decodeStream(new FileInputStream(saved));
        View canvas = editor.findViewById(R.id.rlMain);
        // The saved image has the canvas's size, so the whole rlMain view is written, not only the
        // photo.
        assertEquals(canvas.getWidth(), image.getWidth());
        assertEquals(canvas.getHeight(), image.getHeight());
        // The first broadcast asks the media scanner to index the new file.
        Intent scan = shadowOf(editor.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        assertEquals(SaveandshareFragment.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveThatCannotWriteStaysInTheEditor() throws Exception {
        MainActivity editor = Launch.editor(Launch.image("p.png", RED, BLUE));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                editor.getString(R.string.app_name));
        // A plain file where the folder should be makes creating the folder, and so the save,
        // fail.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        editor.findViewById(R.id.txSave).performClick();
        // A failed save shows a toast, does not open the share screen and does not close the
        // editor.
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNotEquals(SaveandshareFragment.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void shareScreenShowsTheSavedImageAndSendsIt() throws Exception {
        MainActivity editor = Launch.editor(Launch.image("p.png", RED, BLUE));
        editor.findViewById(R.id.txSave).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        // Built from the intent the editor started, so it reads the path the save just stored in
        // AdHelper.
        SaveandshareFragment share = Robolectric.buildActivity(SaveandshareFragment.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.ivSaved)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeStream(new FileInputStream(AdHelper.savedImagePath))));
        share.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and that inner intent carries
        // the type and the stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(new File(AdHelper.savedImagePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
