// Stand-in for the NIM UIKit (not served by any registry here): message time labels.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Formats a message time relative to today. */
public class TimeUtil {
    /**
     * "HH:mm" today, "昨天 HH:mm" yesterday, "M月d日 HH:mm" this year, else "yyyy年M月d日 HH:mm";
     * abbreviate drops the clock time for days before today.
     */
    public static String getTimeShowString(long millis, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (sameYear && days == 0) return time;
        String day;
        if (sameYear && days == 1) {
            day = "昨天";
        } else {
            day = new SimpleDateFormat(sameYear ? "M月d日" : "yyyy年M月d日", Locale.getDefault()).format(new Date(millis));
        }
        return abbreviate ? day : day + " " + time;
    }
}
