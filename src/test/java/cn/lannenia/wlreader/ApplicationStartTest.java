/*
 * Checks that the manifest's Application starts, registers itself as the app instance, and derives
 * its URL constants from the server address that ServerTestBase sets. It also checks that the
 * device ids written at start land in the app's private files directory.
 */
package cn.lannenia.wlreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.lannenia.wlreader.basecomponent.preferences.DevicePreference;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.common.constant.UrlConstant;

public class ApplicationStartTest extends ServerTestBase {

    @Test
    public void manifestApplicationStartsWithTheBaseUrlOfTheSetting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest Application must be this class and be the one that getInstance and
        // WLReaderAppInfo.sContext hold.
        assertTrue(app instanceof ApplicationManager);
        assertSame(app, ApplicationManager.getInstance());
        assertSame(app, WLReaderAppInfo.sContext);
        // The base is this machine's loopback address with the port the test server took, so the
        // constants below prove the start read the wlreader.server setting.
        String base = "http://127.0.0.1:" + server.port();
        assertEquals(base, HttpConstant.HTTP_URL_WL_READER);
        assertEquals(base + "/wlnovel/api/wlreader/app/user/login_visitor", UrlConstant.POST_LOGIN);
        assertEquals(base + "/static/app/policy", HttpConstant.H5_URL_POLICY);
        // the device ids the start stores are kept in the app's own files, not on storage other apps read
        String imei = DevicePreference.getInstance(app).getUserImei();
        // The imei read back from DevicePreference must appear in files/system/info of the app's
        // own directory, and the same path under external storage must not exist.
        assertTrue(new String(Files.readAllBytes(new File(app.getFilesDir(), "system/info").toPath())).contains(imei));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "system/info").exists());
    }
}
