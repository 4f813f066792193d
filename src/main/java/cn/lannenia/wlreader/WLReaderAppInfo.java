/*
 * Keeps process-wide app state in a lazily created singleton: the context, whether any activity is
 * visible, and the sHasInitApi flag. init must run first. It stores the context, registers a
 * lifecycle callback that counts started activities, and loads URL and client configuration. The
 * callback changes foreground state only when the count crosses zero. Entering the foreground
 * binds the push alias, and leaving it clears sHasInitApi. isRunningForeground reads the flag that
 * the callback maintains.
 */
package cn.lannenia.wlreader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.ralvitor.logger.Logger;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.common.help.ClientConfigHelper;
import cn.lannenia.wlreader.push.PushManager;

public class WLReaderAppInfo {
    @SuppressLint("StaticFieldLeak")
    private static WLReaderAppInfo sInstance;

    private boolean mIsRunningForeground = false;
    /**
     * Counts activities that have started but not yet stopped; zero means the app is in the
     * background.
     */
    private int mActivityCount = 0;

    @SuppressLint("StaticFieldLeak")
    public static Context sContext;

    /**
     * Cleared each time the app goes to the background; nothing in this class sets it to true.
     */
    public boolean sHasInitApi = false;

    /**
     * Creates the instance on the first call, checking again under the class lock so that two
     * racing threads build only one.
     */
    public static WLReaderAppInfo getInstance() {
        if (sInstance == null) {
            synchronized (WLReaderAppInfo.class) {
                if (sInstance == null) {
                    sInstance = new WLReaderAppInfo();
                }
            }
        }
        return sInstance;
    }

    private class SwitchBackgroundCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the count going from 0 to 1 counts as entering the foreground. Moving between
            // activities starts the next one before the previous stops, so it does not call
            // bindAlias again.
            if (mActivityCount == 0) {
                Logger.d("SwitchBackgroundCallbacks, >>>>>>>>>>App切换到前台");
                mIsRunningForeground = true;
                PushManager.bindAlias(sContext);
            }
            mActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Decrementing first means reaching 0 here signals that the last visible activity has
            // stopped.
            mActivityCount--;
            if (mActivityCount == 0) {
                Logger.d("SwitchBackgroundCallbacks, >>>>>>>>>>App切换到后台");
                mIsRunningForeground = false;
                sHasInitApi = false;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private void initUrls() {
        HttpConstant.initUrls(sContext);
        //本地是否有各模块的配置
        ClientConfigHelper.getInstance().checkLocalClientConfig();
    }

    /**
     * Must run before any activity starts, because the callback and initUrls both read sContext,
     * which is assigned first.
     */
    public void init(ApplicationManager app, Context context) {
        sContext = context;
        // 注册 ActivityLifecycleCallbacks 监控前后台切换
        app.registerActivityLifecycleCallbacks(new SwitchBackgroundCallbacks());
        initUrls();
    }

    public boolean isRunningForeground() {
        return mIsRunningForeground;
    }
}
