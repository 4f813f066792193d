/*
 * Runs push messages end to end. One message is delivered through the com.igexin PushManager's
 * transmit path after the app's PushManager.init. The resulting notification's tap intent is then
 * followed into SplashActivity and on to the book screen. The second test covers two other ways
 * in: ThirdPushActivity, which reads a payload from its parm1 extra and forwards to
 * SplashActivity, and PushActivityDialog, whose tap opens a web page. payload builds the JSON used
 * throughout.
 */
package cn.lannenia.wlreader.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.basecomponent.preferences.MyPreferencesSimple;
import cn.lannenia.wlreader.module.book.ui.BookDetailsActivity;
import cn.lannenia.wlreader.module.child.ChildModeTest;
import cn.lannenia.wlreader.module.main.ui.SplashActivity;
import cn.lannenia.wlreader.module.main.ui.SplashStartTest;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;

/** A message handed to the push SDK ends in a notification whose tap opens its target; the landing screens. */
public class PushTest extends ServerTestBase {
    static final String LINK = "wlreader://bookdetail?bookid=10001";

    /**
     * Builds a message with title a, action c, an expiry d one minute after now, notification id f
     * of 7, and version range h. For example, payload(LINK, "") gives an empty range and d = now +
     * 60000.
     */
    static String payload(String action, String versionRange) {
        return "{\"a\":\"新书上架\",\"b\":\"星河旅人\",\"c\":\"" + action + "\",\"d\":" + (System.currentTimeMillis() + 60000)
                + ",\"f\":7,\"h\":\"" + versionRange + "\"}";
    }

    @Test
    public void transmitMessageBecomesNotificationThatOpensItsTarget() {
        Context app = RuntimeEnvironment.getApplication();
        // Sets up the state the splash screen is opened with later: a visitor account with free
        // books, the privacy notice marked as shown, and start permissions granted.
        ChildModeTest.visitorWithFreeBooks();
        MyPreferencesSimple.getInstance(app).setHasShowSecrecy(true);
        SplashStartTest.grantStartPermissions();
        PushManager.init(app, false);
        // The delivery must be accepted, and the notification is read right afterwards with no
        // wait.
        assertTrue(com.igexin.sdk.PushManager.getInstance().deliverTransmitMessage(app, "t1", "m1", payload(LINK, "").getBytes()));

        // Id 7 is the f field of the payload.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals("新书上架", shadowOf(n).getContentTitle().toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // Splash is built from the notification's own saved intent, so the link it carries decides
        // the next screen. That screen is the book details for bookid 10001, and splash then
        // finishes.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        Intent target = SplashStartTest.nextScreen(splash);
        assertEquals(BookDetailsActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("10001", target.getStringExtra("arg_book_id"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void landingScreensForwardTheirAction() {
        ChildModeTest.visitorWithFreeBooks();
        Intent third = new Intent().putExtra("parm1", payload(LINK, ""));
        ThirdPushActivity landing = Robolectric.buildActivity(ThirdPushActivity.class, third).setup().get();
        Intent splash = shadowOf(landing).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(LINK, splash.getStringExtra("action"));
        assertTrue(splash.getBooleanExtra("isFromPush", false));

        // The page is on the stub server's port; the web screen's URL only has to start with it,
        // so anything appended still passes.
        String page = "http://127.0.0.1:" + server.port() + "/static/sign";
        Intent banner = new Intent().putExtra("actionUrl", page).putExtra("title", "签到");
        PushActivityDialog dialog = Robolectric.buildActivity(PushActivityDialog.class, banner).setup().get();
        dialog.findViewById(R.id.rl_root).performClick();
        Intent web = shadowOf(dialog).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("webUrl").startsWith(page));
    }
}
