/*
 * Response holder for one page of a user's shelf: total count, page, page size, total pages and
 * the PersonalBookShelfBeans entries.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class PersonalBookShelfBean extends ApiError {

    public PersonalBookShelfListBean data;

    public class PersonalBookShelfListBean {
        public int total_count;
        public int page;
        public int page_size;
        public int total_page;
        public List<PersonalBookShelfBeans> list;
    }

}
