package max.navratriphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import splash.AppDatabaseHelper;
import splash.AppInfo;
import splash.ExitActivity;
import splash.StartActivity;

/** The start screen's creations, the exit screen and the app list store. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /** MediaStore for the test: it records the paths asked to be deleted. */
    public static class Media extends ContentProvider {
        /**
         * Holds the paths passed to delete, in call order.
         */
        final List<String> deleted = new ArrayList<>();

        public int delete(Uri uri, String where, String[] args) {
            // The first selection argument is taken to be the file path. A null or empty args
            // array makes this throw.
            deleted.add(args[0]);
            return 1;
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
            // No query ever returns rows.
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /**
     * Creates an empty file in Pictures/<app_name> on Robolectric's external storage. mkdirs and
     * createNewFile just return false when the folder or file already exists, and the file is
     * returned either way.
     */
    static File saved(String name) throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        folder.mkdirs();
        File file = new File(folder, name);
        file.createNewFile();
        return file;
    }

    /**
     * A new row view is fetched from the adapter for the position, and its delete control is
     * clicked. The test expects a confirm dialog with the title "Sure to Delete ?", presses the
     * given button, then idles so posted list updates apply.
     */
    static void delete(GridView grid, int position, int button) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.delete).performClick();
        // This is the most recently made dialog. If the click opened none, an older dialog comes
        // back and the title check would not prove this click showed it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sure to Delete ?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        Launch.idle();
    }

    @Test
    public void creationsAreListedByNameAndDeletedOnYes() throws Exception {
        // Registering under MediaStore.AUTHORITY sends resolver calls for that authority to Media,
        // so the test can see what the app deletes.
        Media media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        File kept = saved("a.jpg");
        File deleted = saved("b.jpg");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        GridView grid = start.findViewById(R.id.gridCreations);
        assertEquals(2, grid.getAdapter().getCount());
        // The test does not assume an order. Items are absolute path strings, so if item 0 is
        // kept, b.jpg is at 1; otherwise it is at 0.
        int b = kept.getAbsolutePath().equals(grid.getAdapter().getItem(0)) ? 1 : 0;
        assertEquals("b.jpg", ((TextView) grid.getAdapter().getView(b, null, grid).findViewById(R.id.textview)).getText().toString());

        // No leaves both files listed.
        delete(grid, b, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, grid.getAdapter().getCount());
        delete(grid, b, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(kept.getAbsolutePath(), grid.getAdapter().getItem(0));
        // The media deletion is checked against the canonical path, while grid items are compared
        // by absolute path. These two can differ when the storage path goes through symbolic
        // links.
        assertEquals(deleted.getCanonicalPath(), media.deleted.get(0));
        assertFalse(deleted.exists());

        // The file behind the last item is removed from disk first. A Yes on it is then expected
        // to leave the row in place, so the count stays at 1.
        kept.delete();
        delete(grid, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void exitScreenListsStoredAppsOpensLinksAndLeaves() {
        AppDatabaseHelper store = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        // Logo and banner point at files that don't exist. Only the names and links are checked.
        store.insertApp(new AppInfo("First App", "market://details?id=first", "acc", "file:///none/logo.png", "file:///none/banner.png"));
        store.insertApp(new AppInfo("Second App", "market://details?id=second", "acc", "file:///none/logo.png", "file:///none/banner.png"));

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Back on the start screen is expected to start ExitActivity rather than just finish.
        start.onBackPressed();
        Intent exitIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        // Lets the list's queued layout run, so its rows exist before they are counted.
        Launch.idle();
        RecyclerView apps = exit.findViewById(R.id.rvApps);
        // Rows follow insertion order, so row 1 is "Second App".
        assertEquals(2, apps.getChildCount());
        assertEquals("Second App", ((TextView) apps.getChildAt(1).findViewById(R.id.txt_appname)).getText().toString());

        apps.getChildAt(1).performClick();
        Intent open = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("market://details?id=second"), open.getData());
        // Only these three flags are checked through the mask; others may also be set.
        int flags = Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY;
        assertEquals(flags, open.getFlags() & flags);
        // With activity checks on, Robolectric's startActivity throws ActivityNotFoundException
        // when nothing resolves the intent. The second click is expected to catch that and show
        // the toast.
        shadowOf(exit.getApplication()).checkActivities(true);
        apps.getChildAt(1).performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());

        ConnectivityManager network = (ConnectivityManager) exit.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline. The click on the first app must show the toast
        // and start nothing.
        shadowOf(network).setActiveNetworkInfo(null);
        apps.getChildAt(0).performClick();
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(exit).getNextStartedActivity());

        // No must finish the exit screen while leaving the start screen open.
        exit.findViewById(R.id.btnNo).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(start.isFinishing());
        // A new exit screen is built from the same intent, because the first one is already
        // finishing.
        ExitActivity again = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        again.findViewById(R.id.btnYes).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void appStoreInsertsListsAndDeletesAll() {
        AppDatabaseHelper store = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        store.insertApp(new AppInfo("One", "link1", "acc1", "logo1", "banner1"));
        store.insertApp(new AppInfo("Two", "link2", "acc2", "logo2", "banner2"));
        List<AppInfo> apps = store.getAllApps();
        assertEquals(2, apps.size());
        // Ids 1 and 2 in insertion order assume the table starts empty in this test.
        assertEquals(1, apps.get(0).getS_id());
        assertEquals(2, apps.get(1).getS_id());
        AppInfo two = apps.get(1);
        // One concatenated string checks that every getter returns its own constructor argument,
        // in the order name, link, account, logo, banner.
        assertEquals("Two link2 acc2 logo2 banner2",
                two.getName() + " " + two.getLink() + " " + two.getAccount() + " " + two.getLogo() + " " + two.getBanner());
        store.deleteAll();
        assertTrue(store.getAllApps().isEmpty());
    }
}
