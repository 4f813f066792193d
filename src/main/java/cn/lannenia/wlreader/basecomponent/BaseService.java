/*
 * Base for services that put themselves in the foreground on each start from Android O on, and
 * leave the foreground when destroyed. onStartCommand posts a minimal-importance notification
 * under a clock-derived id and records success in started. onDestroy checks that flag before
 * calling stopForeground. Errors in either step are swallowed, and the start result comes from
 * Service's default onStartCommand.
 */
package cn.lannenia.wlreader.basecomponent;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;

import cn.lannenia.wlreader.R;

public abstract class BaseService extends Service {
    /**
     * True only after startForeground returned normally, so onDestroy never stops a foreground
     * state that was not entered.
     */
    protected boolean started = false;

    public BaseService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * From O on a foreground notification needs a channel, or the system refuses it.
     */
    public static Notification foregroundNotification(Service service) {
        // Uses API 26 channel classes, so it must only be called on O or later, as the version
        // check in onStartCommand does. It runs on every start, and re-creating an existing
        // channel id updates that channel rather than adding a second one.
        NotificationManager manager = (NotificationManager) service.getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("base_service", "后台服务", NotificationManager.IMPORTANCE_MIN));
        return new Notification.Builder(service, "base_service").setSmallIcon(R.mipmap.app_icon).build();
    }

    @Override
    public void onDestroy() {
        try {
            if (started) {
                stopForeground(true);
            }
        } catch (Throwable e) {
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Gives an id from 1 to 10000 taken from the clock; for example, millis ending in
            // 123456 give 3457.
            int noticeInt = (int) ((System.currentTimeMillis() % 10000)) + 1;
            // Below O nothing is posted, and started stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(noticeInt, foregroundNotification(this));
                started = true;
            }
        } catch (Exception e) {
        }

        try {
            // If the default call throws, it is made once more, and that second result or
            // exception reaches the caller.
            return super.onStartCommand(intent, flags, startId);
        } catch (Exception e) {
            return super.onStartCommand(intent, flags, startId);
        }
    }

}
