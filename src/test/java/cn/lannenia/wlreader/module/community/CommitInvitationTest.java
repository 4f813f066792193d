/*
 * Checks the older post screen against the local server for book 10002 with tag 1001. Clicking
 * post with empty content must only raise a toast. With text, the post must succeed, send exactly
 * one InvitationRefreshBean on the default EventBus and finish the screen. The post must also show
 * up in the server's post list for that book. The test registers itself as a subscriber, so
 * onEvent counts the refresh events in refreshes.
 */
package cn.lannenia.wlreader.module.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.netunit.eventbean.InvitationRefreshBean;

public class CommitInvitationTest extends ServerTestBase {
    /**
     * Counts InvitationRefreshBean events received while registered; the test expects exactly one
     * after a successful post.
     */
    private int refreshes;

    @Subscribe
    public void onEvent(InvitationRefreshBean bean) {
        refreshes++;
    }

    /**
     * Reads a whole response body from the app API path on the local server. The \A delimiter
     * matches only at the start of input, so next() returns everything.
     */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/wlnovel/api/wlreader/app" + path).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void olderPostScreenPublishesToTheBooksCircleAndRefreshesItsLists() throws Exception {
        visitorLogin();
        EventBus.getDefault().register(this);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommitInvitationActivity.class)
                .putExtra("itemId", "10002").putExtra("itemType", "book").putExtra("tagId", "1001");
        CommitInvitationActivity screen = Robolectric.buildActivity(CommitInvitationActivity.class, open).setup().get();

        // Sleeping past the screen's guard window keeps this click from being dropped as a
        // repeated tap.
        Thread.sleep(550); // the older screens' tap guard
        screen.findViewById(R.id.text_post_button).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edit_post_content)).setText("旧版发帖也能进书圈");
        Thread.sleep(550);
        screen.findViewById(R.id.text_post_button).performClick();
        await(() -> "发表帖子成功".equals(ShadowToast.getTextOfLatestToast()));
        // Advances the main looper half a second, so work the screen posts after the success toast
        // runs before the event count and finishing are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, refreshes);
        assertTrue(screen.isFinishing());
        // Reading the server directly shows the post was stored under item 10002 of type book, not
        // only reported as sent.
        assertTrue(get("/community/posts?item_id=10002&item_type=book&page=1").contains("旧版发帖也能进书圈"));
        EventBus.getDefault().unregister(this);
    }
}
