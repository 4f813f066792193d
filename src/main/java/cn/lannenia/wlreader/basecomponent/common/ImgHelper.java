package cn.lannenia.wlreader.basecomponent.common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgHelper {
    /** Saves the bitmap as a JPEG in the folder; returns its path, or "" when it could not be written. */
    public static String saveBitmapToPath(String dir, Bitmap bitmap) {
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
