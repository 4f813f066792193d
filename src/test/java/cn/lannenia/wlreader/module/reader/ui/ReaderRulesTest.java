/*
 * Runs three reader branches in one test, each for a fresh visitor. With 5 beans and no tickets, a
 * paid chapter shows the recharge button, and tapping it starts the recharge screen. Book 10004
 * makes the reader start the recommendations screen. Book 10003, read without being shelved, asks
 * on back whether to add it. The last two readers are started through ReadActivity.startActivity
 * from a plain host activity, and the intent it sent is then used to build the reader.
 */
package cn.lannenia.wlreader.module.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.mine.ui.RechargeBeansActivity;

/**
 * Branches the reader rests on: a short balance leads to recharge; an off-sale book leads to recommendations; leaving a
 * book that is not on the shelf offers to add it.
 */
public class ReaderRulesTest extends ReaderTestBase {

    @Test
    public void shortBalanceLeadsToRechargeAndOffSaleBookToRecommendations() {
        visitorLogin();
        // Leaves the user with 5 beans and no tickets, so the paid chapter cannot be bought.
        setNewestUserBeans(5);
        ReadActivity reader = open("10001").get();
        turnTo(reader, "10001003");
        View page = sliding(reader).getAdapter().getUpdatedCurrentView();
        assertEquals("去充值", ((TextView) page.findViewById(R.id.tv_buy_content_buy)).getText().toString());
        View buy = page.findViewById(R.id.rl_buy_content_buy);
        // The buy view is tapped with a down and up touch pair, the same way PayToReadTest taps
        // it.
        buy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        buy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(RechargeBeansActivity.class.getName(),
                shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        // The page type is still 3 after the tap, so the chapter stays as it was before.
        assertEquals(3, current(reader).type);

        // 10004 is off sale: the server answers 7000 and the reader opens the recommendations instead
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReadActivity.startActivity("", "10004", "", "", host, "bookdetail");
        ReadActivity offSale = Robolectric.buildActivity(ReadActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Intent[] next = {null};
        // The assignment inside the lambda keeps the intent once it appears, and the one-element
        // array lets the lambda write it.
        await(() -> (next[0] = shadowOf(offSale).getNextStartedActivity()) != null);
        assertEquals(NodataRecomentActivity.class.getName(), next[0].getComponent().getClassName());

        ReadActivity.startActivity("", "10003", "", "", host, "bookdetail");
        ReadActivity notShelved = Robolectric.buildActivity(ReadActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits for a page that is neither type 7, the loader, nor type 8 before pressing back, so
        // the book has loaded.
        await(() -> current(notShelved) != null && current(notShelved).type != 7 && current(notShelved).type != 8);
        notShelved.findViewById(R.id.iv_back).performClick();
        assertEquals("喜欢《山海行记》就加入书架吧",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_desc_tv)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        // After ok is clicked in the add-to-shelf dialog, the reader must be finishing.
        assertTrue(notShelved.isFinishing());
    }
}
