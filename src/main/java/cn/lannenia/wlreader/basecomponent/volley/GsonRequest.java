/*
 * Request whose answer body is decoded as JSON into a fixed class. On the worker thread the bytes
 * are read with the charset from the response headers (UTF-8 if none), the optional cache callback
 * sees the result, and deliverResponse then hands it to the listener. setRESTFulRequest switches
 * the body from form parameters to a JSON object of the same map, so it must be called before the
 * queue reads the body.
 */
package cn.lannenia.wlreader.basecomponent.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import cn.ralvitor.eloader.Request;
import cn.ralvitor.eloader.Response;

/**
 * A request whose JSON answer Gson turns into {@code clz}. Form parameters go in the body; a RESTful request sends
 * them as a JSON object instead.
 */
public class GsonRequest<T> extends Request<T> {

    /** Called with the parsed answer on the worker thread, before it is delivered on the main thread. */
    public interface AsyncCacheListener<T> {
        void onAsyncCache(T t);
    }

    /**
     * Gson instances are thread-safe, so one serves every request across worker threads.
     */
    protected static final Gson GSON = new Gson();
    private final Map<String, String> mHeaders;
    private final Class<T> mClass;
    private final Map<String, String> mParams;
    private final Response.Listener<T> mListener;
    private final AsyncCacheListener<T> mAsyncCacheListener;
    private boolean mRESTFulRequest;

    public GsonRequest(int method, Map<String, String> headers, String url, Class<T> clz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, AsyncCacheListener<T> asyncCacheListener) {
        // Without parameters getParams returns null and a RESTful body is null too.
        this(method, headers, url, clz, null, listener, errorListener, asyncCacheListener);
    }

    public GsonRequest(int method, Map<String, String> headers, String url, Class<T> clz, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener,
                       AsyncCacheListener<T> asyncCacheListener) {
        super(method, url, errorListener);
        mHeaders = headers;
        mClass = clz;
        mParams = params;
        mListener = listener;
        mAsyncCacheListener = asyncCacheListener;
    }

    public void setRESTFulRequest(boolean restFul) {
        mRESTFulRequest = restFul;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A missing header map becomes a new empty map on each call, so callers never see null.
        return mHeaders == null ? new HashMap<>() : mHeaders;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public String getBodyContentType() {
        return mRESTFulRequest ? "application/json; charset=utf-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        if (mRESTFulRequest) {
            // Example: params with id=7 become the body {"id":"7"} in UTF-8; values stay strings
            // because the map is String to String.
            return mParams == null ? null : GSON.toJson(mParams).getBytes(StandardCharsets.UTF_8);
        }
        return super.getBody();
    }

    @Override
    protected com.android.volley.Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data,
                    Charset.forName(HttpHeaderParser.parseCharset(response.headers, StandardCharsets.UTF_8.name())));
            T t = GSON.fromJson(json, mClass);
            // Gson returns null for an empty body, so that case is reported as a parse error
            // rather than delivered.
            if (t == null) {
                return com.android.volley.Response.error(new ParseError(response));
            }
            if (mAsyncCacheListener != null) {
                // Runs on the network worker before the success result is queued for delivery, so
                // the callback must not touch views.
                mAsyncCacheListener.onAsyncCache(t);
            }
            return com.android.volley.Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            return com.android.volley.Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
