// Stand-in for the Pangle ad SDK (not served by any registry here): a loaded feed ad (none is ever loaded here).
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** A native ad that may bring its own view (e.g. a video). */
public interface TTFeedAd extends TTNativeAd {
    View getAdView();
}
