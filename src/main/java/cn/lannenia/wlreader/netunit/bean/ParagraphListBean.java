/*
 * Wraps one page of flat ParagraphBean records together with total_count, total_page, page and
 * page_size.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class ParagraphListBean extends BaseData {
    public ParagraphListBeans data;

    public class ParagraphListBeans {
        public int total_count;
        public int total_page;
        public int page;
        public int page_size;
        public List<ParagraphBean> list;
    }
}
