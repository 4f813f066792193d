package cn.ralvitor.eloader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * {@link ETImageView} that shows a network picture (or a local file path) through the
 * {@link ImageLoader} that the subclass hands over.
 */
public abstract class ETNetImageView extends ETImageView {

    /** Outcome of one {@link #setImageUrl} call. */
    public interface ETNetImageCallBack {
        void onSuccess(String url, Bitmap bitmap);

        void onFail(String url);
    }

    /** The url asked for last; answers for older urls are dropped. */
    private String mUrl;

    public ETNetImageView(Context context) {
        super(context);
    }

    public ETNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETNetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract ImageLoader getImageLoader();

    /** Width the picture is fetched for: the view's, its layout width, or the screen's. */
    protected int getViewWidth() {
        int width = getWidth();
        if (width <= 0) {
            width = getMeasuredWidth();
        }
        if (width <= 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null && params.width > 0) {
                width = params.width;
            }
        }
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }

    /**
     * @param defaultResId    shown while loading and on failure
     * @param callBack        may be null
     * @param forceCacheFirst a picture already in the memory cache is kept without asking the network again
     */
    public void setImageUrl(final String url, final int defaultResId, final ETNetImageCallBack callBack, boolean forceCacheFirst) {
        mUrl = url;
        if (TextUtils.isEmpty(url)) {
            setImageResource(defaultResId);
            if (callBack != null) {
                callBack.onFail(url);
            }
            return;
        }
        if (!url.startsWith("http") && !url.startsWith("ftp")) {
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            deliver(url, bitmap, defaultResId, callBack);
            return;
        }
        int width = getViewWidth();
        Bitmap cached = getImageLoader().getCachedBitmap(url, width, 0);
        if (cached != null) {
            setImageBitmap(cached);
            if (forceCacheFirst) {
                if (callBack != null) {
                    callBack.onSuccess(url, cached);
                }
                return;
            }
        } else {
            setImageResource(defaultResId);
        }
        getImageLoader().get(url, width, 0, new ImageLoader.ImageListener() {
            @Override
            public void onImage(String loadedUrl, Bitmap bitmap) {
                if (loadedUrl.equals(mUrl)) {
                    deliver(loadedUrl, bitmap, defaultResId, callBack);
                }
            }
        });
    }

    private void deliver(String url, Bitmap bitmap, int defaultResId, ETNetImageCallBack callBack) {
        if (bitmap != null) {
            setImageBitmap(bitmap);
            if (callBack != null) {
                callBack.onSuccess(url, bitmap);
            }
        } else {
            setImageResource(defaultResId);
            if (callBack != null) {
                callBack.onFail(url);
            }
        }
    }
}
