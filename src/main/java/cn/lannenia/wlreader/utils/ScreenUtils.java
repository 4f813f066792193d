package cn.lannenia.wlreader.utils;

import android.content.res.Resources;

/**
 * Screen unit conversions.
 */
public class ScreenUtils {

    /** dp to whole pixels on this screen. */
    public static int dpToPxInt(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
