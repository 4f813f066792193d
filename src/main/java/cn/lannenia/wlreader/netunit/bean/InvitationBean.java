/*
 * Pages invitation entries: page counters plus a list of InvitationListBeans rows.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class InvitationBean extends BaseData{

    public InvitationBeans data;

    public class InvitationBeans{
        public int page;

        public int total_page;

        public int total_count;

        public int page_size;

        public List<InvitationListBeans> list;
    }

}
