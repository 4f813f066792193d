/*
 * Runs the review path end to end against the local server. A rating and text are published for
 * book 10002, and the main home's community tab must show that post inside a circle row. A thumb
 * click must raise its star count on the server, and the row opens a detail screen whose more menu
 * reports it. get reads server state back over plain HTTP. find locates lists by type under a root
 * view.
 */
package cn.lannenia.wlreader.module.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class CommunityTest extends ServerTestBase {

    /**
     * Returns the whole body, because the \A delimiter matches only at the start of input.
     */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/wlnovel/api/wlreader/app" + path).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** First view of the given type in a view tree, or null. */
    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first, with children in order and the root itself counted first, so the first
        // match in pre-order wins. A null root fails both checks and yields null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T hit = find(((ViewGroup) v).getChildAt(i), type);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void publishReviewThenCommunityTabListsLikesOpensAndReportsIt() throws Exception {
        visitorLogin();
        Book book = new Book();
        book.item_id = "10002";
        book.display_name = "青石巷的雨";
        Intent publish = new Intent(RuntimeEnvironment.getApplication(), PublishCommentActivity.class).putExtra("arg_book", book);
        PublishCommentActivity pub = Robolectric.buildActivity(PublishCommentActivity.class, publish).setup().get();
        View send = pub.findViewById(R.id.action_btn);
        ((MaterialRatingBar) pub.findViewById(R.id.ratingBar)).setRating(3.5f);
        ((EditText) pub.findViewById(R.id.content_txt)).setText("雨巷写得真好");
        // Idling lets the screen react to the new rating and text before the send button's enabled
        // state is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(send.isEnabled());
        send.performClick();
        await(pub::isFinishing);
        String posts = get("/community/posts?item_id=10002");
        // A rating of 3.5 is expected on the server as score 7, twice the star value.
        assertTrue(posts, posts.contains("\"content\":\"雨巷写得真好\"") && posts.contains("\"score\":7"));

        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        home.findViewById(R.id.tab_community).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View tab = null;
        // The view of the last MainCommunityFragment in the manager's list becomes the tab root.
        // With none present, tab stays null and find returns null.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainCommunityFragment) tab = f.getView();
        }
        RecyclerView circles = find(tab, RecyclerView.class);
        await(() -> circles.getAdapter() != null && circles.getAdapter().getItemCount() > 0);
        // An AT_MOST height of 100000 lets the outer list lay out more circle rows than one screen
        // holds, so the loop below can reach their inner lists.
        circles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        circles.layout(0, 0, 1080, circles.getMeasuredHeight());
        RecyclerView posts2 = null;
        // Picks the first circle row whose inner comment list has items and stops there; with no
        // such row posts2 stays null.
        for (int i = 0; i < circles.getChildCount() && posts2 == null; i++) {
            RecyclerView inner = circles.getChildAt(i).findViewById(R.id.comment_rv);
            if (inner.getAdapter() != null && inner.getAdapter().getItemCount() > 0) posts2 = inner;
        }
        View postRow = posts2.getChildAt(0);
        assertEquals("雨巷写得真好", ((TextView) postRow.findViewById(R.id.content_txt)).getText().toString());
        postRow.findViewById(R.id.thumbAction_txt).performClick();
        // The like is checked on the server: the post list must report counter_star 1. A failed
        // read counts as not yet and the wait goes on.
        await(() -> {
            try { return get("/community/posts?item_id=10002").contains("\"counter_star\":1"); }
            catch (Exception e) { return false; }
        });

        postRow.performClick();
        // Clicking the row must make the home activity start the detail screen, which is read from
        // its queue of started activities.
        Intent detailIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(BookCommentIdeaActivity.class.getName(), detailIntent.getComponent().getClassName());
        BookCommentIdeaActivity detail = Robolectric.buildActivity(BookCommentIdeaActivity.class, detailIntent).setup().get();
        RecyclerView list = find(detail.findViewById(android.R.id.content), RecyclerView.class);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && detail.findViewById(R.id.more_img) != null);
        detail.findViewById(R.id.more_img).performClick();
        // The tv_ads item in the more dialog triggers the report; success shows only as the toast
        // text awaited below.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ads).performClick();
        await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
