package cn.ralvitor.eloader;

/**
 * The loader's callbacks for a request's result.
 */
public class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
