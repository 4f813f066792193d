/*
 * Finishes a star toggle started by StarClickListener, and both outcomes clear the shared guard so
 * the row accepts taps again. On success counter_star moves by one in the direction of the new
 * star value, and the icon, colour and count are redrawn; a post tapped from star 0 with count 5
 * ends at star 1 with count 6. On failure the flag is put back and the server's message, or a
 * fixed one, is shown.
 */
package cn.lannenia.wlreader.module.bookdetail;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.manager.ToastUtils;
import cn.lannenia.wlreader.basecomponent.net.callback.RequestCallback2;

class StarRequestCallback implements RequestCallback2 {
    final StarClickListener listener;

    StarRequestCallback(StarClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart(Object o) {

    }

    @Override
    public void onSuccess(Object o) {
        listener.clickGuard[0] = false;
        if (listener.beans.star == 1) {
            listener.beans.counter_star ++;
        } else {
            listener.beans.counter_star--;
        }
        Drawable drawable;
        if (listener.beans.star == 1) {
            drawable = listener.callback.activity.activity.getResources().getDrawable(2131558653);
            listener.starView.setTextColor(listener.callback.activity.activity.getResources().getColor(2131100101));
        }else {
            drawable = listener.callback.activity.activity.getResources().getDrawable(2131558652);
            // The text colour is set in both branches, so unstarring also restores the colour that
            // a starred row had.
            listener.starView.setTextColor(listener.callback.activity.activity.getResources().getColor(2131099835));
        }
        listener.starView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        listener.starView.setText(listener.beans.counter_star + "");
    }

    @Override
    public void onFail(Object o) {
        listener.clickGuard[0] = false;
        // the tap flipped star before asking; the server kept the old value
        listener.beans.star = listener.beans.star == 1 ? 0 : 1;
        ApiError apiError = (ApiError) o;
        if (apiError != null && !TextUtils.isEmpty(apiError.desc)) {
            ToastUtils.show(listener.callback.activity.context, apiError.desc);
        } else {
            ToastUtils.show(listener.callback.activity.context, "");
        }
    }
}
