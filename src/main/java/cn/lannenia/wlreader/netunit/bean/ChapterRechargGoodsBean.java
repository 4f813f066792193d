/*
 * Recharge goods list paired with a default pay channel string.
 */
package cn.lannenia.wlreader.netunit.bean;

import java.util.List;

public class ChapterRechargGoodsBean extends BaseItemBean {
    public String default_pay_channel;
    public List<Goods> goods;
}
