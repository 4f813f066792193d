/*
 * Wraps a recharge order response: an int order id, a charge string, the goods name and an int
 * amount.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class RechargeBean extends BaseData {

    public Recharge data;

    public class Recharge{
        public int order_id;
        public String charge;
        public String goods_name;
        public int amount;
    }

}
