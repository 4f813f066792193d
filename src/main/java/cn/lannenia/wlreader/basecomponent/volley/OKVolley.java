/*
 * Holds one Volley request queue, built on first use from the application context so that it never
 * keeps an activity alive, and one image loader built lazily on that same queue. Both getters are
 * synchronized, so racing first calls still create only one of each.
 */
package cn.lannenia.wlreader.basecomponent.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import cn.ralvitor.eloader.image.ImageLoader;

/**
 * The app's one Volley request queue.
 */
public class OKVolley {
    private static OKVolley sInstance;
    private final RequestQueue mRequestQueue;

    private OKVolley(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized OKVolley getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OKVolley(context);
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    private ImageLoader mImageLoader;

    /** The app's one picture loader, on this request queue. */
    public synchronized ImageLoader getVolleyImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(mRequestQueue);
        }
        return mImageLoader;
    }
}
