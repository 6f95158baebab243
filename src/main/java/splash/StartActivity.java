/*
 * Start opens GalleryActivity for result code 1. The returned path and the first frame's bitmap
 * are stored in AdHelper, and then MainActivity starts. Each onResume rebuilds the grid of saved
 * images, and back opens the exit screen instead of closing.
 */
package splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;

import max.navratriphotoframe.R;
import max.navratriphotoframe.activity.GalleryActivity;
import max.navratriphotoframe.activity.MainActivity;

/**
 * The launcher: Start picks a photo and opens the editor under the first frame; below it, the
 * images saved so far ("my creations").
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(new Intent(StartActivity.this, GalleryActivity.class), 1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each resume, so an image saved in the editor shows here on return. The folder
        // is Pictures/<app name>, the one EditorTest expects saves in.
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name)).listFiles();
        // listFiles returns null when the folder does not exist yet, which leaves the grid empty.
        if (files != null) {
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        ((GridView) findViewById(R.id.gridCreations)).setAdapter(new ImageGridAdapter(this, paths));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code does nothing, and the start screen stays.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Expects GalleryActivity's one-item list. The path has no scheme, so the parsed Uri's
            // path is the file path itself.
            AdHelper.selectedImageUri = Uri.parse(data.getStringArrayListExtra("intent_path").get(0));
            // Set before startActivity, so it is in place whenever the editor starts.
            AdHelper.sharedBitmap = BitmapFactory.decodeResource(getResources(), AdHelper.frameIds[0]);
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this screen stays in the task under the exit
        // screen.
        startActivity(new Intent(this, ExitActivity.class));
    }
}
