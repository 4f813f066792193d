package cn.lannenia.wlreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.common.constant.UrlConstant;

public class ApplicationStartTest extends ServerTestBase {

    @Test
    public void manifestApplicationStartsWithTheBaseUrlOfTheSetting() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ApplicationManager);
        assertSame(app, ApplicationManager.getInstance());
        assertSame(app, WLReaderAppInfo.sContext);
        String base = "http://127.0.0.1:" + server.port();
        assertEquals(base, HttpConstant.HTTP_URL_WL_READER);
        assertEquals(base + "/wlnovel/api/wlreader/app/user/login_visitor", UrlConstant.POST_LOGIN);
        assertEquals(base + "/static/app/policy", HttpConstant.H5_URL_POLICY);
    }
}
