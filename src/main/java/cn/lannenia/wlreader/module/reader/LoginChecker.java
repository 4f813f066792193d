package cn.lannenia.wlreader.module.reader;

/**
 * Tap guard of the older screens: an action runs only when this answers true (see {@link ClickUtils}).
 */
public class LoginChecker {

    public static boolean check() {
        return ClickUtils.isFastClick();
    }

    public static boolean isLoggedIn() {
        return ClickUtils.isFastClick();
    }
}
