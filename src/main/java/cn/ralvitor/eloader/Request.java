package cn.ralvitor.eloader;

/**
 * A request run by Volley's queue; errors reach the loader's {@link Response.ErrorListener} as a {@link VolleyError}.
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

    public Request(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, error -> {
            if (errorListener != null) {
                errorListener.onErrorResponse(error instanceof VolleyError ? (VolleyError) error : new VolleyError(error));
            }
        });
    }
}
