/*
 * Checks how BookNetUnit.getChapterListV2 reports its three outcomes to a StateRequestListener
 * when run against the stub server. A status of 1000 passes the parsed ChapterListBean to
 * onSuccess. Any other status passes the bean to onFail, and a failed connection calls onFail with
 * null. Each test blocks through chapterList until a callback has fired.
 */
package cn.lannenia.wlreader.netunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.bean.ChapterListBean;

/** A NetUnit request through ApiManager and Volley against the stand-in server. */
public class NetUnitTest extends ServerTestBase {

    /**
     * Records whichever callback fires; both set done, so waiting on it ends at the first answer
     * and the other field stays null.
     */
    private static class Result implements BaseNetUnit.StateRequestListener<Object> {
        Object success;
        Object fail;
        boolean done;

        @Override
        public void onSuccess(Object data) {
            success = data;
            done = true;
        }

        @Override
        public void onFail(Object obj) {
            fail = obj;
            done = true;
        }
    }

    /**
     * Starts the request and waits for a callback, then returns the listener so the test can
     * inspect both fields.
     */
    private Result chapterList(String bookId) {
        Result result = new Result();
        BookNetUnit.getChapterListV2(RuntimeEnvironment.getApplication(), bookId, result);
        await(() -> result.done);
        return result;
    }

    @Test
    public void status1000IsSuccessWithTheParsedBean() {
        Result result = chapterList("10001");
        ChapterListBean bean = (ChapterListBean) result.success;
        assertEquals(1000, bean.status);
        assertFalse(bean.data.isEmpty());
        // The first chapter served for book 10001 must have order 1.
        assertEquals(1, bean.data.get(0).chapter_order);
    }

    @Test
    public void anotherStatusFailsWithTheBean() {
        // The stub answers book 10004 with status 7000, which must reach onFail as a BaseData
        // rather than reaching onSuccess.
        Result result = chapterList("10004");
        assertNull(result.success);
        assertEquals(7000, ((BaseData) result.fail).status);
    }

    @Test
    public void aTransportErrorFailsWithNull() throws IOException {
        int closedPort;
        // Binding port 0 gets a free port from the system, and closing the socket leaves nothing
        // listening there, so the request fails when it tries to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // initUrl repoints the app's base URL, so the next request goes to the closed port.
        UrlConstant.initUrl("http://127.0.0.1:" + closedPort);
        Result result = chapterList("10001");
        assertNull(result.success);
        assertNull(result.fail);
    }
}
