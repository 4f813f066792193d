/*
 * A short-lived foreground service: on each start it posts a minimal notification on the "launch"
 * channel to become a foreground service, then removes it and stops at once. SplashActivity starts
 * it with startForegroundService on Android O and later, which requires a prompt startForeground
 * call, and with plain startService on older versions.
 */
package cn.lannenia.wlreader.module.main.component;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;

/**
 * 启动服务：闪屏页以前台服务方式启动，启动期间让进程保持前台优先级，进入前台后即结束自身
 */
public class LaunchService extends Service {
    private static final int NOTIFICATION_ID = 10086;
    private static final String CHANNEL_ID = "launch";

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForegroundService 要求服务在限定时间内调用 startForeground
        startForeground(NOTIFICATION_ID, buildNotification());
        // The notification is removed right after it is posted. stopSelf(startId) stops only if no
        // newer start request has arrived. START_NOT_STICKY stops the system from recreating the
        // service after it is killed.
        stopForeground(true);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        // Notification channels exist only from Android O. Creating the channel on every start
        // with the same id updates the existing channel instead of adding a new one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN);
            manager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(UtilsManager.getNotificationIconResId())
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build();
    }
}
