/*
 * Small static helpers for splitting a list into fixed-size chunks, copying a URL to the clipboard
 * as a URI clip, and checking whether a package is installed.
 */
package cn.lannenia.wlreader.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :基础组件的常用Utils
 */

public class CommonUtils {

    /**
     * Splits source into consecutive chunks of n elements, with a shorter last chunk for the
     * remainder; for example, 7 items with n = 3 give [0,3), [3,6) and [6,7). Chunks are subList
     * views of source, and an n of 0 throws ArithmeticException.
     */
    public static <T> List<List<T>> averageAssignCount(List<T> source, int n) {
        List<List<T>> result = new ArrayList<List<T>>();
        int remaider = source.size() % n;  //(先计算出余数)
        int number = source.size() / n;  //然后是商
        for (int i = 0; i < number; i++) {
            List<T> value = source.subList(i * n, (i + 1) * n);
            result.add(value);
        }
        if (remaider > 0) {
            List<T> value = source.subList(number * n, source.size());
            result.add(value);
        }
        return result;
    }

    /**
     * 复制链接到剪贴板
     */
    public static void copyUrl(Context context, String url) {
        if (url == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newRawUri("Label", Uri.parse(url));
        if (cm != null) {
            cm.setPrimaryClip(clipData);
        }
    }

    /* 判断是否安装*/
    public static boolean isInstalled(Context context,String packegeName){
        PackageManager packageManager = context.getPackageManager();
        try {
            // A package counts as installed when this lookup succeeds; NameNotFoundException maps
            // to false.
            packageManager.getPackageInfo(packegeName,PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
