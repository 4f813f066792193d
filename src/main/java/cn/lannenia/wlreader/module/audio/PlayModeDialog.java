package cn.lannenia.wlreader.module.audio;

import android.app.Activity;

import java.util.Arrays;

/**
 * Play mode choice: 0 random, 1 descending, 2 ascending, 3 repeat one (the player screen's icons).
 */
public abstract class PlayModeDialog extends AudioListDialog {

    public PlayModeDialog(Activity activity, boolean cancelable, int playMode) {
        super(activity, "播放模式", Arrays.asList("随机播放", "倒序播放", "顺序播放", "单集循环"), playMode);
        setCancelable(cancelable);
    }

    @Override
    void onItem(int index) {
        onModeSelected(index);
    }

    public abstract void onModeSelected(int mode);
}
