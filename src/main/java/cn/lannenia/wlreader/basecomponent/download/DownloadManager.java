package cn.lannenia.wlreader.basecomponent.download;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Queue of download tasks shared by {@link DownloadMarketService} and its {@link Download}
 * threads, keyed by download url. A task removed from the queue stops its thread at the next
 * progress step.
 */
public class DownloadManager {
    /** Number of downloads that may run at once. */
    public static final int TotleToken = 3;
    /** Free download slots. */
    public static int DownloadToken = TotleToken;

    public static final List<DownloadBean> downloadList = new CopyOnWriteArrayList<>();

    /** Task ids double as notification ids; they start high to stay clear of the app's other notifications. */
    private static int sNextTaskId = 10000;

    public static synchronized int getTheNextTaskId() {
        return sNextTaskId++;
    }

    /** Adds the task unless one with the same url is already queued. */
    public static synchronized void addItem(DownloadBean bean) {
        if (findItem(bean.downloadUrl) == null) {
            downloadList.add(bean);
        }
    }

    /** The queued task for this url, or an empty task (status 0) when there is none. */
    public static DownloadBean getItem(String url) {
        DownloadBean bean = findItem(url);
        return bean == null ? new DownloadBean() : bean;
    }

    public static synchronized void removeItem(String url) {
        DownloadBean bean = findItem(url);
        if (bean != null) {
            downloadList.remove(bean);
        }
    }

    public static void ChangeIsDownloading(String url, int isDownloading) {
        DownloadBean bean = findItem(url);
        if (bean != null) {
            bean.isDownloading = isDownloading;
        }
    }

    /** @return false when the task is no longer queued, so its thread stops. */
    public static boolean ChangeTotleSize(String url, int totalSize) {
        DownloadBean bean = findItem(url);
        if (bean == null) {
            return false;
        }
        bean.totalSize = totalSize;
        return true;
    }

    /** @return false when the task is no longer queued, so its thread stops. */
    public static boolean ChangeDownloadSize(String url, int downloadSize) {
        DownloadBean bean = findItem(url);
        if (bean == null) {
            return false;
        }
        bean.downloadSize = downloadSize;
        return true;
    }

    public static void ChangeTheTaskSkinRootDir(String url, String skinRootDir) {
        DownloadBean bean = findItem(url);
        if (bean != null) {
            bean.skinRootDir = skinRootDir;
        }
    }

    private static DownloadBean findItem(String url) {
        for (DownloadBean bean : downloadList) {
            if (bean.downloadUrl != null && bean.downloadUrl.equals(url)) {
                return bean;
            }
        }
        return null;
    }
}
