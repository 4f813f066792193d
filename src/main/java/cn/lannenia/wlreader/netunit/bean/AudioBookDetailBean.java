package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class AudioBookDetailBean extends ApiError {
    public AudioBookDetailBeans data;

    /*
author	字符串	作者
brief	字符串	介绍
category_name	字符串	分类名
chapter_count	整数	章节数
complete_status	整数	完成状态
counter_add_shelf	整数	加书架数
counter_reader	整数	读者数
counter_reading	整数	正在看的人数
cover	字符串	封面
has_buy	整数	是否购买
id	整数	id
in_shelf	整数	是否在书架
merchant_name	字符串	渠道名称
name	字符串	音频名称
pay_type	整数	付费类型
price	整数	需要支付的金额
tags	字符串	标签名称（分割）
    * */
    public class AudioBookDetailBeans {

        /**
         * id is an int here but a String in AudioBookBean, so convert when passing ids between
         * them.
         */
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
        public int in_shelf;
        /**
         * has_buy is an integer flag here, while BookDetailBeans uses a boolean.
         */
        public int has_buy;
        public String cover;
        public String merchant_name;
        public String category_name;
        /**
         * free_sections and announcer are not in the note above, but Gson still maps them by name.
         */
        public String free_sections;
        public String announcer;
    }
}
