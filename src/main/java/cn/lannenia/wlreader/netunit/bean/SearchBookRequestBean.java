/*
 * Search filter request. The string filters default to empty, page to 0, channel to null and
 * page_size to 20.
 */
package cn.lannenia.wlreader.netunit.bean;

public class SearchBookRequestBean {

    public String complete_status = "";
    public String category_id = "";
    public String min_word_count = "";
    public String max_word_count = "";
    public String tag = "";
    public int page;
    public String channel;
    public int page_size = 20;
}
