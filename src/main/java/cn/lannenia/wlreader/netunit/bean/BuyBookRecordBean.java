/*
 * Holds a purchase-history reply as a list of records, each with goods, payment, time and action
 * fields.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class BuyBookRecordBean extends BaseData {

    public List<BuyBookRecordBeans> data;

    /**
     * Extends BaseItemBean, so each record can go straight into a multi-item adapter list as type
     * 0.
     */
    public class BuyBookRecordBeans extends BaseItemBean {
        public String goods_name;// 商品名
        public String goods_cover;// 商品图标
        public String order_desc;//购买的商品描述
        public String pay_method;//交易方式
        public int pay_amount;//花费
        public long create_time;//购买的时间
        public String action_url;
    }
}
