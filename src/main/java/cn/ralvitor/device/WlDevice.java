/*
 * Gets a device fingerprint id once and keeps it in static fields. initDevice first asks
 * DeviceCacheHelper for a cached id. On a hit it passes the id to the listener and returns.
 * Otherwise it initialises Main and calls Main.getQueryID, whose Listener callback stores the id
 * in sDeviceFingerprintId, saves it to the cache and notifies the listener. getDeviceFingerprintId
 * reads the field and falls back to the cache, which only works once initDevice has set sContext.
 */
package cn.ralvitor.device;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.device.callback.OnDeviceIdAchieveListener;
import cn.ralvitor.device.utils.DeviceCacheHelper;
import cn.ralvitor.device.utils.LogUtil;
import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

public class WlDevice {

    /**
     * Set by initDevice; the query callback and getDeviceFingerprintId skip cache access while it
     * is null.
     */
    public static Context sContext;
    public static String sDeviceFingerprintId = "";

    public static void initDevice(Application application, String channel) {
        initDevice(application, channel, null);
    }

    /**
     * 是否开启 DEBUG 调试模式
     *
     * @param isDebug true or false
     */
    public static void setIsDebugMode(boolean isDebug) {
        LogUtil.setIsDebug(isDebug);
    }

    public static void initDevice(Application application, String channel,
                                  final OnDeviceIdAchieveListener listener) {
        if (null == application) {
            throw new RuntimeException("the application is null, valid application is required!");
        }
        // Assigned before the channel check, so sContext is kept even when an empty channel makes
        // initDevice throw.
        sContext = application.getApplicationContext();
        if (TextUtils.isEmpty(channel)) {
            throw new RuntimeException("the channel is null, valid channel is required!");
        }

        try {
            String deviceId = DeviceCacheHelper.getDeviceFingerprintIdFromCache(application.getApplicationContext());
            if (!TextUtils.isEmpty(deviceId)) {
                // On a cache hit the listener is called before the field is set, and no query is
                // made.
                if (null != listener) {
                    listener.onDeviceIdAchieved(deviceId);
                }
                sDeviceFingerprintId = deviceId;
                return;
            }
            Main.init(application.getApplicationContext(), "YOUR_SHUZILM_APP_KEY");
            Main.getQueryID(application.getApplicationContext(), channel, null, 1, new Listener() {
                @Override
                public void handler(String receivedId) {
                    LogUtil.d("receive device id is [" + receivedId + "]");
                    // Empty ids are dropped: nothing is stored and the listener is not called.
                    if (null != sContext && !TextUtils.isEmpty(receivedId)) {
                        sDeviceFingerprintId = receivedId;
                        DeviceCacheHelper.saveDeviceFingerprintIdToCache(sContext, receivedId);
                        if (null != listener) {
                            listener.onDeviceIdAchieved(receivedId);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown during this call land here; they are logged when debug
            // logging is on and swallowed, leaving the field unchanged.
            LogUtil.e("init device error is [" + e.getMessage() + "]");
        }
    }

    public static String getDeviceFingerprintId() {
        if (TextUtils.isEmpty(sDeviceFingerprintId)) {
            if (null != sContext) {
                sDeviceFingerprintId = DeviceCacheHelper.getDeviceFingerprintIdFromCache(sContext);
            }
        }
        return sDeviceFingerprintId;
    }
}
