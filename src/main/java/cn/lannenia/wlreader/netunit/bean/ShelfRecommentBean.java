/*
 * Response wrapper extending ApiError whose data is a list of recommendation entries, each
 * carrying category, merchant, brief, cover, author, counts, item identifiers, an action URL and a
 * nested content model.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class ShelfRecommentBean extends ApiError {
    public List<ShelfRecommentBeans> data;

    /**
     * Non-static inner class, so each entry holds a reference to an enclosing ShelfRecommentBean
     * and creating one needs an outer instance.
     */
    public class ShelfRecommentBeans extends BaseItemBean {
        /**
         * showAds, hideSelf and postToServer are the only fields here given initial values, all
         * false.
         */
        public boolean showAds = false;
        public boolean hideSelf = false;
        public String category_name;
        public String merchant_name;
        public String brief;
        public String cover;//封面
        public String author;//作者
        public boolean completed;//是否完结
        public String tag;//标签
        public int word_count;//字数
        public String item_id;
        public String action_url;
        public String rec_id;
        public String item_type;
        public String item_title;
        public String item_kind;
        public boolean inshelf;
        public String label;
        public int chapter_count;
        public String counter_reader_desc;
        public ContentModelBean content_model;
        public boolean postToServer = false;
    }
}
