/*
 * A started Android service that promotes itself to the foreground as it is created and, when
 * destroyed, posts a request 100 ms later to start itself again. It records the first start
 * command only for logging, and binding returns no binder.
 */
package cn.lannenia.wlreader.basecomponent.manager;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import cn.lannenia.wlreader.basecomponent.BaseService;
import cn.lannenia.wlreader.basecomponent.common.MLog;

public class MyService extends Service {
    /**
     * Set by the first start command, so the log line is written only once per instance.
     */
    private boolean isStart = false;

    /**
     * The no-argument constructor binds the handler to the looper of the creating thread, which is
     * where the restart runnable later runs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    private void keepAlive() {
        try {
            Notification notification = new Notification();
            // From O on a foreground notification needs a channel, or the system refuses it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = BaseService.foregroundNotification(this);
            }
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            // Uses notification id 1. Any Throwable is caught, so a refused promotion leaves the
            // service running in the background.
            startForeground(1, notification);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MLog.d("alarm", "onCreate");
        keepAlive();
    }

    @Override
    public void onDestroy() {
        // Posted before super.onDestroy, so the restart runs about 100 ms after teardown. A failed
        // start is only printed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(MyService.this, MyService.class);
                    startService(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 100);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isStart) {
            MLog.d("alarm", "开启推送");
        }
        isStart = true;
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
