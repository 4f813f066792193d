/*
 * ApiError subclass whose data holds a single can_buy flag.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class BookCanBuyBean extends ApiError {
    public BookCanBuyBeans data;

    public class BookCanBuyBeans {
        public boolean can_buy;
    }
}
