/*
 * ApiError subclass for reading a chapter. Its data holds the content with the ids and orders of
 * the previous, current and next chapters, and the previous and next flags. It also holds book and
 * chapter prices, the user's balance, third-party balance and voucher, and shelf, sell-mode,
 * recharge-guide and charge flags.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class ChaptersInfoBean extends ApiError {
    public ChaptersBean data;

    public class ChaptersBean {
        public String author;
        public String book_display_name;
        public String brief;
        public String cover;
        /**
         * Chapter ids are strings, while the matching chapter orders are ints.
         */
        public String previous_chapter_id;
        public String content;
        public String current_chapter_id;
        public String current;
        public String next_chapter_id;
        /**
         * complete_status is a string here, while the audio beans declare it as an int.
         */
        public String complete_status;
        public int origin_book_price;
        public int current_third_balance;
        public String current_third_channel;
        public int current_user_balance;
        public int book_price;
        public int next_chapter_order;
        public int previous_chapter_order;
        public int current_chapter_order;
        public String current_chapter_title;
        public int current_chapter_price;
        public int current_user_voucher;
        public int ad_left_count;
        public int origin_price;
        public boolean has_next;
        public boolean has_previous;
        public boolean in_shelf;
        public int sell_mode;
        public boolean show_recharge_guide;
        public boolean charge_needed;
    }
}
