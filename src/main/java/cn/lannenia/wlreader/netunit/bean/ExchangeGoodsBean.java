/*
 * Reply for the gift exchange page: the user's voucher count and the exchangeable goods, each with
 * value, title, icon, remark and voucher cost.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class ExchangeGoodsBean extends BaseData {

    public ExchangeGoodsBeans data;

    public class ExchangeGoodsBeans extends BaseItemBean{
        public int voucher;// 用户礼券数
        public List<ExchangeGoods> goods;// 可兑换礼品列表
    }

    /**
     * Non-static inner class, so it is tied to an ExchangeGoodsBean instance.
     */
    public class ExchangeGoods extends BaseItemBean{
        public int id;
        public int amount; // 礼包面值金额
        public String title; // 礼品名称
        public String icon; // 礼品缩略图
        public String remark; // 商品描述
        public int cost_voucher; // 消耗的礼券数
    }
}
