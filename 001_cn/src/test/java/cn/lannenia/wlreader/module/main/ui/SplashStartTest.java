package cn.lannenia.wlreader.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.module.mine.ui.SelectGenderActivity;

/** J1: a new visitor starts the app from the launcher, consents, picks a gender and reaches the main tabs. */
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

    @Test
    public void newVisitorConsentsPicksGenderAndReachesMainTabs() {
        grantStartPermissions();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();

        Intent gender = nextScreen(splash);
        assertEquals(SelectGenderActivity.class.getName(), gender.getComponent().getClassName());
        SelectGenderActivity pick = Robolectric.buildActivity(SelectGenderActivity.class, gender).setup().get();
        pick.findViewById(R.id.male_cl_layout).performClick();

        Intent main = nextScreen(pick);
        assertEquals(MainHomeActivity.class.getName(), main.getComponent().getClassName());
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, main).setup().get();
        BottomNavigationView bar = home.findViewById(R.id.bottom_bar);
        assertEquals(4, bar.getMenu().size());
        assertEquals(R.id.tab_book_center, bar.getSelectedItemId());
    }
}
