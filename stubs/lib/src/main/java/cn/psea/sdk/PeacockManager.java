// Stand-in for the Peacock ad/statistics SDK (not served by any registry here): keeps the common data and logs the events it is handed; its ad request answers with no ads.
package cn.psea.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Event reporting and ad positions for one data directory. */
public class PeacockManager {
    private static final String TAG = "Peacock";
    private static PeacockManager instance;

    /** Told which ads the requested positions hold. */
    public interface ADListener {
        void onADLoaded(List<Object> ads);
    }

    private final String dir;
    private String uid, city, commonJson, channel;

    private PeacockManager(String dir) {
        this.dir = dir;
    }

    public static synchronized PeacockManager getInstance(Context context, String dir) {
        if (instance == null) instance = new PeacockManager(dir);
        return instance;
    }

    public void setCommonData(String uid, String city) {
        this.uid = uid;
        this.city = city;
    }

    public void setCommonJSONData(String json) {
        commonJson = json;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /** Requests the ads of the given positions (comma separated): there are none. */
    public void initPeacockAD(String positions, final ADListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onADLoaded(new ArrayList<>()));
        }
    }

    public void addAdEventUGC(Context context, ADEventBean event) {
        Log.d(TAG, "event " + event + " uid=" + uid + " channel=" + channel);
    }

    public void onEvent(Context context, String event, String data) {
        Log.d(TAG, "event " + event + " " + data + " uid=" + uid + " channel=" + channel);
    }
}
