package cn.lannenia.wlreader.module.book.model.bean;

import java.io.Serializable;

/**
 * 书城 - banner图
 */
public class Banner implements Serializable {
    /**
     * Serializable holder read through public fields. There are no accessors.
     */
    public String id;// id
    public String cover;// banner封面
    public String action_url;// 跳转链接，可能是书籍链接，也可能是h5链接
    public String image_url; // 广告url

}
