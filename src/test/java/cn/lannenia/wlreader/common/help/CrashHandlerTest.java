/*
 * Fires the default uncaught exception handler that the app installs at start, with exit blocked,
 * and checks the two effects of a crash. The exception text must be in the single crash log file,
 * and an alarm must be scheduled whose intent opens SplashActivity.
 */
package cn.lannenia.wlreader.common.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.module.main.ui.SplashActivity;
import cn.lannenia.wlreader.utils.WeliFileUtils;

/** The handler the app installs at start writes the crash to a file and schedules the restart at the splash. */
public class CrashHandlerTest extends ServerTestBase {

    /** The handler ends in System.exit; this stops that one call so the test JVM lives on. */
    @SuppressWarnings("removal")
    private static void withoutExit(Runnable run) {
        // The manager in place before is kept so that it is put back in finally, even when the
        // handler throws.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission check, so nothing but exit is stopped while the
            // handler runs.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turning exit into an exception ends the handler's call at that point and returns
                // control to the catch below.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            run.run();
        } catch (SecurityException expected) {
            // the handler reached its exit
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void crashIsWrittenAndTheAppRestarts() throws Exception {
        // Storage is reported as mounted before the crash, so the handler sees external storage as
        // available when it writes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The handler must be the app's CrashHandlerHelper, which shows it was installed during
        // Application start.
        assertTrue(handler instanceof CrashHandlerHelper);

        withoutExit(() -> handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom")));

        // getCrashFilePath("any") is used only for its parent directory; exactly one file there
        // means the crash wrote one log.
        File[] logs = WeliFileUtils.getCrashFilePath("any").getParentFile().listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("IllegalStateException: boom"));

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm is the restart; its PendingIntent's saved intent must name
        // SplashActivity.
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(restart);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
    }
}
