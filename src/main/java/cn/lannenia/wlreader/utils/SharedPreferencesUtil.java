/*
 * Keeps the reader's settings in one private preferences file, reached through a single shared
 * instance. Ints are stored as they are; other objects are stored as Gson JSON text under their
 * key, and getObject parses that text back into the requested class. Writes use apply(), which
 * updates memory at once and writes to disk later. Each put returns the instance, so calls can be
 * chained.
 */
package cn.lannenia.wlreader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import cn.lannenia.wlreader.WLReaderAppInfo;

/**
 * The reader's settings store; objects are kept as JSON.
 */
public class SharedPreferencesUtil {
    private static SharedPreferencesUtil sInstance;
    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    private SharedPreferencesUtil(Context context) {
        mPreferences = context.getSharedPreferences("reader_settings", Context.MODE_PRIVATE);
    }

    /**
     * The instance is built on first use from WLReaderAppInfo.sContext, so that field must be set
     * before the first call; synchronized so two threads cannot build two instances.
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPreferencesUtil(WLReaderAppInfo.sContext);
        }
        return sInstance;
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public SharedPreferencesUtil putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
        return this;
    }

    public SharedPreferencesUtil remove(String key) {
        mPreferences.edit().remove(key).apply();
        return this;
    }

    public <T> T getObject(String key, Class<T> clz) {
        String json = mPreferences.getString(key, null);
        return json == null ? null : mGson.fromJson(json, clz);
    }

    public SharedPreferencesUtil putObject(String key, Object value) {
        mPreferences.edit().putString(key, mGson.toJson(value)).apply();
        return this;
    }
}
