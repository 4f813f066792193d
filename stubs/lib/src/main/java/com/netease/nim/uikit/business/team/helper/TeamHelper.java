// Stand-in for the NIM UIKit (not served by any registry here): team display helpers.
package com.netease.nim.uikit.business.team.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/** Names of team members. */
public class TeamHelper {
    /** The member's user name, or the account when it has none. */
    public static String getTeamMemberDisplayName(String tid, String account) {
        NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(account);
        return user != null && user.getName() != null ? user.getName() : account;
    }
}
