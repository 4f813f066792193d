/*
 * A phone-number field that rewrites its own text into the 3-4-4 form "138 0000 0000" as the user
 * types or deletes. onTextChanged rebuilds the string with separators, replaces the text only when
 * it differs, and moves the cursor past or before an inserted space. afterTextChanged then gives
 * the listener the digits without spaces.
 */
package cn.lannenia.wlreader.module.mine.component.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 手机号输入框: shows the number as "138 0000 0000" (3-4-4) while the user types, and hands the bare digits to
 * its listener.
 */
public class SeparatorPhoneEditView extends AppCompatEditText {

    public interface OnPhoneEditTxtChangedListener {
        void onPhoneEditChanged(String phone);
    }

    private OnPhoneEditTxtChangedListener mTxtChangedListener;

    public SeparatorPhoneEditView(Context context) {
        this(context, null);
    }

    public SeparatorPhoneEditView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SeparatorPhoneEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_PHONE);
        // 13 characters fit 11 digits plus the two separators.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text == null) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < text.length(); i++) {
                    // Any non-space character is kept, and so is whatever sits at index 3 or 8,
                    // where the separators belong.
                    if (i == 3 || i == 8 || text.charAt(i) != ' ') {
                        sb.append(text.charAt(i));
                        // When the built text reaches length 4 or 9 without a separator, a space
                        // goes in before the last character, e.g. "1380" becomes "138 0".
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // Only a changed string is written back; setText fires this watcher again, and the
                // second pass finds no difference and stops.
                if (!sb.toString().equals(text.toString())) {
                    // The cursor skips a separator on insertion and steps back over one on
                    // deletion; e.g. typing the 4th digit gives start 3, the space now at 3,
                    // before 0, so the cursor lands at 5, after the digit.
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else if (before == 1) {
                        index--;
                    }
                    setText(sb.toString());
                    // The cursor position is clamped to the valid range 0 to the text length.
                    setSelection(Math.max(0, Math.min(index, sb.length())));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTxtChangedListener != null) {
                    mTxtChangedListener.onPhoneEditChanged(getPhoneCode());
                }
            }
        });
    }

    public void setTxtChangedListener(OnPhoneEditTxtChangedListener listener) {
        mTxtChangedListener = listener;
    }

    /**
     * @return the number without its separators
     */
    public String getPhoneCode() {
        Editable text = getText();
        return text == null ? "" : text.toString().replaceAll(" ", "");
    }
}
