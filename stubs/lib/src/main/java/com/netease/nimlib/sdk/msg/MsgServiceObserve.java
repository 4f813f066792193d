// Stand-in for the NIM IM SDK (not served by any registry here): message observers.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/** Registers observers of new messages. */
public interface MsgServiceObserve {
    /** Every message stored by sendMessage reaches the registered observers on the main thread. */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);
}
