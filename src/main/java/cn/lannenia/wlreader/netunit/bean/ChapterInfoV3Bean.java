/*
 * Bundles what the reader loads for one chapter: its detail, the user's balance state, the item
 * title page, payment options, unlock mode, popup text and a post flag.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.util.List;

public class ChapterInfoV3Bean extends BaseData {

    public ChapterInfoV3Beans data;

    public static class ChapterInfoV3Beans {

        public ChapterDetail chapter_detail;
        public ChapterUser chapter_user;
        public ChapterItemTitle item_title_page_dto;
        public List<AudioPaymentBean> payment;

        public String chapter_unlock_mode;

        public PopupInfo popup_info;

        public int post_count;//0 无帖子 1 有帖子
    }

    /**
     * Static nested, so a PopupInfo can be built without an enclosing ChapterInfoV3Bean.
     */
    public static class PopupInfo{
        public String desc;
        public String sub_desc;
    }
}
