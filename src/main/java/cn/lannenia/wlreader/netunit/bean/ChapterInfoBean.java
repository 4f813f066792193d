/*
 * Reply giving a chapter's title and ID, its book title, an avatar, and the item type and ID used
 * for a reward.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class ChapterInfoBean extends BaseData {

    public ChapterInfoBeans data;

    public class ChapterInfoBeans {
        public String avatar;
        public String info_desc; //打赏
        public String item_type; //打赏类型
        public String item_id;  //打赏ID
        public String chapter_title;
        public String chapter_id;
        public String book_title;
    }
}
