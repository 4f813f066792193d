/*
 * Response holder for a user's personal page. It holds profile fields, a VIP state, and a count
 * and a list for each of chapter comments, paragraph comments, posts and shelf books.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

import java.util.List;

public class PersonalBean extends ApiError {

    public PersonalBeans data;

    public class PersonalBeans {
        public int uid;
        public int chapter_comment_count;
        public int paragraph_comment_count;
        public int post_count;
        public int shelf_count;
        /**
         * These lists reuse the item types of the paged PersonalParagraphCommentBean,
         * PersonalChapterCommentBean, PersonalInvitationBean and PersonalBookShelfBean responses.
         */
        public List<PersonalParagraphCommentBeans> paragraph_comments;
        public List<PersonalChapterCommentBeans> chapter_comments;
        public List<PersonalInvitationBeans> posts;
        public List<PersonalBookShelfBeans> shelves;
        public String avatar;
        public String nickname;
        public boolean edit_info_reward; //是否补充资料；
        public boolean vip; // vip的状态
    }
}
