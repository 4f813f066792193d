/*
 * Adds a red-packet button to the chat's action panel. In a team session, a click asks for the
 * team's member list and, when the list arrives, opens RedPacketCreateActivity with the team id
 * and member count, waiting for a result. A statistics click is reported right away, without
 * waiting for the query. When that activity returns RESULT_OK, the attachment of the message it
 * returned is wrapped in a new custom message for the current session and sent.
 */
package cn.lannenia.wlreader.module.message.customer;

import android.app.Activity;
import android.content.Intent;

import cn.lannenia.wlreader.R;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.lannenia.novel.netpluginlibrary.NetPluginManager;

import java.util.List;

/**
 * app定制的红包action
 */
public class RedPacketAction extends BaseAction {
    /**
     * Local request codes; they go through makeRequestCode before being used with
     * startActivityForResult.
     */
    private static final int CREATE_SINGLE_RED_PACKET = 0X000A;
    private static final int CREATE_GROUP_RED_PACKET = 0X0033;

    public RedPacketAction() {
        // Icon and label shown for this action in the panel.
        super(R.drawable.ic_message_actions_packet,
                R.string.message_plus_redPacket);
    }

    private void sendRpMessage(Intent data) {
        // RedPacketCreateActivity hands back the whole message under "IMMessage"
        RedPacketAttachment attachment = (RedPacketAttachment) ((IMMessage) data.getSerializableExtra("IMMessage")).getAttachment();
        // The message text is a fixed string resource; the red-packet details travel only in the
        // attachment.
        String content = getActivity().getString(R.string.sudu_group_red_packet);
        CustomMessageConfig config = new CustomMessageConfig();
        // The message is kept in history and counted as unread, but no push notification is sent
        // for it.
        config.enableHistory = true;
        config.enableUnreadCount = true;
        config.enablePush = false;
        // Addressed to the current session's account and session type, taken from the base action.
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), content, attachment, config);
        sendMessage(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed creation page sends nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        sendRpMessage(data);
    }

    @Override
    public void onClick() {
        //群聊发红包
        if (getContainer().sessionType == SessionTypeEnum.Team) {
            int requestCode = makeRequestCode(CREATE_GROUP_RED_PACKET);
            // In a team session, the container's account is the team id.
            final String teamId = getContainer().account;
            NIMClient.getService(TeamService.class).queryMemberList(teamId).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
                @Override
                public void onResult(int i, List<TeamMember> teamMemberList, Throwable throwable) {
                    // a failed query hands no list: the page, which shows the member count, is not opened
                    if (teamMemberList == null) return;
                    Intent intent = new Intent(getActivity(), RedPacketCreateActivity.class);
                    intent.putExtra("team_id", teamId);
                    // The member count is passed as a string extra.
                    intent.putExtra("team_member", teamMemberList.size() + "");
                    getActivity().startActivityForResult(intent, requestCode);
                }
            });
            // This report runs as soon as the button is clicked, before the member query's
            // callback and whether or not the query succeeds.
            NetPluginManager.getInstance().getStatisticsReporter().reportClick("70016", "-1009", "", "");
            //TODO 单聊发红包
        } else if (getContainer().sessionType == SessionTypeEnum.P2P) {
            makeRequestCode(CREATE_SINGLE_RED_PACKET);
        }
    }
}
