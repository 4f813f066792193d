/*
 * Wraps a list of reading-history entries. Each entry names a book and chapter, with the read
 * time, a ready-made time-difference text and whether the book is in the shelf. Both the outer and
 * inner classes implement Serializable.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.io.Serializable;
import java.util.List;

public class ReadHistoryBean extends BaseData implements Serializable {
    public List<ReadHistoryBeans> data;

    public class ReadHistoryBeans implements Serializable {
        public long read_time;
        public String diff_time_desc;
        public String item_kind;
        public String book_id;
        public String name;
        public String chapter_title;
        public String display_name;
        public String author;
        public String chapter_id;
        public String cover;
        public boolean in_shelf;
    }
}
