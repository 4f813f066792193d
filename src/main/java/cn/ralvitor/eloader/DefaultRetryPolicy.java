/*
 * Volley's DefaultRetryPolicy, typed as the loader's RetryPolicy so loader code can accept it.
 */
package cn.ralvitor.eloader;

public class DefaultRetryPolicy extends com.android.volley.DefaultRetryPolicy implements RetryPolicy {

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
