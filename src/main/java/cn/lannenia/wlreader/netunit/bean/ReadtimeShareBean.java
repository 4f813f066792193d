/*
 * Response holder for sharing reading time: book count, total seconds, rank and a download link.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class ReadtimeShareBean extends ApiError {

    public ReadtimeShareBeans data;

    public class ReadtimeShareBeans {
        public int book_num;
        public long seconds; //总阅读时长
        public int rank; //用户时长排名
        public String download_link;
    }
}
