package cn.lannenia.wlreader.utils;

import java.io.File;

import cn.lannenia.wlreader.ApplicationManager;

public class WeliFileUtils {
    /** The crash log file of that name, in the app's crash folder on external storage. */
    public static File getCrashFilePath(String fileName) {
        File dir = ApplicationManager.appContext.getExternalFilesDir("crash");
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
