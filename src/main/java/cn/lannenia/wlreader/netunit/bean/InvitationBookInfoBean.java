/*
 * Book reference attached to an invitation: quoted paragraph and content, chapter title, item ID
 * and type, action URL, cover, name and author.
 */
package cn.lannenia.wlreader.netunit.bean;

public class InvitationBookInfoBean {

    public String paragraph_content;
    public String quote_content;
    public String chapter_title;
    public String item_id;
    public String item_type;
    public String action_url;
    public String cover;
    public String book_name ;
    public String author;
}
