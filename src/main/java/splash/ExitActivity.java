/*
 * Lists what AppDatabaseHelper.getAllApps returns in a vertical RecyclerView, copied into a new
 * ArrayList before the adapter gets it. It then offers a Yes and a No button.
 */
package splash;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import max.navratriphotoframe.R;

/**
 * The exit screen: the apps stored in the app database, Yes leaves the app, No goes back.
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        RecyclerView apps = (RecyclerView) findViewById(R.id.rvApps);
        apps.setLayoutManager(new LinearLayoutManager(this));
        apps.setAdapter(new AppListAdapter(this, new ArrayList<>(new AppDatabaseHelper(this).getAllApps())));
        findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finishAffinity closes this screen and the activities below it in the task with
                // the same affinity, including the start screen that opened it.
                finishAffinity();
            }
        });
        findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only this screen closes. The start screen is still beneath it, because
                // StartActivity did not finish when it opened this one.
                finish();
            }
        });
    }
}
