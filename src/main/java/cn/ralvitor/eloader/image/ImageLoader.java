package cn.ralvitor.eloader.image;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

/**
 * Fetches pictures through a Volley queue and keeps the decoded bitmaps in a memory cache keyed by
 * url and requested size.
 */
public class ImageLoader {

    /** Answer of {@link #get}: the bitmap, or null on failure. */
    public interface ImageListener {
        void onImage(String url, Bitmap bitmap);
    }

    private final RequestQueue mRequestQueue;
    private final LruCache<String, Bitmap> mCache;

    public ImageLoader(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
        // An eighth of the heap, counted in kilobytes.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public Bitmap getCachedBitmap(String url, int maxWidth, int maxHeight) {
        return mCache.get(getCacheKey(url, maxWidth, maxHeight));
    }

    public void putCachedBitmap(String url, int maxWidth, int maxHeight, Bitmap bitmap) {
        if (bitmap != null) {
            mCache.put(getCacheKey(url, maxWidth, maxHeight), bitmap);
        }
    }

    /** Loads the picture scaled down to at most maxWidth x maxHeight (0: no limit); the answer comes on the main thread. */
    public void get(final String url, final int maxWidth, final int maxHeight, final ImageListener listener) {
        Bitmap cached = getCachedBitmap(url, maxWidth, maxHeight);
        if (cached != null) {
            listener.onImage(url, cached);
            return;
        }
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                putCachedBitmap(url, maxWidth, maxHeight, response);
                listener.onImage(url, response);
            }
        }, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onImage(url, null);
            }
        });
        mRequestQueue.add(request);
    }

    private static String getCacheKey(String url, int maxWidth, int maxHeight) {
        return "#W" + maxWidth + "#H" + maxHeight + url;
    }
}
