/*
 * Broadcast receiver that compares the action with the audio-becoming-noisy action and returns
 * early for any other action.
 */
package cn.lannenia.wlreader.module.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MusicIntentReceiver extends BroadcastReceiver {


    @Override

    public void onReceive(Context context, Intent intent) {
        if (!intent.getAction().equals(
                android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            return;
        }
    }

}
