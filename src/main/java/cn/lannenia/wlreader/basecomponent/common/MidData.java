package cn.lannenia.wlreader.basecomponent.common;

/**
 * Values the app works out at start and shares: folders and the screen width.
 */
public class MidData {
    /** The exit page's ad folder. */
    public static String exitPageDir = "";
    /** A folder for temporary files such as downloaded images. */
    public static String tempDir = "";
    /** The screen's width in pixels; the reader's pagination needs it above 0. */
    public static int main_screenWidth = 0;
    /** The length of the splash countdown, in milliseconds. */
    public static long count_down_time = 3000;
}
