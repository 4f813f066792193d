/*
 * Checks splash branches that end the start or change where it goes. With no stored consent,
 * tv_scan on the first dialog leads to a confirm dialog, and its commit asks for permissions. A
 * denial then shows a NormalDialog, and no screen is started even after two seconds. With consent
 * stored and permissions granted, a visitor in child mode goes to ChildMainActivity. With no token
 * and an unreachable API, the splash starts LoginActivity for a result.
 */
package cn.lannenia.wlreader.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.preferences.MyPreferencesSimple;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.widget.dialog.NormalDialog;
import cn.lannenia.wlreader.common.widget.dialog.SecrcySureDialog;
import cn.lannenia.wlreader.module.child.ChildMainActivity;
import cn.lannenia.wlreader.module.child.ChildModeTest;
import cn.lannenia.wlreader.module.mine.ui.LoginActivity;

/** Refused consent and denied permission stop the start; child mode and a failed login. */
public class SplashBranchTest extends ServerTestBase {

    @Test
    public void refusedConsentAndDeniedPermissionStopTheStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Choosing tv_scan on the first consent dialog must open SecrcySureDialog, whose commit
        // then leads to the permission prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_scan).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SecrcySureDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        SplashStartTest.answerPermissionPrompt(splash, false);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NormalDialog);
        // Two seconds covers the delays nextScreen waits out in the other tests, so a null next
        // start means the splash stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void childModeUserStartsInChildHomeAndFailedLoginAsksForLogin() {
        SplashStartTest.grantStartPermissions();
        Context app = RuntimeEnvironment.getApplication();
        MyPreferencesSimple.getInstance(app).setHasShowSecrecy(true);
        ChildModeTest.visitorWithFreeBooks();
        // The stored child flag is what routes this splash to the child home instead of the main
        // home.
        AccountPreference.getInstance(app).setChildModel(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(ChildMainActivity.class.getName(), SplashStartTest.nextScreen(splash).getComponent().getClassName());

        // Clearing the token makes the second splash log in again; with the base URL on port 1
        // that login fails.
        AccountPreference.getInstance(app).setAuthToken("");
        UrlConstant.initUrl("http://127.0.0.1:1");
        try {
            SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent login = SplashStartTest.nextScreen(offline);
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // The login screen must be started for a result with ACTION_LOGIN_SUCCESS as its
            // request code, so the splash can get the login's outcome back.
            assertEquals(SplashActivity.ACTION_LOGIN_SUCCESS, shadowOf(offline).getNextStartedActivityForResult().requestCode);
        } finally {
            // Restores the default base URL, even when an assertion fails, because UrlConstant
            // keeps it in static state.
            UrlConstant.initUrl(HttpConstant.HTTP_URL_WL_READER);
        }
    }
}
