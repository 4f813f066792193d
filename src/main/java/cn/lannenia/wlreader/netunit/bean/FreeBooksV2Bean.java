/*
 * Response holder for the free-mode book list. Each item carries catalogue fields such as id,
 * category, name, author, cover and type, plus a selection flag that only the client sets.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

/**
 * @Descrip: 免费模式V2
 */
public class FreeBooksV2Bean extends ApiError {

    public List<FreeBooksV2Beans> data;

    public class FreeBooksV2Beans extends BaseItemBean {
        public int item_id;
        public String cate_name;
        public String item_name;
        public String item_author;
        public String item_cover;
        public String item_type;
        public int cate_id;
        public String counter_reader_desc;
        /**
         * Client-side state that starts false on every item until the UI marks it.
         */
        public boolean isSelect = false;
    }
}
