package cn.lannenia.wlreader;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.module.mine.model.LoginModel;
import cn.lannenia.wlreader.netunit.BookNetUnit;
import cn.lannenia.wlreader.netunit.LoginNetUnit;
import cn.lannenia.wlreader.netunit.bean.LoginBean;
import cn.lannenia.wlreader.stubserver.StubServer;

/**
 * Starts the stand-in API server on a free port of this machine and points the app's base-URL setting at it before
 * the Application starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(0);
        System.setProperty("wlreader.server", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Visitor login, stored as the splash stores it. */
    protected static void visitorLogin() {
        LoginModel model = new LoginModel();
        boolean[] done = {false};
        model.visitorLogin(new BaseNetUnit.StateRequestListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                model.saveLoginInfo(bean);
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }

    /** Phone login with the code the server issued; returns the server's answer (the caller stores it). */
    protected static LoginBean loginWithIssuedCode(String mobile) {
        LoginNetUnit unit = new LoginNetUnit(RuntimeEnvironment.getApplication());
        boolean[] sent = {false};
        unit.getMessageCode(mobile, new BaseNetUnit.StateRequestListener<Object>() {
            @Override
            public void onSuccess(Object o) {
                sent[0] = true;
            }
        });
        await(() -> sent[0]);
        LoginBean[] bean = {null};
        unit.changeAccount(mobile, server.issuedCode(mobile), new BaseNetUnit.StateRequestListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean b) {
                bean[0] = b;
            }
        });
        await(() -> bean[0] != null);
        return bean[0];
    }

    /** Puts the book on the logged-in user's shelf (an answer of either kind ends the wait). */
    protected static void addToShelf(String bookId) {
        boolean[] added = {false};
        BookNetUnit.addBookShelf(RuntimeEnvironment.getApplication(), bookId, "", "book",
                new BaseNetUnit.StateRequestListener<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        added[0] = true;
                    }

                    @Override
                    public void onFail(Object obj) {
                        added[0] = true;
                    }
                });
        await(() -> added[0]);
    }
}
