package cn.lannenia.wlreader.basecomponent.statistic.v3statistic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.lannenia.analytics.AnalyticsDataAPI;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.module.book.ui.BookDetailsActivity;

/** J22: the events a screen tracks reach the analytics queue and go out with its next flush. */
public class StatisticsTest extends ServerTestBase {

    @Test
    public void bookDetailEventsReachTheAnalyticsQueue() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetailsActivity.start(host, "10001");
        BookDetailsActivity screen = Robolectric.buildActivity(BookDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.addShelf_layout).performClick();

        ShadowLog.clear();
        AnalyticsDataAPI.sharedInstance(RuntimeEnvironment.getApplication()).flush();
        JSONArray batch = new JSONArray(ShadowLog.getLogsForTag("AnalyticsDataAPI").get(0).msg);
        boolean entered = false;
        boolean clicked = false;
        for (int i = 0; i < batch.length(); i++) {
            JSONObject event = batch.getJSONObject(i);
            JSONObject props = event.getJSONObject("properties");
            if ("enter".equals(event.getString("event"))) {
                entered |= BookDetailsActivity.class.getCanonicalName().equals(props.getString("screen_name"));
            }
            if ("click".equals(event.getString("event")) && props.getLong("content_id") == -1007L) {
                clicked = "87".equals(props.getString("module"))
                        && props.getString("args").contains("10001");
            }
        }
        assertTrue(entered);
        assertTrue(clicked);
    }
}
