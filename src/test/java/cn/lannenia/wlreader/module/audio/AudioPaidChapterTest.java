/*
 * Buys a paid audio chapter with beans and checks what it cost. thirdEpisode asks the audio
 * chapter API for book 20001's third episode and waits for the answer. The test reads the balance
 * before the purchase, opens the player on that episode, and waits for the buy dialog. It then
 * picks the bean option and polls until the chapter reads as bought. The beans and vouchers
 * together must have dropped by exactly the chapter price.
 */
package cn.lannenia.wlreader.module.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.api.AudioApi;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.netunit.bean.AudioChapterBean;

public class AudioPaidChapterTest extends ServerTestBase {

    /** The third episode as the player asks for it. */
    private static AudioChapterBean.AudioChapterBeans thirdEpisode() {
        // A one-slot array lets the anonymous listener hand its result back to this method, since
        // a lambda can only capture effectively final locals.
        AudioChapterBean[] got = {null};
        AudioApi.getAudioChapter(RuntimeEnvironment.getApplication(), "20001", "", "20001003",
                new BaseNetUnit.StateRequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        got[0] = (AudioChapterBean) o;
                    }
                });
        // Blocks until the listener has run; if the request fails, onSuccess is never called and
        // the wait does not end.
        await(() -> got[0] != null);
        return got[0].data;
    }

    @Test
    public void aPaidChapterAsksToBuyAndBeansBuyIt() {
        // The purchase needs a logged-in visitor, because the balances read below belong to the
        // account.
        visitorLogin();
        AudioChapterBean.AudioChapterBeans before = thirdEpisode();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AudioPlayActivity.class)
                .putExtra("book_id", "20001").putExtra("chapter_id", 20001003); // the third episode costs beans
        Robolectric.buildActivity(AudioPlayActivity.class, open).setup();
        // The player asks for the chapter when it opens, and the buy dialog appears only after
        // that answer arrives, so the test waits for it rather than checking once.
        await(() -> ShadowDialog.getLatestDialog() instanceof BuyChapterDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ((BuyChapterDialog) ShadowDialog.getLatestDialog()).onItem(0); // 书豆支付
        // Each poll sends a fresh request, so the loop ends only when the server reports the
        // chapter with pay_type -1.
        await(() -> thirdEpisode().pay_type == -1);
        AudioChapterBean.AudioChapterBeans after = thirdEpisode();
        // For example, a balance of 100 and vouchers of 20 with a price of 30 must leave 90 across
        // both, whichever of the two the server spent.
        assertEquals(before.balance + before.voucher_balance - before.price, after.balance + after.voucher_balance);
    }
}
