/*
 * Response holder for one page of a user's paragraph comments, with paging counters and
 * PersonalParagraphCommentBeans entries.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class PersonalParagraphCommentBean extends ApiError {

    public PersonalParagraphCommentListBeans data;

    public class PersonalParagraphCommentListBeans {
        public int total_count;
        public int page;
        public int page_size;
        public int total_page;
        public List<PersonalParagraphCommentBeans> list;
    }

}
