/*
 * Promotion details: type, price, activity id and name, and end_seconds.
 */
package cn.lannenia.wlreader.netunit.bean;

public class PromotionBean {

    public String promotion_type;
    public int promotion_price;
    public int promotion_activity_id;
    public long end_seconds;
    public String promotion_activity_name;
}
