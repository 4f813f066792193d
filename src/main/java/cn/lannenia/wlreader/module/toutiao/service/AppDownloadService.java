/*
 * Acts on download-notification intents. For each start command it reads the action, id and status
 * extras from the intent. It then forwards them to the global app download controller from
 * AdManager, cancels the matching notification, or does both.
 */
package cn.lannenia.wlreader.module.toutiao.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.lannenia.wlreader.module.advert.manager.AdManager;

import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadController;

/**
 * 通过Intent处理下载通知的操作
 */

public class AppDownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 处理Intent
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Missing extras default to action 0, id -1 and status -1. A bare intent therefore only
        // cancels notification -1.
        int action = intent.getIntExtra("action", 0);
        long id = intent.getLongExtra("id", -1);
        int internalStatus = intent.getIntExtra("internalStatusKey", -1);
        TTGlobalAppDownloadController downloadController = AdManager.getInstance().getGlobalAppDownloadController(this.getApplicationContext());
        // The order differs per action. Action 3 cancels the notification before changing the
        // status. Action 4 removes the task before cancelling. Actions 1 and 2 only change the
        // status, and unlisted codes do nothing.
        switch (action) {
            case 0:
                cancelNotification(id);
                break;
            case 3:
                cancelNotification(id);
                downloadController.changeDownloadStatus(internalStatus, id);
                break;
            case 1:
            case 2:
                downloadController.changeDownloadStatus(internalStatus, id);
                break;
            case 4:
                downloadController.removeDownloadTask(id);
                cancelNotification(id);
                break;
        }
    }


    private void cancelNotification(long id) {
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // The long id is narrowed to int, keeping its low 32 bits, to match the notification id.
        manager.cancel((int) id);
    }
}
