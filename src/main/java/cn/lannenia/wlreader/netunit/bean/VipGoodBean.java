/*
 * One VIP product row with original and sale prices as ints, a tag type and two UI flags, isSelect
 * and recommend, both starting false.
 */
package cn.lannenia.wlreader.netunit.bean;

public class VipGoodBean extends BaseItemBean {
    public static final int DISCOUNT = 1;
    public static final int RECOMMEND = 2;

    public int goods_id;
    /**
     * 商品原价
     */
    public int origin_price;
    /**
     * 商品售价
     */
    public int price;
    public String goods_name;
    public String remark;
    public int tag_type;
    public boolean isSelect = false;
    public boolean recommend = false;
}
