package com.lannenia.baselib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * TextView whose compound drawables can be swapped one side at a time by resource id; 0 removes
 * the drawable on that side. The drawables of the other sides stay.
 */
public class CompoundTextView extends AppCompatTextView {

    public CompoundTextView(Context context) {
        super(context);
    }

    public CompoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CompoundTextView drawableLeft(@DrawableRes int resId) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(load(resId), drawables[1], drawables[2], drawables[3]);
        return this;
    }

    public CompoundTextView drawableRight(@DrawableRes int resId) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], load(resId), drawables[3]);
        return this;
    }

    private Drawable load(@DrawableRes int resId) {
        return resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
    }
}
