/*
 * Wraps a list of per-paragraph comment counts. Each entry names its paragraph by book, chapter
 * and paragraph id and carries offset_start and offset_end as int bounds.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class ParagraphCommitCountBean extends BaseData {
    public List<ParagraphCommitCountBeans> data;
    public class ParagraphCommitCountBeans {
        public String book_id;
        public String chapter_id;
        public int paragraph_id;
        public int counter_comment;
        public int offset_start;
        public int offset_end;
    }
}
