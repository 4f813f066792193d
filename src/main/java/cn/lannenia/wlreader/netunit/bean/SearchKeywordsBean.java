/*
 * Response holder whose data carries only the list of popular search keywords.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class SearchKeywordsBean extends ApiError {

    public KeywordsBean data;

    public class KeywordsBean {
        public List<String> pop_search;
    }
}
