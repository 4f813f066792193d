/*
 * GsonRequest that sends a caller-built JSON string as the body, in UTF-8 with a JSON content
 * type, whatever the RESTful flag says; it passes no form parameters, and parsing and delivery
 * stay with GsonRequest.
 */
package cn.lannenia.wlreader.basecomponent.volley;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import cn.ralvitor.eloader.Response;

/**
 * A {@link GsonRequest} whose body is the JSON text given.
 */
public class RestfulBodyGsonRequest<T> extends GsonRequest<T> {
    private final String mBody;

    public RestfulBodyGsonRequest(int method, Map<String, String> headers, String url, Class<T> clz, String body,
                                  Response.Listener<T> listener, Response.ErrorListener errorListener,
                                  AsyncCacheListener<T> asyncCacheListener) {
        super(method, headers, url, clz, listener, errorListener, asyncCacheListener);
        mBody = body;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null body string means the request sends no body.
        return mBody == null ? null : mBody.getBytes(StandardCharsets.UTF_8);
    }
}
