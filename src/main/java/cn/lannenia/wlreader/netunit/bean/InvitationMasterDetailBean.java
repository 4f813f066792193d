/*
 * Holds the main post of a detail view: author, counters and the users who recently starred it.
 * addOrRemoveUser toggles one user in that list.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.module.community.model.bean.Avatar;

import com.lannenia.baselib.utils.StringUtil;

import java.util.List;

public class InvitationMasterDetailBean {
    public String title;
    public String nickname;
    public String avatar;
    public int vip;
    public int star;
    public int counter_star;
    public int counter_reply;
    public int record_type;
    public int uid;
    public int chapter_id;
    public int paragraph_id;
    public long create_time;
    public String post_id;
    public String idea_id;
    public int status;
    public String content;
    public List<Avatar> recent_star_user;

    /**
     * Requires recent_star_user to be non-null, since the list is iterated directly with no
     * fallback. If an entry has a matching uid (StringUtil.equals), the avatar is removed;
     * otherwise it is appended.
     */
    public void addOrRemoveUser(Avatar avatar) {
        boolean isLiked = false;
        for (Avatar data : recent_star_user) {
            if (StringUtil.equals(data.uid, avatar.uid)) {
                isLiked = true;
                break;
            }
        }
        if (isLiked) {
            recent_star_user.remove(avatar);
        } else {
            recent_star_user.add(avatar);
        }
    }
}
