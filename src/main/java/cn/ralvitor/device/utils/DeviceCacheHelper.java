/*
 * Stores the device fingerprint id in two places: a private SharedPreferences entry and a JSON
 * object kept as one line in a file on external storage. Reads try the preferences first. They
 * fall back to the file's "dfid" field only when the preference is empty and storage permissions
 * are granted. Saves always write the preferences, and write the file only with those permissions.
 * writeValue reads the file's JSON, merges a key into it and rewrites the whole file, and
 * getDeviceInfo with getDeviceValue parse it back. Errors are logged and turned into empty results
 * rather than thrown.
 */
package cn.ralvitor.device.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCacheHelper {

    private static final String SHARED_PREF_KEY = "analyticsdata";
    private static final String SHARED_PREF_DFID_KEY = "analyticsdata.dfid";
    private static final String FILE_KEY = "dfid";
    /**
     * Evaluated once at class load; the file path is this directory plus temp, e.g. <external
     * root>/system/info.
     */
    private static final String TEMP_DIR = Environment.getExternalStorageDirectory().getPath() + "/system/";
    /**
     * File name under TEMP_DIR; getDeviceValue declares a local of the same name that shadows it.
     */
    private static String temp = "info";

    /**
     * Returns an empty string, never null, when neither store holds an id.
     */
    public static String getDeviceFingerprintIdFromCache(Context context) {
        String deviceId = "";
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREF_KEY,
                Context.MODE_PRIVATE);
        deviceId = prefs.getString(SHARED_PREF_DFID_KEY, "");
        LogUtil.d("getDeviceFingerprintIdFromCache sp=" + deviceId);

        if (TextUtils.isEmpty(deviceId) && hasStoragePermission(context)) {
            deviceId = getDeviceValue(FILE_KEY);
            LogUtil.d("getDeviceFingerprintIdFromCache file=" + deviceId);
        }

        LogUtil.d("getDeviceFingerprintIdFromCache result=" + deviceId);
        return deviceId;
    }

    /**
     * Returns only the file's first line, or an empty string when the file is missing, unreadable
     * or empty (a null from readLine is also mapped to empty).
     */
    public static String getDeviceInfo() {
        String value = "";
        File file = new File(TEMP_DIR + temp);

        if (file.exists()) {
            BufferedReader bufferedReader = null;
            try {
                InputStreamReader reader = new InputStreamReader(new FileInputStream(file));
                bufferedReader = new BufferedReader(reader);
                value = bufferedReader.readLine();
            } catch (Exception e) {
                LogUtil.e("getDeviceInfo error is [" + e.getMessage() + "]");
            } finally {
                closeQuietly(bufferedReader);
            }
        }

        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Parses the file's line as JSON and returns the value under key; optString gives an empty
     * string for an absent key, and malformed JSON is logged and also yields empty.
     */
    public static String getDeviceValue(String key) {
        String temp = getDeviceInfo();
        LogUtil.d("getDeviceValue=" + temp);
        try {
            if (!TextUtils.isEmpty(temp)) {
                JSONObject object = new JSONObject(temp);
                return object.optString(key);
            }
        } catch (JSONException e) {
            LogUtil.e("getDeviceValue error is [" + e.getMessage() + "]");
        }
        return "";
    }

    /**
     * On API 16 and above both write and read permissions are required; below it only write is
     * checked.
     */
    public static boolean hasStoragePermission(Context context) {
        int minSdkVersion = Build.VERSION.SDK_INT;
        if (minSdkVersion >= 16) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Empty ids are ignored; the preference is written asynchronously through apply, and any
     * exception is printed rather than rethrown.
     */
    public static void saveDeviceFingerprintIdToCache(Context context, String deviceId) {
        try {
            if (!TextUtils.isEmpty(deviceId)) {
                SharedPreferences prefs = context.getSharedPreferences(SHARED_PREF_KEY,
                        Context.MODE_PRIVATE);
                prefs.edit().putString(SHARED_PREF_DFID_KEY, deviceId).apply();
                LogUtil.d("saveDeviceFingerprintIdToCache sp deviceId=" + deviceId);

                if (hasStoragePermission(context)) {
                    writeValue(FILE_KEY, deviceId);
                    LogUtil.d("saveDeviceFingerprintIdToCache file deviceId=" + deviceId);
                }
            } else {
                LogUtil.d("saveDeviceFingerprintIdToCache deviceId is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read-modify-write: existing JSON in the file is kept and key is added or replaced, so other
     * keys survive. If the existing content is not valid JSON, parsing fails, object stays null
     * and nothing is written.
     */
    public static void writeValue(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        JSONObject object = null;
        String deviceInfo = getDeviceInfo();
        try {
            if (TextUtils.isEmpty(deviceInfo)) {
                object = new JSONObject();
            } else {
                object = new JSONObject(deviceInfo);
            }
            object.put(key, value);
        } catch (JSONException e) {
            LogUtil.e("writeValue parse error is [" + e.getMessage() + "]");
        }

        if (null == object) {
            return;
        }

        // The results of mkdirs and createNewFile are not checked; a failure shows up when the
        // stream is opened and is logged there.
        File dir = new File(TEMP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(TEMP_DIR + temp);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtil.e("writeValue new file error is [" + e.getMessage() + "]");
            }
        }

        BufferedOutputStream bos = null;
        try {
            // FileOutputStream truncates, so the serialized object replaces the previous contents;
            // getBytes uses the platform default charset.
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(object.toString().getBytes());
            bos.close();
        } catch (Exception e) {
            LogUtil.e("writeValue write error is [" + e.getMessage() + "]");
        } catch (OutOfMemoryError e) {
        } finally {
            closeQuietly(bos);
        }
    }

    /**
     * Close errors are only logged, so a failing close never replaces the read or write result.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            LogUtil.e("close error is [" + e.getMessage() + "]");
        }
    }
}
