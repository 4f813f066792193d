package cn.lannenia.wlreader.utils;

import android.os.Environment;

import java.io.File;

public class WeliFileUtils {
    /** The crash log file of that name, in the crash folder on external storage. */
    public static File getCrashFilePath(String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "wlreader/crash");
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
