/*
 * Reacts to system package broadcasts by reporting a package's first install to callback URLs kept
 * by DownloadMarketDBManager. onReceive sends the four package actions to checkInstall, and
 * checkInstall does the database lookups and HTTP calls inside a background task given to
 * TaskManager. A nonzero stored install time marks the package as already handled. The install
 * time is written after the reporting loop whether or not any URL was found or any request
 * succeeded.
 */
package cn.lannenia.wlreader.basecomponent.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import cn.lannenia.wlreader.basecomponent.common.MLog;
import cn.lannenia.wlreader.basecomponent.manager.TaskManager;
import cn.lannenia.wlreader.netunit.NetManager;

import java.util.ArrayList;

/**
 * 监听app是否已安装 或者版本是否提升
 */
public class DownLoadMarketReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        /**
         * 安装完成(PACKAGE_ADDED)、版本覆盖安装(PACKAGE_REPLACED)、
         * 安装(PACKAGE_INSTALL)、版本变更(PACKAGE_CHANGED)
         **/
        final String type = intent.getAction();
        // All four actions take the same path, and any other action is ignored. getAction() is
        // dereferenced directly, so the intent must carry an action.
        if (type.equals(Intent.ACTION_PACKAGE_ADDED)) {
            checkInstall(context, intent);
        } else if (type.equals(Intent.ACTION_PACKAGE_CHANGED)) {
            // 版本变更
            checkInstall(context, intent);
        } else if (type.equals(Intent.ACTION_PACKAGE_REPLACED)) {
            checkInstall(context, intent);
        } else if (type.equals(Intent.ACTION_PACKAGE_INSTALL)) {
            checkInstall(context, intent);
        }

    }

    /**
     * 进行数据库判断，上报。
     */
    private void checkInstall(final Context context, final Intent intent) {
        // The database and HTTP calls block, so they run off the main thread and onReceive returns
        // as soon as the task is scheduled.
        TaskManager.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                //查询数据库是否存在
                String packageName = intent.getData().getSchemeSpecificPart();
                // Package broadcasts carry a package: URI, so the scheme-specific part is the bare
                // package name: package:com.example.app gives com.example.app.
                DownloadMarketDBManager downloadMarketDBManager = DownloadMarketDBManager.open(context);
                //是否上报过
                boolean isInstalled = downloadMarketDBManager.getInstallTime(packageName) != 0;
                if (!isInstalled) {
                    //查询回调地址.进行监测上报。并记录到数据库
                    ArrayList<String> callbackUrl = downloadMarketDBManager.getInstallCallback(packageName);
                    if (callbackUrl != null && callbackUrl.size() > 0) {
                        // One timestamp is taken before the loop, so every callback URL in this
                        // batch gets the same $TS value.
                        long currentTimaMills = System.currentTimeMillis();
                        for (String curl : callbackUrl) {
                            // Every literal $TS becomes the epoch milliseconds, so t=$TS becomes
                            // t=1700000000000.
                            String end_curl = curl.replace("$TS", currentTimaMills + "");
                            int cdoReturn = NetManager.getInstance().doGetAsCode(end_curl);
                            MLog.d("API_AD_Install pkg:" + packageName + " code:" + cdoReturn);
                            // 上报失败时再重试一次
                            if (!NetManager.isHttpCodeSuccess(cdoReturn)) {
                                // The result of the retry is not checked, so a second failure is
                                // neither logged nor recorded.
                                NetManager.getInstance().doGetAsCode(end_curl);
                            }
                        }
                    }
                    // This also runs when there are no callback URLs, so a package without
                    // callbacks still gets an install time.
                    downloadMarketDBManager.updateInstallTimeToCache(packageName, System.currentTimeMillis());
                }
                return null;
            }
        });
    }

}
