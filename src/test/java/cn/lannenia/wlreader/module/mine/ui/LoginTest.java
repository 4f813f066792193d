/*
 * Walks LoginActivity, VerificationCodeActivity and SettingActivity against the test server. The
 * login button enables only for a full number, and pressing it must start the code screen and
 * finish the login page. A wrong code of the same length is typed first, then the issued one.
 * After each step the stored account is checked against the server's user info for the stored
 * token. Logging out from settings must leave a new device token.
 */
package cn.lannenia.wlreader.module.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.module.mine.component.widget.SeparatorPhoneEditView;
import cn.lannenia.wlreader.module.mine.component.widget.VerificationCodeInput;
import cn.lannenia.wlreader.module.setting.ui.SettingActivity;

/** Log in by phone code (the splash's login request gets RESULT_OK), then log out from settings. */
public class LoginTest extends MineTestBase {

    /**
     * Fills cells left to right, one character each, so the row's completion fires on the last
     * character.
     */
    static void typeCode(VerificationCodeInput input, String code) {
        for (int i = 0; i < code.length(); i++) {
            ((EditText) input.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void phoneCodeLoginThenLogoutFromSettings() {
        AccountPreference account = AccountPreference.getInstance(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SeparatorPhoneEditView phone = login.findViewById(R.id.login_phone_edit);
        TextView go = login.findViewById(R.id.login_txt);
        // The button starts disabled with the field empty and enables once 11 digits are in.
        assertFalse(go.isEnabled());
        for (char c : "13800001111".toCharArray()) {
            phone.append(String.valueOf(c));
        }
        assertEquals("138 0000 1111", phone.getText().toString());
        assertTrue(go.isEnabled());
        go.performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(VerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        // the splash started login for a result: the code screen must hand its result back to it
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(login.isFinishing());

        String code = server.issuedCode("13800001111");
        VerificationCodeActivity verify = Robolectric.buildActivity(VerificationCodeActivity.class, next).setup().get();
        VerificationCodeInput input = verify.findViewById(R.id.verificationCodeInput);
        // Changes only the first digit to get a wrong code of the same length: 9 becomes 0, any
        // other digit becomes 9, e.g. 4821 gives 9821 and 9821 gives 0821.
        typeCode(input, code.charAt(0) == '9' ? "0" + code.substring(1) : "9" + code.substring(1));
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code keeps the page open and empties at least the first cell, so the right
        // code can be typed from the start.
        assertFalse(verify.isFinishing());
        assertEquals("", ((EditText) input.getChildAt(0)).getText().toString());

        typeCode(input, code);
        await(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        String phoneToken = account.getAuthToken();
        assertEquals("mobile", account.getLoginMode());
        // The server's info for the new token must carry the number the code was issued for.
        assertTrue(MineTestBase.userInfo(phoneToken).contains("\"mobile\":\"13800001111\""));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_login).performClick();
        // btn_right in the confirmation dialog confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        await(() -> "device".equals(account.getLoginMode()));
        // Logout must replace the phone token with a new one whose server info has an empty
        // mobile.
        assertNotEquals(phoneToken, account.getAuthToken());
        assertTrue(MineTestBase.userInfo(account.getAuthToken()).contains("\"mobile\":\"\""));
    }
}
