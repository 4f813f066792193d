/*
 * Reply with a boolean result, prompt text, a paragraph_id and an id.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class CommitParagraphResultBean extends BaseData {
    public CommitParagraphResultBeans data;

    public class CommitParagraphResultBeans {
        public boolean result;
        public String prompt_info;
        public int paragraph_id;
        public int id;
    }
}
