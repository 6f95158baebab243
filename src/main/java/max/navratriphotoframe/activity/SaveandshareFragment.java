/*
 * Shows the image whose path is in AdHelper.savedImagePath. Share opens a chooser for an
 * ACTION_SEND intent that carries that same file Uri.
 */
package max.navratriphotoframe.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import max.navratriphotoframe.R;
import splash.AdHelper;

/**
 * The share screen (an Activity, despite its name): shows the image just saved, and Share sends it.
 */
public class SaveandshareFragment extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // savedImagePath must be set before this screen starts. The Uri is built once, so the
        // preview and the shared stream name the same file.
        final Uri saved = Uri.fromFile(new File(AdHelper.savedImagePath));
        ((ImageView) findViewById(R.id.ivSaved)).setImageURI(saved);
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, saved);
                startActivity(Intent.createChooser(share, "Share"));
            }
        });
    }
}
