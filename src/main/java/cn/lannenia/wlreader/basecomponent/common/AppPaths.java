package cn.lannenia.wlreader.basecomponent.common;

import android.os.Environment;

/** The app's folders on the phone's storage; each ends in "/". */
public class AppPaths {
    private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/wlreader/";
    /** Files the app may delete at any time, e.g. a shared screenshot. */
    public static final String CACHE_DIR = ROOT + "cache/";
    /** Pictures the user saved. */
    public static final String PIC_DIR = ROOT + "pic/";
}
