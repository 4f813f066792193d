// Stand-in for the GDT ad SDK (not served by any registry here): native ad events.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/** Told about clicks on, display of and errors of a bound native ad. */
public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
