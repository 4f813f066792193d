/*
 * Plain share data for an item: id, name, cover, author, type and the current chapter id.
 */
package cn.lannenia.wlreader.netunit.bean;

public class ShareCompatBean {
    public String itemId;
    public String ItemName;
    public String ItemCover;
    public String ItemAuthor;
    public String read_chapter_id;//分享当前的章节Id
    public String ItemType;
}
