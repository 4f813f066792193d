package cn.lannenia.wlreader.module.reader;

/**
 * Guards against double taps: an action may run when {@link #isFastClick()} answers true.
 */
public class ClickUtils {
    /** Taps closer together than this are taken as one. */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * True when the last accepted tap was long enough ago (the action may run); false for a
     * repeated tap.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
            lastClickTime = curClickTime;
        }
        return flag;
    }
}
