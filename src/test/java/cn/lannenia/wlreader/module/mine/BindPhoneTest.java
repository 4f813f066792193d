/*
 * Runs the bind-phone flow against the test server. It starts from the UI kit's dialog on a bare
 * activity and carries the intent it starts into BindPhoneActivity and then
 * VerificationCodeActivity, each built from the intent the previous screen produced. The issued
 * code is read from the server and typed cell by cell. The stored login mode and a fresh login
 * with the same number show the visitor account was kept.
 */
package cn.lannenia.wlreader.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.netease.nim.uikit.common.ui.dialog.BindPhoneNumberDialog;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.ServerTestBase;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.module.mine.component.widget.VerificationCodeInput;
import cn.lannenia.wlreader.module.mine.ui.VerificationCodeActivity;

/**
 * The team chat's bind-phone prompt opens BindPhoneActivity, which requests a code; the
 * visitor who enters it keeps its account, now a phone account.
 */
public class BindPhoneTest extends ServerTestBase {

    @Test
    public void bindPromptOpensBindPhoneWhichSendsTheCodeAndTheVisitorKeepsItsUid() {
        visitorLogin();
        // The visitor's uid is kept for comparison with the uid a later phone login returns.
        long visitorUid = AccountPreference.getInstance(RuntimeEnvironment.getApplication()).getUid();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BindPhoneNumberDialog prompt = new BindPhoneNumberDialog(host, 0);
        prompt.show();
        prompt.findViewById(com.netease.nim.uikit.R.id.tv_sure).performClick();
        // Resolving the started intent through the package manager checks which activity it
        // reaches, however the intent names its target.
        Intent open = shadowOf(host).getNextStartedActivity();
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0);
        assertEquals(BindPhoneActivity.class.getName(), target.activityInfo.name);

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, open).setup().get();
        EditText phone = bind.findViewById(R.id.et_phone_num);
        // an incomplete number is refused before any request
        phone.setText("1380000");
        bind.findViewById(R.id.btn_get_code).performClick();
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
        // peek leaves the queue untouched; it being empty shows the refused number started
        // nothing.
        assertNull(shadowOf(bind).peekNextStartedActivity());

        phone.setText("");
        // Digits are appended one at a time, as typing would, so the field groups them after every
        // character into 3-4-4 with spaces.
        for (char c : "13800002222".toCharArray()) {
            phone.append(String.valueOf(c));
        }
        assertEquals("138 0000 2222", phone.getText().toString());
        assertFalse(bind.isFinishing());
        bind.findViewById(R.id.btn_get_code).performClick();
        await(() -> shadowOf(bind).peekNextStartedActivity() != null);
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(VerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        // The phone extra carries the grouped text with spaces, not the bare digits the code was
        // issued for.
        assertEquals("138 0000 2222", next.getStringExtra("phone"));
        String code = server.issuedCode("13800002222");
        assertNotNull(code);
        assertTrue(bind.isFinishing());

        VerificationCodeActivity verify = Robolectric.buildActivity(VerificationCodeActivity.class, next).setup().get();
        VerificationCodeInput input = verify.findViewById(R.id.verificationCodeInput);
        // One character per cell; filling the last cell completes the row, after which the page
        // finishes.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) input.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        await(verify::isFinishing);
        assertEquals("mobile", AccountPreference.getInstance(RuntimeEnvironment.getApplication()).getLoginMode());
        // Logging the same number in again must return the visitor's uid, showing the bind did not
        // create a new account.
        assertEquals(visitorUid, loginWithIssuedCode("13800002222").data.uid);
    }
}
