/*
 * One chapter-bundle option with chapter count, two prices and a local isSelect flag.
 */
package cn.lannenia.wlreader.netunit.bean;

public class ChapterItemsBean extends BaseItemBean {

    public int chapter_num;
    public int coin;// 售价
    public int discount_coin;// 原价
    public boolean isSelect = false;
}
