// Stand-in for the Ximalaya OpenSDK (not served by any registry here): the outcome of an authorisation.
package com.ximalaya.ting.android.opensdk.auth.call;

import android.os.Bundle;

import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException;

/** Told how an authorisation ended. */
public interface IXmlyAuthListener {
    void onComplete(Bundle bundle);

    void onCancel();

    void onXmlyException(XmlyException e);
}
