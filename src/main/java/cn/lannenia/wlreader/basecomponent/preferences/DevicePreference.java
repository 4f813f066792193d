/*
 * Stores device facts and identifiers in the shared-preferences file "WLNOVEL_preference", opened
 * in multi-process mode from API 11. It hands out one shared instance built on
 * WLReaderAppInfo.sContext. Plain getters read a key with a fixed default, and setters put the
 * value on the shared editor and flush it through save. The IMEI, IMSI and MAC getters fill an
 * empty preference on first use by trying a JSON record from FileHelper, then the system service,
 * and for IMEI and IMSI a random number. They store the result so later calls return it unchanged.
 */
package cn.lannenia.wlreader.basecomponent.preferences;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.common.AnalyticsDataUtils;
import cn.lannenia.wlreader.basecomponent.manager.FileHelper;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写入设备的存储类
 */
public class DevicePreference {
    /**
     * A 62-character alphabet of upper- and lower-case letters and digits that can be passed as
     * chars to generateString.
     */
    public static final String SOURCES = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
    private static DevicePreference instance;
    SharedPreferences.Editor editor;
    SharedPreferences settings;
    private Context mContext;
    private String DB_NAME = "WLNOVEL_preference";

    public DevicePreference(Context mContext) {
        this.mContext = mContext;
        this.settings = mContext.getSharedPreferences(DB_NAME,
                Build.VERSION.SDK_INT >= 11 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        this.editor = this.settings.edit();
    }

    public static DevicePreference getInstance(Context context) {
        if (instance == null) {
            // The context argument is not used; the instance is built on WLReaderAppInfo.sContext,
            // so that must be set before the first call.
            instance = new DevicePreference(WLReaderAppInfo.sContext);
        }
        return instance;
    }

    private boolean getItemBoolean(String key) {
        return settings.getBoolean(key, false);
    }

    private boolean getItemBoolean(String key, boolean defValue) {
        return settings.getBoolean(key, defValue);
    }

    /**
     * The caller supplies the default, which lets -1 mark a key that was never written.
     */
    private int getItemInt(String key, int i) {
        return settings.getInt(key, i);
    }

    private long getItemLong(String key) {
        return settings.getLong(key, 0);
    }

    private String getItemString(String key) {
        return settings.getString(key, "");
    }

    private void save() {
        // apply writes to disk in the background; commit, used below API 9, blocks until the write
        // finishes.
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    private void setItemBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        save();
    }

    private void setItemInt(String key, int value) {
        editor.putInt(key, value);
        save();
    }

    private void setItemLong(String key, long value) {
        editor.putLong(key, value);
        save();
    }

    private void setItemString(String key, String value) {
        editor.putString(key, value);
        save();
    }

    /**
     * 生成随机串
     *
     * @param chars  字符
     * @param length 长度
     * @param rand   Random
     * @return 随机串
     */
    public String generateString(Random rand, String chars, int length) {
        // Each of the length characters is drawn uniformly from chars, e.g. chars "ab" and length
        // 3 could give "bab". Length 0 gives an empty string, and an empty chars makes nextInt
        // throw IllegalArgumentException when length is positive.
        char[] text = new char[length];
        for (int i = 0; i < length; i++) {
            text[i] = chars.charAt(rand.nextInt(chars.length()));
        }
        return new String(text);
    }

    public String getAAID() {
        return getItemString("aaid");
    }

    public int getDevDebug() {
        // -1 is returned until a value has been stored, so an unset flag differs from a stored 0.
        return getItemInt("devDebug", -1);
    }

    /**
     * 设备时间戳偏移
     *
     * @return long
     */
    public long getDeviceTimeStampOffset() {
        return getItemLong("deviceTimeStampOffset");
    }

    public String getDeviceValue() {
        String strDeviceValue = getItemString("device");

        if (TextUtils.isEmpty(strDeviceValue)) {
            // Generated once and persisted, so every later call returns the same value instead of
            // a new one.
            strDeviceValue = UtilsManager.GenerateDeviceValue(mContext);
            setDeviceValue(strDeviceValue);
        }
        return strDeviceValue;
    }

    public int getHasRooted() {
        return getItemInt("hasRooted", -1);
    }

    public boolean getHasSimCard() {
        return getItemBoolean("hasSim");
    }

    public boolean getIsNotificationEnabled() {
        // Defaults to true, so notifications count as enabled until false is stored.
        return getItemBoolean("isNotificationEnabled", true);
    }

    public String getLocationAddress() {
        return getItemString("address");
    }

    public String getLocationLat() {
        return getItemString("lat");
    }

    public String getLocationLng() {
        return getItemString("lng");
    }

    public String getOAID() {
        return getItemString("oaid");
    }

    public long getRootDetectedTime() {
        return getItemLong("detectTime");
    }

    public int getSimCardCount() {

        return getItemInt("simCardCount", -1);
    }

    public String getUDID() {
        return getItemString("udid");
    }

    public String getUserImei() {
        String imei = getItemString("userImei");
        if (TextUtils.isEmpty(imei)) {
            // Consulted only when the preference is empty. A malformed JSON record is printed and
            // the lookup goes on to the telephony service.
            String file_imei = FileHelper.getMacImeiImsi();
            if (!TextUtils.isEmpty(file_imei)) {
                try {
                    JSONObject mac = new JSONObject(file_imei);
                    imei = mac.optString("imei");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(imei)) {
                TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId is called only when READ_PHONE_STATE is granted; otherwise imei
                // stays empty and a random one is made.
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    imei = tm.getDeviceId();
                }
                if (TextUtils.isEmpty(imei)) {
                    Random random = new Random();
                    // The random IMEI is "01" plus 13 random digits, 15 characters in all, e.g.
                    // "01" + "4820193746512".
                    imei = "01";
                    for (int i = 0; i < 13; i++) {
                        imei += random.nextInt(10);
                    }
                }
                // The file is written only when the value did not come from it.
                FileHelper.writeValue("imei", imei);
            }
            // Storing the value here means later calls return it straight from the preference.
            setItemString("userImei", imei);
        }
        return imei;
    }

    public String getUserImsi() {

        String imsi = getItemString("userImsi");
        if (TextUtils.isEmpty(imsi)) {
            String file_imsi = FileHelper.getMacImeiImsi();
            if (!TextUtils.isEmpty(file_imsi)) {
                try {
                    JSONObject imsi_json = new JSONObject(file_imsi);
                    imsi = imsi_json.optString("imsi");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(imsi)) {
                TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    imsi = tm.getSubscriberId();
                }
                if (TextUtils.isEmpty(imsi)) {
                    Random random = new Random();
                    // Same scheme as the IMEI: a fixed five-character prefix and 10 random digits
                    // give a 15-character value.
                    imsi = "46001";
                    for (int i = 0; i < 10; i++) {
                        imsi += random.nextInt(10);
                    }
                }
                FileHelper.writeValue("imsi", imsi);
            }
            setItemString("userImsi", imsi);
        }
        return imsi;
    }

    public String getUserMac() {
        String mac = getItemString("userMac");
        if (TextUtils.isEmpty(mac)) {
            String file_mac = FileHelper.getMacImeiImsi();
            if (!TextUtils.isEmpty(file_mac)) {
                try {
                    JSONObject imsi_json = new JSONObject(file_mac);
                    mac = imsi_json.optString("mac");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(mac)) {
                WifiManager wifi = (WifiManager) WLReaderAppInfo.sContext.getSystemService(Context.WIFI_SERVICE);
                // If the system returns no address, an empty string is stored. Because the check
                // above treats empty as missing, the next call repeats the whole lookup.
                mac = wifi.getConnectionInfo().getMacAddress();
                if (TextUtils.isEmpty(mac)) {
                    mac = "";
                }
                FileHelper.writeValue("mac", mac);
            }
            setItemString("userMac", mac);
        }
        return mac;
    }

    public String getUserMacColon() {
        String macColon = getItemString("mac_colon");
        if (TextUtils.isEmpty(macColon)) {
            // Cached after the first non-empty result; an empty result is stored but looked up
            // again on the next call.
            macColon = AnalyticsDataUtils.getMacAddress(mContext);
            setItemString("mac_colon", macColon);
        }
        return macColon;
    }

    public String getVAID() {
        return getItemString("vaid");
    }

    public void setAAID(String aaid) {
        setItemString("aaid", aaid);
    }

    public void setDevDebug(int debug) {
        setItemInt("devDebug", debug);
    }

    public void setDeviceTimeStampOffset(long timestampOffset) {
        setItemLong("deviceTimeStampOffset", timestampOffset);
    }

    public void setDeviceValue(String value) {
        setItemString("device", value);
    }

    public void setHasRooted(int hasRooted) {
        setItemInt("hasRooted", hasRooted);
    }

    public void setHasSimCard(boolean hasSim) {
        setItemBoolean("hasSim", hasSim);
    }

    public void setIsNotificationEnabled(boolean isEnabled) {
        setItemBoolean("isNotificationEnabled", isEnabled);
    }

    /**
     * 存储定位到本地
     *
     * @param lat     纬度
     * @param lng     经度
     * @param addrStr 地址
     */
    public void setLocation(String lat, String lng, String addrStr) {
        // Each of the three writes is flushed separately through save.
        setItemString("lat", lat);
        setItemString("lng", lng);
        setItemString("address", addrStr);
    }

    public void setOAID(String oaid) {
        setItemString("oaid", oaid);
    }

    public void setRootDetectedTime(long timeStamp) {
        setItemLong("detectTime", timeStamp);
    }

    public void setSimCardCount(int count) {
        setItemInt("simCardCount", count);
    }

    public void setUDID(String udid) {
        setItemString("udid", udid);
    }

    public void setVAID(String vaid) {
        setItemString("vaid", vaid);
    }
}
