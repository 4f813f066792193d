package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.ArrayList;

public class BookDetailBean extends ApiError {
    public BookDetailBeans data;

    public class BookDetailBeans {
        /**
         * The four BookBean fields share one type, so each carries the full BookBean field set.
         */
        public BookBean basic_book_info;
        public BookBean last_read_chapter;
        public int sell_mode;
        public CopyRightBean copyright;
        public BookBean last_updated_chapter;
        public boolean has_buy;
        public boolean in_shelf;
        public int counter_add_shelf;
        public int counter_reader;
        public int counter_reading;
        public String wx_share_url;
        public ArrayList<RecommentBookBeans> books_under_same_category;
        public BookBean first_chapter;
        public int counter_chapter_comment;
        public String reader_num_tag;
        public PromotionBean promotion_dto;
        public boolean new_user_free_ride;
        public boolean vip;
    }
}
