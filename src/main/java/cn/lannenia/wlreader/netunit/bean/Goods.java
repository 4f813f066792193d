/*
 * One purchasable package row with amounts, price, tag fields and a local isSelect flag.
 */
package cn.lannenia.wlreader.netunit.bean;

public class Goods extends BaseItemBean {

    public int goods_id;
    public String goods_name;
    public int amount; // 币的数量
    public int voucher; // 礼券数量
    public int price;
    public boolean recommend;
    public int tag_type; // 0：默认 1：推荐 2：赠送
    public String tag;
    public String reward_desc;
    public boolean isSelect = false;
    /**
     * RECOMMEND and GIFT match tag_type codes 1 and 2; the default code 0 has no constant.
     */
    public static final int RECOMMEND = 1;
    public static final int GIFT = 2;
}
