/*
 * Response wrapper for the book-urge screen. data carries the book's details, update time,
 * completion status, post count, two titled recommendation lists and posts. BookUrgePresenter
 * passes it to the view and flattens the recommendations.
 */
package cn.lannenia.wlreader.module.reader.model.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.netunit.bean.InvitationListBeans;

import java.util.List;

public class UrgeBookBean extends BaseData {
    /**
     * Compare with complete_status: 1 means the book is completed. No other status values are
     * named here.
     */
    public static final int STATUS_COMPLETED = 1;

    public UrgeBookBeans data;

    public class UrgeBookBeans {
        public String book_id;
        public String book_name;
        public String author;
        public String category_name;
        public String cover;
        public String read_desc;
        public long update_time;
        public int complete_status;
        public int post_amount;
        public String category_recommend_title;
        public String category_recommend_action_url;
        public List<Book> category_recommend;
        public String personal_recommend_title;
        public List<Book> personal_recommend;
        public List<InvitationListBeans> posts;
    }
}
