/*
 * Keeps one SQLite row per ad apk download url, holding its package, name, download and install
 * times, install report addresses and file path. The single shared instance comes from open, and
 * its synchronized methods serialize database work on that instance. A finished download is
 * written by insertOrUpdateOneDataToCache, and its install time is set later by
 * updateInstallTimeToCache. Each getter reads the newest row for a name or package and maps a
 * missing value to 0, "" or an empty list.
 */
package cn.lannenia.wlreader.basecomponent.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Record of the apks downloaded from ads: when each was downloaded and installed, where the file
 * lies and which addresses report its install.
 */
public class DownloadMarketDBManager {
    private static final String DB_NAME = "download_market.db";
    /**
     * onCreate runs only when the database file does not exist yet, and onUpgrade is empty.
     * Changing the columns therefore needs a version bump and matching upgrade code.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "download_market";

    /**
     * The url is the table's primary key, so there is at most one row per download url.
     */
    private static final String COL_URL = "url";
    private static final String COL_PACKAGE = "package_name";
    private static final String COL_NAME = "name";
    private static final String COL_APKID = "apkid";
    private static final String COL_AD_RTP = "ad_rtp";
    private static final String COL_DOWNLOAD_TIME = "download_time";
    private static final String COL_INSTALL_TIME = "install_time";
    private static final String COL_CALLBACK_INSTALL = "callback_install";
    private static final String COL_FILE_PATH = "file_path";

    private static DownloadMarketDBManager sInstance;
    private final SQLiteOpenHelper mHelper;

    private DownloadMarketDBManager(Context context) {
        // The application context is kept so that the long-lived helper holds no activity.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + COL_URL + " TEXT PRIMARY KEY, " + COL_PACKAGE + " TEXT, "
                        + COL_NAME + " TEXT, " + COL_APKID + " INTEGER, " + COL_AD_RTP + " TEXT, "
                        + COL_DOWNLOAD_TIME + " INTEGER, " + COL_INSTALL_TIME + " INTEGER, "
                        + COL_CALLBACK_INSTALL + " TEXT, " + COL_FILE_PATH + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DownloadMarketDBManager open(Context context) {
        // The first caller's context creates the instance, and contexts passed in later are
        // ignored.
        if (sInstance == null) {
            sInstance = new DownloadMarketDBManager(context);
        }
        return sInstance;
    }

    /** Saves a finished download; a row with the same url is replaced. */
    public synchronized void insertOrUpdateOneDataToCache(String url, String packageName, String name, long apkid,
                                                          String adRtp, long downloadTime, long installTime,
                                                          String callbackInstall, String filePath) {
        ContentValues values = new ContentValues();
        values.put(COL_URL, url);
        values.put(COL_PACKAGE, packageName);
        values.put(COL_NAME, name);
        values.put(COL_APKID, apkid);
        values.put(COL_AD_RTP, adRtp);
        values.put(COL_DOWNLOAD_TIME, downloadTime);
        values.put(COL_INSTALL_TIME, installTime);
        values.put(COL_CALLBACK_INSTALL, callbackInstall);
        values.put(COL_FILE_PATH, filePath);
        // CONFLICT_REPLACE deletes any row with the same url and inserts this one, so every
        // column, including the install time, takes the new values.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Last download time of the apk with this name, 0 when never downloaded. */
    public synchronized long getDownLoadTime(String name) {
        String value = queryLatest(COL_DOWNLOAD_TIME, COL_NAME, name);
        // getString on an INTEGER column returns its decimal text, which is parsed back. No row,
        // or a null column, gives 0.
        return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
    }

    /** Path of the last downloaded file with this name, "" when none. */
    public synchronized String getFilePath(String name) {
        String value = queryLatest(COL_FILE_PATH, COL_NAME, name);
        // A missing row or a null path both become "".
        return value == null ? "" : value;
    }

    /** Time the install of this package was reported, 0 when not yet. */
    public synchronized long getInstallTime(String packageName) {
        String value = queryLatest(COL_INSTALL_TIME, COL_PACKAGE, packageName);
        return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
    }

    /** Install report addresses of this package: a JSON array of urls or a single url. */
    public synchronized ArrayList<String> getInstallCallback(String packageName) {
        ArrayList<String> result = new ArrayList<>();
        String value = queryLatest(COL_CALLBACK_INSTALL, COL_PACKAGE, packageName);
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        // A value starting with "[" is parsed as a JSON array, so ["u1","u2"] gives two entries.
        // On a parse error the error is printed and only the entries read so far are returned.
        if (value.trim().startsWith("[")) {
            try {
                JSONArray array = new JSONArray(value);
                for (int i = 0; i < array.length(); i++) {
                    result.add(array.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any other non-empty text is taken as a single address.
            result.add(value);
        }
        return result;
    }

    public synchronized void updateInstallTimeToCache(String packageName, long installTime) {
        ContentValues values = new ContentValues();
        values.put(COL_INSTALL_TIME, installTime);
        // Every row with this package name is updated, not only the newest one.
        mHelper.getWritableDatabase().update(TABLE, values, COL_PACKAGE + "=?", new String[]{packageName});
    }

    private String queryLatest(String column, String keyColumn, String key) {
        // A null key returns null without querying, because a null selection argument cannot be
        // bound.
        if (key == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Sorting by download time in descending order with a limit of "1" picks the most
            // recent row when several urls share a name or package.
            cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{column}, keyColumn + "=?",
                    new String[]{key}, null, null, COL_DOWNLOAD_TIME + " DESC", "1");
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // The cursor is closed in finally, so it is released even when reading from it throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
