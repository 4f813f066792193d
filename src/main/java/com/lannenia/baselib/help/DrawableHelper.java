package com.lannenia.baselib.help;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds a plain rectangle drawable, e.g. a fixed-size transparent spacer for a divider:
 * {@code new DrawableHelper().size(25, 25).build()}.
 */
public class DrawableHelper {

    private int mWidth = -1;
    private int mHeight = -1;

    /**
     * Intrinsic size in pixels.
     */
    public DrawableHelper size(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setSize(mWidth, mHeight);
        return drawable;
    }
}
