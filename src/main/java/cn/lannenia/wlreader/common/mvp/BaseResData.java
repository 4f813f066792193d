/*
 * Response carrying a typed data payload next to the shared status and description.
 */
package cn.lannenia.wlreader.common.mvp;

/**
 * 描述:返回数据的基类
 */

public class BaseResData<T> extends BaseData {
    public T data;

}
