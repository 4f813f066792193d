/*
 * Wraps the VIP product list with a default pay channel and a first_buy flag.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class VipGoodsBean extends BaseData {
    public VipGoods data;

    public class VipGoods {
        public String default_pay_channel;
        public boolean first_buy;
        public List<VipGoodBean> goods;
    }
}
