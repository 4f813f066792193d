/*
 * Reads the app's own package facts (version code and version name), the OS release, the device
 * brand, and manifest meta-data. The instance methods use the context passed to the constructor,
 * while the static methods take a context on each call. Failed lookups return 0 or "" instead of
 * throwing.
 */
package cn.lannenia.wlreader.basecomponent.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 包信息
 */
public class PackageHelper {
    private final Context mContext;

    public PackageHelper(Context context) {
        mContext = context;
    }

    public int getLocalVersionCode() {
        PackageInfo info = getPackageInfo();
        // A package info that cannot be read gives version code 0.
        return info == null ? 0 : info.versionCode;
    }

    public String getLocalVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    public String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public String getBrand() {
        return android.os.Build.BRAND;
    }

    private PackageInfo getPackageInfo() {
        try {
            // Flag 0 asks only for the basic package info. A NameNotFoundException for the app's
            // own package name is turned into null for the callers above.
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A meta-data value of the application in the manifest, or "" when there is none. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. toString is used because a value
            // may be a number rather than a string; for example, a numeric channel comes back as
            // its digits.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSettedUmengChannel(Context context) {
        // This is the same lookup ChannelUtil caches, but it runs anew on every call.
        return getMetaData(context, "UMENG_CHANNEL");
    }
}
