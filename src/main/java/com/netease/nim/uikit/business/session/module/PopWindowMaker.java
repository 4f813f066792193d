/*
 * Wraps a focusable PopupWindow that the builder configures through the private fields before
 * create() builds it. While the pop-up shows, it can dim its host activity's window by lowering
 * that window's alpha, and it restores full alpha when dismissed. The order is builder setters,
 * then create(), then showAsDropDown; calling showAsDropDown before create() finds popupWindow
 * null.
 */
package com.netease.nim.uikit.business.session.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A pop-up window made by {@link PopupWindowBuilder}; while it shows, the screen behind it is dimmed.
 */
public class PopWindowMaker {
    private final Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * The default of 1.0 means no dimming: build() only captures the window when the alpha is
     * below 1.
     */
    private float bgDarkAlpha = 1.0f;
    private Window window;

    private PopWindowMaker(Context context) {
        this.context = context;
    }

    private PopWindowMaker build() {
        // The last argument makes the pop-up focusable, so it takes key and touch focus from the
        // screen below while it shows.
        popupWindow = new PopupWindow(contentView, width, height, true);
        // A background is set, even a transparent one, so that together with outside touch a tap
        // outside the pop-up dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // The window is captured only for an Activity context with dimming asked for; otherwise it
        // stays null and every setWindowAlpha call does nothing.
        if (context instanceof Activity && bgDarkAlpha < 1.0f) {
            window = ((Activity) context).getWindow();
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, by a tap outside as well as by dissmiss(), so the
                // screen is never left dimmed.
                setWindowAlpha(1.0f);
            }
        });
        return this;
    }

    private void setWindowAlpha(float alpha) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        // The dim flag is added together with the alpha and left on after restoring; at alpha 1.0
        // nothing visible is dimmed.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(params);
    }

    public PopWindowMaker showAsDropDown(View anchor) {
        // Dims first, then shows; with the builder's setBgDarkAlpha(0.5f) the activity window
        // drops to half alpha while the pop-up is up.
        setWindowAlpha(bgDarkAlpha);
        popupWindow.showAsDropDown(anchor);
        return this;
    }

    /**
     * Safe to call before create(), when there is no PopupWindow yet.
     */
    public void dissmiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /** Sets up a {@link PopWindowMaker}. */
    public static class PopupWindowBuilder {
        private final PopWindowMaker maker;

        public PopupWindowBuilder(Context context) {
            maker = new PopWindowMaker(context);
        }

        /** The alpha of the screen behind the pop-up, 0 (black) to 1 (not dimmed). */
        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            maker.bgDarkAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder setView(View view) {
            maker.contentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            maker.width = width;
            maker.height = height;
            return this;
        }

        /**
         * Each call builds a new PopupWindow on the same maker, replacing the one made before.
         */
        public PopWindowMaker create() {
            return maker.build();
        }
    }
}
