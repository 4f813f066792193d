package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class AudioChapterBean extends ApiError {
    public AudioChapterBeans data;

    public class AudioChapterBeans {
        /*
    id	整数	主键
    file_path	字符串	文件地址
    tips	字符串	提示
    price	整数	价格
    pay_type	整数	付费类型
    is_paid	整数	是否付费
    balance	整数	用户余额
    voucher_balance	整数	用户代金券余额
    merchant_chapter_id	字符串
            * */
        public int id;
        /**
         * is_paid and pay_type are integer codes, not booleans.
         */
        public int is_paid;
        public int pay_type;
        public String merchant_chapter_id;
        public int price;
        public String tips;
        /**
         * balance and voucher_balance are separate integer amounts for the user.
         */
        public int balance;
        public int voucher_balance;
        public String file_path;
        /**
         * payment is null when the key is missing, so guard it before iterating.
         */
        public List<AudioPaymentBean> payment;
    }

}
