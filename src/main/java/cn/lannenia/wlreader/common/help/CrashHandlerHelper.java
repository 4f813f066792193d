/*
 * Replaces the process-wide uncaught exception handler so that a crash is recorded before the
 * process ends. On a non-null crash it gathers the stack trace, app version, Build fields, system
 * settings, Wi-Fi AP secure settings and /proc memory text into shared maps. It then writes the
 * version lines and trace to a timestamped log file on external storage and hands the combined map
 * to an optional uploader. Finally, while a stored crash count is below 3, it schedules a restart
 * through AlarmManager, and then it kills the process. init must run before a crash so that the
 * context, uploader and restart intent are set.
 */
package cn.lannenia.wlreader.common.help;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.lannenia.wlreader.ApplicationManager;
import cn.lannenia.wlreader.utils.WeliFileUtils;

import com.lannenia.baselib.utils.SharePrefUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 自定义异常捕捉类
 */
public class CrashHandlerHelper implements Thread.UncaughtExceptionHandler {
    /**
     * Keys under which collectInfo stores each section in the map given to the uploader.
     */
    public static final String EXCEPTION_INFO = "EXCEPTION_INFO";
    public static final String PACKAGE_INFO = "PACKAGE_INFO";
    public static final String DEVICE_INFO = "DEVICE_INFO";
    public static final String SYSTEM_INFO = "SYSTEM_INFO";
    public static final String SECURE_INFO = "SECURE_INFO";
    public static final String MEM_INFO = "MEM_INFO";
    /**
     * The static context holds the application context taken in init, not the caller's own
     * context.
     */
    @SuppressLint("StaticFieldLeak")
    private static CrashHandlerHelper INSTANCE;
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    /**
     * The yyyy-MM-dd-HH-mm-ss pattern makes crash file names sort in time order, down to the
     * second.
     */
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /**
     * These maps are filled by the collect methods and are never cleared in this class, so a later
     * collection adds to or overwrites earlier entries.
     */
    private ConcurrentHashMap<String, String> mPackageInfo = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, String> mDeviceInfo = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, String> mSystemInfo = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, String> mSecureInfo = new ConcurrentHashMap<>();
    /**
     * Values are either plain Strings (exception and memory text) or the nested maps above.
     */
    private ConcurrentHashMap<String, Object> totalInfo = new ConcurrentHashMap<>();
    /**
     * The handler that was installed before init, kept so that control can be passed back to it.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private CrashUploader crashUploader;
    private String mExceptionInfo, mMemInfo;
    /**
     * Fired by AlarmManager in killProcess to restart the app.
     */
    private PendingIntent restartIntent;

    private CrashHandlerHelper() {
    }

    /**
     * Receives the combined map on the crashing thread. About one second later the process is
     * killed, so work left running after this call returns may not finish.
     */
    public interface CrashUploader {
        void uploadCrashMessage(ConcurrentHashMap<String, Object> totalInfo);
    }

    /**
     * Lazily creates the single instance; every caller shares its maps and settings.
     */
    public static CrashHandlerHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (CrashHandlerHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CrashHandlerHelper();
                }
            }
        }
        return INSTANCE;
    }

    public void init(Context context, CrashUploader upload, PendingIntent intent) {
        mContext = context.getApplicationContext();
        crashUploader = upload;
        restartIntent = intent;
        // The previous handler is captured before this one replaces it, so that it can still be
        // delegated to.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // catchCrashException returns false only for a null throwable, and only then, if a
        // previous handler exists, is the crash passed on. Every other case goes to killProcess,
        // so the previous handler is not called for ordinary crashes.
        if (!catchCrashException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            killProcess();
        }
    }

    /**
     * Runs in the order collect, save, then upload, because the file and the upload both read what
     * collectInfo stored. It returns true whether or not the file write succeeded.
     */
    private boolean catchCrashException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        collectInfo(ex);
        saveCrashInfo2File();
        uploadCrashMessage(totalInfo);
        return true;

    }

    private void collectInfo(Throwable tr) {

        mExceptionInfo = collectExceptionInfo(tr);
        collectPackageInfo();
        collectBuildInfos();
        collectSystemInfos();
        collectSecureInfo();
        mMemInfo = collectMemInfo();

        // ConcurrentHashMap rejects null values, so this relies on every collector returning a
        // non-null String.
        totalInfo.put(EXCEPTION_INFO, mExceptionInfo);
        totalInfo.put(PACKAGE_INFO, mPackageInfo);
        totalInfo.put(DEVICE_INFO, mDeviceInfo);
        totalInfo.put(SYSTEM_INFO, mSystemInfo);
        totalInfo.put(SECURE_INFO, mSecureInfo);
        totalInfo.put(MEM_INFO, mMemInfo);

    }

    /**
     * Reflects over the public String constants of Settings.Secure, skipping deprecated ones. Each
     * constant's value is the setting key passed to getString, and settings that read back as null
     * are left out.
     */
    private void collectSecureInfo() {
        Field[] fields = Settings.Secure.class.getFields();
        for (Field field : fields) {
            if (!field.isAnnotationPresent(Deprecated.class)) {
                if (field.getType() == String.class) {
                    // Only constants whose field name starts with WIFI_AP are read; all other
                    // secure settings are skipped.
                    if (!field.getName().startsWith("WIFI_AP")) continue;
                    try {
                        String value = Settings.Secure.getString(mContext.getContentResolver(), (String) field.get(null));
                        if (value != null) {
                            mSecureInfo.put(field.getName(), value);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same reflection scheme as collectSecureInfo, but every non-deprecated String constant of
     * Settings.System is read, with no name filter.
     */
    private void collectSystemInfos() {
        Field[] fields1 = Settings.System.class.getFields();
        for (Field field1 : fields1) {
            if (!field1.isAnnotationPresent(Deprecated.class)) {
                if (field1.getType() == String.class) {
                    try {
                        String value = Settings.System.getString(mContext.getContentResolver(), (String) field1.get(null));
                        if (value != null) {
                            mSystemInfo.put(field1.getName(), value);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

    }

    /**
     * getDeclaredFields also returns private fields, which is why setAccessible is called. For
     * static fields the argument given to get is ignored.
     */
    private void collectBuildInfos() {

        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                mDeviceInfo.put(field.getName(), field.get("").toString());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        // 使用反射来收集设备信息.在Build类中包含各种设备信息,
        // 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息

    }

    /**
     * Records the version name, or the text null when it is absent, and the version code. If the
     * package lookup fails, the map is left unchanged.
     */
    private void collectPackageInfo() {
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);

            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                mPackageInfo.put("VersionName", versionName);
                mPackageInfo.put("VersionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private String collectExceptionInfo(Throwable ex) {

        Writer info = new StringWriter();

        PrintWriter printWriter = new PrintWriter(info);

        // This first call writes the full trace, including its Caused by sections. The same trace
        // also goes to standard error on the next line.
        ex.printStackTrace(printWriter);

        ex.printStackTrace();

        // The loop then appends each cause's own trace again, down to the innermost cause, with
        // CRLF after each one.
        Throwable cause = ex.getCause();

        // 向上迭代 拿到最原始的异常信息
        while (cause != null) {
            cause.printStackTrace(printWriter);
            printWriter.append("\r\n");
            cause = cause.getCause();
        }

        printWriter.close();

        return info.toString();

    }

    /**
     * Runs cat with /proc/meminfo and the process id as arguments and joins the standard output
     * lines with newline. On IOException it returns whatever was read so far, possibly an empty
     * string.
     */
    private String collectMemInfo() {
        StringBuffer bufferLog = new StringBuffer();

        ArrayList<String> commandLine = new ArrayList<String>();
        commandLine.add("cat");
        commandLine.add("/proc/meminfo");
        commandLine.add(Integer.toString(android.os.Process.myPid()));
        BufferedReader bufferedReader = null;
        try {
            // Only standard output is read; any error text from the command is not captured.
            Process process = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                bufferLog.append(line);
                bufferLog.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bufferLog.toString();
    }


    /**
     * The file holds the key=value package lines followed by the exception trace. Returns the file
     * name on success, or null when external storage is not mounted or the write throws.
     */
    private String saveCrashInfo2File() {
        StringBuffer sb = new StringBuffer();
        sb.append(getInfoStr(mPackageInfo));
        sb.append(mExceptionInfo);

        String time = formatter.format(new Date());
        String fileName = "crash-" + time + ".log";
        // Storage state is checked first, so no file is attempted when external storage is
        // unavailable.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                File dir = WeliFileUtils.getCrashFilePath(fileName);
                FileOutputStream fos = new FileOutputStream(dir);
                // getBytes uses the platform default charset.
                fos.write(sb.toString().getBytes());
                fos.close();
                return fileName;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Produces one key=value line per entry, each ending in CRLF; for example, {VersionCode=5}
     * gives VersionCode=5 followed by CRLF. ConcurrentHashMap iteration order is unspecified, so
     * the line order can vary.
     */
    @NonNull
    private static StringBuffer getInfoStr(ConcurrentHashMap<String, String> map) {
        StringBuffer buffer = new StringBuffer();
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            buffer.append(entry.getKey() + "=" + entry.getValue() + "\r\n");
        }
        return buffer;
    }

    /**
     * Does nothing when init was given no uploader.
     */
    private void uploadCrashMessage(ConcurrentHashMap<String, Object> totalInfo) {
        if (crashUploader != null) {
            crashUploader.uploadCrashMessage(totalInfo);
        }
    }

    /**
     * Waits one second before restarting and exiting. An interrupt only logs and skips the rest of
     * the wait.
     */
    private void killProcess() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Log.e("application", "error : ", e);
        }
        // Restart is scheduled only for stored counts 0, 1 and 2, and the count is increased every
        // time. Example: a fourth crash reads 3, schedules nothing, and stores 4.
        int crashCount = SharePrefUtil.getKey("crash_count", 0);
        if (crashCount < 3) {
            //重新启动 APP
            AlarmManager mgr = (AlarmManager) ApplicationManager.getInstance().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            // An RTC alarm 3000 ms ahead fires restartIntent after this process has died; RTC does
            // not wake a sleeping device.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 3000, this.restartIntent);
        }
        SharePrefUtil.put("crash_count", crashCount + 1);
        // 退出程序
        android.os.Process.killProcess(android.os.Process.myPid());
        // Reached only if killing its own process has not already ended it.
        System.exit(1);
    }


}
