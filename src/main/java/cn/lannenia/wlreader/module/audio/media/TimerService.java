/*
 * Runs the sleep timer. Each start command reads the timer type stored in ReaderPreference. A
 * minute count starts a countdown that posts one shared PauseEvent every second, carrying the
 * remaining time as mm:ss text. When the countdown ends, the service resets the stored type to 0,
 * posts the same event with finished set and stops itself; XmlyPlayerService pauses playback on
 * that event. Types 0, 5 and 6 start no countdown here, because 5 and 6 are acted on by the
 * player's chapter-completion listener.
 */
package cn.lannenia.wlreader.module.audio.media;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import cn.lannenia.wlreader.common.event.PauseEvent;
import cn.lannenia.wlreader.basecomponent.BaseService;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TimerService extends BaseService {
    /**
     * The countdown in progress, if any; it is cancelled before a new one starts and when the
     * service is destroyed.
     */
    private CountDownTimer timer;
    /**
     * One event object is reused for every tick and for the finish, so subscribers see its fields
     * overwritten on each post.
     */
    private PauseEvent playbackEvent = new PauseEvent();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d("TimerService", "onDestroy");
        if (timer != null) {
            timer.cancel();
        }
        // Clearing the stored type means the preference no longer reports a countdown that this
        // service has stopped running.
        ReaderPreference.getInstance(getApplicationContext()).setTimerType(0);
        stopSelf();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command restarts from the stored type, so the type must be written to
        // ReaderPreference before the service is started.
        startSleepTimer(ReaderPreference.getInstance(getApplicationContext()).getTimerType());
        return super.onStartCommand(intent, flags, startId);
    }

    //睡眠定时
    private void startSleepTimer(int timerType) {
        if (timer != null) {
            timer.cancel();
        }
        // Types 0, 5 and 6 are not minute counts: 0 means off, and 5 and 6 are handled by
        // XmlyPlayerService when a chapter completes, so here the previous countdown is only
        // cancelled.
        if (timerType == 0
                || timerType == 5
                || timerType == 6) {
            if (timer != null) {
                timer.cancel();
            }
        } else {
            // Any other type is a number of minutes; for example, 30 gives 30 * 60 * 1000 =
            // 1,800,000 ms, with a tick every 1000 ms.
            timer = new SleepCountDownTimer(timerType * 60 * 1000, 1000);
            timer.start();
        }
    }

    private class SleepCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        SleepCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            ReaderPreference.getInstance(getApplicationContext()).setTimerType(0);
            playbackEvent.finished = true;
            EventBus.getDefault().post(playbackEvent);
            stopSelf();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d("TimerService", millisUntilFinished + "");
            playbackEvent.timeText = formatTime(millisUntilFinished);
            playbackEvent.finished = false;
            EventBus.getDefault().post(playbackEvent);
        }
    }

    /**
     * Drops the millisecond part, then splits the rest into whole minutes and seconds,
     * zero-padding each to two digits; for example, 125,400 ms gives 125 s, which is 2 min and 5
     * s, so "02:05". Minutes are not capped, so 6,000,000 ms gives "100:00".
     */
    public String formatTime(long millisUntilFinished) {
        long ms = millisUntilFinished / 1000;
        int sm = (int) (ms / 60);
        int mm = (int) (ms % 60);
        if (sm < 10) {
            if (mm < 10)
                return "0" + sm + ":" + "0" + mm;
            else
                return "0" + sm + ":" + mm;
        } else {
            if (mm < 10)
                return sm + ":" + "0" + mm;
            else
                return sm + ":" + mm;

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
