package cn.lannenia.wlreader.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * RadioButton that draws its left drawable and its text together as one block centred in the
 * button, instead of the drawable at the left edge and the text next to it. Without a left
 * drawable the text is simply centred.
 */
public class CenterRadioButton extends AppCompatRadioButton {

    public CenterRadioButton(Context context) {
        super(context);
    }

    public CenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left == null) {
            if (getGravity() != Gravity.CENTER) {
                setGravity(Gravity.CENTER);
            }
            super.onDraw(canvas);
            return;
        }
        // Text is laid out from the start; the whole drawable + text block is then shifted into
        // the middle.
        int gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        if (getGravity() != gravity) {
            setGravity(gravity);
        }
        CharSequence text = getText();
        float textWidth = TextUtils.isEmpty(text) ? 0 : getPaint().measureText(text.toString());
        float bodyWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding() + textWidth;
        canvas.save();
        canvas.translate(Math.max(0, (getWidth() - bodyWidth) / 2f - getPaddingLeft()), 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
