/*
 * Pages community entries: page counters plus a list of CommunityListBean rows.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class CommunityBean extends BaseData{

    public CommunityBeans data;

    public class CommunityBeans{
        public int page;
        public int page_size;
        public int total_page;
        public int total_count;
        public List<CommunityListBean> list;
    }
}
