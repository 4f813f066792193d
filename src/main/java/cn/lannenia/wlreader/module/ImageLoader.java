package cn.lannenia.wlreader.module;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lannenia.baselib.help.glide.GlideApp;
import com.lannenia.baselib.help.glide.GlideRequests;

/**
 * Start of an image load for a context, over the app's Glide requests.
 */
public final class ImageLoader {

    private final GlideRequests requests;

    private ImageLoader(GlideRequests requests) {
        this.requests = requests;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(GlideApp.with(context));
    }

    public ImageRequest<Drawable> load(String url) {
        return new ImageRequest<>(requests.load(url));
    }

    /** Loads that decode to a Bitmap. */
    public BitmapLoader asBitmap() {
        return new BitmapLoader();
    }

    /** Start of a Bitmap load. */
    public final class BitmapLoader {
        public ImageRequest<android.graphics.Bitmap> load(String url) {
            return new ImageRequest<>(requests.asBitmap().load(url));
        }
    }
}
