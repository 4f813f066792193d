/*
 * Image view that rewrites a remote image URL to the width variant that suits the view, then
 * prefers a disk-cache file named by the MD5 of the rewritten URL. setImageUrl passes the URL
 * through getTheNewUrl and getTheTargetScreenImage before handing it to the base view. When no
 * exact file is cached, tryReadMoreClearCacheImg looks for higher-resolution cached copies and
 * copies one to the wanted path in the background. loadCacheBitmap checks the loader's memory
 * cache first, then the disk, and fills the memory cache on a disk hit.
 */
package cn.lannenia.wlreader.basecomponent.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.ralvitor.eloader.image.ETNetImageView;
import cn.ralvitor.eloader.image.ImageLoader;
import cn.lannenia.wlreader.basecomponent.common.MLog;
import cn.lannenia.wlreader.basecomponent.common.MidData;
import cn.lannenia.wlreader.basecomponent.manager.TaskManager;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.volley.OKVolley;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ETNetworkImageView extends ETNetImageView {

    /**
     * Fetched lazily in getImageLoader.
     */
    private OKVolley mOKVolley;

    public ETNetworkImageView(Context context) {
        super(context);
    }

    private String getTheNewUrl(final String url) {
        // A null or empty URL is passed on unchanged and the view tag is left as it is; otherwise
        // the rewritten path becomes the tag.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String cachePath = getTheTargetScreenImage(url, getViewWidth());
        setTag(cachePath);
        return cachePath;
    }

    /**
     * Example: for a subdomain URL ending in "pic!w300.jpg" whose width maps to a level with
     * threshold 720, every "!w<digits>.jpg" is removed and "!w720.jpg" is added. For the plain
     * host prefix, ".w720.jpg" is appended. Any other non-http/ftp string counts as a local path
     * and is returned unchanged; any exception gives "".
     */
    public static String getTheTargetScreenImage(String url, int imageViewWidth) {
        try {
            if (TextUtils.isEmpty(url)) return "";
            // "https" also starts with "http", so secure URLs reach the rewrites below.
            if (!url.startsWith("http") && !url.startsWith("ftp")) {
                return url;
            }
            String modifyURL = url;
            if (modifyURL.startsWith("http://static.imagecdn.example")) {
                int showLevel = UtilsManager.getImageShowLevel(imageViewWidth);
                modifyURL += ".w" + UtilsManager.ThresholdWidth[showLevel] + ".jpg";
            } else if (modifyURL.contains(".static.imagecdn.example")) {
                String connector = "!w";
                String connector2 = ".jpg";
                String raw = modifyURL.replaceAll("!w[0-9]*\\.jpg", "");
                int showLevel = UtilsManager.getImageShowLevel(imageViewWidth);
                modifyURL = raw +
                        connector + UtilsManager.ThresholdWidth[showLevel] + connector2;
            } else if (modifyURL.startsWith("https")) {
                // Only the leading scheme is rewritten; the rest of the string is kept.
                modifyURL = "http" + modifyURL.substring("https".length());
            }
            // The cache key is the temp directory plus the MD5 of the rewritten URL bytes. When
            // that file exists, its absolute path replaces the URL so the loader reads from disk.
            String localCacheFileName = MidData.tempDir + UtilsManager.getMD5(modifyURL.getBytes());
            File localfile = new File(localCacheFileName);
            if (localfile.exists()) {
                modifyURL = localfile.getAbsolutePath();
            }
            return modifyURL;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 将朕的目前有的图片改为降级清晰度显示
     *
     * @param nowReadFilePath
     * @param orignReadFilePath
     */
    public static void saveHighLevelPicAsLowLevelPic2Storage(final String nowReadFilePath, final String orignReadFilePath) {
        // Returns at once; a background task copies nowReadFilePath byte for byte to
        // orignReadFilePath. A missing source copies nothing but still logs success, and any
        // failure deletes the destination so no partial file remains.
        TaskManager.executeAsyncTask(
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            File file = new File(nowReadFilePath);
                            if (file.exists()) {
                                InputStream inStream = new FileInputStream(file); //读入原文件
                                try {
                                    FileOutputStream fs = new FileOutputStream(orignReadFilePath);
                                    try {
                                        byte[] buffer = new byte[1024];
                                        int bytesum = 0;
                                        int byteread = 0;
                                        // read returns -1 at end of stream; only byteread bytes
                                        // are written because the last chunk may be short.
                                        while ((byteread = inStream.read(buffer)) != -1) {
                                            bytesum += byteread; //字节数 文件大小
                                            System.out.println(bytesum);
                                            fs.write(buffer, 0, byteread);
                                        }
                                    } finally {
                                        fs.close();
                                    }
                                } finally {
                                    inStream.close();
                                }
                            }
                            MLog.d("saveHighLevelPic  suc");
                        } catch (Exception e) {
                            new File(orignReadFilePath).delete();
                            MLog.e("saveHighLevelPic error  ");
                            e.printStackTrace();
                        }
                        return null;
                    }
                }, new Void[0]
        );
    }


    //尝试从显示的分辨率去读取更高分辨率的图片
    public static String tryReadMoreClearCacheImg(String orinUrl, String orignFilePath, int showLevel) {
        // A level of -1 means there is nothing to look up.
        if (showLevel == -1) return "";
        // A file cached under the unmodified URL wins before any width variant is tried.
        File localfile = new File(MidData.tempDir + UtilsManager.getMD5(orinUrl.getBytes()));
        if (localfile.exists()) {
            return localfile.getAbsolutePath();
        }
        // Checks at most the next two levels, bounded by the table length. Example: level 1 with
        // five widths tries levels 2 and 3.
        for (int readLevel = showLevel + 1; readLevel < UtilsManager.ThresholdWidth.length && readLevel < (showLevel + 3); readLevel++) {
            String modifyURL = orinUrl;
            if (modifyURL.startsWith("http://static.imagecdn.example")) {
                modifyURL += ".w" + UtilsManager.ThresholdWidth[readLevel] + ".jpg";
            } else if (modifyURL.contains(".static.imagecdn.example")) {
                String connector = "!w";
                String connector2 = ".jpg";
                String raw = modifyURL.replaceAll("!w[0-9]*\\.jpg", "");
                modifyURL = raw +
                        connector + UtilsManager.ThresholdWidth[readLevel] + connector2;
            }
            String localCacheFileName = MidData.tempDir + UtilsManager.getMD5(modifyURL.getBytes());
            //这时候 说明我存储了更高清晰度的图片
            localfile = new File(localCacheFileName);
            if (localfile.exists()) {
                MLog.d("read More clear img " + orinUrl);
                // The higher-resolution path is returned immediately, while the copy to
                // orignFilePath finishes in the background.
                saveHighLevelPicAsLowLevelPic2Storage(MidData.tempDir + UtilsManager.getMD5(modifyURL.getBytes()), orignFilePath);
                return MidData.tempDir + UtilsManager.getMD5(modifyURL.getBytes());
            }
        }
        return "";
    }


    @Override
    protected ImageLoader getImageLoader() {
        // Obtained on first use and reused after that.
        if (mOKVolley == null) {
            mOKVolley = OKVolley.getInstance(this.getContext());
        }
        return mOKVolley.getVolleyImageLoader();
    }

    public Bitmap loadCacheBitmap(String orinUrl) {
        // The memory cache is keyed by the original URL and the view width.
        Bitmap image = getImageLoader().getCachedBitmap(orinUrl, getViewWidth(), 0);
        if (image == null) {
            // On a miss the rewritten path may still be a remote URL when no disk file exists;
            // decodeFile then gives null and the method returns null.
            String path = getTheTargetScreenImage(orinUrl, getViewWidth());
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            try {
                image = BitmapFactory.decodeFile(path);
            } catch (Exception e) {
                MLog.d("没有cache");
            }
            if (image != null) {
                // Stored under the original URL, so the next call hits the memory cache.
                getImageLoader().putCachedBitmap(orinUrl, getViewWidth(), 0, image);
                MLog.d("从disk缓存读取cache成功");
            }
        }
        return image;
    }

    public void setImageUrl(String url, int defultLoadingRid) {
        // Exceptions are printed and swallowed, so a failed call leaves the view as it was.
        try {
            super.setImageUrl(getTheNewUrl(url), defultLoadingRid, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ETNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETNetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUrl(String url, int defultLoadingRid, ETNetImageCallBack netcallBack) {
        try {
            super.setImageUrl(getTheNewUrl(url), defultLoadingRid, netcallBack, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setImageUrl(String url, int defultLoadingRid, boolean foreCacheFirst) {
        try {
            // foreCacheFirst goes to the base view's last argument; the other overloads pass
            // false.
            super.setImageUrl(getTheNewUrl(url), defultLoadingRid, null, foreCacheFirst);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
