/*
 * Response holder for one page of a user's posts, with paging counters and PersonalInvitationBeans
 * entries.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class PersonalInvitationBean extends ApiError {

    public PersonalInvitationListBean data;

    public class PersonalInvitationListBean {
        public int total_count;
        public int page;
        public int page_size;
        public int total_page;
        public List<PersonalInvitationBeans> list;
    }
}
