/*
 * Wraps a list of chapter entries, each Serializable, carrying neighbor IDs, price, lock fields
 * and a selection flag.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.io.Serializable;
import java.util.List;

public class ChapterListBean extends BaseData {

    public List<ChapterBean> data;

    public static class ChapterBean implements Serializable {
        public String next_chapter_id;
        public long create_time;
        public String chapter_name;
        public int price;
        public int chapter_order;
        public String book_name;
        public String prev_chapter_id;
        public int word_count;
        public String book_id;
        public int has_lock;
        public int unlock;
        public String mask_chapter_id;
        /**
         * Private, unlike the other fields, and reached only through isSelect and setSelect; it
         * defaults to false and is serialized with the rest since it isn't transient.
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
