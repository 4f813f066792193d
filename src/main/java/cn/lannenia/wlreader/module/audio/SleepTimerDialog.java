package cn.lannenia.wlreader.module.audio;

import android.app.Activity;

import java.util.Arrays;

/**
 * Sleep timer choice. {@link #onTimerSelected(int)} gets 0 off, 1/2/3 for 10/30/60 minutes, 5 after this chapter,
 * 6 after two chapters; the current choice is marked from the stored timer type (0, 10, 30, 60, 5, 6).
 */
public abstract class SleepTimerDialog extends AudioListDialog {
    private static final int[] CHOICES = {0, 1, 2, 3, 5, 6};
    private static final int[] TYPES = {0, 10, 30, 60, 5, 6};

    public SleepTimerDialog(Activity activity, boolean cancelable, int timerType) {
        super(activity, "定时关闭", Arrays.asList("不开启", "10分钟", "30分钟", "60分钟", "播完当前集", "播完两集"),
                indexOf(timerType));
        setCancelable(cancelable);
    }

    private static int indexOf(int timerType) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == timerType) {
                return i;
            }
        }
        return 0;
    }

    @Override
    void onItem(int index) {
        onTimerSelected(CHOICES[index]);
    }

    public abstract void onTimerSelected(int minutes);
}
