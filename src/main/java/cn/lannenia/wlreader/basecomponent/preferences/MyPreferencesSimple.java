/*
 * Reads and writes launch times, recharge and phone-binding times, city, user agent and dialog
 * flags. They live in the shared-preferences file "ECalendarPreferences", opened in multi-process
 * mode from API 11. Getters return 0, false or the empty string for a key never written, and every
 * setter stores through a blocking commit.
 */
package cn.lannenia.wlreader.basecomponent.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.lannenia.wlreader.WLReaderAppInfo;

/**
 * 主要记录登陆/注册之外的不常调用的属性/类型
 */
public class MyPreferencesSimple {
    private String DB_NAME = "ECalendarPreferences";

    Context ctx;
    SharedPreferences.Editor editor;
    SharedPreferences settings;

    public MyPreferencesSimple(Context context) {
        this.ctx = context;
        // From API 11 the file is opened with MODE_MULTI_PROCESS, so changes made by another
        // process are reloaded; older versions use private mode.
        this.settings = this.ctx.getSharedPreferences(DB_NAME,
                Build.VERSION.SDK_INT >= 11 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        this.editor = this.settings.edit();
    }

    public static MyPreferencesSimple getInstance(Context ctx) {
        // A new instance is made on every call, wrapping the application context, or
        // WLReaderAppInfo.sContext when ctx is null; each one opens its own editor.
        return ctx != null ? new MyPreferencesSimple(ctx.getApplicationContext()) : new MyPreferencesSimple(WLReaderAppInfo.sContext);
    }

    /**
     * 绑定手机的时间
     *
     * @return long
     */
    public long getBindPhoneTime() {
        String key = "bindPhoneTime";
        // 0 means no binding time has been stored.
        return settings.getLong(key, 0);
    }

    public String getCityKey() {
        return settings.getString("CityKey", "");
    }

    public String getCityName() {
        return settings.getString("CityName", "");
    }

    /**
     * 获取第一次启动的时间
     *
     * @return firstLaunchTime
     */
    public long getFirstLaunchTime() {
        // 0 is returned both when nothing is stored and when 0 was stored, so the two cannot be
        // told apart.
        return settings.getLong("firstLaunch", 0);
    }

    /**
     * 是否已经显示过小红点
     *
     * @return 是否显示过小红点
     */
    public boolean getHasShowRedpoint() {
        return settings.getBoolean("hasShowRedpoint", false);
    }

    /**
     * 是否显示了保密
     *
     * @return 是否显示了保密
     */
    public boolean getHasShowSecrecy() {
        return settings.getBoolean("hasShowSecrecy", false);
    }

    /**
     * @return 是否显示小红点
     */
    public boolean getIsShowRedpoint() {
        // Read from a key separate from hasShowRedpoint, so the two flags are independent.
        return settings.getBoolean("isShowRedpoint", false);
    }

    /**
     * 获取最后启动的时间
     *
     * @return lastLaunchTime
     */
    public long getLastLaunchTime() {
        return settings.getLong("lastLaunchTime", 0);
    }

    /**
     * @return 充值时间
     */
    public long getRechargeTime() {
        return settings.getLong("rechargeTime", 0);
    }

    public String getUserAgent() {
        return settings.getString("UserAgent", "");
    }

    /**
     * @param bindPhoneTime 绑定手机的时间
     */
    public void setBindPhoneTime(long bindPhoneTime) {
        String key = "bindPhoneTime";
        editor.putLong(key, bindPhoneTime);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }

    public void setCityKey(String key) {
        editor.putString("CityKey", key);
        editor.commit();
    }

    public void setCityName(String name) {
        editor.putString("CityName", name);
        editor.commit();
    }

    /**
     * 设置第一次启动的时间
     *
     * @param startTime 第一次启动的时间
     */
    public void setFirstLaunchTime(Long startTime) {
        // startTime is unboxed here, so passing null throws NullPointerException.
        editor.putLong("firstLaunch", startTime);
        editor.commit();
    }

    public void setHasShowSecrecy(boolean isShow) {
        editor.putBoolean("hasShowSecrecy", isShow);
        editor.commit();
    }

    public void setIsNeedNovelHint(boolean set) {
        editor.putBoolean("isNeedNovelHint", set);
        editor.commit();
    }

    public void setIsNeedShowLisenceDialog(boolean isNeed) {
        editor.putBoolean("isNeedShowLisenceDialog", isNeed);
        editor.commit();
    }

    /**
     * 设置最后启动的时间
     *
     * @param lastLaunchTime 最后启动的时间
     */
    public void setLastLaunchTime(long lastLaunchTime) {
        editor.putLong("lastLaunchTime", lastLaunchTime);
        editor.commit();
    }

    /**
     * 设置充值时间
     *
     * @param rechargeTime 充值时间
     */
    public void setRechargeTime(long rechargeTime) {
        editor.putLong("rechargeTime", rechargeTime);
        editor.commit();
    }

    public void setUserAgent(String value) {
        // Like every setter here, this commits at once instead of batching with other edits.
        editor.putString("UserAgent", value);
        editor.commit();
    }

}
