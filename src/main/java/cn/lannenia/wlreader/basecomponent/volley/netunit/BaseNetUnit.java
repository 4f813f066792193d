package cn.lannenia.wlreader.basecomponent.volley.netunit;

/**
 * The callbacks of the NetUnit requests.
 */
public class BaseNetUnit {

    /**
     * onSuccess gets the answer of status 1000; onFail gets null on a transport error, or the answer of another
     * status.
     */
    public interface StateRequestListener<T> {
        default void onStart(Object obj) {
        }

        void onSuccess(T data);

        default void onFail(Object obj) {
        }

        default void onTaskCancel() {
        }
    }

    public interface SingePageListRequestListener<T> {
        void onStart(Object obj);

        void onSuccess(T data);

        void onFail(Object obj);
    }
}
