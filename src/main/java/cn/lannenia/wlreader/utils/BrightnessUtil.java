/*
 * Reads and writes screen brightness at two levels: the current activity window's override and the
 * global Settings.System value. Both setters take a 0–255 scale on input, while the window API
 * stores a 0–1 fraction. Writing the system value turns automatic brightness off first.
 */
package cn.lannenia.wlreader.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * Description : 对屏幕亮度的控制
 */

public class BrightnessUtil {

    /**
     * 得到app界面的亮度值
     */
    public static float getWindowBrightness(Activity activity) {
        Window localWindow = activity.getWindow();
        WindowManager.LayoutParams params = localWindow.getAttributes();
        // A negative value, the platform default, means the window follows the system brightness.
        return params.screenBrightness;
    }

    /**
     * 得到手机系统亮度值，读取失败时返回255
     */
    public static int getSystemBrightness(Context context) {
        int systemBrightness = 255;
        try {
            systemBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    /**
     * 设置app窗口亮度值
     */
    public static void setWindowBrightness(Activity activity, float brightness) {
        // Values at or below 5 are raised to 5 so the window never goes fully dark; for example, 3
        // becomes 5/255 ≈ 0.02 and 128 becomes about 0.50.
        if (brightness <= 5) {
            brightness = 5f;
        }
        Window localWindow = activity.getWindow();
        WindowManager.LayoutParams appParams = localWindow.getAttributes();
        float result = brightness / 255;
        appParams.screenBrightness = result;
        localWindow.setAttributes(appParams);
    }

    /**
     * 设置手机系统亮度值
     */
    public static void setSystemBrightness(Context context, int brightness) {
        // A manually written brightness has no visible effect while automatic mode is on, so the
        // mode is switched to manual first and stays manual afterwards.
        if (isAutoBrightness(context)) {
            setAutoBrightness(context, false);
        }

        Uri uri = Settings.System.getUriFor("screen_brightness");
        boolean bool = Settings.System.putInt(context.getContentResolver(), "screen_brightness", brightness);
        // Notifying the brightness URI lets content observers registered on it pick up the new
        // value.
        context.getContentResolver().notifyChange(uri, null);
    }

    /**
     * 判断是否开启了自动亮度调节
     */

    public static boolean isAutoBrightness(Context context) {
        // Stays false when the mode setting is absent.
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    /**
     * 开启和关闭系统自动亮度
     */
    public static void setAutoBrightness(Context context, boolean auto) {
        if (auto) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
    }
}
