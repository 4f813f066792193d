/*
 * Holds a book's sharing reply: descriptive text fields, cover, display name, share link and a
 * private_status flag.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class BookShareInfoBean extends BaseData {

    public ShareInfoBeans data;

    /**
     * Non-static inner class, so building one directly needs an enclosing BookShareInfoBean
     * instance.
     */
    public class ShareInfoBeans {
        public String brief; //book的简介
        public String announcer; //播音员
        public String author;
        public String book_id;
        public String cover;
        public String display_name;
        public boolean private_status;//私有标识，true 表示禁止分享
        public String share_url;  //书籍分享链接
    }
}
