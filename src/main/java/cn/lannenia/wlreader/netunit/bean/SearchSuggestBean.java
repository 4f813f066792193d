/*
 * Wraps search suggestions. Each is a list item with an id, a name, an item type and an
 * action_url, a subset of the fields in a full search result.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class SearchSuggestBean extends BaseData {
    public SearchSuggestBeans data;

    public class SearchSuggestBeans {
        public List<SearchSuggest> results;
    }

    public class SearchSuggest extends BaseItemBean{
        public int id;
        public String name;
        public String search_item_type;
        public String action_url;
    }
}
