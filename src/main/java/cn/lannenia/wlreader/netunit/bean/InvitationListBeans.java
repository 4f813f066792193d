/*
 * One serializable list item for a post or comment, with text, author and counter fields plus two
 * avatar lists of users who starred it. getStarAvatars chooses which list is current, and
 * addOrRemoveUser edits that same list.
 */
package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.module.community.model.bean.Avatar;

import com.lannenia.baselib.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InvitationListBeans extends BaseItemBean implements Serializable {
    public static final int UNLIKE = 0;
    public static final int LIKED = 1;

    public String title;
    public String content;
    public String avatar;
    public String nickname;
    public int star;
    public int vip;
    public int uid;
    public long create_time;
    public int counter_star;
    public int counter_reply;
    public String chapter_id;
    public String idea_id;
    public int comment_id;

    public String paragraph_id;
    public String post_id;
    public String paragraph_content;
    public String chapter_title;
    private List<Avatar> star_avatars;

    private List<Avatar> recent_star_user;
    public int record_type;
    public int status;
    public int type;


    /**
     * Toggles one user. If an entry with an equal uid (compared with StringUtil.equals) exists,
     * the avatar is removed; otherwise it is appended. When both lists are null, a new list is
     * made and kept in recent_star_user so later reads see it.
     */
    public void addOrRemoveUser(Avatar avatar) {
        List<Avatar> avatars = getStarAvatars();
        if (avatars == null) {
            avatars = new ArrayList<>();
            recent_star_user = avatars;
        }
        boolean isLiked = false;
        for (Avatar data : avatars) {
            if (StringUtil.equals(data.uid, avatar.uid)) {
                isLiked = true;
                break;
            }
        }
        if (isLiked) {
            avatars.remove(avatar);
        } else {
            avatars.add(avatar);
        }

    }

    /**
     * Prefers recent_star_user and falls back to star_avatars only while the former is null.
     */
    public List<Avatar> getStarAvatars() {
        return recent_star_user == null ? star_avatars : recent_star_user;
    }

    public void setRecent_star_user(List<Avatar> recent_star_user) {
        this.recent_star_user = recent_star_user;
    }
}
