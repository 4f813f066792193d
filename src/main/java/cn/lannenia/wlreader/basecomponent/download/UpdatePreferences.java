/*
 * Keeps update-check state in a private SharedPreferences file named Update.db, reached through
 * one lazily created instance bound to the application context. Each setter writes through a
 * single shared Editor and calls commit, so the value is written synchronously before the call
 * returns. When a key is absent, the getters return defaults: 0 for version codes and the update
 * time, an empty string for the path, version name and update code, and false for the check flag.
 */
package cn.lannenia.wlreader.basecomponent.download;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdatePreferences {
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    private Context context;
    private static UpdatePreferences instance;
    private String DB_NAME = "Update.db";


    private UpdatePreferences(Context mContext) {
        // The application context is kept so that the static instance does not hold on to an
        // Activity or other short-lived context.
        this.context = mContext.getApplicationContext();
        settings = context.getSharedPreferences(DB_NAME, 0);
        editor = settings.edit();
    }

    /**
     * The first caller's context creates the instance, and context arguments on later calls have
     * no effect.
     */
    public static UpdatePreferences getInstance(Context context) {
        if (instance == null)
            instance = new UpdatePreferences(context);
        return instance;
    }

    //获取不提示的服务器版本号
    public int getDoNotNoticeServerVersionCode() {
        return settings.getInt("DoNotNoticeServerVersionCode", 0);
    }

    //设置不提示的服务器版本号
    public void setDoNotNoticeServerVersionCode(int code) {
        editor.putInt("DoNotNoticeServerVersionCode", code);
        editor.commit();
    }

    //返回已下载好的apk文件路径
    public String getDownApkPath() {
        return settings.getString("DownApkPath", "");
    }

    //保存下载好APK的路径
    public void setDownApkPath(String path) {
        editor.putString("DownApkPath", path);
        editor.commit();
    }

    //返回下载好的APK的Code
    public int getDownApkVersionCode() {
        return settings.getInt("DownApkVersionCode", 0);
    }

    //保存下载好的APK的Code
    public void setDownApkVersionCode(int code) {
        editor.putInt("DownApkVersionCode", code);
        editor.commit();
    }

    public boolean getIsNeedCheckUpdate() {
        return settings.getBoolean("IsNeedCheckUpdate", false);
    }

    //设置是否需要检查更新
    public void setIsNeedCheckUpdate(boolean value) {
        String key = "IsNeedCheckUpdate";
        // Within one Editor, a later put replaces a pending removal of the same key, so after
        // commit the key holds value whether or not it existed before.
        if (settings.contains(key)) {
            editor.remove(key);
        }
        editor.putBoolean(key, value);
        editor.commit();
    }

    //返回下载好的VersionName
    public String getDownApkVersionName() {
        return settings.getString("DownApkVersionName", "");
    }

    //保存下载好的VersionName
    public void setDownApkVersionName(String versionName) {
        editor.putString("DownApkVersionName", versionName);
        editor.commit();
    }

    //是否需要更新
    public String getIsNeedUpdateCode() {
        return settings.getString("IsNeedUpdateCode", "");
    }

    //设置是否更新
    public void setIsNeedUpdateCode(String code) {
        String key = "IsNeedUpdateCode";
        if (settings.contains(key)) {
            editor.remove(key);
        }
        editor.putString(key, code);
        editor.commit();
    }

    public long getUpdateTime() {
        return settings.getLong("updateTime", 0L);
    }

    public void setUpdateTime(long time) {
        // The key is lowercase updateTime, unlike the capitalised keys used by the other setters.
        String key = "updateTime";
        if (settings.contains(key)) {
            editor.remove(key);
        }
        editor.putLong(key, time);
        editor.commit();
    }
}
