/*
 * Reports a device as rooted when an su file exists at any of six fixed paths. The check is
 * static, needs no instance and never reads the context, so the lazily made singleton carries no
 * state.
 */
package cn.lannenia.wlreader.basecomponent.manager;

import android.content.Context;

import java.io.File;

/**
 * Root 权限检测
 */
public class RootUtils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};
    private static RootUtils sInstance;

    public static synchronized RootUtils getInstance() {
        if (sInstance == null) {
            sInstance = new RootUtils();
        }
        return sInstance;
    }

    /**
     * 设备是否已 root（存在 su 可执行文件）
     */
    public static boolean isRootSystem(Context context) {
        boolean root = false;
        for (String path : SU_PATHS) {
            // The first path that exists ends the scan; whether the file can actually run is not
            // checked.
            if (new File(path).exists()) {
                root = true;
                break;
            }
        }
        return root;
    }
}
