/*
 * Gathers device facts: whether a permission is granted, whether USB debugging is on, and whether
 * SIM cards are present and how many. The debug and SIM methods also store what they find in
 * DevicePreference. getSimCount first reads the SIM state. On API 22 or later, with
 * READ_PHONE_STATE granted, it then counts active subscriptions in each slot, getting the slot
 * count from the private helper that calls getSimCount on TelephonyManager by reflection.
 */
package cn.lannenia.wlreader.basecomponent.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.core.content.PermissionChecker;

import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.preferences.DevicePreference;

import java.lang.reflect.Method;

/**
 * Description：采集设备信息工具类
 */

public class CheckAuthorizedUtil {
    public static String TAG = "CheckAuthorizedUtil";

    /**
     * 检查单个权限是否已授予
     */
    public static boolean checkPermission(Context context, String permission) {
        // Only PERMISSION_GRANTED yields true; any denied result from PermissionChecker counts as
        // false.
        return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 采集系统开发者选项（USB 调试是否开启）
     */
    public static int getDevDebugModel(Context context) {
        try {
            // Any value above zero counts as enabled. The 1 or 0 result is stored, while -1 means
            // an exception occurred and nothing was written.
            int devDebug = Settings.Secure.getInt(WLReaderAppInfo.sContext.getContentResolver()
                    , Settings.Global.ADB_ENABLED, 0);

            boolean isDevDebug = devDebug > 0;

            if (isDevDebug) {
                DevicePreference.getInstance(context).setDevDebug(1);
                return 1;
            } else {
                DevicePreference.getInstance(context).setDevDebug(0);
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    // Returns the SIM slot count via reflection, or -1 on failure
    private static int getSimCardCount(Context context) {

        try {

            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // The method is looked up by name on the runtime class. A failed lookup or invocation,
            // including a null result being unboxed, falls into the catch and returns -1.
            Method mtdTelephonyManagerGetSimCount = tm.getClass().getMethod("getSimCount");

            mtdTelephonyManagerGetSimCount.setAccessible(true);

            return (Integer) mtdTelephonyManagerGetSimCount.invoke(tm);
        } catch (Exception e) {

            e.printStackTrace();

            return -1;
        }
    }

    // Returns the number of SIM cards available
    public static int getSimCount(Context context) {
        // This default is returned unchanged, with no preference written, if reading the telephony
        // service or SIM state throws.
        int count = 1;

        /*
         * * Get the number of active SIM cards
         */
        try {

            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            int simState = tm.getSimState();

            // Only an absent or unknown state gives 0 and skips subscription counting; every other
            // state, such as a locked SIM, counts as one card.
            count = (simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN) ? 0 : 1;

            /*
             * Count active subscriptions per SIM slot
             */
            if (count == 1) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {


                    if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {

                        SubscriptionManager localSubscriptionManager = SubscriptionManager.from(context);

                        int m = getSimCardCount(context);
                        int number = 0;

                        // A slot count of -1 or 0 skips the loop, so number stays 0 and count
                        // keeps 1.
                        if (m > 0) {
                            for (int j = 0; j < m; j++) {

                                @SuppressLint("MissingPermission")
                                SubscriptionInfo localSubscriptionInfo = localSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(j);

                                if (localSubscriptionInfo != null) {

                                    ++number;


                                }

                            }
                        }

                        // Example: with two slots, one active subscription gives 1 and two give 2.
                        // If no slot reports a subscription, the state-based value of 1 is kept.
                        count = (number > 0) ? number : count;

                    }
                }
            }

            // Only presence is stored, so a count of 2 still writes 1.
            if (count > 0) {
                DevicePreference.getInstance(context).setSimCardCount(1);
            } else {
                DevicePreference.getInstance(context).setSimCardCount(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * 检测sim卡的状态
     * 查询 设备是否有Sim 卡
     *
     * @param context
     * @return
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        boolean result = true;

        // Only ABSENT and UNKNOWN turn the result false; any other state, e.g. PIN required,
        // reports a card. Unlike getSimCount, exceptions here are not caught.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:

                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }

        MLog.d(TAG, result ? "有SIM卡" : "无SIM卡");

        if (result) {
            DevicePreference.getInstance(context).setSimCardCount(1);
        } else {
            DevicePreference.getInstance(context).setSimCardCount(0);
        }

        return result;
    }

}
