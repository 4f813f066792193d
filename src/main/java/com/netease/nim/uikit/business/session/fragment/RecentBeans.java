package com.netease.nim.uikit.business.session.fragment;

/**
 * chapter_order is a String and is passed on as is to the text and the intent.
 */
public class RecentBeans {
    public String item_type;//阅读类型 book audio
    public String item_id;
    public String chapter_id;//章节id
    public String chapter_order;//章节序号
    public String chapter_name;//章节名字
    public String action_url;
}
