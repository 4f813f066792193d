package cn.lannenia.wlreader.module.reader.ui;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import cn.lannenia.wlreader.R;

/** A paid chapter shows the buy view; buying unlocks it and the server charges the visitor; (short balance: ReaderRulesTest). */
public class PayToReadTest extends ReaderTestBase {

    private static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void buyingAChapterUnlocksItAndChargesTheVisitor() {
        visitorLogin();
        ReadActivity reader = open("10001").get();
        turnTo(reader, "10001003");
        assertEquals(3, current(reader).type);
        View page = sliding(reader).getAdapter().getUpdatedCurrentView();
        assertEquals("购买章节", text(page, R.id.tv_buy_content_buy));
        assertEquals("余额：100鲤豆  ｜  50豆券", text(page, R.id.tv_yue));

        tap(page.findViewById(R.id.rl_buy_content_buy));
        // the chapter reloads with its text; the server took the price (20) from the ticket first
        await(() -> "10001003".equals(current(reader).chapter_id) && current(reader).type == 10);
        turnTo(reader, "10001004");
        assertEquals(3, current(reader).type);
        assertEquals("余额：100鲤豆  ｜  30豆券", text(sliding(reader).getAdapter().getUpdatedCurrentView(), R.id.tv_yue));
    }
}
