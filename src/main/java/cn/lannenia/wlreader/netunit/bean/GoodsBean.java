/*
 * Reply for a goods page: a hashed user ID, the balance, a default pay channel and the Goods list
 * to offer.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class GoodsBean extends BaseData {

    public GoodBean data;

    public class GoodBean {
        public String user_id; // 用户ID(md5)
        public int balance;// 用户余额
        public String default_pay_channel;// 默认支付渠道 IAP/alipay/wechat
        public List<Goods> goods;// 商品
    }
}
