/*
 * Keeps a small device-info file in the app's internal files directory under a "system" folder,
 * alongside general directory helpers. initInfoFile writes a JSON object of imei, imsi and mac
 * from DevicePreference, but only when the file does not exist yet. writeValue merges one key into
 * that JSON and rewrites the file, and getMacImeiImsi returns its first line or an empty string.
 * Every reader and writer builds the same path from TEMP_DIR + temp, and JSONObject.toString gives
 * a single line, which matches readInfo reading only the first line.
 */
package cn.lannenia.wlreader.basecomponent.manager;

import android.os.Environment;
import android.text.TextUtils;

import cn.ralvitor.logger.Logger;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.preferences.DevicePreference;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 * <p/>
 * 设备信息文件的读写工具，文件写在应用私有目录的 system 目录下，其他应用读不到。
 */

public class FileHelper {
    private static final String TAG = "FileHelper";

    public static String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();


    /**
     * Computed when the class loads, from WLReaderAppInfo.sContext, so that context must be set
     * before any member here is first used; the trailing slash lets temp be appended directly as
     * the file name.
     */
    private static final String TEMP_DIR = WLReaderAppInfo.sContext.getFilesDir().getPath() + "/system/";
    /**
     * Public and not final: changing it moves every later read and write to another file in
     * TEMP_DIR.
     */
    public static String temp = "info";


    /**
     * 创建一个目录
     *
     * @param path 目录路径
     * @return true 创建成功 false 创建失败
     */
    public static boolean createDirectory(String path) {
        if (path == null) {
            return false;
        }

        boolean ret = false;

        File directory = new File(path);
        // An existing path also counts as success even if it is a plain file rather than a
        // directory; mkdirs returns false when creation fails.
        if (!directory.exists()) {
            ret = directory.mkdirs();
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * 删除一个目录
     *
     * @param filePath 目录路径
     * @return true 已删除 false 路径无效或不存在
     */
    public static boolean deleteDirectory(String filePath) {
        if (filePath == null) {
            Logger.d(TAG, "Invalid param. filePath: " + filePath);
            return false;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }

        // Children are removed first because File.delete cannot remove a non-empty directory; the
        // method returns true even if some deletes fail.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                Logger.d(TAG, "delete filePath: " + files[i].getAbsolutePath());
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i].getAbsolutePath());
                } else {
                    files[i].delete();
                }
            }
        }

        Logger.d(TAG, "delete filePath: " + file.getAbsolutePath());
        file.delete();
        return true;
    }


    private void exeChmod(String command) {
        DataOutputStream dos = null;
        Process process = null;
        try {
            // Starts a su shell, feeds the command and exit through its stdin, then closes and
            // destroys the process without waiting for it; any failure is swallowed.
            process = Runtime.getRuntime().exec("su");
            dos = new DataOutputStream(process.getOutputStream());
            dos.writeBytes(command + "\n");
            dos.writeBytes("exit\n");
            dos.flush();
        } catch (Exception e) {
            // 执行失败时忽略，只做清理
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static String getMacImeiImsi() {
        File infoFile = new File(TEMP_DIR + temp);
        String result = "";
        if (infoFile.exists()) {
            try {
                result = readInfo(infoFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(result)) {
            result = "";
        }

        return result;
    }

    private static String readInfo(File infoFile) throws IOException {
        // Decodes with the platform default charset, the same one the writers use through
        // String.getBytes.
        BufferedReader buffer = new BufferedReader(new InputStreamReader(new FileInputStream(infoFile)));
        try {
            // An empty file yields null here, which getMacImeiImsi turns into an empty string.
            return buffer.readLine();
        } finally {
            buffer.close();
        }
    }

    public static void initInfoFile() {
        long startTime = System.currentTimeMillis();
        File infoFile = new File(TEMP_DIR + temp);
        // An existing file is never refreshed here, so later DevicePreference changes reach the
        // file only through writeValue.
        if (infoFile.exists()) {
            return;
        }
        Logger.d("initInfoFile start");
        JSONObject object = new JSONObject();

        // If a put throws, the keys already added are still written below.
        try {
            object.put("imei", DevicePreference.getInstance(WLReaderAppInfo.sContext).getUserImei());
            object.put("imsi", DevicePreference.getInstance(WLReaderAppInfo.sContext).getUserImsi());
            object.put("mac", DevicePreference.getInstance(WLReaderAppInfo.sContext).getUserMac());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d("initInfoFile info:" + object);
        writeMacImeiImsi(object.toString());
        Logger.d("initInfoFile cost:" + (System.currentTimeMillis() - startTime));
    }

    public static void writeMacImeiImsi(String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        File mkdirFile = new File(TEMP_DIR);
        if (!mkdirFile.exists()) {
            mkdirFile.mkdirs();
        }
        // FileOutputStream truncates the file, so the whole previous content is replaced, not
        // appended to.
        File infoFile = new File(TEMP_DIR + temp);
        if (!infoFile.exists()) {
            try {
                infoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(infoFile));
            bos.write(info.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {

        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void writeValue(String keyName, String value) {
        // A null or empty value does nothing, so a key cannot be cleared through this method.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        File storedFile = new File(TEMP_DIR + temp);
        String info = null;
        // A missing file leaves info null and a fresh object is started; a read failure returns
        // before writing, so the old content stays.
        if (storedFile.exists()) {
            try {
                info = readInfo(storedFile);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        JSONObject object = null;
        try {
            // Example: the file holds {"imei":"a"}; writeValue("mac","b") writes
            // {"imei":"a","mac":"b"}, and a repeated key replaces its old value. Content that is
            // not JSON throws here, object stays null and nothing is written.
            if (!TextUtils.isEmpty(info)) {
                object = new JSONObject(info);
            } else {
                object = new JSONObject();
            }
            object.put(keyName, value);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        if (object == null) {
            return;
        }

        File mkdirFile = new File(TEMP_DIR);
        if (!mkdirFile.exists()) {
            mkdirFile.mkdirs();
        }
        File infoFile = new File(TEMP_DIR + temp);
        if (!infoFile.exists()) {
            try {
                infoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(infoFile));
            bos.write(object.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {

        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
