/*
 * Stores a list of app entries in one SQLite table, listed_apps, inside the database "AppData" at
 * version 1. insertApp writes rows one at a time, getAllApps reads them all back as AppInfo
 * objects, and deleteAll wipes them. onCreate builds the table on first open, and onUpgrade drops
 * and rebuilds it, so raising the version discards every stored row.
 */
package splash;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    public AppDatabaseHelper(Context context) {
        super(context, "AppData", null, 1);
    }

    /**
     * Reads every row and maps columns by position, so the column order declared in onCreate must
     * stay s_id, name, link, account, logo, banner; an empty table yields an empty list.
     */
    public List<AppInfo> getAllApps() {
        List<AppInfo> apps = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM listed_apps", null);
        if (cursor.moveToFirst()) {
            do {
                AppInfo appInfo = new AppInfo();
                appInfo.setS_id(Integer.parseInt(cursor.getString(0)));
                appInfo.setName(cursor.getString(1));
                appInfo.setLink(cursor.getString(2));
                appInfo.setAccount(cursor.getString(3));
                appInfo.setLogo(cursor.getString(4));
                appInfo.setBanner(cursor.getString(5));
                apps.add(appInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return apps;
    }

    public void deleteAll() {
        getWritableDatabase().execSQL("delete from listed_apps");
    }

    public void insertApp(AppInfo appInfo) {
        SQLiteDatabase db = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("app_name", appInfo.getName());
        values.put("app_link", appInfo.getLink());
        values.put("app_account", appInfo.getAccount());
        values.put("app_logo", appInfo.getLogo());
        values.put("app_banner", appInfo.getBanner());
        db.insert("listed_apps", null, values);
        db.close();
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE listed_apps(s_id INTEGER PRIMARY KEY,app_name TEXT,app_link TEXT,app_account TEXT,app_logo TEXT,app_banner TEXT)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS listed_apps");
        onCreate(db);
    }
}
