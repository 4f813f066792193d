/*
 * The user's state for a chapter: balance, VIP, shelf, voucher and still-needed amount.
 */
package cn.lannenia.wlreader.netunit.bean;

public class ChapterUser {
    public int balance;
    public int vip;
    public int in_shelf;
    public int voucher;
    public int still_need;
    public String still_need_desc;//刷新余币提示
    public String vip_desc;
}
