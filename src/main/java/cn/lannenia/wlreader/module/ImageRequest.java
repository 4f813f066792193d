package cn.lannenia.wlreader.module;

import android.widget.ImageView;

import cn.lannenia.wlreader.R;

import com.lannenia.baselib.help.glide.GlideRequest;

/**
 * One image load being set up; into() starts it.
 */
public final class ImageRequest<T> {

    private GlideRequest<T> request;

    ImageRequest(GlideRequest<T> request) {
        this.request = request;
    }

    /** The app's small placeholder while loading and on error. */
    public ImageRequest<T> applyDefaults() {
        request = request.placeholder(R.drawable.iv_place_holder_small).error(R.drawable.iv_place_holder_small);
        return this;
    }

    public ImageRequest<T> placeholder(int resId) {
        request = request.placeholder(resId);
        return this;
    }

    public ImageRequest<T> error(int resId) {
        request = request.error(resId);
        return this;
    }

    public void into(ImageView view) {
        request.into(view);
    }
}
