package cn.lannenia.wlreader;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.lannenia.wlreader.basecomponent.common.ChannelUtil;
import cn.lannenia.wlreader.basecomponent.common.MidData;
import cn.lannenia.wlreader.common.help.CrashHandlerHelper;
import cn.lannenia.wlreader.module.main.ui.SplashActivity;
import cn.ralvitor.cache.CacheManager;
import cn.ralvitor.device.WlDevice;

import com.lannenia.baselib.utils.SharePrefUtil;

/**
 * The app's Application: sets up what the rest of the app reads at start.
 */
public class ApplicationManager extends Application {
    private static ApplicationManager sInstance;
    public static Context appContext;
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static ApplicationManager getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        appContext = getApplicationContext();
        SharePrefUtil.init(this);
        CacheManager.init(this);
        MidData.main_screenWidth = getResources().getDisplayMetrics().widthPixels;
        MidData.tempDir = new File(getCacheDir(), "temp").getAbsolutePath();
        MidData.exitPageDir = new File(getFilesDir(), "exitpage").getAbsolutePath();
        WLReaderAppInfo.getInstance().init(this, this);
        WlDevice.initDevice(this, ChannelUtil.getChannel(this));
        // a crash is written to a file, then the app restarts at the splash
        CrashHandlerHelper.getInstance().init(this, null, PendingIntent.getActivity(this, 0,
                new Intent(this, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE));
    }

    /** Runs the work on a background thread. */
    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }
}
