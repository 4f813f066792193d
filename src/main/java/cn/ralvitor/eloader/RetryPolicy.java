/*
 * The loader's name for Volley's RetryPolicy; it adds no methods of its own.
 */
package cn.ralvitor.eloader;

public interface RetryPolicy extends com.android.volley.RetryPolicy {
}
