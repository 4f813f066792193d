/*
 * ApiError subclass whose data holds a start value, an incrby value and a list of
 * ShelfRecommentBeans entries.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class BaseBookBean extends ApiError {
    public BaseBookBeans data;

    public class BaseBookBeans {
        public int start;
        public int incrby;
        public List<ShelfRecommentBean.ShelfRecommentBeans> list;
    }
}
