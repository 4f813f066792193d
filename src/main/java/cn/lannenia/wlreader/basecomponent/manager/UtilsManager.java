/*
 * A grab bag of static helpers used across the app: hashing (getMD5 and md5), image decoding and
 * saving to external storage, text and time formatting, dp and px conversion, package and
 * vendor-system queries, alarm scheduling, toast display, EditText clear-button wiring,
 * soft-keyboard control and background image download. The methods share almost no state; the one
 * exception is the static toast field, which both toast overloads create, show and clear. The
 * image paths meet in saveBitmap and downloadImage2Local, which write under the external Download
 * directory and then ask the media scanner to index the file. The file-hash check in isMatchApkMd5
 * chains file2byte into getMD5.
 */
package cn.lannenia.wlreader.basecomponent.manager;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.AutolinkSpan;
import cn.lannenia.wlreader.basecomponent.common.MLog;
import cn.lannenia.wlreader.basecomponent.preferences.DevicePreference;
import cn.lannenia.wlreader.basecomponent.ui.toast.IToast;
import cn.lannenia.wlreader.basecomponent.ui.toast.ToastCompat;
import cn.lannenia.wlreader.common.mvp.BaseData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 常用的工具集
 */
public class UtilsManager {

    /**
     * Receives the outcome of downloadImage2Local; either method is called from onPostExecute, so
     * it runs on the main thread.
     */
    public interface DownloadImageCallback {
        /**
         * localPath is the absolute path of the file written under the Download directory.
         */
        void onSuccess(String localPath);

        void onFail();
    }

    /**
     * 图片显示的阙值宽度
     */
    public static int[] ThresholdWidth = {110, 160, 210, 240, 320, 480, 640, 720, 1200};
    /**
     * 小米系统
     */
    public static final String SYS_MIUI = "sys_miui";
    /**
     * build.prop keys read by getSystem; if any one key of a group is present, that group's SYS_
     * constant is chosen, and the SYS_MIUI group is checked first.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    public static final String SYS_EMUI = "sys_emui";
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";

    /**
     * Not backed by build.prop; getSystem picks it when the ro.build.display.id system property
     * contains the text flyme, in any letter case.
     */
    public static final String SYS_FLYME = "sys_flyme";

    /**
     * Read once when the class loads, so a later change of the default locale is not reflected.
     */
    public static String curCountry = Locale.getDefault().getCountry();
    /**
     * Holds a toast only during a toast call; each call clears it after show, so the next call
     * builds a fresh one.
     */
    private static IToast toast;
    private static UtilsManager manager;

    public UtilsManager() {
    }

    /**
     * 生成设备唯一值供广告接口使用
     *
     * @param context
     * @return
     */
    public static String GenerateDeviceValue(Context context) {
        // Produces the model name with spaces removed, followed by the stored IMEI; for example
        // model "A B 1" and IMEI "123" give "AB1123".
        String deviceModel = android.os.Build.MODEL;
        String imei = DevicePreference.getInstance(context).getUserImei();
        deviceModel = deviceModel.replace(" ", "");
        return deviceModel + imei;
    }

    /**
     * Returns null when the MD5 algorithm cannot be obtained; callers then get null from
     * bytesToHexString.
     */
    private static byte[] MD5(byte[] inStr) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // After update, digest returns the 16-byte hash and resets the digest object.
        if (md != null) {
            md.update(inStr);
            return md.digest();
        }
        return null;
    }

    public static String getMD5(String str) {
        String rl = "";
        // getBytes uses the platform default charset, so non-ASCII text hashes according to that
        // charset.
        byte[] md5 = MD5(str.getBytes());
        rl = bytesToHexString(md5);
        return rl;
    }

    /**
     * Returns the digest as 32 lowercase hex characters, or null if hashing failed.
     */
    public static String getMD5(byte[] inStr) {
        String rl = "";
        byte[] md5 = MD5(inStr);
        rl = bytesToHexString(md5);
        return rl;
    }

    /**
     * Reads the whole stream in 1024-byte chunks into memory and closes the stream; returns null
     * if reading throws.
     */
    public static byte[] file2byte(FileInputStream fis) {
        byte[] buffer = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Each byte becomes two lowercase hex digits, high nibble first.
     */
    private static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        String table = "0123456789abcdef";
        StringBuilder ret = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension: byte 0xAB (-85) shifted right by 4 masks to 10,
            // giving 'a', and the low nibble 11 gives 'b', so the result is "ab".
            ret.append(table.charAt((bytes[i] >> 4) & 0x0f));
            ret.append(table.charAt(bytes[i] & 0x0f));
        }
        return ret.toString();
    }

    /**
     * base64png
     * base64ToImage
     *
     * @param context
     * @param image
     */
    public static void base64PngToImage(Context context, String image) {
        // Drops the first 22 characters before decoding, so the input must start with a header of
        // exactly that length followed by Base64 data.
        String image_ = image.substring(22, image.length());
        byte[] imageByte = Base64.decode(image_, Base64.DEFAULT);
        // decodeByteArray returns null for bytes it cannot decode; saveBitmap would then fail when
        // it compresses.
        Bitmap result = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
        saveBitmap(context, result);
    }

    /**
     * base64ToImage
     *
     * @param image
     * @param context
     */
    public static void base64ToImage(Context context, String image) {
        // Same as base64PngToImage, except that the header skipped here is 23 characters long.
        String image_ = image.substring(23, image.length());
        byte[] imageByte = Base64.decode(image_, Base64.DEFAULT);
        Bitmap result = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
        saveBitmap(context, result);
    }

    /**
     * drawableToBitmap
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Only BitmapDrawable instances are accepted; any other Drawable subtype fails this cast
        // with ClassCastException.
        BitmapDrawable bdDrawable = (BitmapDrawable) drawable;
        return bdDrawable.getBitmap();
    }

    /**
     * 错误提示字符串（灰色）
     *
     * @param stringId
     * @return
     */
    public static Spanned errorHtml(Context context, int stringId) {
        // Wraps the resource string in a font tag with a fixed color and parses it as HTML, so any
        // markup inside the string is interpreted as well.
        String errorHtml = "<font color=\"" + "#464646" + "\">" + context.getResources().getString(stringId) + "</font>";
        return Html.fromHtml(errorHtml);
    }

    /**
     * 错误提示字符串（灰色）
     *
     * @param stringId
     * @return
     */
    public static Spanned errorHtmlWhite(Context context, int stringId) {
        String errorHtml = "<font color=\"" + "#464646" + "\">" + context.getResources().getString(stringId) + "</font>";
        return Html.fromHtml(errorHtml);
    }

    /**
     * 错误提示字符串（灰色）
     *
     * @param str
     * @return
     */
    public static Spanned errorHtmlWhite(String str) {
        // str is inserted without escaping, so angle brackets or entities in it are parsed as
        // HTML.
        String errorHtml = "<font color=\"" + "#464646" + "\">" + str + "</font>";
        return Html.fromHtml(errorHtml);
    }

    /**
     * 判断是否有中文字符
     *
     * @param str
     * @return
     */
    public static boolean hasChineseText(String str) {
        // True only when the whole string is non-empty and every character lies in U+4E00 to
        // U+9FA5; for example "中文" gives true but "中a" and "" give false.
        return str.matches("^[\u4E00-\u9FA5]+$");
    }

    /**
     * 格式化时间（刚刚、几分钟前、几小时前或日期）
     *
     * @param time
     * @param sdf
     * @return
     */
    public static String formatTime(long time, SimpleDateFormat sdf) {
        String timeStr;
        long nowtime = System.currentTimeMillis();
        long oldtime = time;
        // diff is the age in whole seconds; a negative value means time lies in the future.
        long diff = (nowtime - oldtime) / 1000;
        if (diff < 60) {
            // A time more than 10 seconds ahead is shown as a date, while anything from 10 seconds
            // ahead to 59 seconds ago reads as "just now".
            if (diff < -10) {
                if (sdf == null) sdf = new SimpleDateFormat("MM-dd HH:mm");
                timeStr = sdf.format(new Date(time));
            } else {
                timeStr = "刚刚";
            }
        } else if (diff < 60 * 60) {
            // Integer division floors the value, so 125 seconds gives "2分钟前".
            diff = diff / 60;
            timeStr = diff + "分钟前";
        } else if (diff < 60 * 60 * 24) {
            // For example 7300 seconds gives 7300 / 60 / 60 = 2, so "2小时前".
            diff = diff / 60 / 60;
            timeStr = diff + "小时前";
        } else {
            // Ages of a day or more fall back to the given format, or month-day hour:minute when
            // sdf is null.
            if (sdf == null) sdf = new SimpleDateFormat("MM-dd HH:mm");
            timeStr = sdf.format(new Date(time));
        }
        return timeStr;
    }

    /**
     * px2dip
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest for positive values; at density 3.0, 100
        // px gives 33.33 + 0.5 = 33.83, so 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * dip2px
     *
     * @param context
     * @param dipValue
     * @return
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // At density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * saveBitmap
     *
     * @param bitmap
     * @param savePath
     */
    public static void saveBitmap(Bitmap bitmap, String savePath) {
        try {
            // savePath is relative to the external storage root, and any directories in it must
            // already exist, because FileOutputStream does not create them.
            String path = Environment.getExternalStorageDirectory().getPath() + "/" + savePath;
            MLog.d("saveBitmap", "path is " + path);
            OutputStream os = new FileOutputStream(path);
            // Always written as JPEG at quality 90, whatever extension savePath carries.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
            MLog.e("saveBitmap", "failed: " + e.getMessage());
        }
    }

    /**
     * 保存图片
     *
     * @param context
     * @param bitmap
     */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        try {
            // Names the file after the current millisecond timestamp, so two saves in the same
            // millisecond would target the same file.
            String saveName = System.currentTimeMillis() + ".jpg";
            String path = Environment.getExternalStorageDirectory().getPath() + "/Download/" + saveName;
            MLog.d("imgsave", "path is " + path);
            OutputStream os = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.close();
            // The toast is shown as soon as the file is written, before the gallery insert and the
            // scan.
            toast(context, "图片已保存至：" + path);
            MLog.e("imgsave", "jpg okay!");
            try {
                // Registers the image with the system gallery; a FileNotFoundException here is
                // logged and the scan below still runs.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), path, saveName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            //扫描系统图库，更新图片
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String s, Uri uri) {
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            MLog.e("imgsave", "failed: " + e.getMessage());
        }
    }

    /**
     * hasAppInstalled
     *
     * @param context
     * @param pname
     * @return
     */
    public static boolean hasAppInstalled(Context context, String pname) {
        boolean isInstalled = false;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = null;
            // getPackageInfo throws NameNotFoundException for a missing package, which leaves
            // isInstalled false.
            pi = pm.getPackageInfo(pname, 0);
            if (pi != null) {
                isInstalled = true;
            }
            return isInstalled;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isInstalled;
    }

    /**
     * 将gif后缀的地址替换为png后缀
     *
     * @param originalUrl
     * @return
     */
    public static String getPNGofGIF(String originalUrl) {
        String pageCode = originalUrl;
        // Only the text after the last dot is treated as the extension, and a dot at position 0 is
        // ignored.
        int index = originalUrl.lastIndexOf(".");
        if (index > 0) {
            String afterStr = originalUrl.substring(index + 1);//文件后缀名称
            if ("gif".equalsIgnoreCase(afterStr)) {
                // Keeps everything up to and including the dot, so "a/b.GIF" becomes "a/b.png";
                // other extensions pass through unchanged.
                pageCode = originalUrl.substring(0, index + 1) + "png";//文件前缀与文件后缀拼接
            }
        }
        return pageCode;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight;
        try {
            Resources resources = context.getResources();
            // getIdentifier returns 0 when no such dimen exists, and getDimensionPixelSize(0) then
            // throws NotFoundException, which is turned into 0.
            statusBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            statusBarHeight = 0;
        }
        return statusBarHeight;
    }

    /**
     * 获取通知栏icon
     */
    public static int getNotificationIconResId() {
        return R.mipmap.app_icon;
    }

    /**
     * 获取本地软件版本号
     *
     * @param context
     * @return
     */
    public static int getVerCode(Context context) {
        // The preset value is returned only when this app's own package lookup fails.
        int verCode = 432;
        PackageManager manager = context.getPackageManager();
        try {
            verCode = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * 获取本地软件版本号名称
     *
     * @param context
     * @return
     */
    public static String getVerName(Context context) {
        // "0000" remains only if the package lookup throws; a null or empty versionName becomes
        // "".
        String verName = "0000";
        PackageManager manager = context.getPackageManager();
        try {
            verName = manager.getPackageInfo(context.getPackageName(), 0).versionName;
            if (verName == null || verName.length() <= 0) {
                verName = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 格式化int型为String，值小于10的前面用0占位
     *
     * @return
     */
    public static String intTo2String(int data) {
        // Pads values below 10 with a leading zero: 7 gives "07" and 12 gives "12".
        String ret = "" + data;
        if (data < 10) {
            ret = "0" + data;
        }
        return ret;
    }

    /**
     * 判断是否是一个合法的url
     *
     * @param url
     * @param str 包含的字符串
     * @return
     */
    public static boolean isValidURL(String url, String... str) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return false;
        }
        // Every extra string must appear somewhere in url; with no extras, passing the scheme
        // check is enough.
        if (str != null) {
            for (String string : str) {
                if (!url.contains(string)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获取系统名字
     *
     * @return
     */
    public static String getSystem() {
        // Returns "" when no group matches or when build.prop cannot be read.
        String system = "";
        try {
            Properties prop = new Properties();
            // build.prop is read from the system root directory; an IOException skips all three
            // checks.
            prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            if (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null) {
                system = SYS_MIUI;
            } else if (prop.getProperty(KEY_EMUI_API_LEVEL, null) != null
                    || prop.getProperty(KEY_EMUI_VERSION, null) != null
                    || prop.getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null) != null) {
                system = SYS_EMUI;
            } else if (getMeizuFlymeOSFlag().toLowerCase().contains("flyme")) {
                system = SYS_FLYME;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        MLog.d("getSystem: " + system);
        return system;
    }

    /**
     * 设置闹钟
     *
     * @param service
     */
    public static void setAlarm(AlarmManager am, int sdk_int, long time, PendingIntent service) {
        // The parameter named sdk_int is passed on as the alarm type, and every exception,
        // including one from the fallback, is swallowed.
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                try {
                    // On API 19 and above, setWindow with a zero-length window asks for delivery
                    // at the exact time; if it throws, the older set call is used instead.
                    am.setWindow(sdk_int, time, 0, service);
                } catch (Exception e) {
                    e.fillInStackTrace();
                    am.set(sdk_int, time, service);
                }
            } else {
                am.set(sdk_int, time, service);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 判断是否为小米系统
     *
     * @return
     */
    public static boolean isXiaoMiSys() {
        // Each call re-reads build.prop through getSystem; nothing is cached.
        return SYS_MIUI.equals(getSystem());
    }

    private static String getSystemProperty(String key, String defaultValue) {
        try {
            // Reaches the hidden SystemProperties.get(key, default) by reflection; any failure,
            // from lookup to invocation, yields defaultValue.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            return (String) systemProperties.getMethod("get", String.class, String.class)
                    .invoke(systemProperties, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Returns "" when the property cannot be read, so the toLowerCase call in getSystem never sees
     * null.
     */
    public static String getMeizuFlymeOSFlag() {
        return getSystemProperty("ro.build.display.id", "");
    }

    /**
     * 获取网络种类
     *
     * @param context
     * @return
     */
    public static String getNetworkKind(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // networkInfo is null when there is no active network, which leads to "".
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "Mobile";
        }
        // Also returned for active networks of types other than Wi-Fi and mobile.
        return "";
    }

    /**
     * 设置textview的链接
     *
     * @param textView
     */
    public static void setURLSpan(TextView textView) {
        // Replaces each URLSpan in the text with an AutolinkSpan that covers the visible link text
        // but keeps the full URL.
        try {
            // Throws ClassCastException if the TextView holds non-spannable text; the empty catch
            // then leaves the text unchanged.
            Spannable spannable = (Spannable) textView.getText();
            URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            for (int i = 0; i < spans.length; i++) {
                String string = spans[i].getURL();
                // indexOf finds the first occurrence, so repeated link text always maps to its
                // first position.
                int start = spannable.toString().indexOf(string);
                int end = string.length() + start;
                if (start == -1) {
                    if (string.contains("http://")) {
                        string = string.replace("http://", "");
                    } else if (string.contains("https://")) {
                        string = string.replace("https://", "");
                    } else if (string.contains("rtsp://")) {
                        string = string.replace("rtsp://", "");
                    }
                    start = spannable.toString().indexOf(string);
                    end = start + string.length();
                }

                // Spans whose text still cannot be found are left as they are.
                if (start != -1) {
                    spannable.removeSpan(spans[i]);
                    spannable.setSpan(new AutolinkSpan(spans[i].getURL()), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示一个不带格式或不需要带格式的信息
     *
     * @param msg
     */
    public static void toast(Context context, int msg) {

        // Both branches end in show, and the field is cleared right after, so the toast object is
        // not kept between calls.
        if (toast != null) {
            toast.setText(context.getResources().getString(msg));
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast = ToastCompat.makeText(context.getApplicationContext(), context.getResources().getString(msg), Toast.LENGTH_SHORT);
        }
        toast.show();
        toast = null;
    }

    /**
     * 显示一个不带格式或不需要带格式的信息
     *
     * @param msg
     */
    public static void toast(Context context, String msg) {
        // Empty messages and a null context are ignored without showing anything.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast = ToastCompat.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }
        toast.show();
        // Clearing the field means the next call builds a new toast with makeText.
        toast = null;

    }

    public static void toastNetUnitFailMsg(Context context, Object data) {
        if (data instanceof BaseData) {
            BaseData b = (BaseData) data;
            // Status 1004 shows a fixed "尚未登录" message, while 1020 shows nothing at all.
            if (b.status == 1004) {//需要登录
                toast(context, "尚未登录");
                return;
            } else if (b.status == 1020) {
                return;
            } else {
                // Other statuses show the server's desc when it is non-empty; otherwise control
                // falls through to the generic network error.
                if (!TextUtils.isEmpty(b.desc)) {
                    toast(context, b.desc);
                    return;
                }
            }
        }
        // Reached for any data that is not a BaseData, including null.
        toast(context, R.string.get_net_err);
    }

    /**
     * 获取图片显示级别
     *
     * @return
     */
    public static int getImageShowLevel(int width) {
        // Maps a pixel width to an index 0 to 8 into ThresholdWidth; for example 300 falls in the
        // at-most-400 band, giving 4.
        int levelIndex = 0;
        if (width <= 135) {
            levelIndex = 0;
        } else if (width <= 185) {
            levelIndex = 1;
        } else if (width <= 225) {
            levelIndex = 2;
        } else if (width <= 280) {
            levelIndex = 3;
        } else if (width <= 400) {
            levelIndex = 4;
        } else if (width <= 560) {
            levelIndex = 5;
        } else if (width <= 680) {
            levelIndex = 6;
        } else if (width <= 960) {
            levelIndex = 7;
        } else {
            levelIndex = 8;
        }
        return levelIndex;
    }

    /**
     * 根据显示宽度获取对应的阙值宽度
     */
    public static int getImageWidth(int showLevel) {
        // Uses the same bands as getImageShowLevel, despite the parameter name, and returns the
        // threshold itself: 300 gives ThresholdWidth[4] = 320.
        int realShowwidth = 0;
        if (showLevel <= 135) {
            realShowwidth = ThresholdWidth[0];
        } else if (showLevel <= 185) {
            realShowwidth = ThresholdWidth[1];
        } else if (showLevel <= 225) {
            realShowwidth = ThresholdWidth[2];
        } else if (showLevel <= 280) {
            realShowwidth = ThresholdWidth[3];
        } else if (showLevel <= 400) {
            realShowwidth = ThresholdWidth[4];
        } else if (showLevel <= 560) {
            realShowwidth = ThresholdWidth[5];
        } else if (showLevel <= 680) {
            realShowwidth = ThresholdWidth[6];
        } else if (showLevel <= 960) {
            realShowwidth = ThresholdWidth[7];
        } else {
            realShowwidth = ThresholdWidth[8];
        }
        return realShowwidth;
    }

    /**
     * 判断手机号的合法性
     *
     * @param phone
     * @return
     */
    public static boolean checkPhoneValid(String phone) {
        // trim and replaceAll leave only non-space characters; other whitespace inside the string
        // still fails the digit match.
        String tel = phone.trim().replaceAll(" ", "");
        String country = "+86";
        // The backslash escapes the regex plus sign, so every literal "+86" is removed.
        tel = tel.replaceAll("\\" + country, "");
        // Because of the star, the pattern also accepts an empty string, so an input of only
        // spaces or only "+86" returns true.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(tel).matches();
    }

    /**
     * 转换大于10000的int型为String类型（单位为K）
     *
     * @return
     */
    public static String convertLargeInt2String(int value) {
        // The threshold is strict and the result truncates: 10000 stays "10000", and 15300 gives
        // "15K".
        if (value > 10000) {
            return (value / 1000) + "K";
        }
        return value + "";
    }

    /**
     * 初始化输入文本辅助效果，如：清除
     *
     * @param pInput
     * @param pClearIv
     */
    public static void initEditTextAssist(final EditText pInput, final ImageView pClearIv) {
        // Without a clear icon no listeners are attached, not even to pInput.
        if (pClearIv == null) {
            MLog.e("输入框未设置相应的clearImageview");
            return;
        }
        pInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon whenever the field has text, whatever its focus or error
                // state.
                if (!TextUtils.isEmpty(pInput.getText().toString())) {
                    pClearIv.setVisibility(View.VISIBLE);
                } else {
                    pClearIv.setVisibility(View.GONE);
                }
            }
        });
        pInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the icon appears only if there is text and no error is shown.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(pInput.getText().toString())
                            && TextUtils.isEmpty(pInput.getError())) {
                        pClearIv.setVisibility(View.VISIBLE);
                    } else {
                        pClearIv.setVisibility(View.GONE);
                    }
                } else {
                    // Losing focus hides the icon and also clears any error shown on the field.
                    pClearIv.setVisibility(View.GONE);
                    pInput.setError(null);
                }
            }
        });

        pClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers afterTextChanged, which hides the icon; requestFocus
                // keeps the cursor in the field.
                pInput.setText("");
                pInput.requestFocus();
            }

        });
    }

    /**
     * Uses the EditText's window token, so the field must be attached to a window for the keyboard
     * to close.
     */
    public static void hideKeyBord(Context context, EditText edt) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
    }

    public static void showKeyBord(final Context context, final EditText edt) {
        edt.requestFocus();
        // Waits 200 ms after requesting focus before showing the keyboard; the task runs on the
        // Timer's background thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A null parent means the view has been detached in the meantime, and the keyboard
                // is then not shown.
                if (edt.getParent() != null) {
                    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(edt, InputMethodManager.SHOW_FORCED);
                    // Follows showSoftInput with a forced toggle.
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                            InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        }, 200);
    }

    public static String[] prepareImageUrls(int needImageCount, String[] originalImages) {
        String[] imageUrls = new String[needImageCount];
        for (int i = 0; i < needImageCount; i++) {
            // Always returns exactly needImageCount entries, padding with "" or truncating; for
            // example 3 with ["a"] gives ["a", "", ""].
            if (originalImages == null || originalImages.length <= i) {
                imageUrls[i] = "";
            } else {
                imageUrls[i] = originalImages[i];
            }
        }
        return imageUrls;
    }

    /**
     * md5加密
     *
     * @param text
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static String md5(String text) throws NoSuchAlgorithmException {
        // Unlike getMD5, which returns lowercase hex, this returns 32 uppercase hex characters,
        // and null for null input.
        String s = null;
        if (text == null) {
            return s;
        }
        byte[] source = text.getBytes();

        java.security.MessageDigest md = java.security.MessageDigest
                .getInstance("MD5");
        md.reset();
        md.update(source);

        // MD5 的计算结果是一个 128 位的长整数，
        // 用字节表示就是 16 个字节
        byte tmp[] = md.digest();
        // 每个字节用 16 进制表示的话，使用两个字符，
        // 所以表示成 16 进制需要 32 个字符
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < tmp.length; i++) {
            // %02X keeps the leading zero, so byte 0x0A gives "0A".
            buffer.append(String.format("%02X", tmp[i]));
        }

        return buffer.toString();
    }

    public static Uri getUriFromFile(Context mContext, File file) {
        Uri uri;
        // From API 24 a content URI is built through FileProvider; the authority packageName +
        // ".fileprovider" must match a provider declared by the app, or getUriForFile throws
        // IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(mContext , mContext.getPackageName() + ".fileprovider" , file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static boolean isAnotherDay(long time) {
        // Captures today's date first, then reuses the same Calendar for time, comparing both in
        // the default time zone.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(time);
        // Any difference in day, month or year counts; a time on the same calendar day, earlier or
        // later, returns false.
        if (calendar.get(Calendar.DATE) != day || calendar.get(Calendar.MONTH) != month || calendar.get(Calendar.YEAR) != year) {
            return true;
        }
        return false;
    }

    /**
     * 查找当前运行的包（这个方法返回不准确，无法返回用户手机上的实际)
     *
     * @param context
     * @return
     */
    @Deprecated
    public static boolean isForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Reads only the single top task; other exceptions, such as an empty list or a
            // SecurityException, are not caught here.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            ComponentName componentName = tasks.get(0).topActivity;
            String packageName = componentName.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            MLog.d("============foregroundAppPackageInfo: " + packageInfo.packageName);
            // True only when the top activity belongs to one fixed package name.
            return "com.kuaima.browser".equals(packageInfo.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isMatchApkMd5(String path, String localMD5) {
        // An empty expected hash counts as a match, while a missing path counts as a mismatch.
        if (TextUtils.isEmpty(localMD5)) {//暂未上传md5
            return true;
        }
        if (TextUtils.isEmpty(path)) {//异常情况
            return false;
        }
        FileInputStream fis = null;
        String sdMD5 = "";
        try {
            fis = new FileInputStream(path);
            // Hashes the whole file in memory; if the file cannot be opened, sdMD5 stays "" and
            // the comparison fails.
            sdMD5 = UtilsManager.getMD5(UtilsManager.file2byte(fis));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Ignoring case lets both the lowercase getMD5 form and the uppercase md5 form match.
        return localMD5.equalsIgnoreCase(sdMD5);
    }

    /**
     * 下载图片到本地
     *
     * @param context
     */
    public static void downloadImage2Local(Context context, String imgurl) {
        // Runs the download without a callback; failures still show a toast.
        downloadImage2Local(context, imgurl, null);
    }

    /**
     * 下载图片到本地，并以local协议抛出
     *
     * @param context
     */
    public static void downloadImage2Local(final Context context, final String imgurl, @Nullable final DownloadImageCallback callback) {
        TaskManager.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    String sdRoot = Environment.getExternalStorageDirectory().toString();
                    File dir = new File(sdRoot + "/Download");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Takes everything from the last dot onward as the extension, dot included.
                    int postfixIndex = imgurl.lastIndexOf(".");
                    if (postfixIndex < 0) {
                        return "图片地址读取失败";
                    }
                    String prefix = imgurl.substring(postfixIndex);
                    // An extension longer than 5 characters is treated as not an extension: ".jpg"
                    // is kept, but "a.com/p?id=1" yields ".com/p?id=1", which becomes ".png".
                    if (prefix != null && prefix.length() > 5) {
                        prefix = ".png";//当地址无法获取后缀时，直接默认为png
                    }
                    // The timestamp in the name keeps successive downloads from overwriting each
                    // other.
                    File file = new File(sdRoot + "/Download/kuaima_" + System.currentTimeMillis() + prefix);
                    URL url = new URL(imgurl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // Only the connect timeout is set; reads have no explicit timeout.
                    conn.setConnectTimeout(20 * 1000);
                    InputStream is = null;
                    // For any status other than 200, is stays null, and the read below throws,
                    // which the outer catch turns into a failure message.
                    int rescode = conn.getResponseCode();
                    if (rescode == 200) {
                        is = conn.getInputStream();
                    }
                    byte[] buffer = new byte[4096];
                    int len = 0;
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    } finally {
                        // The output stream, input stream and connection are closed even when
                        // copying fails; the partly written file stays on disk.
                        fos.close();
                        if (is != null) {
                            is.close();
                        }
                        conn.disconnect();
                    }
                    // The path is returned right away, while the media scan runs on its own.
                    String path = file.getAbsolutePath();
                    //扫描系统图库，更新图片
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                        }
                    });
                    return path;
                } catch (Exception e) {
                    // Every exception, including a malformed URL, becomes a message that contains
                    // 失败.
                    return "保存失败！" + e.getLocalizedMessage();
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                String result = (String) o;
                // A message that contains 失败 is toasted and reported through onFail; any other
                // string is treated as the saved path.
                if (result.contains("失败")) {
                    toast(context, result);
                    if (callback != null) {
                        callback.onFail();
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }
            }
        });
    }
}
