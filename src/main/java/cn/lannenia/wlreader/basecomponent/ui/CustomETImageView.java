/*
 * An ETImageView that loads images and GIFs through the app's generated Glide API. Most overloads
 * bind the request to the application context, so the load does not follow an Activity or Fragment
 * lifecycle. The Context, Activity and Fragment overloads tie it to the caller instead. Every
 * bitmap URL load ends in the six-argument setImageUrl. That method shows the default drawable
 * directly for an empty URL, turns off disk caching, and can downscale the image to the view's
 * width.
 */
package cn.lannenia.wlreader.basecomponent.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.basecomponent.common.MLog;
import cn.lannenia.wlreader.basecomponent.common.MidData;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.lannenia.baselib.help.glide.GlideApp;
import com.lannenia.baselib.help.glide.GlideRequest;
import com.lannenia.baselib.help.glide.GlideRequests;

import java.io.File;

/**
 * 自定义ImageView 
 */

public class CustomETImageView extends ETImageView {
    public CustomETImageView(Context context) {
        super(context);
    }

    public CustomETImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomETImageView(Context context, AttributeSet attrs, int d) {
        super(context, attrs, d);
    }

    public void clearImage() {
        // Cancels any pending Glide load into this view and releases what it holds.
        GlideApp.with(getContext().getApplicationContext()).clear(this);
    }

    /**
     * Shows the placeholder while the GIF loads. Errors thrown while building the request are
     * printed, not passed up.
     */
    public void setGifUrl(String url, int defaultResId) {
        try {
            GlideApp.with(getContext().getApplicationContext()).asGif().load(url).placeholder(defaultResId).centerCrop().into(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGifUrl(String url, int defaultResId, @NonNull RequestListener listener) {
        try {
            // The listener is told when this GIF load succeeds or fails.
            GlideApp.with(getContext().getApplicationContext()).asGif().load(url).placeholder(defaultResId).centerCrop().listener(listener).dontTransform().into(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * No try block here, and new File(null) throws NullPointerException. The file is decoded as a
     * bitmap, so a GIF file shows only its first frame. The default image serves as both
     * placeholder and error image.
     */
    public void setImageFile(String path, int defaultImg) {
        GlideApp.with(getContext().getApplicationContext()).asBitmap().load(new File(path)).placeholder(defaultImg).error(defaultImg).centerCrop().into(this);
    }

    public void setImageUrl(String url, int defaultResId) {
        // Defaults are to keep the memory cache, scale to the view width, and use no listener.
        setImageUrl(GlideApp.with(getContext().getApplicationContext()), url, defaultResId, false, true, null);
    }

    public void setImageUrl(String url, int defaultResId, boolean size) {
        setImageUrl(GlideApp.with(getContext().getApplicationContext()), url, defaultResId, false, size, null);
    }

    public void setImageUrl(String url, int defaultResId, RequestListener listener) {
        setImageUrl(GlideApp.with(getContext().getApplicationContext()), url, defaultResId, false, true, listener);
    }

    /**
     * This is the only convenience overload that passes true for skipMemory.
     */
    public void setImageUrl(String url, int defaultResId, boolean size, RequestListener listener) {
        setImageUrl(GlideApp.with(getContext().getApplicationContext()), url, defaultResId, true, size, listener);
    }

    /**
     * The Glide request follows the lifecycle of the context passed in, not the application
     * context.
     */
    public void setImageUrl(Context context, String url, int defaultResId) {
        setImageUrl(GlideApp.with(context), url, defaultResId, false, true, null);
    }

    public void setImageUrl(Activity activity, String url, int defaultResId) {
        setImageUrl(GlideApp.with(activity), url, defaultResId, false, true, null);
    }

    public void setImageUrl(Fragment support, String url, int defaultResId) {
        setImageUrl(GlideApp.with(support), url, defaultResId, false, true, null);
    }

    /**
     * @param requestManager glide requests
     * @param url            url
     * @param defaultResId   default img
     * @param skipMemory     跳过内存缓存
     * @param size           true 按控件宽度缩放  false 源资源展示
     * @param listener       requestListener
     */
    public void setImageUrl(GlideRequests requestManager, String url, int defaultResId, boolean skipMemory, boolean size, RequestListener listener) {
        // A null or empty URL never reaches Glide. The default resource is set as the drawable at
        // once, and the method returns.
        if (TextUtils.isEmpty(url)) {
            MLog.e("CustomETImageView", "setImageUrl url empty");
            setImageDrawable(getContext().getApplicationContext().getResources().getDrawable(defaultResId));
            return;
        }
        // Before layout the measured width is 0, so a third of the stored screen width is used
        // instead; 1080 gives 360.
        int width = getMeasuredWidth();
        if (width == 0) {
            width = MidData.main_screenWidth / 3;
        }
        // The request reads and writes no disk cache, so each load is fetched again unless it is
        // still in memory. It also uses no animation when the image appears.
        try {
            /*
             * skipMemoryCache:跳过内存缓存
             * dontTransform:不做图片变换
             *
             */

            GlideRequest<Bitmap> request = requestManager.asBitmap()
                    .load(url)
                    .placeholder(defaultResId)
                    .centerCrop()
                    .skipMemoryCache(skipMemory)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .dontTransform()
                    .listener(listener);
            if (size) {
                // With one value, override asks for a square target, so a width of 360 requests
                // 360 by 360.
                request = request.override(width);
            }
            // into(this) replaces any earlier request still running on this view.
            request.into(this);
        } catch (Exception e) {
            // Failures while building the request are only printed, and the view keeps what it
            // showed before.
            e.printStackTrace();
        }
    }
}
