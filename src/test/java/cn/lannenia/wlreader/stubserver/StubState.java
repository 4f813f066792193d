package cn.lannenia.wlreader.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test-side view of what the stand-in server holds and has no read endpoint for. */
public final class StubState {
    private StubState() {
    }

    /** Feedback the server stored, oldest first. */
    public static List<Map<String, Object>> feedback(StubServer s) {
        synchronized (s.store) {
            return new ArrayList<>(s.store.feedback);
        }
    }

    /** The push client id that the app of this login last sent, or "". */
    public static String gtCid(StubServer s, String authToken) {
        synchronized (s.store) {
            return s.store.userByToken(authToken).gtCid;
        }
    }

    /** Statistics events the server collected, oldest first. */
    public static List<Map<String, Object>> analytics(StubServer s) {
        synchronized (s.store) {
            return new ArrayList<>(s.store.analytics);
        }
    }
}
