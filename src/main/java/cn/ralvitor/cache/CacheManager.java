/*
 * Stores Serializable objects as files in an objects folder under the app cache directory, one
 * file per key, and offers static helpers to measure, format and delete folders. getInstance
 * returns null until init has run, and each init call replaces the instance. Save and load are
 * synchronized on the instance, so through it a read never overlaps a write from another thread.
 */
package cn.ralvitor.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 本地缓存: objects kept as serialized files in the app's cache folder, one file a key.
 */
public class CacheManager {
    private static CacheManager sInstance;
    private final File mDir;

    private CacheManager(File dir) {
        mDir = dir;
    }

    public static void init(Context context) {
        sInstance = new CacheManager(new File(context.getCacheDir(), "objects"));
    }

    public static CacheManager getInstance() {
        return sInstance;
    }

    /**
     * The key is used directly as the file name, so a second save under the same key overwrites
     * the first; false means the write failed.
     */
    public synchronized boolean saveSerializable(String key, Serializable data) {
        mDir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(mDir, key)))) {
            out.writeObject(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The object saved under the key, or null when there is none or it cannot be read. */
    public synchronized Object loadSerializable(String key) {
        File file = new File(mDir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public static long getFolderSize(File file) {
        // listFiles gives null for a plain file or a folder that cannot be listed; a plain file
        // then counts its length, anything else 0.
        File[] files = file.listFiles();
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    public static String formatSize(double size) {
        DecimalFormat format = new DecimalFormat("0.00");
        // Uses the largest unit the size reaches, e.g. 1536 gives 1.50KB and 500 gives 500.00B.
        if (size < 1024) {
            return format.format(size) + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / 1024 / 1024) + "MB";
        }
        return format.format(size / 1024 / 1024 / 1024) + "GB";
    }

    /** Deletes what the folder holds, and the folder itself when deleteThisPath is set. */
    public static void deleteFolder(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFolder(f.getAbsolutePath(), true);
            }
        }
        // A path that is not a directory is deleted even when deleteThisPath is false, and a
        // directory still holding a child that failed to delete stays, because delete() fails on a
        // non-empty folder.
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }
}
