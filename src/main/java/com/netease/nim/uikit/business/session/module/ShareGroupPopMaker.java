/*
 * Shows a full-screen popup listing the user's teams so up to ten can be picked, then forwards the
 * held message to each picked team through the NIM message service. createPop only starts an
 * asynchronous team query, and iniPop builds the popup from its success callback, so a failed
 * query shows nothing. Tapping a row toggles the team's id in selectGroup and writes a "selected"
 * or "none" extension on the Team, which the row binder reads to tick its checkbox. Confirming
 * opens ShareToGroupConfirmDialog, whose callback starts doShare and doShareTxt, and each of those
 * keeps its own counters.
 */
package com.netease.nim.uikit.business.session.module;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.team.adapter.BaseAdapter;
import com.netease.nim.uikit.business.team.adapter.BaseViewHolder;
import com.netease.nim.uikit.common.ui.dialog.ShareToGroupConfirmDialog;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.lannenia.novel.netpluginlibrary.NetPluginHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareGroupPopMaker {
    private Activity act;
    private View parentView;
    private IMMessage message;
    private Context ctx;

    /**
     * Called once for each forward that succeeds, with the forwarded message; it may be null,
     * since every call site checks before using it.
     */
    onSendListener onSendListener;
    private PopWindowMaker selecGroupPopWindow;
    /**
     * Replaced by the result of each team query; iniPop turns null into an empty list before using
     * it.
     */
    List<Team> teamList;
    /**
     * Raw list of team ids; each entry's toString becomes the target session id in the forward
     * calls. The row click handler caps it at ten entries and never adds duplicates.
     */
    List selectGroup = new ArrayList();
    /**
     * Team objects kept in step with selectGroup by the same click handler.
     */
    List<Team> selectedteamList;
    /**
     * count1 counts successful sends in doShare, and doneCount1 counts sends that have finished
     * either way; count2 and doneCount2 do the same for doShareTxt.
     */
    int count1 = 0;
    int doneCount1 = 0;
    int count2 = 0;
    int doneCount2 = 0;

    /**
     * The application context is used only to inflate row layouts. The activity is used for the
     * toasts, the popup and the confirm dialog.
     */
    public ShareGroupPopMaker(Activity act, IMMessage message, View parentView) {
        this.act = act;
        ctx = act.getApplicationContext();
        this.parentView = parentView;
        this.message = message;
        selectedteamList = new ArrayList<>();
    }


    /**
     * Shows a toast and returns when nothing is selected; otherwise it sends one forward per
     * selected id without waiting between them. Results arrive in callbacks, and the summary toast
     * appears once doneCount1 reaches the selection size. For example, with three groups where one
     * fails, whichever callback finishes third sees 3 - 2 and reports one failure.
     */
    private void doShare(final IMMessage message) {
        if (selectGroup.size() <= 0) {
            showTost("请选择您想要转发的群");
            return;
        }

        for (int i = 0; i < selectGroup.size(); i++) {
            final IMMessage forwardMessage = MessageBuilder.createForwardMessage(message, selectGroup.get(i).toString(), SessionTypeEnum.Team);
            NIMClient.getService(MsgService.class).sendMessage(forwardMessage, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    // Both counters rise together, so count1 equals doneCount1 only while no send
                    // has failed.
                    count1++;
                    doneCount1++;
                    if (onSendListener != null) {
                        onSendListener.onsend(forwardMessage);
                    }
                    if (doneCount1 == selectGroup.size()) {
                        if (count1 == selectGroup.size()) {
                            showTost("分享成功");
                        } else {
                            showTost("您有" + (selectGroup.size() - count1) + "个群分享失败");
                        }
                        // The popup closes here only after the last result, but the failure paths
                        // below close it on every failure.
                        selecGroupPopWindow.dissmiss();
                    }
                }

                @Override
                public void onFailed(int code) {
                    doneCount1++;
                    if (doneCount1 == selectGroup.size()) {
                        showTost("您有" + (selectGroup.size() - count1) + "个群分享失败");
                    }
                    selecGroupPopWindow.dissmiss();
                }

                @Override
                public void onException(Throwable exception) {
                    doneCount1++;
                    if (doneCount1 == selectGroup.size()) {
                        showTost("您有" + (selectGroup.size() - count1) + "个群分享失败");
                    }
                    selecGroupPopWindow.dissmiss();
                }
            });
        }
    }


    /**
     * Follows the same steps as doShare but tallies into count2 and doneCount2. The two batches
     * that the confirm dialog starts together therefore finish and toast independently of each
     * other.
     */
    private void doShareTxt(final IMMessage message) {
        if (selectGroup.size() <= 0) {
            showTost("请选择您想要转发的群");
            return;
        }

        for (int i = 0; i < selectGroup.size(); i++) {
            final IMMessage forwardMessage = MessageBuilder.createForwardMessage(message, selectGroup.get(i).toString(), SessionTypeEnum.Team);
            NIMClient.getService(MsgService.class).sendMessage(forwardMessage, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    count2++;
                    doneCount2++;
                    if (onSendListener != null) {
                        onSendListener.onsend(forwardMessage);
                    }
                    if (doneCount2 == selectGroup.size()) {
                        if (count2 == selectGroup.size()) {
                            showTost("分享成功");
                        } else {
                            showTost("您有" + (selectGroup.size() - count2) + "个群分享失败");
                        }
                        selecGroupPopWindow.dissmiss();
                    }
                }

                @Override
                public void onFailed(int code) {
                    doneCount2++;
                    if (doneCount2 == selectGroup.size()) {
                        showTost("您有" + (selectGroup.size() - count2) + "个群分享失败");
                    }
                    selecGroupPopWindow.dissmiss();
                }

                @Override
                public void onException(Throwable exception) {
                    doneCount2++;
                    if (doneCount2 == selectGroup.size()) {
                        showTost("您有" + (selectGroup.size() - count2) + "个群分享失败");
                    }
                    selecGroupPopWindow.dissmiss();
                }
            });
        }
    }


    /**
     * Does nothing without a message. Otherwise it inflates the selector layout, switches between
     * the list and the empty-state view by team count, wires the buttons and rows, and shows the
     * popup.
     */
    private void iniPop() {
        if (message == null) return;
        if (teamList == null) {
            teamList = new ArrayList<Team>();
        }
        View view = LayoutInflater.from(act).inflate(R.layout.nim_pop_sharetogroup_selector, null, false);
        final LinearLayout ll_have_group = (LinearLayout) view.findViewById(R.id.ll_have_group);
        final LinearLayout llNodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("请选择转发的群");
        RelativeLayout rl_have_group = (RelativeLayout) view.findViewById(R.id.rl_have_group);

        // With no teams, only the no-data block is visible, so the list and its confirm button
        // stay hidden.
        if (teamList != null && teamList.size() > 0) {
            ll_have_group.setVisibility(View.VISIBLE);
            rl_have_group.setVisibility(View.VISIBLE);
            llNodata.setVisibility(View.GONE);
        } else {
            ll_have_group.setVisibility(View.GONE);
            rl_have_group.setVisibility(View.GONE);
            llNodata.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_dismiss = (LinearLayout) view.findViewById(R.id.ll_dismiss);
        ll_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selecGroupPopWindow != null) {
                    selecGroupPopWindow.dissmiss();
                }
            }
        });
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);

        final TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is opened only when at least one team exists. It receives the full
                // teamList, not just the selection; doShare itself rejects an empty selection.
                if (act != null) {
                    if (teamList != null && teamList.size() > 0) {
                        ShareToGroupConfirmDialog shareToGroupConfirmDialog = new ShareToGroupConfirmDialog(act, teamList, message);
                        shareToGroupConfirmDialog.setOnsureClickListener(new ShareToGroupConfirmDialog.OnsureClickListener() {
                            @Override
                            public void onsureClick(IMMessage message) {
                                // The parameter named message shadows the field, so the outer
                                // reference forwards the held message. The message the dialog
                                // hands back is then forwarded as a second batch, but only when it
                                // is not null.
                                doShare(ShareGroupPopMaker.this.message);
                                if (message != null) {
                                    doShareTxt(message);
                                }
                            }
                        });
                        shareToGroupConfirmDialog.show();
                    }
                }
            }
        });
        BaseAdapter baseAdapter = new com.netease.nim.uikit.business.team.adapter.BaseAdapter(act) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Each row uses a fresh holder with its own callbacks; the binding work happens in
                // bind, and onItemClick is left empty.
                return new BaseViewHolder(LayoutInflater.from(ctx).inflate(R.layout.nim_item_sharetogroup, parent, false), new BaseViewHolder.Callbacks() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }

                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        if (item instanceof Team) {
                            final Team team = (Team) item;
                            final CheckBox cb_selector = (CheckBox) holder.getView(R.id.cb_selector);
                            HeadImageView icon = (HeadImageView) holder.getView(R.id.img_group_icon);
                            FrameLayout itemLayout = (FrameLayout) holder.getView(R.id.fl_parent);
                            holder.setText(R.id.tv_group_name, team.getName());
                            holder.setText(R.id.tv_group_info, team.getMemberCount() + "人在读书");
                            icon.loadAvatar(team.getIcon());
                            // The checkbox state comes from the Team's extension string, not from
                            // selectGroup. This works because the click handler below overwrites
                            // that extension, so the mark persists on the Team objects across
                            // rebinds.
                            if (!TextUtils.isEmpty(team.getExtension()) && team.getExtension().contains("selected")) {
                                cb_selector.setChecked(true);
                            } else {
                                cb_selector.setChecked(false);
                            }
                            itemLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A checked row is removed from both lists and marked "none".
                                    // An unchecked row is added only if it is absent and fewer
                                    // than ten are chosen. For example, with ten already chosen,
                                    // tapping an eleventh row changes nothing and the hint stays
                                    // at 10/10.
                                    if (cb_selector.isChecked()) {
                                        if (selectGroup.contains(team.getId())) {
                                            selectGroup.remove(team.getId());
                                            if (selectedteamList.contains(team)) {
                                                selectedteamList.remove(team);
                                            }
                                            // This replaces any extension value the team already
                                            // had.
                                            team.setExtension("none");
                                            tv_hint.setText("最多选择10个群，已选择" + selectGroup.size() + "/10");
                                        }
                                    } else {

                                        if (!selectGroup.contains(team.getId()) && selectGroup.size() < 10) {
                                            selectGroup.add(team.getId());
                                            if (!selectedteamList.contains(team)) {
                                                selectedteamList.add(team);
                                            }
                                            team.setExtension("selected");
                                            tv_hint.setText("最多选择10个群，已选择" + selectGroup.size() + "/10");
                                        }
                                    }

                                    // A full rebind is needed because each checkbox is driven by
                                    // the extension that was just changed.
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });

            }
        };
        recyclerView.setAdapter(baseAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false));
        baseAdapter.setData(teamList);

        // The popup fills the screen with the background dimmed to 0.7 alpha and is anchored below
        // parentView.
        selecGroupPopWindow = new PopWindowMaker.PopupWindowBuilder(act).setBgDarkAlpha(0.7f).setView(view).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).create();
        selecGroupPopWindow.showAsDropDown(parentView);

        // Reports that the popup was shown through the net plugin API, using fixed argument
        // strings.
        NetPluginHelper.getInstance().getApi().reportShow(
                "70016",
                "-2",
                "",
                "");
    }

    private void initShareInfo() {
        // The query is asynchronous. Success stores the list and builds the popup; failure and
        // exception are ignored, so the user sees no popup and no message.
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new RequestCallback<List<Team>>() {
            @Override
            public void onSuccess(List<Team> result) {
                teamList = result;
                iniPop();
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * Public entry point; the popup appears only after the team query succeeds.
     */
    public void createPop() {
        initShareInfo();
    }

    /**
     * Replaces any earlier listener; passing null stops the per-send notifications.
     */
    public void setOnSendListener(ShareGroupPopMaker.onSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    public interface onSendListener {
        void onsend(IMMessage message);
    }

    /**
     * Skips empty text and a null activity, so callers can pass anything.
     */
    void showTost(final String value) {

        if (!TextUtils.isEmpty(value) && act != null) {
            Toast.makeText(act, value,
                    Toast.LENGTH_SHORT).show();
        }

    }
}
