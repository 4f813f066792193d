/*
 * Runs a queue of downloads kept in DownloadManager.downloadList as a start-only Android service.
 * It starts a Download thread per waiting entry while DownloadManager.DownloadToken allows, and
 * keeps one progress notification per task. The static entry methods enqueue a DownloadBean and
 * call startService, which lands in onStart and then DownloadAllMusic. Download threads report
 * through downloadListener, which posts arg1-coded messages to handler so that queue, notification
 * and install work all happen on the service's main thread. Success, error and stop each rescan
 * the queue to fill freed slots. Code 80 stops the service once the queue is empty and every token
 * is back.
 */
package cn.lannenia.wlreader.basecomponent.download;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.MLog;
import cn.lannenia.wlreader.basecomponent.manager.TaskManager;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.netunit.NetManager;

import java.io.File;
import java.util.ArrayList;

public class DownloadMarketService extends Service {

    private RefreshHandler mRedrawHandler;
    private NotificationReceiver notificationReceiver;
    private NotificationRefreshHandler notificationRefreshHandler;
    private static DownloadChangeListener downloadChangeListener;
    private static onDownloadStatusListener onstatusListener;
    /**
     * Index of the scan in DownloadAllMusic, reset to 0 at the start of each pass.
     */
    public int nowPosition = 0;
    /**
     * Name of the last bean visited by DownloadAllMusic.
     */
    public String songName = "";
    /**
     * True while a notification refresh pass is scheduled. Set in onCreate and cleared by a code
     * 81 pass that finds no active bean, so DownloadAllMusic knows to restart the loop when it
     * starts a new thread.
     */
    private boolean isRefresh = false;
    /**
     * When true, every DownloadAllMusic pass ends by posting code 80, which stops the service even
     * if items remain.
     */
    private boolean isStopDownload = false;
    /**
     * Action of each notification's content intent. A tap becomes a broadcast back to
     * NotificationReceiver carrying the task's netUrl.
     */
    private final String action_notificationclick = "cn.lannenia.wlreadersuishen.mobo.download.notificationclick";
    /**
     * Action of each notification's delete intent, sent when the user swipes a download
     * notification away.
     */
    private final String action_notificationclear = "cn.lannenia.wlreadersuishen.mobo.download.notificationclear";
    /**
     * Returns null, so nothing can bind. Callers drive the service only through the static enqueue
     * methods and startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Passed to every Download thread. Each callback except progress is turned into a Message so
     * the handler does the UI and queue work on its own thread.
     */
    private OnDownloadChangeListener downloadListener = new OnDownloadChangeListener() {

        @Override
        public void onStartExtend(String netUrl) {
        }

        @Override
        public void onStopDownload(int taskId, String netUrl) {
            // Code 83 makes the handler remove the entry and hide its notification. The rescan
            // that follows lets a waiting entry take the freed slot.
            Message msg = new Message();
            msg.arg1 = 83;
            Bundle bundle = new Bundle();
            bundle.putInt("taskId", taskId);
            bundle.putString("netUrl", netUrl);
            msg.setData(bundle);
            handler.sendMessage(msg);
            DownloadAllMusic(DownloadMarketService.this);
        }

        @Override
        public void onDownloadSuccess(String localPath, String netUrl) {
            // Code 82 carries both URL and local path, because the handler needs the path to
            // inspect and install apk files.
            Message msg = new Message();
            msg.arg1 = 82;
            Bundle bundle = new Bundle();
            bundle.putString("netUrl", netUrl);
            bundle.putString("localPath", localPath);
            msg.setData(bundle);
            handler.sendMessage(msg);
            DownloadAllMusic(DownloadMarketService.this);
        }

        @Override
        public void onDownloadStart(String netUrl) {
            // Code 88 only matters for ad downloads; the handler fires start callbacks when
            // doorflag is 3.
            Message msg = new Message();
            msg.arg1 = 88;
            Bundle bundle = new Bundle();
            bundle.putString("netUrl", netUrl);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @Override
        public void onDownloadProgressChange(int totleSize, int downloadSize, String netUrl) {
            // Progress is not routed through the handler. downloadChangeListener is called
            // directly on whatever thread Download reports from, with no per-URL filtering.
            System.out.println("Progress=" + netUrl + "  " + totleSize + " " + downloadSize);
            if (downloadChangeListener != null) {
                downloadChangeListener.onDownloadChange(totleSize, downloadSize);
            }
        }

        @Override
        public void onDownloadError(String netUrl) {
            // Code 84 only redraws the notification. The entry stays queued so the user can retry
            // or dismiss it from the notification.
            Message msg = new Message();
            msg.arg1 = 84;
            Bundle bundle = new Bundle();
            bundle.putString("netUrl", netUrl);
            msg.setData(bundle);
            handler.sendMessage(msg);
            DownloadAllMusic(DownloadMarketService.this);
        }
    };

    /**
     * Queues an app download tagged doorflag 2, which the retry dialog uses to pick this method
     * again. Each call takes a fresh task id, which is also the notification id.
     */
    public static void DownloadTheApk(Context mContext, long apkid, String ad_rtp,
                                      final String name, final String downloadUrl) {
        DownloadBean db = new DownloadBean();
        db.doorflag = 2;
        db.taskId = DownloadManager.getTheNextTaskId();
        db.name = name;
        db.downloadUrl = downloadUrl;
        db.isZipIsNeedExtend = false;
        db.extendDir = "";
        db.flag = "";
        db.apkid = apkid;
        db.ad_rtp = ad_rtp;
        DownloadManager.addItem(db);
        mContext.startService(new Intent(mContext,
                DownloadMarketService.class));
    }

    /**
     * Queues an ad app download tagged doorflag 3, with HTTP callbacks fired on start and finish.
     * It first refuses duplicates and reuses a recent file.
     */
    public static void DownloadTheAdApk(Context mContext, long apkid, ArrayList<String> callbackStart,
                                        ArrayList<String> callbackFinish, String callbackInstall,
                                        final String name, final String downloadUrl) {
        DownloadBean old = DownloadManager.getItem(downloadUrl);
        // isDownloading 1 or 2 counts as in progress. The user gets a toast and nothing is queued.
        if (old.isDownloading == 1 || old.isDownloading == 2) {
            UtilsManager.toast(mContext, "正在下载");
            return;
        }
        //已经下载过了
        long downLoadTime = DownloadMarketDBManager.open(mContext).getDownLoadTime(name);
        // A stored time of 0 means no finished download is recorded under this name.
        if(downLoadTime != 0) {
            long time = System.currentTimeMillis() - downLoadTime;
            // The constant is 259,200,000 ms, which still fits in an int. For example, a record
            // made two days earlier gives about 172,800,000, so the saved file is offered for
            // install instead of downloading again.
            if (time < 3 * 24 * 3600 * 1000) {//3天之内已经下载过
                String path = DownloadMarketDBManager.open(mContext).getFilePath(name);
                File file = new File(path);
                if (file.exists()) {
                    Uri uri = UtilsManager.getUriFromFile(mContext, file);
                    // NEW_TASK is needed because the context may not be an Activity. The read
                    // grant lets the installer open the uri returned by UtilsManager.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returns only when the file still exists. A deleted file falls through to a
                    // fresh download.
                    return;
                }
            }
        }
        DownloadBean db = new DownloadBean();
        db.doorflag = 3;
        db.taskId = DownloadManager.getTheNextTaskId();
        db.name = name;
        db.downloadUrl = downloadUrl;
        db.isZipIsNeedExtend = false;
        db.extendDir = "";
        db.flag = "";
        db.apkid = apkid;
        db.callbackStart = callbackStart;
        db.callbackFinish = callbackFinish;
        db.callbackInstall = callbackInstall;
        DownloadManager.addItem(db);
        mContext.startService(new Intent(mContext,
                DownloadMarketService.class));
        // The toast is shown only for a newly queued download, not when an old file is reused.
        UtilsManager.toast(mContext, "开始下载");
    }

    /**
     * Sends every start-callback URL on a background task. $TS in each URL is replaced by one
     * millisecond timestamp shared by the whole batch, e.g. lt 12345 turns "t=$TS" into "t=12345".
     * A non-success code is retried exactly once, and the retry's result is ignored.
     */
    private void callbackDownloadStart(DownloadBean db) {
        TaskManager.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... param) {
                long lt = System.currentTimeMillis();
                for (String url : db.callbackStart) {
                    url = url.replace("$TS", lt + "");
                    int httpCode = NetManager.getInstance().doGetAsCode(url);
                    MLog.d("API_AD_DownloadStart id:" + db.apkid + " code:" + httpCode);
                    if(!NetManager.isHttpCodeSuccess(httpCode)){
                        NetManager.getInstance().doGetAsCode(url);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Same scheme as callbackDownloadStart for the finish URLs, triggered from the code 82 branch
     * of the handler.
     */
    private void callbackDownloadFinish(DownloadBean db) {
        TaskManager.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... param) {
                long lt = System.currentTimeMillis();
                for (String url : db.callbackFinish) {
                    url = url.replace("$TS", lt + "");
                    int httpCode = NetManager.getInstance().doGetAsCode(url);
                    MLog.d("API_AD_DownloadFinish id:" + db.apkid + " code:" + httpCode);
                    if(!NetManager.isHttpCodeSuccess(httpCode)){
                        NetManager.getInstance().doGetAsCode(url);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Queues a general file download (doorflag 1). When isZipIsNeedExtend is set, the Download
     * thread gets extendDir for unpacking. flag is echoed back to onstatusListener on finish or
     * stop.
     */
    public static void DownloadTheFile(Context mContext, final String name,
                                       final boolean isZipIsNeedExtend, final String extendDir,
                                       final String downloadUrl, final String flag) {
        DownloadBean db = new DownloadBean();
        db.doorflag = 1;
        db.taskId = DownloadManager.getTheNextTaskId();
        db.name = name;
        db.downloadUrl = downloadUrl;
        db.isZipIsNeedExtend = isZipIsNeedExtend;
        db.extendDir = extendDir;
        db.flag = flag;
        DownloadManager.addItem(db);
        mContext.startService(new Intent(mContext,
                DownloadMarketService.class));
    }

    /**
     * Also tagged doorflag 1, but it sets only the MD5 and silent-install fields that the code 82
     * branch checks. A retry from the notification dialog re-queues doorflag 1 items through the
     * other overload, which does not carry these fields over.
     */
    public static void DownloadTheFile(Context mContext, final String name,
                                       final String downloadUrl, boolean isNeedCheckMd5, String apkMd5,
                                       boolean isSilentDownApp, int versionCode, String versionName) {
        DownloadBean db = new DownloadBean();
        db.doorflag = 1;
        db.taskId = DownloadManager.getTheNextTaskId();
        db.name = name;
        db.downloadUrl = downloadUrl;
        db.isNeedCheckMd5 = isNeedCheckMd5;
        db.apkMd5 = apkMd5;
        db.isSilentDownApp = isSilentDownApp;
        db.versionCode = versionCode;
        db.versionName = versionName;
        DownloadManager.addItem(db);
        mContext.startService(new Intent(mContext,
                DownloadMarketService.class));
    }

    /**
     * Created with the no-argument constructor while the service is being built, so it is tied to
     * the main looper. Every case below runs on the main thread, whichever thread posted the
     * message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 88:
                    String utl88 = msg.getData().getString("netUrl");
                    DownloadBean db88 = DownloadManager.getItem(utl88);
                    // Only doorflag 3 entries have start callbacks.
                    if (db88.doorflag == 3) {
                        callbackDownloadStart(db88);
                    }
                    break;
                // Sent by NotificationReceiver when a notification is tapped, with the URL in
                // msg.obj instead of the bundle.
                case 90:
                    final String utl = (String) msg.obj;
                    final DownloadBean db = DownloadManager.getItem(utl);
                    // A service has no activity window, so the dialog is raised as a system alert
                    // window.
                    AlertDialog dialog = new AlertDialog.Builder(
                            DownloadMarketService.this).create();
                    dialog.getWindow().setType(
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialog.setTitle("提示");

                    // The 404 state offers a retry; any other state offers to stop the download.
                    dialog.setMessage(db.isDownloading == 404 ? "是否重新下载?" : "是否停止下载?");
                    dialog.setButton(db.isDownloading == 404 ? "重新下载" : "停止下载", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Stopping just removes the entry and its notification. The
                                    // Download thread itself is not touched here.
                                    if (db.isDownloading != 404) {
                                        DownloadManager.removeItem(db.downloadUrl);
                                        hideOneNotification(db.taskId);
                                    } else {
                                        // A retry removes the failed entry, then re-queues through
                                        // the entry method matching doorflag, so the new copy gets
                                        // a fresh task id.
                                        DownloadManager.removeItem(db.downloadUrl);
                                        hideOneNotification( db.taskId);
                                        if (db.doorflag == 1) {
                                            DownloadTheFile(DownloadMarketService.this, db.name,
                                                    db.isZipIsNeedExtend, db.extendDir, db.downloadUrl, db.flag);
                                        } else if (db.doorflag == 2) {
                                            DownloadTheApk(DownloadMarketService.this, db.apkid, db.ad_rtp,
                                                    db.name, db.downloadUrl);
                                        } else if (db.doorflag == 3) {
                                            DownloadTheAdApk(DownloadMarketService.this, db.apkid, db.callbackStart,
                                                    db.callbackFinish, db.callbackInstall, db.name, db.downloadUrl);
                                        }
                                    }
                                }
                            });
                    dialog.setButton2("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only clears failed entries; an active download keeps running.
                            if (db.isDownloading == 404) {
                                DownloadManager.removeItem(db.downloadUrl);
                                hideOneNotification(db.taskId);
                            }
                        }
                    });
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    Display d = ((WindowManager) DownloadMarketService.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    // Portrait uses the full display width and landscape uses half. For example,
                    // 1080x1920 gives 1080, and 1920x1080 gives 960.
                    if (d.getHeight() > d.getWidth())
                        layoutParams.width = (int) (d.getWidth() * 1f);
                    else
                        layoutParams.width = (int) (d.getWidth() * 0.5f);
                    dialog.getWindow().setAttributes(layoutParams);
                    dialog.show();
                    break;
                // Periodic refresh pass posted by NotificationRefreshHandler. It redraws
                // notifications for running (1) or unpacking (3) entries, and for the sole entry
                // if it is still waiting.
                case 81:
                    boolean needToRefresh = false;
                    for (DownloadBean bean : DownloadManager.downloadList) {
                        if ((DownloadManager.downloadList.size() == 1 && bean.isDownloading == 0)
                                || bean.isDownloading == 1 || bean.isDownloading == 3) {
                            showOneNotification(bean);
                            // A single entry still waiting here has not been started by earlier
                            // scans, so the pass kicks the queue again.
                            if (DownloadManager.downloadList.size() == 1 && bean.isDownloading == 0) {
                                DownloadAllMusic(DownloadMarketService.this);
                            }
                            needToRefresh = true;
                        }
                    }
                    // The loop reschedules itself every 2000 ms while something is active.
                    // Otherwise it stops and clears isRefresh so DownloadAllMusic can restart it.
                    if (needToRefresh)
                        notificationRefreshHandler.sleep(2000);
                    else
                        isRefresh = false;
                    break;
                case 84:
                    String netUrl = msg.getData().getString("netUrl");
                    DownloadBean db84 = DownloadManager.getItem(netUrl);

                    // The bean's state at this point decides the notification text, and a 404
                    // state is what enables the retry dialog.
                    showOneNotification(db84);

                    break;
                case 83:
                    Bundle bundle83 = msg.getData();
                    String netUrl83 = bundle83.getString("netUrl");
                    int taskId83 = bundle83.getInt("taskId");
                    // The bean is read before removeItem so its flag and skinRootDir can still be
                    // reported to the listener.
                    DownloadBean db83 = DownloadManager.getItem(netUrl83);
                    DownloadManager.removeItem(netUrl83);//移除队列
                    hideOneNotification(taskId83);//隐藏通知栏

                    if (onstatusListener != null) {
                        onstatusListener.onDownloadStop(netUrl83, db83.flag, db83.skinRootDir);
                    }
                    break;
                case 82:
                    Bundle data = msg.getData();
                    String netUrl82 = data.getString("netUrl");
                    // Read before removal for the same reason as in code 83. hideOneNotification
                    // uses the taskId that was passed to notify.
                    DownloadBean db82 = DownloadManager.getItem(netUrl82);
                    hideOneNotification(db82.taskId);//隐藏通知
                    DownloadManager.removeItem(netUrl82);//移除队列
                    //在此处做更为细致的判断
                    String localPath = data.getString("localPath"); // /mnt/sd/***/***.zip  /mnt/sd/***/***.apk
                    // The suffix test ignores case, so ".APK" is treated as an apk too. Other
                    // files only go on to the listener.
                    if (localPath.toLowerCase().endsWith(".apk")) {
                        // MD5 is checked only when a hash is supplied and checking is requested. A
                        // mismatch deletes the file, with a toast unless the download is silent.
                        if (!TextUtils.isEmpty(db82.apkMd5) && db82.isNeedCheckMd5 && !UtilsManager.isMatchApkMd5(localPath, db82.apkMd5)) {
                            if (!db82.isSilentDownApp) {//非静默下载则提示
                                UtilsManager.toast(DownloadMarketService.this, getResources().getString(R.string.apk_error));
                            }
                            new File(localPath).delete();
                        } else {
                            if (!db82.isSilentDownApp) {
                                Uri fileUri = UtilsManager.getUriFromFile(getApplicationContext(), new File(localPath));
                                Intent install = new Intent(Intent.ACTION_VIEW);
                                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                install.setDataAndType(fileUri, "application/vnd.android.package-archive");
                                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                try {
                                    startActivity(install);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {//记录安装包版本信息
                                // A silent download does not open the installer; it stores the
                                // path and version so they can be read back later.
                                UpdatePreferences preference = UpdatePreferences.getInstance(DownloadMarketService.this);
                                preference.setDownApkPath(localPath);
                                preference.setDownApkVersionCode(db82.versionCode);
                                preference.setDownApkVersionName(db82.versionName);
                            }
                        }
                        // This runs even after an MD5 mismatch. The file is then gone, so
                        // getPackageArchiveInfo returns null and nothing is recorded.
                        PackageInfo pkgInfo = getPackageManager()
                                .getPackageArchiveInfo(localPath, PackageManager.GET_ACTIVITIES);
                        if (pkgInfo != null) {
                            // Stores the finish time and local path under the bean's name, which
                            // is what DownloadTheAdApk's three-day reuse check looks up.
                            DownloadMarketDBManager.open(DownloadMarketService.this).
                                    insertOrUpdateOneDataToCache(netUrl82, pkgInfo.packageName, db82.name,
                                            db82.apkid, db82.ad_rtp, System.currentTimeMillis(), 0, db82.callbackInstall, localPath);
                        }
                    }
                    if (onstatusListener != null) {
                        onstatusListener.onDownloadFinished(db82.downloadUrl, db82.flag, db82.skinRootDir);
                    }
                    if (db82.doorflag == 3) {
                        callbackDownloadFinish(db82);
                    }
                    break;

                // Posted by DownloadAllMusic when the queue is empty and idle, or when
                // isStopDownload is set.
                case 80:
                    DownloadMarketService.this.stopSelf();
                    break;
            }
        }
    };

    /**
     * Held statically, so it outlives any one service instance. A later call replaces the earlier
     * listener.
     */
    public static void setDownloadChangeListener(DownloadChangeListener downloadChangeListener2) {
        downloadChangeListener = downloadChangeListener2;
    }

    /**
     * Static and single-slot like downloadChangeListener. Null is allowed, and every use checks
     * for it.
     */
    public static void setDownloadStatusListener(onDownloadStatusListener onstatusListener2) {
        onstatusListener = onstatusListener2;
    }

    /**
     * Schedules the first refresh pass one second after creation and marks the loop running. Both
     * notification actions are routed to the same receiver.
     */
    public void onCreate() {
        super.onCreate();
        notificationRefreshHandler = new NotificationRefreshHandler();
        notificationRefreshHandler.sleep(1000);
        isRefresh = true;
        notificationReceiver = new NotificationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action_notificationclick);
        registerReceiver(notificationReceiver, intentFilter);
        intentFilter = new IntentFilter();
        intentFilter.addAction(action_notificationclear);
        registerReceiver(notificationReceiver, intentFilter);
    }

    /**
     * Unregisters the receiver from onCreate. Pending handler messages are not cancelled here.
     */
    public void onDestroy() {
        super.onDestroy();
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
        }
    }

    /**
     * The default onStartCommand delivers each startService here, so every enqueue triggers a
     * queue scan.
     */
    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        DownloadAllMusic(this);
        super.onStart(intent, startId);
    }

    /**
     * Reruns the queue scan whenever its single message fires.
     */
    class RefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            DownloadAllMusic(DownloadMarketService.this);
        }
        /**
         * Removing message 0 first means repeated calls leave only one pending scan, with the
         * latest delay.
         */
        public void sleep(long delayMillis) {
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }

    /**
     * Turns a delayed tick into a code 81 message, so the refresh logic lives only in handler.
     */
    class NotificationRefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Message msg1 = new Message();
            msg1.arg1 = 81;
            handler.sendMessage(msg1);
        }
        /**
         * Debounced like RefreshHandler.sleep: at most one pending tick.
         */
        public void sleep(long delayMillis) {
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }

    /**
     * Walks the whole queue and starts each waiting entry while tokens remain. Each start costs
     * one token. For example, with 2 tokens and three waiting entries, two start and the third
     * stays in state 0 until a later scan. It is called from the main thread and from Download
     * callback threads.
     */
    public void DownloadAllMusic(Context mContext) {
        nowPosition = 0;
        while (nowPosition < DownloadManager.downloadList.size()) {
            DownloadBean db = DownloadManager.downloadList.get(nowPosition);
            songName = db.name;
            // isShowWaitDown makes the "waiting" notification appear only on the first scan that
            // sees the entry.
            if (db.isDownloading == 0 && !db.isShowWaitDown){
                db.isShowWaitDown = true;
                showOneNotification(db);
            }
            // An entry whose downloadSize already reaches totalSize is skipped.
            if (db.downloadSize >= db.totalSize)
                ;
            else if (DownloadManager.downloadList.get(nowPosition).isDownloading == 0
                    && DownloadManager.DownloadToken > 0) {
                // Restarts the refresh loop if an earlier pass ended it.
                if (!isRefresh)
                    notificationRefreshHandler.sleep(1000);
                Thread thread = new Download(mContext,
                        db.taskId,db.isZipIsNeedExtend, db.extendDir,
                        db.downloadUrl, downloadListener);
                DownloadManager.DownloadToken--;
                thread.start();
            }
            nowPosition++;
        }
        if (isStopDownload) {
            Message msg = new Message();
            msg.arg1 = 80;
            handler.sendMessage(msg);
        } else if (DownloadManager.DownloadToken == DownloadManager.TotleToken
                && DownloadManager.downloadList.size() == 0) {
            Message msg = new Message();
            msg.arg1 = 80;
            handler.sendMessage(msg);
        }
    }

    /**
     * Receives the broadcasts fired by the PendingIntents built in showOneNotification.
     */
    class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(action_notificationclick)) {
                String netUrl = intent.getStringExtra("netUrl");
                Message message = new Message();
                message.arg1 = 90;
                message.obj = netUrl;
                handler.sendMessage(message);
            } else if (action_notificationclear.equals(intent.getAction())) {
                // Iterates backwards so removing an entry does not shift entries that are still to
                // be checked.
                for (int i = DownloadManager.downloadList.size() - 1; i >= 0; i--) {
                    DownloadBean db = DownloadManager.downloadList.get(i);
                    if (db.isDownloading == 404) {
                        DownloadManager.removeItem(db.downloadUrl);
                        hideOneNotification(db.taskId);
                    }
                }
                // Re-posts the remaining entries so active downloads keep a visible notification.
                for (int i = 0; i < DownloadManager.downloadList.size(); i++) {
                    showOneNotification(DownloadManager.downloadList.get(i));
                }
                if (onstatusListener != null) {
                    // Empty strings signal that the clear came from the notification rather than
                    // from a specific download.
                    onstatusListener.onDownloadStop("", "", "");
                }
            }
        }

    }

    /**
     * Uses taskId as the notification id, matching the id passed to notify.
     */
    private void hideOneNotification(int taskId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(taskId);
    }

    /**
     * Builds the notification once per bean and reuses it, updating the RemoteViews with the
     * current state and progress. Silent downloads never show one.
     */
    private void showOneNotification(DownloadBean db) {
        if(db.isSilentDownApp)
            return;
        //在系统状态栏显示提示
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (db.notification == null) {
            db.notification = new Notification();
            db.notification.icon = android.R.drawable.stat_sys_download;
            db.notification.tickerText = "开始下载";
            Intent intent = new Intent(action_notificationclick);
            intent.putExtra("netUrl", db.downloadUrl);
            // taskId as the request code keeps each task's PendingIntent distinct. PendingIntents
            // are matched without extras, so a shared code with FLAG_UPDATE_CURRENT would make
            // every notification carry the last netUrl.
            db.notification.contentIntent = PendingIntent
                    .getBroadcast(this, db.taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent intent1 = new Intent(action_notificationclear);
            db.notification.deleteIntent = PendingIntent
                    .getBroadcast(this, db.taskId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            db.notification.contentView = new RemoteViews(
                    getPackageName(), R.layout.market_notification_layout);
        }
        // The bar's max is totalSize and its value is downloadSize, so no scaling is needed.
        db.notification.contentView.setProgressBar(
                R.id.progressbar_notification, db.totalSize, db.downloadSize,
                false);
        db.notification.contentView.setTextColor(R.id.tv_notification_appName, getResources().getColor(R.color.black));
        db.notification.contentView.setTextColor(R.id.tv_notification_progressValue, getResources().getColor(R.color.black));
        // States 1 and 2 show the same label. Any other value keeps whatever text was set before.
        switch (db.isDownloading) {
            case 0:
                db.notification.contentView.setTextViewText(
                        R.id.tv_notification_appName, db.name + "等待下载...");
                break;
            case 1:
            case 2:
                db.notification.contentView.setTextViewText(
                        R.id.tv_notification_appName, db.name);
                break;
            case 3:
                db.notification.contentView.setTextViewText(
                        R.id.tv_notification_appName, "正在解压...");
                break;
            case 404:
                db.notification.contentView.setTextViewText(
                        R.id.tv_notification_appName, db.name + "下载失败");
                break;
        }

        // Skipping a zero totalSize avoids dividing by zero, but it also means nothing is posted
        // until the size is known. The 100L widening avoids int overflow: 512 of 2048 gives 51200
        // / 2048 = 25%.
        if (db.totalSize != 0) {
            db.notification.contentView.setTextViewText(
                    R.id.tv_notification_progressValue, (db.downloadSize * 100L)
                            / db.totalSize + "%");
            notificationManager.notify(db.taskId, db.notification);
        }
    }

    /**
     * Contract that Download threads call. The service's implementation is downloadListener.
     */
    public interface OnDownloadChangeListener {

        void onStartExtend(String netUrl);

        void onStopDownload(int taskId, String netUrl);

        void onDownloadSuccess(String localPath, String netUrl);

        void onDownloadStart(String netUrl);

        void onDownloadProgressChange(int totleSize, int downloadSize, String netUrl);

        void onDownloadError(String netUrl);
    }

    /**
     * Receives raw byte counts straight from downloadListener.
     */
    public interface DownloadChangeListener {
        void onDownloadChange(int totleSize, int downloadSize);
    }

    /**
     * Status callbacks for callers. flag and skinRootDir come from the finished or stopped bean.
     */
    public interface onDownloadStatusListener {
        void onDownloadStop(String downloadUrl, String flag, String skinRootDir);

        void onDownloadFinished(String downloadUrl, String flag, String skinRootDir);

        void onDownloadProgressChange(int totleSize, int downloadSize, String netUrl);
    }
}
