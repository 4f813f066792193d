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
}
