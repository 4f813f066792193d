/*
 * Receives media button broadcasts, but the constructor and onReceive are both empty, so any
 * intent delivered here is ignored.
 */
package cn.lannenia.wlreader.module.audio.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CustomMediaButtonReceiver extends BroadcastReceiver {

    public CustomMediaButtonReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
