package cn.lannenia.wlreader.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.module.audio.AudioDetailActivity;
import cn.lannenia.wlreader.module.child.ChildModeTest;
import cn.lannenia.wlreader.module.main.presenter.SharePresenter;

/** The invite page's share link opens the share panel; WeChat gets the invite link the server gives. */
public class ShareDialogTest extends ServerTestBase {

    @Test
    public void inviteLinkSharesServerUrlToWeChat() throws Exception {
        // Reuses the child-mode setup to get a logged-in visitor before the invite page asks the
        // server for share info.
        ChildModeTest.visitorWithFreeBooks();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The package, its share activity and a plain-text ACTION_SEND filter together make the
        // package manager resolve a send intent to this package.
        shadowOf(pm).installPackage(weChat);
        ComponentName shareUi = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareUI");
        shadowOf(pm).addActivityIfNotPresent(shareUi);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(pm).addIntentFilterForActivity(shareUi, send);

        Intent invite = new Intent().putExtra("webUrl", "http://127.0.0.1:" + server.port() + "/static/share");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, invite).setup().get();
        // Calls the page's loadUrl with the route directly, as if the page had navigated to it;
        // the panel is then looked up by the share_fragment tag.
        page.loadUrl((WebView) ((LinearLayout) page.findViewById(R.id.ll_x5webview)).getChildAt(0), "wlreader://shareFriend");
        ShadowLooper.idleMainLooper();
        ShareDialogFragment panel = (ShareDialogFragment) page.getSupportFragmentManager().findFragmentByTag("share_fragment");
        // mPresenter is private, so reflection reads it; renaming that field breaks this test.
        Field presenter = ShareDialogFragment.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        await(() -> {
            try {
                // The panel counts as ready once its presenter holds share info for the wx key.
                return ((SharePresenter) presenter.get(panel)).getShareInfo("wx") != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        RecyclerView grid = panel.getView().findViewById(R.id.recycler_view);
        // Measuring and laying out at 1080 by at most 600 creates the grid's child rows, so
        // getChildAt(0) returns a view.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 600);
        // Four targets are expected, and the first one clicked must start the send to the
        // installed package.
        assertEquals(4, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();

        Intent shared = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.tencent.mm", shared.getPackage());
        // Only the path and the uid parameter are checked, because the uid value comes from the
        // server.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("/static/share?uid="));
    }

    @Test
    public void onlyTheGroupTargetSharesAnAudioBookToAGroup() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AudioDetailActivity.class).putExtra("bookid", "20001");
        AudioDetailActivity detail = Robolectric.buildActivity(AudioDetailActivity.class, open).setup().get();
        // Waits for the book name to appear, so the detail has loaded before share is used.
        await(() -> ((TextView) detail.findViewById(R.id.tv_name)).getText().length() > 0);

        detail.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_book_share_wechat).performClick();
        ShadowLooper.idleMainLooper();
        // The chat target must not raise the toast that the group target raises.
        assertNotEquals("还没有加入任何群", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.iv_share).performClick();
        // The targets are reached through the cancel button's parent layout; the group target is
        // its third child, index 2.
        LinearLayout targets = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.tv_book_share_cancel).getParent();
        targets.getChildAt(2).performClick(); // 书友群
        ShadowLooper.idleMainLooper();
        assertEquals("还没有加入任何群", ShadowToast.getTextOfLatestToast());
    }
}
