/*
 * Tests the personal centre against the test server. Posts and comments are created over plain
 * HTTP by publish, which uses the token the login left in AccountPreference, and are then checked
 * through the app's screens. The first test goes from a post's detail screen to its author's
 * centre, then opens each of the centre's three lists while the base URL points where requests
 * fail. The second test fills the paragraph comment list past one page and checks that a failed
 * next page is asked for again. Both tests restore the base URL in finally.
 */
package cn.lannenia.wlreader.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.module.community.InvitationInfoActivity;
import cn.lannenia.wlreader.module.mine.model.LoginModel;

/** A post's author avatar opens the author's centre with their posts. */
public class PersonalCenterTest extends ServerTestBase {

    @Test
    public void postAuthorAvatarOpensCentreListingThePost() throws Exception {
        visitorLogin();
        // publish returns the new post's id, parsed from the server reply, which the detail screen
        // then receives under postId.
        String postId = publish("post_publish", "{\"item_id\":\"10001\",\"title\":\"白鹭站\",\"content\":\"小满的星图\"}");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), InvitationInfoActivity.class)
                .putExtra("postId", postId).putExtra("from", 2);
        InvitationInfoActivity post = Robolectric.buildActivity(InvitationInfoActivity.class, open).setup().get();
        TextView author = post.findViewById(R.id.tv_nickname);
        // A filled nickname shows the post has loaded, so the avatar click has an author to open.
        await(() -> author.getText().length() > 0);
        post.findViewById(R.id.iv_icon).performClick();
        Intent next = shadowOf(post).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), next.getComponent().getClassName());

        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class, next).setup().get();
        RecyclerView posts = centre.findViewById(R.id.list_view_invitation);
        await(() -> posts.getChildCount() > 0);
        // The centre's nickname must equal the one on the post, which ties the centre to the same
        // author.
        assertEquals(author.getText().toString(), ((TextView) centre.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("小满的星图", ((TextView) posts.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertTrue(posts.isShown());

        // the centre's lists, opened while the network is down, take a scroll to their end with no page loaded
        UrlConstant.initUrl("http://127.0.0.1:1");
        // initUrl is called statically, so without this finally block the failing URL could
        // outlast the test, even when an assertion fails.
        try {
            for (int row : new int[]{R.id.rl_invitation, R.id.rl_chapter_comment, R.id.rl_paragraph_comment}) {
                centre.findViewById(row).performClick();
                Intent listed = shadowOf(centre).getNextStartedActivity();
                // Each row starts a different list activity. Loading its class from the intent's
                // component name lets one loop build all three.
                Activity list = Robolectric.buildActivity(Class.forName(listed.getComponent().getClassName()).asSubclass(Activity.class), listed).setup().get();
                // Runs main-thread work due within 100 ms, so the list's first request can fail
                // before the scroll.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                RecyclerView rows = list.findViewById(R.id.recycler_view);
                // The list screens use one of two view ids for their RecyclerView.
                if (rows == null) rows = list.findViewById(R.id.recyclerview);
                // A short scroll that is then stopped ends a scroll on the empty list.
                rows.smoothScrollBy(0, 10);
                rows.stopScroll();
            }
        } finally {
            UrlConstant.initUrl(HttpConstant.HTTP_URL_WL_READER);
        }
    }

    /** A next page of the user's paragraph comments that fails is asked for again at the next scroll to the end. */
    @Test
    public void paragraphCommentListAsksAgainForAFailedNextPage() throws Exception {
        visitorLogin();
        // A phone login on top of the visitor session gives the comments an owner whose uid the
        // list can be opened for.
        new LoginModel().saveLoginInfo(loginWithIssuedCode("13800002121"));
        for (int i = 0; i < 21; i++) { // one more than a page holds
            publish("paragraph_comment", "{\"item_id\":\"10002\",\"chapter_id\":\"10002001\",\"content\":\"第" + i + "条\",\"offset_start\":0}");
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonalParagraphListActivity.class)
                .putExtra("userId", "" + AccountPreference.getInstance(RuntimeEnvironment.getApplication()).getUid());
        PersonalParagraphListActivity list = Robolectric.buildActivity(PersonalParagraphListActivity.class, open).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // 20 rows is a full first page, which leaves the 21st comment for the next page.
        await(() -> adapter.getData().size() == 20);
        UrlConstant.initUrl("http://127.0.0.1:1");
        try {
            // The toast count is taken before the scroll, so the await below waits for a new
            // toast, the sign that the next-page request failed.
            int toasts = ShadowToast.shownToastCount();
            scrollToEnd(rows);
            await(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            UrlConstant.initUrl(HttpConstant.HTTP_URL_WL_READER);
        }
        // With the URL restored, the same scroll must ask for the page again. The 21st row
        // appearing shows that the earlier failure did not stop further loading.
        scrollToEnd(rows);
        await(() -> adapter.getData().size() == 21);
    }

    /** Shows the list's last row and ends a scroll there. */
    private static void scrollToEnd(RecyclerView rows) {
        // After the jump to the last position, the list is measured and laid out at 1080 by 1920
        // so the last row is in place before the short scroll.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.smoothScrollBy(0, 10);
        rows.stopScroll();
    }

    /** Publishes a post or comment (path under /community/) as the logged-in user straight on the server; returns its id. */
    private static String publish(String path, String json) throws Exception {
        String token = AccountPreference.getInstance(RuntimeEnvironment.getApplication()).getAuthToken();
        // The URL combines the server's port and the community API path, with the token sent as
        // the auth_token query parameter.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/wlnovel/api/wlreader/app/community/" + path + "?auth_token=" + token).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes the Scanner return the whole body as one token. The first
            // "id": number in it is taken as the new item's id, and the assertion fails if there
            // is none.
            Matcher m = Pattern.compile("\"id\":(\\d+)").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            assertTrue(m.find());
            return m.group(1);
        }
    }
}
