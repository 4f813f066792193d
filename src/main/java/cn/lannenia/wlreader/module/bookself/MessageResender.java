/*
 * Works in one of two modes, chosen by constructor: a share item to post into a group chat, or a
 * chat message to send again. start dispatches between them. In share mode, send queries the
 * user's groups and showTeams lists them inside the container or in a dialog; a pick calls
 * shareTo, which wraps the share item into a custom attachment message. Both paths end in
 * SendCallback, which shows a failure toast or hands the sent message to the registered
 * ResendCallback.
 */
package cn.lannenia.wlreader.module.bookself;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.module.message.customer.BookShareAttachment;
import cn.lannenia.wlreader.netunit.bean.ShareCompatBean;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a book or audio share card to one of the user's groups (the groups are listed in the given
 * container, or in a dialog when the container is no ViewGroup), or sends a failed chat message
 * again and reports the sent message back.
 */
public class MessageResender {

    private final Activity activity;
    private final View container;
    /**
     * Set only by the first constructor; whether it is set also decides whether SendCallback shows
     * the share success toast.
     */
    private ShareCompatBean shareBean;
    /**
     * Set only by the second constructor.
     */
    private IMMessage message;
    private ResendCallback callback;

    public MessageResender(ShareCompatBean shareBean, Activity activity, FrameLayout container) {
        this.shareBean = shareBean;
        this.activity = activity;
        this.container = container;
    }

    public MessageResender(IMMessage message, Activity activity, View parent) {
        this.message = message;
        this.activity = activity;
        this.container = parent;
    }

    public void setResendCallback(ResendCallback callback) {
        this.callback = callback;
    }

    /**
     * Same as setResendCallback.
     */
    public void setCallback(ResendCallback callback) {
        setResendCallback(callback);
    }

    /**
     * Share card: lets the user pick a group; a chat message: sends it again.
     */
    public void start() {
        if (message != null) {
            resend();
        } else {
            send();
        }
    }

    /**
     * Lists the user's groups; picking one sends the share card there.
     */
    public void send() {
        // Without a share item there is nothing to pick a group for, so this falls back to
        // resending the message; resend itself returns when there is none.
        if (shareBean == null) {
            resend();
            return;
        }
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new RequestCallback<List<Team>>() {
            @Override
            public void onSuccess(List<Team> teams) {
                showTeams(teams);
            }

            @Override
            public void onFailed(int code) {
                UtilsManager.toast(activity, "获取群列表失败");
            }

            @Override
            public void onException(Throwable exception) {
                UtilsManager.toast(activity, "获取群列表失败");
            }
        });
    }

    /**
     * Sends the chat message again in its own session; on success the callback gets it back.
     */
    public void resend() {
        if (message == null) {
            return;
        }
        // The true argument marks this as a resend of an existing message, whereas shareTo passes
        // false for a new one.
        NIMClient.getService(MsgService.class).sendMessage(message, true).setCallback(new SendCallback(message));
    }

    private void showTeams(List<Team> teams) {
        // The group list arrives asynchronously, so a finishing or missing activity gets neither a
        // view nor a dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (teams == null || teams.isEmpty()) {
            UtilsManager.toast(activity, "还没有加入任何群");
            return;
        }
        // The names list is built from this copy in the same order, so a tapped position indexes
        // the matching team.
        final List<Team> list = new ArrayList<>(teams);
        List<String> names = new ArrayList<>();
        for (Team team : list) {
            names.add(team.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names);
        // The share constructor passes a FrameLayout, so a non-null container gets the list and
        // loses whatever it held before; a null container falls through to a dialog.
        if (container instanceof ViewGroup) {
            ListView listView = new ListView(activity);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view, position, id) -> shareTo(list.get(position)));
            ((ViewGroup) container).removeAllViews();
            ((ViewGroup) container).addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            new AlertDialog.Builder(activity)
                    .setAdapter(adapter, (dialog, which) -> shareTo(list.get(which)))
                    .show();
        }
    }

    private void shareTo(Team team) {
        BookShareAttachment attachment = new BookShareAttachment();
        attachment.setItemId(shareBean.itemId);
        attachment.setItemName(shareBean.ItemName);
        attachment.setItemCover(shareBean.ItemCover);
        attachment.setItemAuthor(shareBean.ItemAuthor);
        attachment.setItemType(shareBean.ItemType);
        // Creates a team-session custom message addressed to the picked team's id, with the item
        // name as its text and the attachment carrying id, name, cover, author and type.
        IMMessage shareMessage = MessageBuilder.createCustomMessage(team.getId(), SessionTypeEnum.Team, shareBean.ItemName, attachment, null);
        NIMClient.getService(MsgService.class).sendMessage(shareMessage, false).setCallback(new SendCallback(shareMessage));
    }

    private class SendCallback implements RequestCallback<Void> {
        private final IMMessage sent;

        SendCallback(IMMessage sent) {
            this.sent = sent;
        }

        @Override
        public void onSuccess(Void param) {
            // Shown only for shares; a plain resend reports success through the callback alone.
            if (shareBean != null) {
                UtilsManager.toast(activity, "分享成功");
            }
            if (callback != null) {
                // The callback receives the exact message object that was sent, either the resent
                // one or the new share message.
                callback.onSusses(sent);
            }
        }

        @Override
        public void onFailed(int code) {
            // Failure and exception both only toast; the callback is not called.
            UtilsManager.toast(activity, "发送失败");
        }

        @Override
        public void onException(Throwable exception) {
            UtilsManager.toast(activity, "发送失败");
        }
    }

    public interface ResendCallback {
        void onSusses(IMMessage message);
    }
}
