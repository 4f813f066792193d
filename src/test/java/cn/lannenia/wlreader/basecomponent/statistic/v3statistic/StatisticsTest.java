/*
 * Opens the book detail screen for book 10001, taps its add-to-shelf control, and waits until the
 * server's collected analytics hold the matching click event. It then checks that a screen-enter
 * event for that activity was collected as well.
 */
package cn.lannenia.wlreader.basecomponent.statistic.v3statistic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.module.book.ui.BookDetailsActivity;
import cn.lannenia.wlreader.stubserver.StubState;

/** The events a screen tracks reach the server's collection route within seconds. */
public class StatisticsTest extends ServerTestBase {

    @Test
    public void bookDetailEventsReachTheServer() throws Exception {
        // A plain host activity is started only so that BookDetailsActivity.start has something to
        // launch from; the next started intent is then built into the real screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetailsActivity.start(host, "10001");
        BookDetailsActivity screen = Robolectric.buildActivity(BookDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.addShelf_layout).performClick();

        // no flush is asked for: the library's own timer sends the short session's events
        await(() -> StubState.analytics(server).stream().anyMatch(e -> "click".equals(e.get("event"))
                && ((Number) props(e).get("content_id")).longValue() == -1007L
                && "87".equals(props(e).get("module")) && props(e).get("args").toString().contains("10001")));
        // Checked only after the click has arrived, without a separate wait.
        assertTrue(StubState.analytics(server).stream().anyMatch(e -> "enter".equals(e.get("event"))
                && BookDetailsActivity.class.getCanonicalName().equals(props(e).get("screen_name"))));
    }

    /**
     * Unchecked cast: an event without a properties map makes the callers' lookups fail rather
     * than match.
     */
    private static Map<?, ?> props(Map<String, Object> event) {
        return (Map<?, ?>) event.get("properties");
    }
}
