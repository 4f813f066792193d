package cn.ralvitor.eloader.impl;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;

import cn.ralvitor.eloader.Request;
import cn.ralvitor.eloader.Response;

/**
 * A request whose answer is the body as text (UTF-8 unless the server names a charset).
 */
public class BaseStringRequest extends Request<String> {

    /** Called with the text on the worker thread, before it is delivered on the main thread. */
    public interface AsyncListener {
        void onAsyncResponse(String response);
    }

    private final Response.Listener<String> mListener;
    private final AsyncListener mAsyncListener;

    public BaseStringRequest(int method, String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener, AsyncListener asyncListener) {
        super(method, url, errorListener);
        mListener = listener;
        mAsyncListener = asyncListener;
    }

    @Override
    protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
        String text = new String(response.data,
                java.nio.charset.Charset.forName(HttpHeaderParser.parseCharset(response.headers, StandardCharsets.UTF_8.name())));
        if (mAsyncListener != null) {
            mAsyncListener.onAsyncResponse(text);
        }
        return com.android.volley.Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
