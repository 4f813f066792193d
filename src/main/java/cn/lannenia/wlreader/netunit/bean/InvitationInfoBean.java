/*
 * Carries a response whose data is a static, Serializable holder of book-level figures. Counts
 * such as readers, posts and fan_amount are typed as String, not numbers, so callers must parse or
 * format them.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.common.mvp.BaseData;

import java.io.Serializable;

public class InvitationInfoBean extends BaseData {
    public InvitationInfoBeans data;

    public static class InvitationInfoBeans implements Serializable {
        public String book_title;
        public String readers;
        public String posts;
        public String idea_amount;
        public String fan_amount;
        public String cover;
        public String author;
    }
}
