/*
 * Generic response wrapper around a typed data payload; status starts at 0 and desc at an empty
 * string.
 */
package cn.lannenia.wlreader.netunit.bean;

/**
 * 网络请求返回模板
 */

@SuppressWarnings("unused")
public class ResponseBean<T> extends BaseBean {

    public int status = 0;
    public String desc = "";
    public T data;
    /**
     * Marked transient, so Java serialization skips it.
     */
    public transient boolean isEqualCache = false;//用来检测是否是缓存数据。

}
