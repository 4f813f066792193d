package cn.lannenia.wlreader.module.util;

import android.os.Handler;
import android.os.Looper;

/** Runs a view's delayed tasks on the main thread; removeCallbacksAndMessages(null) drops them all. */
public class DelayedTaskHandler extends Handler {

    public DelayedTaskHandler() {
        super(Looper.getMainLooper());
    }
}
