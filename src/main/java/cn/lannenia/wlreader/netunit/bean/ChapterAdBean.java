/*
 * ApiError subclass for chapter ads. Its data gives the pid, location, time and interval, a main
 * and backup AdsSourceConfigBean, chapter data and a list of AdvertisementlistBean ads.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class ChapterAdBean extends ApiError {
    public ChapterAdBeans data;

    public class ChapterAdBeans {
        public String pid;
        public String ad_locate;
        public int chapter_ad_time;
        public int chapter_ad_interval;
        public AdsSourceConfigBean backup_ad_source_config;
        public AdsSourceConfigBean ad_source_config;
        /**
         * Reuses ChaptersInfoBean's inner ChaptersBean, so it carries the same chapter, price and
         * balance fields.
         */
        public ChaptersInfoBean.ChaptersBean client_book_chapter_location;
        public List<AdvertisementlistBean> advertisement_list;
    }
}
