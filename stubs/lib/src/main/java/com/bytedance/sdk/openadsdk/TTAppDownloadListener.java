// Stand-in for the Pangle ad SDK (not served by any registry here): progress of an advertised app's download.
package com.bytedance.sdk.openadsdk;

/** Told how the download of an advertised app goes; all but onIdle are optional. */
public interface TTAppDownloadListener {
    void onIdle();

    default void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
    }

    default void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
    }

    default void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
    }

    default void onDownloadFinished(long totalBytes, String fileName, String appName) {
    }

    default void onInstalled(String fileName, String appName) {
    }
}
