/*
 * Exercises the two login input widgets built on the application context with no activity:
 * SeparatorPhoneEditView's grouping, separator deletion and paste cut, and VerificationCodeInput's
 * completion callback and the state of its cells afterwards.
 */
package cn.lannenia.wlreader.module.mine.component.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.lannenia.wlreader.ServerTestBase;

/** Rules of the login inputs: the phone field's 3-4-4 grouping and the code row's completion. */
public class LoginInputRulesTest extends ServerTestBase {

    @Test
    public void phoneFieldGroupsDigitsAndHandsOnBareNumber() {
        SeparatorPhoneEditView phone = new SeparatorPhoneEditView(RuntimeEnvironment.getApplication());
        String[] seen = {null};
        // The listener receives the bare digits, without separators.
        phone.setTxtChangedListener(p -> seen[0] = p);
        for (char c : "1381234".toCharArray()) {
            phone.append(String.valueOf(c));
        }
        assertEquals("138 1234", phone.getText().toString());
        assertEquals("1381234", seen[0]);
        // deleting the digit after a separator drops the separator too
        phone.getText().delete(7, 8);
        phone.getText().delete(6, 7);
        phone.getText().delete(5, 6);
        phone.getText().delete(4, 5);
        assertEquals("138", phone.getPhoneCode());
        // a pasted number is grouped at once and cut at 11 digits
        phone.setText("138123456789");
        assertEquals("138 1234 5678", phone.getText().toString());
    }

    @Test
    public void codeRowCompletesOnlyWhenEveryCellIsFilled() {
        VerificationCodeInput input = new VerificationCodeInput(RuntimeEnvironment.getApplication());
        String[] code = {null};
        input.setOnCompleteListener(c -> code[0] = c);
        // Filling five of the six cells leaves the listener uncalled; the sixth calls it with the
        // cells joined in order, and the first cell is then disabled.
        for (int i = 0; i < 5; i++) {
            ((EditText) input.getChildAt(i)).setText(String.valueOf(i + 1));
        }
        assertNull(code[0]);
        ((EditText) input.getChildAt(5)).setText("6");
        assertEquals("123456", code[0]);
        assertFalse(input.getChildAt(0).isEnabled());
    }
}
