package cn.lannenia.analytics;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.netunit.NetManager;

/**
 * Collects statistics events: each event gets its name, time and properties and waits in a queue
 * until {@link #flush()} hands the batch on: on a call, when the queue is full and every few
 * seconds by itself. A batch is POSTed as a JSON array to the collection route of the app's server
 * (the base URL of {@link HttpConstant}), on a thread of its own.
 */
public class AnalyticsDataAPI {
    /** The queue is flushed by itself once it holds this many events. */
    private static final int FLUSH_BULK_SIZE = 100;
    /** The queue is flushed by itself this often, in seconds. */
    private static final int FLUSH_INTERVAL = 5;

    private static AnalyticsDataAPI sInstance;

    private final Context mContext;
    private final JSONArray mQueue = new JSONArray();
    /** Start time of each shown screen, by screen name, for the duration of its end event. */
    private final Map<String, Long> mScreenStart = new HashMap<>();
    private final ScheduledExecutorService mWorker = Executors.newSingleThreadScheduledExecutor();

    private AnalyticsDataAPI(Context context) {
        mContext = context.getApplicationContext();
        mWorker.scheduleWithFixedDelay(this::flush, FLUSH_INTERVAL, FLUSH_INTERVAL, TimeUnit.SECONDS);
    }

    public static synchronized AnalyticsDataAPI sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AnalyticsDataAPI(context);
        }
        return sInstance;
    }

    /** Queues one event. */
    public void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("time", System.currentTimeMillis());
            event.put("package", mContext.getPackageName());
            event.put("properties", properties == null ? new JSONObject() : properties);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        boolean full;
        synchronized (mQueue) {
            mQueue.put(event);
            full = mQueue.length() >= FLUSH_BULK_SIZE;
        }
        if (full) {
            flush();
        }
    }

    /** Queues the page-enter event of this screen. */
    public void trackViewScreen(Activity activity, JSONObject properties) {
        String screen = activity.getClass().getCanonicalName();
        synchronized (mScreenStart) {
            mScreenStart.put(screen, System.currentTimeMillis());
        }
        track(EventName.PAGE_VIEW_START.getEventName(), withScreen(properties, screen, -1));
    }

    /** Queues the page-exit event of this screen, with the time it was shown in ms when known. */
    public void trackViewScreenEnd(Activity activity, JSONObject properties) {
        String screen = activity.getClass().getCanonicalName();
        Long start;
        synchronized (mScreenStart) {
            start = mScreenStart.remove(screen);
        }
        long duration = start == null ? -1 : System.currentTimeMillis() - start;
        track(EventName.PAGE_VIEW_END.getEventName(), withScreen(properties, screen, duration));
    }

    /** Hands on every queued event and empties the queue. */
    public void flush() {
        String batch;
        synchronized (mQueue) {
            if (mQueue.length() == 0) {
                return;
            }
            batch = mQueue.toString();
            while (mQueue.length() > 0) {
                mQueue.remove(mQueue.length() - 1);
            }
        }
        mWorker.execute(() -> NetManager.getInstance().doPostAsString(HttpConstant.HTTP_URL_WL_READER + "/analytics/collect", null, batch));
    }

    private static JSONObject withScreen(JSONObject properties, String screen, long duration) {
        JSONObject result = properties == null ? new JSONObject() : properties;
        try {
            result.put("screen_name", screen);
            if (duration >= 0) {
                result.put("event_duration", duration);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
