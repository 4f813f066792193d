/*
 * Checks MainHomeActivity's mine tab and bottom bar against the test server. After a phone login,
 * the name, ID, balance and ticket count in MineFragment are compared with the server's user info.
 * Each money entry's click is followed by taking the started intent with next and building that
 * page from it, since Robolectric only records starts. Two further tests post
 * MainShowNavigationBarBean on EventBus to show and hide the bar, and switch tabs after the
 * activity is recreated.
 */
package cn.lannenia.wlreader.module.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pingplusplus.android.PaymentActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.widget.SpecTextView;
import cn.lannenia.wlreader.module.book.ui.BookShelfFragment;
import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.netunit.eventbean.MainShowNavigationBarBean;

/** The mine tab shows the server's account; balance, recharge (Ping++ answers unpaid), tickets, membership. */
public class MineTabTest extends MineTestBase {

    /**
     * Pops the next started intent, then clears the queue, so the following call sees only starts
     * made after this one.
     */
    static Intent next(android.app.Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities();
        return i;
    }

    @Test
    public void mineTabShowsAccountAndOpensMoneyPages() {
        String token = phoneLogin("13900002222");
        String info = userInfo(token);
        // The greedy leading .* makes the capture take the last "balance": digits; if the field is
        // absent, replaceAll returns the whole text unchanged.
        String balance = info.replaceAll(".*\"balance\":(\\d+).*", "$1");
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_bar)).setSelectedItemId(R.id.tab_mine);
        View mine = home.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).getView();
        TextView name = ((SpecTextView) mine.findViewById(R.id.name_txt)).getTitleView();
        // Waits for the nickname to load, then requires it to appear verbatim as nick_name in the
        // server's info.
        await(() -> name.getText().toString().startsWith("书友"));
        assertTrue(info.contains("\"nick_name\":\"" + name.getText() + "\""));
        assertEquals("ID:" + info.replaceAll(".*\"user_id\":\"(\\d+)\".*", "$1"),
                ((TextView) mine.findViewById(R.id.userId_txt)).getText().toString());
        assertEquals(balance, ((TextView) mine.findViewById(R.id.mine_beans_txt)).getText().toString());
        assertEquals("50", ((TextView) mine.findViewById(R.id.mine_ticket_txt)).getText().toString());
        // Earlier starts are dropped so next(home) returns the page opened by each click below.
        shadowOf(home).clearNextStartedActivities();

        mine.findViewById(R.id.mine_beans_txt).performClick();
        MineBeansActivity beans = Robolectric.buildActivity(MineBeansActivity.class, next(home)).setup().get();
        assertEquals(balance, ((TextView) beans.findViewById(R.id.value_beans_txt)).getText().toString());

        mine.findViewById(R.id.recharge_btn).performClick();
        RechargeBeansActivity recharge = Robolectric.buildActivity(RechargeBeansActivity.class, next(home)).setup().get();
        RecyclerView goods = recharge.findViewById(R.id.recycler_view);
        await(() -> goods.getAdapter().getItemCount() > 0);
        // Measuring and laying the list out at 1080x1920 creates the first row's holder; without
        // it findViewHolderForAdapterPosition(0) would return null.
        goods.measure(0, 0);
        goods.layout(0, 0, 1080, 1920);
        goods.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> shadowOf(recharge).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(recharge).getNextStartedActivityForResult().intent;
        // the Ping++ stand-in answers unpaid (no channel app here)
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        // PaymentActivity's own result code and intent are fed back to the recharge page, as if it
        // had returned there.
        shadowOf(recharge).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("未安装"));
        // The trailing comma pins the exact number, e.g. a balance of 10 would otherwise also
        // match "balance":100.
        assertTrue(userInfo(token).contains("\"balance\":" + balance + ","));

        mine.findViewById(R.id.mine_ticket_txt).performClick();
        MineTicketActivity tickets = Robolectric.buildActivity(MineTicketActivity.class, next(home)).setup().get();
        // The ticket page's first fragment must list exactly one ticket.
        Fragment usable = tickets.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = usable.getView().findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        TextView join = mine.findViewById(R.id.action_btn);
        await(() -> "立即开通".contentEquals(join.getText())); // a non-member is asked to join
        join.performClick();
        MemberInfoActivity member = Robolectric.buildActivity(MemberInfoActivity.class, next(home)).setup().get();
        RecyclerView vipGoods = member.findViewById(R.id.memberGoods_rx);
        await(() -> vipGoods.getAdapter().getItemCount() > 0);
        // The member page must show the same nickname as the mine tab.
        assertEquals(name.getText().toString(), ((TextView) member.findViewById(R.id.userName_txt)).getText().toString());
    }

    @Test
    public void navigationBarFollowsTheShowFlagOfItsEvent() {
        visitor();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Posted as constructed, the bean hides the bar; the same object posted again with isShow
        // true shows it.
        MainShowNavigationBarBean bar = new MainShowNavigationBarBean();
        EventBus.getDefault().post(bar);
        assertFalse(home.findViewById(R.id.bottom_bar).isShown());
        bar.isShow = true;
        EventBus.getDefault().post(bar);
        assertTrue(home.findViewById(R.id.bottom_bar).isShown());
    }

    @Test
    public void tabsStillSwitchAfterMainScreenIsRecreated() {
        visitor();
        ActivityController<MainHomeActivity> controller = Robolectric.buildActivity(MainHomeActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.bottom_bar)).setSelectedItemId(R.id.tab_mine);
        // recreate builds a new MainHomeActivity instance. Its fragment manager must still find
        // both fragments by class-name tag and show and hide them when the tab changes.
        MainHomeActivity home = controller.recreate().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_bar)).setSelectedItemId(R.id.tab_book_shelf);
        FragmentManager fm = home.getSupportFragmentManager();
        assertFalse(fm.findFragmentByTag(BookShelfFragment.class.getName()).isHidden());
        assertTrue(fm.findFragmentByTag(MineFragment.class.getName()).isHidden());
    }
}
