/*
 * Response holder for one page of a user's chapter comments, with paging counters and
 * PersonalChapterCommentBeans entries.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class PersonalChapterCommentBean extends ApiError {

    public PersonalChapterCommentListBeans data;

    public class PersonalChapterCommentListBeans {
        public int total_count;
        public int page;
        public int page_size;
        public int total_page;
        public List<PersonalChapterCommentBeans> list;
    }

}
