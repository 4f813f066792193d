/*
 * Voucher-priced good with an id, title, remark, icon, amount, voucher cost and a boolean flag.
 */
package cn.lannenia.wlreader.netunit.bean;

public class AdsVoucher extends BaseItemBean {
    public int id;
    public String title;
    public String remark;
    public String icon;
    public int amount;
    public int cost_voucher;

    public boolean flag;
}
