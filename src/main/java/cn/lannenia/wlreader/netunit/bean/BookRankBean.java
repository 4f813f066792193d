/*
 * ApiError subclass whose data is a plain list of BookBean entries.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class BookRankBean extends ApiError {
    public List<BookBean> data;
}
