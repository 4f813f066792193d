package cn.lannenia.wlreader.module.reader.readerwidget.libsliding.slider;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Screen measures the reader needs to size its pages: the real screen height, the status bar and
 * the navigation bar.
 */
public class FringeScreenUtils {

    /** True when the activity's window shows a navigation bar (its content is shorter than the screen). */
    public static boolean checkNavigationBarShow(Activity activity) {
        return isNavigationBarShow(activity);
    }

    /** True when the navigation bar is switched on and shown for this activity. */
    public static boolean navgationbarIsOpen(Activity activity) {
        return isNavigationBarShow(activity);
    }

    /** True when the navigation bar takes room below the activity's content. */
    public static boolean isNavigationBarShow(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        ViewGroup content = decor.findViewById(android.R.id.content);
        if (content == null || content.getHeight() == 0) {
            return false;
        }
        int[] location = new int[2];
        content.getLocationOnScreen(location);
        return getRealHight(activity) - (location[1] + content.getHeight()) > 0;
    }

    /** True when the device has a navigation bar at all. */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The full screen height in pixels, bars included. */
    public static int getRealHight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            if (point.y > 0) {
                return point.y;
            }
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
