/*
 * Keeps one process-wide stack of weak activity references behind an eagerly built instance.
 * Callers push an entry when an activity starts, remove it when it ends, and can finish all of
 * them before optionally ending the process. The stack is created on the first add, and every
 * query treats a missing stack as empty.
 */
package com.lannenia.baselib.help;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityStackHelp {
    private static Stack<WeakReference<Activity>> activityStack;
    private static ActivityStackHelp sInstance = new ActivityStackHelp();

    private ActivityStackHelp() {}

    public static ActivityStackHelp getInstance() {
        return sInstance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(WeakReference<Activity> weakReference) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.push(weakReference);
    }

    public void removeActivity(WeakReference<Activity> weakReference){
        if (weakReference != null && activityStack != null) {
            // WeakReference does not override equals, so only the same reference object that was
            // added is removed.
            activityStack.remove(weakReference);
        }
    }

    //是否第一次启动app
    public boolean isFirstLaunchApp(){
        return activityStack == null || activityStack.size() == 0;
    }

    public int getActivityStackSize(){
        return activityStack != null ? activityStack.size():0;
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                WeakReference<Activity> activityReference = activityStack.get(i);
                // The referent may already be collected, so finish is called only while it is
                // still alive.
                if (activityReference.get() != null){
                    activityReference.get().finish();
                }
            }
        }
        activityStack.clear();
    }

    /**
     * 退出应用程序
     */
    public void exit(boolean isBackground) {
        finishAllActivity();
        // With false, the process exits with status 0 after all activities have been asked to
        // finish.
        if (!isBackground) {
            System.exit(0);
        }
    }


}
