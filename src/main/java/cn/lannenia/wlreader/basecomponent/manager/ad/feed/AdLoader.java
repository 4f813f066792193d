package cn.lannenia.wlreader.basecomponent.manager.ad.feed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads the ads of one ad position from the ad API. The app has no ad API to call here, so every
 * load answers onNoAD on the main thread and the callers fall back to their backup source.
 */
public class AdLoader {
    private final String adPid;
    private final AdLoadListener listener;

    public AdLoader(Context context, String adPid, String extra, AdLoadListener listener) {
        this.adPid = adPid;
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onNoAD);
        }
    }
}
