/*
 * Drives child mode end to end against the local server. A visitor login and a free-book claim
 * fill the shelf. The settings screen then turns the mode on and starts the child home, which must
 * list shelf and book-city items. Its mine tab exits with a code the server issued for a phone
 * number, clearing the flag and starting the main home. visitorWithFreeBooks is public and static
 * so the share and splash tests reuse it as setup. It waits on each request in turn, so the claim
 * starts only after the login callback has stored the token.
 */
package cn.lannenia.wlreader.module.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.preferences.DevicePreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.module.main.ui.SplashStartTest;
import cn.lannenia.wlreader.netunit.ColdStartNetUnit;
import cn.lannenia.wlreader.netunit.LoginNetUnit;
import cn.lannenia.wlreader.netunit.bean.LoginBean;

/** Enter child mode from its settings screen, see the child shelf and book city, exit with a phone code. */
public class ChildModeTest extends ServerTestBase {

    /** Logs in as a visitor (token kept as the splash keeps it) and takes the free books onto the shelf. */
    public static void visitorWithFreeBooks() {
        Context app = RuntimeEnvironment.getApplication();
        // One flag per request, index 0 for the login and 1 for the claim. An array lets the
        // anonymous listeners set them and the await lambdas read them.
        boolean[] done = new boolean[2];
        new LoginNetUnit(app).login(DevicePreference.getInstance(app).getUserImei(), new BaseNetUnit.StateRequestListener() {
            @Override
            public void onSuccess(Object result) {
                // No onFail is overridden for the login, so only a successful login sets done[0]
                // and lets the helper go on.
                AccountPreference.getInstance(app).setAuthToken(((LoginBean) result).data.auth_token);
                done[0] = true;
            }
        });
        // Blocks until the login callback has run, so the claim below is sent after the token is
        // stored.
        await(() -> done[0]);
        ColdStartNetUnit.receiveFreeBooks("M", new BaseNetUnit.StateRequestListener() {
            @Override
            public void onSuccess(Object o) {
                done[1] = true;
            }

            // The flag is set on failure as well, so a refused claim still ends the wait; the test
            // checks the shelf afterwards, not this result.
            @Override
            public void onFail(Object o) { // taken before by this device's visitor
                done[1] = true;
            }
        });
        await(() -> done[1]);
    }

    @Test
    public void enterSeeShelfAndCityThenExitWithCode() {
        Context app = RuntimeEnvironment.getApplication();
        visitorWithFreeBooks();
        // A single click on the open button is expected both to start the child home and to set
        // the stored child flag, and both are asserted.
        SetChildModelActivity set = Robolectric.buildActivity(SetChildModelActivity.class).setup().get();
        set.findViewById(R.id.tv_open_child).performClick();
        Intent childIntent = SplashStartTest.nextScreen(set);
        assertEquals(ChildMainActivity.class.getName(), childIntent.getComponent().getClassName());
        assertTrue(AccountPreference.getInstance(app).getChildModel());

        ChildMainActivity child = Robolectric.buildActivity(ChildMainActivity.class, childIntent).setup().get();
        RecyclerView shelf = child.findViewById(R.id.rv_shelf);
        // The shelf loads asynchronously, so the test waits for more than one item instead of
        // asserting at once.
        await(() -> shelf.getAdapter().getItemCount() > 1);
        child.findViewById(R.id.view_bookcity).performClick();
        RecyclerView city = child.findViewById(R.id.rv_child_bookcity);
        await(() -> city.getAdapter().getItemCount() > 0);

        // Switching to the mine tab and idling the main looper lets its views, including the phone
        // and code fields, attach before they are looked up.
        child.findViewById(R.id.view_mine).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) child.findViewById(R.id.et_phone)).setText("13900000017");
        child.findViewById(R.id.tv_get_code).performClick();
        // The server records the code it issued for each phone. Waiting for it proves the code
        // request arrived before the same code is typed in.
        await(() -> server.issuedCode("13900000017") != null);
        ((EditText) child.findViewById(R.id.et_code)).setText(server.issuedCode("13900000017"));
        // Exiting with the matching code must start the main home and clear the stored child flag.
        child.findViewById(R.id.tv_exit_child).performClick();
        Intent home = SplashStartTest.nextScreen(child);
        assertEquals(MainHomeActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(AccountPreference.getInstance(app).getChildModel());
    }
}
