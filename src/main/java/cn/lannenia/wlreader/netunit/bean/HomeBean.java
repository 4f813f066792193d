/*
 * Response holder for the home screen, grouping the banner, recommended-book and flow lists under
 * one data object.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class HomeBean extends ApiError {

    public HomeBeans data;

    public class HomeBeans {
        public List<BannerBean> banner;
        public List<BookBean> recommends;
        public List<FLowBean> flow;
    }
}
