// Stand-in for the Pangle ad SDK (not served by any registry here): control of advertised-app downloads; as no ad is ever shown, no download exists.
package com.bytedance.sdk.openadsdk;

/** Pauses, resumes or removes downloads by id. */
public interface TTGlobalAppDownloadController {
    void changeDownloadStatus(int status, long id);

    void removeDownloadTask(long id);
}
