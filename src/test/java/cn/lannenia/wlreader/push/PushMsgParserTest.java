/*
 * Calls PushMsgParser.parseMessage directly with five payloads that must each be dropped without
 * throwing, and checks that the notification manager's shadow still holds none. It then sends one
 * valid payload and expects exactly one notification. Apart from the malformed and expired
 * payloads, they differ only in the version range h, since PushTest.payload sets an expiry a
 * minute ahead.
 */
package cn.lannenia.wlreader.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.lannenia.wlreader.ServerTestBase;

/** Expired, malformed and out-of-version messages post nothing and do not crash the push service. */
public class PushMsgParserTest extends ServerTestBase {

    @Test
    public void onlyValidMessagesForThisVersionPostANotification() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        PushMsgParser parser = new PushMsgParser();
        parser.parseMessage(app, "not json", "t", "m");
        // An expiry d of 1000 ms after the epoch is long past, and this payload has no h field.
        parser.parseMessage(app, "{\"a\":\"old\",\"c\":\"" + PushTest.LINK + "\",\"d\":1000,\"f\":1}", "t", "m");
        parser.parseMessage(app, PushTest.payload(PushTest.LINK, "abc"), "t", "m");
        parser.parseMessage(app, PushTest.payload(PushTest.LINK, "5"), "t", "m");
        parser.parseMessage(app, PushTest.payload(PushTest.LINK, "2:9"), "t", "m");
        assertEquals(0, posted.size());
        // The range 1:9 is accepted where 2:9 was not.
        parser.parseMessage(app, PushTest.payload(PushTest.LINK, "1:9"), "t", "m");
        assertEquals(1, posted.size());
    }
}
