package cn.lannenia.wlreader.basecomponent;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;

public abstract class BaseService extends Service {
    protected boolean started = false;

    public BaseService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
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
            // Gives an id from 0 to 9999 taken from the clock; for example, millis ending in
            // 123456 give 3456.
            int noticeInt = (int) ((System.currentTimeMillis() % 10000));
            // Only O and later enter the foreground here; started records it so onDestroy stops
            // the foreground only when it was started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(noticeInt, new Notification());
                started = true;
            }
        } catch (Exception e) {
        }

        try {
            return super.onStartCommand(intent, flags, startId);
        } catch (Exception e) {
            return super.onStartCommand(intent, flags, startId);
        }
    }

}
