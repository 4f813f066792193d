package cn.lannenia.wlreader.module.audio;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.lannenia.wlreader.ServerTestBase;

public class AudioPaidChapterTest extends ServerTestBase {

    @Test
    public void aPaidChapterAsksToBuyInsteadOfPlaying() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AudioPlayActivity.class)
                .putExtra("book_id", "20001").putExtra("chapter_id", 20001003); // the third episode costs beans
        Robolectric.buildActivity(AudioPlayActivity.class, open).setup();
        await(() -> ShadowDialog.getLatestDialog() instanceof BuyChapterDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
