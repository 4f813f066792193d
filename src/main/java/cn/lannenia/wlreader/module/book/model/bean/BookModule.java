package cn.lannenia.wlreader.module.book.model.bean;

import java.io.Serializable;

/**
 * 书城 - 图标入口
 */
public class BookModule implements Serializable {
    /**
     * Icon entry point. action_url is where tapping leads.
     */
    public String icon_name;// 图标名称
    public String image_url;// 图标链接
    public String action_url;// 功能链接
}
