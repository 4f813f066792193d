package cn.lannenia.wlreader.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.module.mine.ui.SelectGenderActivity;
import cn.lannenia.wlreader.push.DemoIntentService;
import cn.lannenia.wlreader.stubserver.StubState;

/**
 * A new visitor starts the app from the launcher, consents, grants the permissions asked, picks a gender and
 * reaches the main tabs, which send the push client id to the server.
 */
public class SplashStartTest extends ServerTestBase {

    /** Runs the looper past the screen's delays, then until it starts another screen; returns that intent. */
    public static Intent nextScreen(Activity from) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The permissions the splash asks for, as a user grants them. */
    public static void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** Answers the system's permission prompt that the screen raised, as a user would. */
    public static void answerPermissionPrompt(Activity screen, boolean grant) {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    @Test
    public void newVisitorConsentsPicksGenderAndReachesMainTabs() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        assertEquals(4, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        answerPermissionPrompt(splash, true);

        Intent gender = nextScreen(splash);
        assertEquals(SelectGenderActivity.class.getName(), gender.getComponent().getClassName());
        SelectGenderActivity pick = Robolectric.buildActivity(SelectGenderActivity.class, gender).setup().get();
        pick.findViewById(R.id.male_cl_layout).performClick();

        Intent main = nextScreen(pick);
        assertEquals(MainHomeActivity.class.getName(), main.getComponent().getClassName());
        // the push SDK started on the splash hands its client id to the app's intent service, as the system runs it
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (DemoIntentService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(DemoIntentService.class, started).create().startCommand(0, 1);
            }
        }
        String cid = AccountPreference.getInstance(RuntimeEnvironment.getApplication()).getGtCid();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, main).setup().get();
        BottomNavigationView bar = home.findViewById(R.id.bottom_bar);
        assertEquals(4, bar.getMenu().size());
        assertEquals(R.id.tab_book_center, bar.getSelectedItemId());
        String token = AccountPreference.getInstance(RuntimeEnvironment.getApplication()).getAuthToken();
        await(() -> cid.length() == 32 && cid.equals(StubState.gtCid(server, token)));
    }
}
