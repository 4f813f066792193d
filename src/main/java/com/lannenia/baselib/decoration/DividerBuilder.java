/*
 * Holds the drawable that both divider builders share. The self-referencing type parameter lets
 * drawable() return the concrete builder, so calls chain straight into build(); a resource id is
 * resolved through ContextCompat with the builder's context.
 */
package com.lannenia.baselib.decoration;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Shared part of the divider builders: which drawable is drawn between the items.
 */
abstract class DividerBuilder<B extends DividerBuilder<B>> {

    final Context mContext;
    Drawable mDrawable;

    DividerBuilder(Context context) {
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    public B drawable(@DrawableRes int drawableRes) {
        return drawable(ContextCompat.getDrawable(mContext, drawableRes));
    }

    @SuppressWarnings("unchecked")
    public B drawable(Drawable drawable) {
        mDrawable = drawable;
        return (B) this;
    }

    /**
     * With no drawable set, a transparent color is used; its intrinsic size is -1, which the
     * decorations raise to 1px.
     */
    Drawable drawableOrDefault() {
        return mDrawable != null ? mDrawable : new ColorDrawable(0);
    }
}
