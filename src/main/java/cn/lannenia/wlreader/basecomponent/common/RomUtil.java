/*
 * Detects a Huawei EMUI system from a system property read by reflection, or from the manufacturer
 * name.
 */
package cn.lannenia.wlreader.basecomponent.common;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 手机系统（ROM）判断
 */
public class RomUtil {

    /**
     * 是否华为 EMUI 系统
     */
    public static boolean isEmui() {
        // Either a non-empty EMUI version property or a manufacturer of "HUAWEI", in any letter
        // case, counts as EMUI.
        return !TextUtils.isEmpty(getProp("ro.build.version.emui"))
                || "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 读取系统属性，读不到时返回空串
     */
    private static String getProp(String name) {
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection. Any
            // failure, such as a missing class or a denied call, yields "".
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            String value = (String) get.invoke(null, name);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
