/*
 * Reports whether the app may post notifications by calling AppOpsManager.checkOpNoThrow through
 * reflection with the OP_POST_NOTIFICATION constant, the app's uid and its package name. It relies
 * on the static context WLReaderAppInfo.sContext being set beforehand. Any reflection failure
 * caught below makes it return false.
 */
package cn.lannenia.wlreader.basecomponent.manager;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.lannenia.wlreader.WLReaderAppInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationUtils {
    /**
     * These members are looked up by name at runtime instead of being called directly.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public static boolean isNotificationEnabled() {
        AppOpsManager mAppOps = (AppOpsManager) WLReaderAppInfo.sContext.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = WLReaderAppInfo.sContext.getApplicationInfo();
        String pkg = WLReaderAppInfo.sContext.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the argument to get is ignored and only the field's value is
            // read.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // True only for MODE_ALLOWED; any other mode the call returns counts as disabled.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }
}
