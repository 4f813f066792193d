package com.lannenia.baselib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getCurrentDate(String format) {
        return getStringByFormat(System.currentTimeMillis(), format);
    }

    public static String getStringByFormat(long millis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    public static String getTimeFriendlyNormal(long time) {
        return getTimeFriendlyNormal(time, "yyyy-MM-dd");
    }

    /**
     * 友好时间: 刚刚, N分钟前, N小时前, N天前 within a week, then the date in the given format. Times in seconds
     * (ten digits) are taken as such.
     */
    public static String getTimeFriendlyNormal(long time, String format) {
        long millis = time < 100000000000L ? time * 1000 : time;
        long diff = (System.currentTimeMillis() - millis) / 1000;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        } else if (diff < 7 * 86400) {
            return diff / 86400 + "天前";
        }
        return getStringByFormat(millis, format);
    }
}
