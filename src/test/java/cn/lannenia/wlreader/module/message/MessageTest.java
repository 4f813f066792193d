/*
 * Drives the message module inside Robolectric against the base class's local server and the IM
 * client. A test first joins a group by tapping a row of the group square hosted in
 * MessageFragment. It then opens that team's TeamMessageActivity directly and checks what the chat
 * renders or starts. Server state is read back through get, so balance and membership can be
 * compared before and after a UI action. find and findText walk the view tree depth-first, and tap
 * fakes a touch on a list row. freshApp runs before every test, so each join goes through its own
 * IM login.
 */
package cn.lannenia.wlreader.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.api.GroupApi;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.module.bookcity.MessageCategoryActivity;
import cn.lannenia.wlreader.module.mine.TTAdsVideoActivity;
import cn.lannenia.wlreader.module.message.customer.BookShareAttachment;
import cn.lannenia.wlreader.module.message.customer.RedPacketAttachment;
import cn.lannenia.wlreader.module.message.customer.RedPacketCreateActivity;
import cn.lannenia.wlreader.module.message.customer.RedpacketGrapDialog;
import cn.lannenia.wlreader.module.message.customer.RedpacketGrapInfoActivity;
import cn.lannenia.wlreader.utils.LoginUtils;
import cn.lannenia.wlreader.netunit.bean.GrabRedpacketBean;

/** The group square, a team chat's custom messages, group red packets. */
public class MessageTest extends ServerTestBase {

    /** Each test starts like a fresh app: the request parameters re-read and the IM client logged out. */
    @Before
    public void freshApp() {
        WLReaderAppInfo.getInstance().sHasInitApi = false;
        // Without the logout, the wait for LOGINED in joinFromGroupSquare could pass on a login
        // left over from an earlier test rather than the one this test's fragment brings about.
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * Fetches an app API path as one string, appending the stored account's auth token as a query
     * parameter. The joiner is & when the path already has a query and ? otherwise, so
     * /auth/user/info becomes /auth/user/info?auth_token=..., and /im/group/square?page=1 gets
     * &auth_token=....
     */
    private static String get(String path) throws Exception {
        String token = AccountPreference.getInstance(RuntimeEnvironment.getApplication()).getAuthToken();
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/wlnovel/api/wlreader/app" + path
                + (path.contains("?") ? "&" : "?") + "auth_token=" + token).openStream()) {
            // The \A delimiter makes next() return the whole body as one token; an empty body
            // would make next() throw NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /**
     * Pre-order, depth-first search for the first view that is an instance of type and, unless id
     * is 0, carries that id; id 0 matches any view of the type. Returns null when nothing matches.
     */
    private static <T extends View> T find(View v, Class<T> type, int id) {
        if (type.isInstance(v) && (id == 0 || v.getId() == id)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T hit = find(((ViewGroup) v).getChildAt(i), type, id);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /**
     * Scrolling and idling the main looper first lets the list lay the row out;
     * findViewHolderForAdapterPosition returns null for a row with no holder, and reading itemView
     * would then throw.
     */
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The touch point is one pixel inside the row's left edge at its vertical middle, in the
        // list's coordinates, because the row's left and top are relative to its parent.
        float x = row.getLeft() + 1, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart form a short tap; the idle afterwards
        // runs whatever the tap posted to the main looper.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the message screen (IM login), joins a group of the square; returns its team id. */
    private static String joinFromGroupSquare(int row) {
        // as the splash does: a visitor login only without a token (the account lives on in this process)
        if (!LoginUtils.isLogin(RuntimeEnvironment.getApplication())) visitorLogin();
        AccountPreference.getInstance(RuntimeEnvironment.getApplication()).setMessageGuideShown(true);
        // A bare FragmentActivity hosts the fragment, and commitNow attaches it synchronously, so
        // its views exist before the waits begin.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        await(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        // One-element arrays let the lambdas given to await store a result, since captured locals
        // must be effectively final.
        RecyclerView[] square = {null};
        await(() -> {
            // The list is looked up again on every check because it may not be inflated yet; it
            // only counts once at least one row is laid out.
            square[0] = find(host.getWindow().getDecorView(), RecyclerView.class, R.id.recyclerview);
            return square[0] != null && square[0].getChildCount() > 0;
        });
        tap(square[0], row);
        Intent[] next = {null};
        // The chat start is taken from the application shadow's queue; the intent's EXTRA_ACCOUNT
        // is the joined group's team id.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(TeamMessageActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0].getStringExtra(TeamMessageActivity.EXTRA_ACCOUNT);
    }

    /**
     * Starts the chat the same way the square does, with only EXTRA_ACCOUNT, and setup drives it
     * through create, start and resume.
     */
    private static TeamMessageActivity openChat(String tid) {
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), TeamMessageActivity.class)
                .putExtra(TeamMessageActivity.EXTRA_ACCOUNT, tid);
        return Robolectric.buildActivity(TeamMessageActivity.class, chat).setup().get();
    }

    @Test
    public void groupSquareJoinReachesServerAndImClient() throws Exception {
        String tid = joinFromGroupSquare(0);
        // After joining row 0, the IM team provider must list the team as the user's own. The
        // square API must also report the team with status 110003 directly after its nim_tid, so
        // the server's key order is part of the check.
        assertTrue(NimUIKit.getTeamProvider().getTeamById(tid).isMyTeam());
        assertTrue(get("/im/group/square?page=1&page_size=30&cate_id=0")
                .contains("\"nim_tid\":\"" + tid + "\",\"status\":110003"));
    }

    @Test
    public void teamChatShowsSentBookShareInItsViewHolder() {
        // Row 1's group must show its book bar with zero chapters read before the share is sent.
        String tid = joinFromGroupSquare(1);
        TeamMessageActivity chat = openChat(tid);
        // a book's group shows the book bar with the reader's progress in that book
        await(() -> findText(chat.getWindow().getDecorView(), "您已阅读0章节，点击继续阅读") != null);
        BookShareAttachment share = new BookShareAttachment();
        share.setItemId("10001");
        share.setItemName("山海旧事");
        share.setItemAuthor("林间");
        // The custom message goes out through the IM client with resend false. The wait then needs
        // a tv_book_name view showing the shared name, which only appears once the attachment is
        // bound in the chat list.
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createCustomMessage(tid, SessionTypeEnum.Team,
                "[分享]", share, new CustomMessageConfig()), false);
        await(() -> {
            TextView name = find(chat.getWindow().getDecorView(), TextView.class, R.id.tv_book_name);
            return name != null && "山海旧事".equals(name.getText().toString());
        });
    }

    @Test
    public void audioGroupBookBarOpensPlayerWithoutListeningProgress() {
        // Row 4's group shows a bar that counts listened chapters instead of read ones.
        String tid = joinFromGroupSquare(4);
        TeamMessageActivity chat = openChat(tid);
        TextView[] bar = {null};
        await(() -> (bar[0] = findText(chat.getWindow().getDecorView(), "您已听0章节，点击继续听书")) != null);
        ((View) bar[0].getParent()).performClick();
        Intent[] next = {null};
        // Each check pops the next started activity, so starts with another action are discarded
        // until one carries the audio player's action string.
        await(() -> (next[0] = shadowOf(chat).getNextStartedActivity()) != null
                && "cn.lannenia.novel.module.audio.AudioPlayActivity".equals(next[0].getAction()));
        // The default of -1 makes this fail both when the extra is missing and when it holds any
        // value but 0.
        assertEquals(0, next[0].getIntExtra("chapter_id", -1));
    }

    @Test
    public void redPacketSentFromChatIsPaidAndGrabbedOnce() throws Exception {
        // Row 2's group is used, and the account is marked phone-bound before the chat is built
        // and its red packet button pressed.
        String tid = joinFromGroupSquare(2);
        AccountPreference.getInstance(RuntimeEnvironment.getApplication()).setIsBindPhone(true);
        TeamMessageActivity chat = openChat(tid);
        findText(chat.getWindow().getDecorView(), chat.getString(R.string.message_plus_redPacket)).performClick();
        // the chat's own start (from the square) is listed first; wait for the create page
        ShadowActivity.IntentForResult[] next = {null};
        await(() -> (next[0] = shadowOf(chat).getNextStartedActivityForResult()) != null
                && RedPacketCreateActivity.class.getName().equals(next[0].intent.getComponent().getClassName()));
        ShadowActivity.IntentForResult started = next[0];
        // The balance is read before the create page spends anything, so the expected values below
        // are relative to it.
        int before = balance();
        RedPacketCreateActivity page = Robolectric.buildActivity(RedPacketCreateActivity.class, started.intent).setup().get();
        // tv_currency is clicked before an amount of 10 and a count of 2 are typed. Sending must
        // finish the page and take exactly 10 off the server balance.
        page.findViewById(R.id.tv_currency).performClick();
        ((EditText) page.findViewById(R.id.et_jine)).setText("10");
        ((EditText) page.findViewById(R.id.et_nums)).setText("2");
        page.findViewById(R.id.tv_send).performClick();
        await(page::isFinishing);
        assertEquals(before - 10, balance());

        // the action sends the packet into the chat; the sender opens it there and takes a share, once
        shadowOf(chat).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        List<IMMessage> sent = new ArrayList<>();
        // The chat's recent team messages are queried from the IM client; the callback fills sent,
        // and the wait ends once anything arrived.
        NIMClient.getService(MsgService.class).queryMessageList(tid, SessionTypeEnum.Team, 0, 10)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable e) {
                        sent.addAll(result);
                    }
                });
        await(() -> !sent.isEmpty());
        // The last message in the result is cast to RedPacketAttachment; its item id is the packet
        // id used for the second grab below.
        RedPacketAttachment packet = (RedPacketAttachment) sent.get(sent.size() - 1).getAttachment();
        View[] row = {null};
        // The fl_parent frame marks the packet's bubble, and the click is sent to that frame's
        // parent view.
        await(() -> (row[0] = find(chat.getWindow().getDecorView(), FrameLayout.class, R.id.fl_parent)) != null);
        ((View) row[0].getParent()).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof RedpacketGrapDialog);
        // Clicking iv_loading in the grab dialog takes a share; the grab info page must then be
        // started for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_loading).performClick();
        await(() -> (next[0] = shadowOf(chat).getNextStartedActivityForResult()) != null);
        assertEquals(RedpacketGrapInfoActivity.class.getName(), next[0].intent.getComponent().getClassName());
        // Two shares of 10 give the grabbing sender 5 back, so the balance ends at before - 10 +
        // 5, e.g. 100 becomes 95.
        assertEquals(before - 10 + 5, balance());
        GrabRedpacketBean[] again = {null};
        // A second grab goes straight through GroupApi, with the listener writing into again[0].
        // The server must answer my_status 1 and allow 0. A non-numeric item id would throw
        // NumberFormatException here.
        GroupApi.grabRedpacket(chat, Integer.parseInt(packet.getItemId()), tid, listener(again, 0));
        await(() -> again[0] != null);
        assertEquals(1, again[0].data.my_status);
        assertEquals(0, again[0].data.allow);
    }

    @Test
    public void redPacketButtonOfATeamWhoseMembersCannotBeListedOpensNothing() {
        TeamMessageActivity chat = openChat("9999"); // a team the IM client holds no members of
        findText(chat.getWindow().getDecorView(), chat.getString(R.string.message_plus_redPacket)).performClick();
        // Idling runs anything the click posted; a still-empty for-result queue means the create
        // page was never started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(chat).getNextStartedActivityForResult());
    }

    @Test
    public void redPacketVideoWithoutAnAdClosesItsPage() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TTAdsVideoActivity.class)
                .putExtra("rewardType", "1").putExtra("pid", "1");
        // Only the page finishing itself is required; nothing else about the video page is
        // checked.
        TTAdsVideoActivity video = Robolectric.buildActivity(TTAdsVideoActivity.class, open).setup().get();
        await(video::isFinishing); // the ad network answers with no ad
    }

    @Test
    public void messageListRetriesFromItsNetworkErrorView() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageCategoryActivity.class).putExtra("type", 1);
        // Pointing the base URL at port 1 on localhost makes the list's requests fail. The finally
        // restores the normal URL so later tests in the same process are unaffected.
        UrlConstant.initUrl("http://127.0.0.1:1");
        try {
            MessageCategoryActivity list = Robolectric.buildActivity(MessageCategoryActivity.class, open).setup().get();
            SwipeRefreshLayout loading = list.findViewById(R.id.srl_refresh);
            // Waiting until the error view shows and the first refresh has stopped means any
            // refreshing seen after the retry click comes from that click.
            await(() -> list.findViewById(R.id.layout_check_network).isShown() && !loading.isRefreshing());
            list.findViewById(R.id.btn_refresh).performClick();
            assertTrue(loading.isRefreshing()); // the page is asked for again
        } finally {
            UrlConstant.initUrl(HttpConstant.HTTP_URL_WL_READER);
        }
    }

    /**
     * Reads the first "balance": followed by digits in the user info JSON; a missing field fails
     * the assertion. A negative balance would not match \d+.
     */
    private static int balance() throws Exception {
        Matcher m = Pattern.compile("\"balance\":(\\d+)").matcher(get("/auth/user/info"));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    /**
     * Stores a successful response in out[i]. Only onSuccess is overridden, so a failed request
     * leaves the slot null.
     */
    private static BaseNetUnit.StateRequestListener listener(GrabRedpacketBean[] out, int i) {
        return new BaseNetUnit.StateRequestListener() {
            @Override
            public void onSuccess(Object o) {
                out[i] = (GrabRedpacketBean) o;
            }
        };
    }

    /**
     * Same walk as find, but matches a TextView whose text equals text exactly. Callers call
     * performClick straight on the result, so a missing text throws NullPointerException there.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView hit = findText(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
