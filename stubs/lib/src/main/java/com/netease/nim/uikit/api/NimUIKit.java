// Stand-in for the NIM UIKit (not served by any registry here): the UIKit entry: the account, the team provider, message row kinds and opening a team chat.
package com.netease.nim.uikit.api;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.SessionCustomization;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** UIKit settings and entry points. */
public class NimUIKit {
    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> VIEW_HOLDERS = new HashMap<>();
    private static final TeamProvider TEAM_PROVIDER = new TeamProvider();
    private static SessionCustomization teamCustomization;

    /** The logged-in IM account, or null. */
    public static String getAccount() {
        return NimStore.get().account();
    }

    /** What every team chat adds (its input actions). */
    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        teamCustomization = customization;
    }

    public static SessionCustomization getCommonTeamSessionCustomization() {
        return teamCustomization;
    }

    public static TeamProvider getTeamProvider() {
        return TEAM_PROVIDER;
    }

    /** Messages whose attachment is of this class are shown with this row kind. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachment, Class<? extends MsgViewHolderBase> viewHolder) {
        VIEW_HOLDERS.put(attachment, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> viewHolderFor(Class<?> attachment) {
        for (Class<?> c = attachment; c != null; c = c.getSuperclass()) {
            if (VIEW_HOLDERS.containsKey(c)) return VIEW_HOLDERS.get(c);
        }
        return null;
    }

    /**
     * Opens the chat of a team the app server has just let the user join; the join is recorded
     * with the IM client first, as the IM server would, and the chat opens on its answer.
     */
    public static void startTeamSession(Context context, String teamId) {
        Intent intent = new Intent(context, TeamMessageActivity.class).putExtra(TeamMessageActivity.EXTRA_ACCOUNT, teamId);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NIMClient.getService(TeamService.class).applyJoinTeam(teamId, null).setCallback(new RequestCallbackWrapper<Team>() {
            @Override
            public void onResult(int code, Team team, Throwable exception) {
                context.startActivity(intent);
            }
        });
    }

    /** Teams and their members, from the IM client. */
    public static class TeamProvider {
        public Team getTeamById(String teamId) {
            return NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
        }

        public void fetchTeamMemberList(String teamId, final SimpleCallback<List<TeamMember>> callback) {
            NIMClient.getService(TeamService.class).queryMemberList(teamId).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
                @Override
                public void onResult(int code, List<TeamMember> result, Throwable exception) {
                    callback.onResult(code == ResponseCode.RES_SUCCESS, result, code);
                }
            });
        }
    }
}
