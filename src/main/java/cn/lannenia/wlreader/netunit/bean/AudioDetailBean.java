package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class AudioDetailBean extends ApiError {
    public AudioDetailBeans data;

    public class AudioDetailBeans {

        public int id;
        public String name;
        public String author;
        public String brief;
        public int pay_type;
        public int chapter_count;
        public int price;
        public int complete_status;
        public String tags;
        public int counter_reader;
        public int counter_add_shelf;
        public int counter_reading;
        /**
         * in_shelf and has_buy are ints here, while BookDetailBean declares the same two fields as
         * booleans.
         */
        public int in_shelf;
        public int has_buy;
        public String cover;
        public String merchant_name;
        public String category_name;
        /**
         * free_sections is a string, not a count.
         */
        public String free_sections;
        public String announcer;
        public String wx_share_url;
        public String copyright_desc;
        public CopyRightBean copyright;
    }

}
