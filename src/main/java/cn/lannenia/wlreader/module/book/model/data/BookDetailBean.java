package cn.lannenia.wlreader.module.book.model.data;

import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.netunit.bean.CopyRightBean;
import cn.lannenia.wlreader.netunit.bean.InvitationListBeans;

import com.lannenia.baselib.utils.StringUtil;

import java.util.List;

/**
 * Desc: 书籍详情页数据解析类
 */
public class BookDetailBean extends BaseData {
    public BookDetailBeans data;

    /**
     * As a non-static inner class, each instance is tied to an enclosing BookDetailBean.
     */
    public class BookDetailBeans {
        public int counter_add_shelf;
        public int counter_chapter_comment;
        public int counter_reader;
        public int counter_reading;
        public Book basic_book_info;
        public Book first_chapter; //书籍第一章
        public Book last_read_chapter; //当前阅读章节


        public boolean in_shelf; //是否在书架
        public boolean has_buy; //书籍付费的时候判断是否已经购买
        public boolean vip; //是否是vip
        public CopyRightBean copyright; //图书版权信息

        public List<Book> personal_recommend;  //为你推荐
        public List<Book> category_recommend;  //同类推荐
        public String personal_recommend_title;  //为你推荐
        public String category_recommend_title;  //同类推荐
        public String category_recommend_action_url;
        public List<InvitationListBeans> posts;  //达人晒单信息
        public int post_amount;  //达人晒单总数

        /**
         * Integer division truncates: 25900 gives "2万", while 9999 stays "9999". getReaderCount
         * follows the same rule.
         */
        public String getAddShelfCount() {      //加入书架数量格式化
            if (counter_add_shelf >= 10000) {
                return (counter_add_shelf / 10000) + "万";
            }
            return counter_add_shelf + "";
        }

        public String getReaderCount() {   //阅读人数格式化
            if (counter_reader >= 10000) {
                return (counter_reader / 10000) + "万";
            }
            return counter_reader + "";
        }

        public String getCommentCount() {  //评论数 格式化
            // Unlike the two counts above, this divides by 10000.0 so the fraction survives.
            // StringUtil.formatDouble decides the rounding before "万" is appended.
            if (counter_chapter_comment >= 10000) {
                return StringUtil.formatDouble(counter_chapter_comment / 10000.0) + "万";
            }
            return counter_chapter_comment + "";
        }
    }
}
