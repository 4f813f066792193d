/*
 * Builds the shared parameter set and signature that are attached to API requests.
 * addParamsAndSign loads app, account and device values from preferences and package metadata into
 * static fields. It writes them, with a clock-corrected timestamp, into the caller's map, then
 * signs the map through getTheAppSign and stores the result under app_sign. The static fields are
 * shared by every call. They are reloaded on each call until a load finds a non-empty auth token,
 * after which the flag on WLReaderAppInfo stops further reloads.
 */
package cn.lannenia.wlreader.common.help;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.ralvitor.device.WlDevice;
import cn.ralvitor.logger.Logger;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.common.ChannelUtil;
import cn.lannenia.wlreader.basecomponent.common.PackageHelper;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.preferences.DevicePreference;
import cn.lannenia.wlreader.basecomponent.preferences.MyPreferencesSimple;

import com.lannenia.baselib.utils.StringUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Api辅助类
 */
public class ApiHelper {

    /**
     * Cached request values written only by initAppInfo. They are null before the first load, and
     * if a step inside that load throws, the fields after it keep their previous contents.
     */
    private static String sAppKey, sAppSecret, sAuthToken, sVerName, sVerCode, sDevice, sMarket, sCityKey;
    private static String sImei, sMac, sUDID, sAAID, sOAID, sVAID, sMacColon, sImsi, sHzChannel, sPackageName;
    /**
     * Milliseconds added to the local clock to form the timestamp parameter.
     */
    private static long sOffset;
    private static int sHasSim, sIsRoot, sDevDebug;

    /**
     * Any exception is logged and swallowed, so the caller goes on signing with whatever the
     * fields hold at that point.
     */
    private static void initAppInfo() {
        try {
            DevicePreference preferences = DevicePreference.getInstance(WLReaderAppInfo.sContext);
            AccountPreference accountPreference = AccountPreference.getInstance(WLReaderAppInfo.sContext);
            MyPreferencesSimple myPreferences = MyPreferencesSimple.getInstance(WLReaderAppInfo.sContext);
            PackageHelper packageHelper = new PackageHelper(WLReaderAppInfo.sContext);
            sOffset = preferences.getDeviceTimeStampOffset();
            sAppKey = PackageHelper.getMetaData(WLReaderAppInfo.sContext, "APP_KEY");
            sAppSecret = PackageHelper.getMetaData(WLReaderAppInfo.sContext, "APP_SECRET");
            sAuthToken = accountPreference.getAuthToken();
            sVerCode = String.valueOf(packageHelper.getLocalVersionCode());
            sVerName = packageHelper.getLocalVersionName();
            // The brand and the stored IMEI are joined with no separator.
            sDevice = Build.BRAND + preferences.getUserImei();
            sMarket = ChannelUtil.getChannel(WLReaderAppInfo.sContext);
            sCityKey = myPreferences.getCityKey();
            sAAID = preferences.getAAID();
            sOAID = preferences.getOAID();
            sUDID = preferences.getUDID();
            sVAID = preferences.getVAID();
            sImei = preferences.getUserImei();
            sMac = preferences.getUserMac();
            sImsi = preferences.getUserImsi();
            sMacColon = preferences.getUserMacColon();
            sHzChannel = accountPreference.getHZChannel();
            sHasSim = preferences.getSimCardCount();
            sIsRoot = preferences.getHasRooted();
            sPackageName = packageHelper.getPackageName();
            sDevDebug = preferences.getDevDebug();

        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Writes into the given map in place, replacing any entries with the same keys. The method and
     * url are used only to build the signature.
     */
    public static void addParamsAndSign(@NonNull Map<String, String> params, String method, String url) {
        // api未初始化时先初始化
        if (!WLReaderAppInfo.getInstance().sHasInitApi) {
            initAppInfo();
            // A missing token leaves the flag unset, so each request reloads every value, and a
            // token saved later, such as after login, is picked up.
            if (!StringUtil.isEmpty(sAuthToken)) {
                WLReaderAppInfo.getInstance().sHasInitApi = true;
            }
        }
        // Example: a local clock of 1000000 and an offset of -500 give a timestamp of 999500.
        long timestamp = System.currentTimeMillis() + sOffset;
        params.put("app_key", sAppKey);
        params.put("auth_token", sAuthToken);
        params.put("timestamp", String.valueOf(timestamp));
        params.put("up", "ANDROID");
        params.put("device", sDevice);
        params.put("ver_name", sVerName);
        params.put("ver_code", sVerCode);
        params.put("market", sMarket);
        params.put("city_key", sCityKey);
        // Only the four advertising ids are turned into an empty string when they are null or
        // empty. The other values are put exactly as cached.
        params.put("aaid", TextUtils.isEmpty(sAAID) ? "" : sAAID);
        params.put("oaid", TextUtils.isEmpty(sOAID) ? "" : sOAID);
        params.put("udid", TextUtils.isEmpty(sUDID) ? "" : sUDID);
        params.put("vaid", TextUtils.isEmpty(sVAID) ? "" : sVAID);
        params.put("imei", sImei);
        params.put("mac", sMac);
        params.put("imsi", sImsi);
        params.put("mac_colon", sMacColon);
        params.put("hz_channel", sHzChannel);
        // sim卡个数
        params.put("has_sim", String.valueOf(sHasSim));
        // 是否已root
        params.put("is_root", String.valueOf(sIsRoot));
        // debug is always sent as 0, while dev_debug carries the stored preference.
        params.put("debug", "0");
        params.put("dev_debug", String.valueOf(sDevDebug));
        // 包名
        params.put("pkg", sPackageName);
        params.put("df_id", WlDevice.getDeviceFingerprintId());

        String path = "";
        // If parsing throws, the path stays empty and signing still goes ahead.
        try {
            // 获取接口相对路径
            Uri uri = Uri.parse(url);
            path = uri.getPath();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // 获取串联后的key
        String appSign = getTheAppSign(params, method, path);
        // The signature is computed before app_sign is added, so it covers every other parameter
        // in the map.
        params.put("app_sign", appSign == null ? "" : appSign);
    }

    /**
     * The sign is the MD5 of the method, the path, each key and value in ascending key order, and
     * then the app secret, all joined with no separators. Example: method GET, path /v1/book and
     * params {b=2, a=1} give GET/v1/booka1b2 followed by the secret. A null map signs only the
     * method, path and secret.
     */
    public static String getTheAppSign(Map<String, String> params, String method, String path) {
        // 使用treemap进行自动排序
        TreeMap<String, String> sortMap = new TreeMap<>();
        // 遍历添加
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                // TreeMap orders keys by String.compareTo, so uppercase keys sort before lowercase
                // ones.
                sortMap.put((String) entry.getKey(), (String) entry.getValue());
            }
        }
        // 拼接最新组合参数
        StringBuffer builder = new StringBuffer();
        builder.append(method);
        builder.append(path);
        // 遍历追加
        for (String key : sortMap.keySet()) {
            builder.append(key);
            builder.append(sortMap.get(key));
        }
        // The secret comes from initAppInfo; if that has not run yet, StringBuffer appends the
        // text null here.
        builder.append(sAppSecret);
        String appSign = UtilsManager.getMD5(builder.toString());
        // 只输出签名结果，不输出含密钥的原始串
        Logger.d("app_sign: " + appSign);
        return appSign;
    }
}
