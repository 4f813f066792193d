/*
 * A row of six one-digit EditText cells that behaves as one code field. Filling a cell moves focus
 * to the first empty cell, and the delete key clears the rightmost filled cell and focuses it.
 * Once every cell is filled, checkAndCommit disables all cells and passes the joined digits to the
 * listener. setEnabled(true) unlocks the cells again.
 */
package cn.lannenia.wlreader.module.mine.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 验证码输入框: a row of one-digit cells (every child is an EditText). Typing moves to the next cell, delete goes
 * back; when the last cell is filled the cells are locked and the whole code goes to the listener.
 */
public class VerificationCodeInput extends LinearLayout {

    public interface Listener {
        void onComplete(String content);
    }

    /**
     * The number of cells, and so the code length.
     */
    private static final int BOX = 6;
    private Listener mListener;

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Each cell is a 44 dp square with a 6 dp margin on either side, converted to pixels for
        // this screen.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < BOX; i++) {
            EditText cell = new EditText(context);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = gap;
            lp.rightMargin = gap;
            cell.setLayoutParams(lp);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.parseColor("#111111"));
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cell.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Each cell holds at most one character.
            cell.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            cell.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only a filled cell moves focus on; clearing a cell does not.
                    if (s.length() != 0) {
                        focusNext();
                    }
                }
            });
            cell.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Returning false lets the EditText handle the delete as usual after the row
                    // has cleared the rightmost filled cell.
                    backFocus();
                }
                return false;
            });
            addView(cell);
        }
    }

    public void setOnCompleteListener(Listener listener) {
        mListener = listener;
    }

    private void focusNext() {
        // Focus goes to the leftmost empty cell, not just the next one; when none is empty the
        // code is committed.
        for (int i = 0; i < getChildCount(); i++) {
            EditText cell = (EditText) getChildAt(i);
            if (cell.getText().length() < 1) {
                cell.requestFocus();
                return;
            }
        }
        checkAndCommit();
    }

    private void backFocus() {
        // The search runs from the right, e.g. cells "1","2","" make delete clear "2" and focus
        // the second cell.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            EditText cell = (EditText) getChildAt(i);
            if (cell.getText().length() == 1) {
                cell.setText("");
                cell.requestFocus();
                return;
            }
        }
    }

    private void checkAndCommit() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            EditText cell = (EditText) getChildAt(i);
            String content = cell.getText().toString();
            // Any empty cell aborts the commit, so the listener only ever receives a full
            // six-digit code.
            if (content.length() == 0) {
                return;
            }
            sb.append(content);
        }
        for (int i = 0; i < getChildCount(); i++) {
            // The cells are locked so the code cannot change while the listener handles it.
            getChildAt(i).setEnabled(false);
        }
        if (mListener != null) {
            mListener.onComplete(sb.toString());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling or disabling the row applies the same state to every cell.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setEnabled(enabled);
        }
    }
}
