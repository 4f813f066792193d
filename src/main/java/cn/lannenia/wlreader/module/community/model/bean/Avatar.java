/*
 * Pairs a user id with an avatar string, and makes the id alone decide whether two entries are the
 * same user.
 */
package cn.lannenia.wlreader.module.community.model.bean;

import androidx.annotation.Nullable;

/**
 * Description：头像bean
 */
public class Avatar {

    public String uid;

    public String avatar;

    public Avatar(String uid, String avatar) {
        this.uid = uid;
        this.avatar = avatar;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || Avatar.class != obj.getClass()) {
            return false;
        }

        Avatar user = (Avatar) obj;

        // Two Avatars match only when both uids are non-null and equal. The avatar field is
        // ignored, and a null uid matches nothing but the same instance, through the check above.
        return user.uid != null && uid != null && user.uid.equals(uid);
    }
}
