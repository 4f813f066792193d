package cn.lannenia.wlreader.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.microquation.linkedme.android.LinkedME;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.preferences.MyPreferencesSimple;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.module.book.ui.BookDetailsActivity;
import cn.lannenia.wlreader.module.webview.SchemeActivity;

/** A wlreader:// link opened from outside reaches its screen; an H5 route and a web URL open the server's page. */
public class DeepLinkTest extends ServerTestBase {

    @Test
    public void linkThroughSplashOpensBookDetailAndWebUrlsLoadServerPages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Consent marked as already shown and the start permissions granted let the splash go on
        // without any dialog or prompt.
        MyPreferencesSimple.getInstance(app).setHasShowSecrecy(true);
        SplashStartTest.grantStartPermissions();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wlreader://bookdetail?bookid=10001"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        Intent main = SplashStartTest.nextScreen(splash);
        assertEquals(MainHomeActivity.class.getName(), main.getComponent().getClassName());
        // The main home, built from the splash's intent, must start book details by itself; the id
        // 10001 comes from the link's bookid parameter.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, main).setup().get();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(BookDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10001", detail.getStringExtra("arg_book_id"));

        // a LinkedME link is handed to MiddleActivity, which opens the main screen on the link's action
        LinkedME.getInstance().openLink("wlreader://bookdetail?bookid=10002");
        Intent middle = shadowOf(home).getNextStartedActivity();
        assertEquals(MiddleActivity.class.getName(), middle.getComponent().getClassName());
        MiddleActivity linkPage = Robolectric.buildActivity(MiddleActivity.class, middle).setup().get();
        // MiddleActivity's next start must carry the raw link unchanged in extra_scheme.
        assertEquals("wlreader://bookdetail?bookid=10002",
                shadowOf(linkPage).getNextStartedActivity().getStringExtra("extra_scheme"));

        // parseSchemeUrl returns true for a handled route and starts a web screen whose webUrl
        // must point at the server set up for this test.
        assertTrue(ProtocolHelper.parseSchemeUrl(home, "wlnovel://readtimerank"));
        String rank = shadowOf(home).getNextStartedActivity().getStringExtra("webUrl");
        assertTrue(rank, rank.startsWith("http://127.0.0.1:" + server.port() + "/static/weekRank"));

        // The intent names an action string and no component; building SchemeActivity directly is
        // what delivers it.
        Intent fromChat = new Intent("cn.lannenia.novel.module.webview.SchemeActivity")
                .putExtra("url", "http://127.0.0.1:" + server.port() + "/static/sign");
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, fromChat).setup().get();
        Intent web = shadowOf(scheme).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The WebView is expected as the first child of the ll_x5webview container.
        WebView view = (WebView) ((LinearLayout) page.findViewById(R.id.ll_x5webview)).getChildAt(0);
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/static/sign"));
        // A status of 200 confirms the loaded URL is really served, not only built.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void linkWhileVisitorLoginFailsStillOpensMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        MyPreferencesSimple.getInstance(app).setHasShowSecrecy(true);
        // An empty token makes the splash log in again, and the base URL on port 1 makes that
        // login fail.
        AccountPreference.getInstance(app).setAuthToken("");
        SplashStartTest.grantStartPermissions();
        UrlConstant.initUrl("http://127.0.0.1:1");
        try {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wlreader://bookdetail?bookid=10001"));
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
            assertEquals(MainHomeActivity.class.getName(), SplashStartTest.nextScreen(splash).getComponent().getClassName());
        } finally {
            UrlConstant.initUrl(HttpConstant.HTTP_URL_WL_READER);
        }
    }
}
