package cn.lannenia.wlreader.basecomponent.download;

import android.app.Notification;

import java.util.ArrayList;

/**
 * One download task in {@link DownloadManager}'s queue.
 */
public class DownloadBean {
    /** What started it: 1 a file, 2 an apk, 3 an ad apk (reports start/finish/install). */
    public int doorflag;
    /** Also the id of its notification. */
    public int taskId;
    public String name = "";
    public String downloadUrl = "";
    public boolean isZipIsNeedExtend;
    public String extendDir = "";
    /** Caller's own mark, handed back to the status listener. */
    public String flag = "";
    /** Folder of the "skin" directory a zip was unpacked to. */
    public String skinRootDir = "";
    public long apkid;
    public String ad_rtp = "";
    public ArrayList<String> callbackStart = new ArrayList<>();
    public ArrayList<String> callbackFinish = new ArrayList<>();
    public String callbackInstall = "";
    public boolean isNeedCheckMd5;
    public String apkMd5 = "";
    public boolean isSilentDownApp;
    public int versionCode;
    public String versionName = "";
    /** 0 waiting, 1 downloading, 2 done, 3 unpacking, 404 failed. */
    public int isDownloading;
    /** Whether the "waiting" notification has been shown. */
    public boolean isShowWaitDown;
    /** Sizes in bytes; the total is 1 until the server tells it, so a waiting task is not taken as finished. */
    public int totalSize = 1;
    public int downloadSize;
    public Notification notification;
}
