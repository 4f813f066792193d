/*
 * ApiError subclass whose data is a list of BookBean entries, shaped like BookRankBean.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

///免费小说
public class FreeBooksBean extends ApiError {
    public List<BookBean> data;
}
