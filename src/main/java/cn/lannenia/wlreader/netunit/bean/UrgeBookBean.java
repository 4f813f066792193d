/*
 * Response wrapper extending ApiError whose data holds one book's name, ids, category, cover,
 * author, read description, completion status and update time.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class UrgeBookBean extends ApiError {
    public UrgeBookBeans data;

    /**
     * Non-static inner class, so instances need an enclosing UrgeBookBean.
     */
    public class UrgeBookBeans {
        public long update_time;
        public String book_name;
        public int complete_status;
        public String book_id;
        public String category_id;
        public String category_name;
        public String cover;
        public String author;
        public String read_desc;
    }
}
