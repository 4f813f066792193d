/*
 * Wraps what is needed to share a paragraph: the share link, the paragraph text, the author, book
 * and chapter names, the time and the content.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class ParagraphShareInfoBean extends BaseData {

    public ParagraphShareInfoBeans data;

    public class ParagraphShareInfoBeans {
       public String share_url;
       public String paragraph;
       public String avatar;
       public String nickname;
       public String book_name;
       public String chapter_title;
       public long create_time;
       public String content;
    }
}
