package cn.ralvitor.eloader;

/**
 * A failed request: Volley's error, under the loader's name.
 */
public class VolleyError extends com.android.volley.VolleyError {

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
