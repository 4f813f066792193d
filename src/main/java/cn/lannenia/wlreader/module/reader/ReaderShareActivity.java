/*
 * Lets the reader share the current book to chat groups or copy and send it outside the app.
 * onCreate reads the book and chapter ids from the launching intent, then initData fetches the
 * share info and fills a ShareCompatBean. prepareShareMessage turns that bean into a custom team
 * message and then loads the user's share groups. Only after that request succeeds does setupViews
 * wire the share, copy and group-list controls. Group rows, through ShareGroupAdapter and its
 * binder, write the chosen groups into selectedTeamIds and selectedTeams, which the confirm dialog
 * and the two send methods read. Each send method tallies its callbacks in its own counters and
 * closes the activity.
 */
package cn.lannenia.wlreader.module.reader;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.api.GroupApi;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.module.bookdetail.BookShareDialog;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.message.customer.BookShareAttachment;
import cn.lannenia.wlreader.netunit.BookNetUnit;
import cn.lannenia.wlreader.netunit.bean.GroupBean;
import cn.lannenia.wlreader.netunit.bean.ShareCompatBean;
import cn.lannenia.wlreader.netunit.bean.ShareInfoBean;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.ShareToGroupConfirmDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类的用途：阅读器分享类
 */
public class ReaderShareActivity extends EFragmentActivity {
    /**
     * setupViews switches these layouts against each other: the list, its shadow and the recycler
     * show when at least one share group was found, and the empty layout shows otherwise.
     */
    private RelativeLayout emptyLayout;
    private RelativeLayout teamListLayout;
    private RecyclerView teamRecyclerView;
    private TextView createGroupButton;
    private RelativeLayout detailLayout;
    private RelativeLayout infoLayout;
    private RelativeLayout copyLayout;
    private ImageView shadowView;
    private ImageView backButton;

    private String chapterId;
    private String bookId;
    /**
     * Untyped list of team id strings that TeamCheckListener adds to and removes from, capped
     * there at 10. Each send loop forwards one copy of its message per entry.
     */
    List selectedTeamIds = new ArrayList();
    /**
     * Tallies for one sendShareMessage batch, reset at its start. The result toast is shown when
     * finishedCount reaches the number of selected ids.
     */
    int successCount = 0;
    int finishedCount = 0;
    /**
     * Built in prepareShareMessage. setupViews refuses to build the screen while this is null.
     */
    private IMMessage shareMessage;
    Context appContext;
    private Activity hostActivity;
    /**
     * When non-null, it is told of each forwarded copy that was sent successfully, from either
     * send loop.
     */
    private SendCallback callback;


    /**
     * These play the same role as successCount and finishedCount but belong to forwardMessage.
     * Both batches start from the same click, so separate counters keep their tallies apart.
     */
    int successCountForward = 0;
    int finishedCountForward = 0;

    /**
     * Holds the share groups the server listed that the local team provider also knows. Adapter
     * row positions match this list's indices, and TeamCheckListener relies on that to refresh a
     * row.
     */
    List<Team> joinedTeams = new ArrayList<>();
    /**
     * Team objects that parallel selectedTeamIds. They are handed to the confirm dialog and to the
     * click statistic.
     */
    List<Team> selectedTeams = new ArrayList<>();
    /**
     * Flat copy of the share info, used only to build the message attachment.
     */
    private ShareCompatBean shareCompat;
    ShareInfoBean shareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hostActivity = this;
        appContext = this.getApplicationContext();
        bookId = getIntent().getStringExtra("book_id");
        chapterId = getIntent().getStringExtra("chapter_id");

        setContentView(R.layout.activity_reader_share);

        // Pushes the header below the status bar. The cast assumes the header sits inside a
        // LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.rl_header)).getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(getApplicationContext());

        shadowView = (ImageView) findViewById(R.id.iv_shadow);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty_group);
        teamListLayout = (RelativeLayout) findViewById(R.id.rl_team_list);
        createGroupButton = (TextView) findViewById(R.id.btn_create);
        // Opens the home screen on its message tab with the checkGroup extra, then closes this
        // screen. FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application
        // context, not an activity.
        createGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostActivity, MainHomeActivity.class);
                intent.putExtra("scheme", "message");
                intent.putExtra("checkGroup", "checkGroup");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);

                StatisticUtils.onSimpleClick("", "", "", "");
                finish();
            }
        });
        // Starts the asynchronous chain initData, then prepareShareMessage, then setupViews. No
        // views beyond the header, the shadow, the list frames and the create button are wired
        // until that chain succeeds.
        initData();
        // The view statistic carries source_id 3 in its JSON extra. Any exception is swallowed so
        // that logging cannot stop the screen from opening.
        try {
            JSONObject ext = new JSONObject();
            ext.put("source_id", 3);
            StatisticUtils.onSimpleView("70014", "-3", "", ext.toString());
        } catch (Exception ex) {
        }
    }

    /**
     * Requests the share info for bookId with type "book". On success it copies the fields into
     * shareCompat and moves on to prepareShareMessage. onFail and onStart do nothing, so a failed
     * request leaves the share controls unwired.
     */
    private void initData() {
        BookNetUnit.getShareInfo(appContext, bookId, "book", new StateRequestListener() {
            @Override
            public void onSuccess(Object data) {
                shareInfo = (ShareInfoBean) data;
                shareCompat = new ShareCompatBean();
                shareCompat.itemId = bookId;
                // When author is null or empty, the announcer name is stored as the author
                // instead.
                if (!TextUtils.isEmpty(shareInfo.data.author)) {
                    shareCompat.ItemAuthor = shareInfo.data.author;
                } else {
                    shareCompat.ItemAuthor = shareInfo.data.announcer;
                }
                shareCompat.ItemCover = shareInfo.data.cover;
                shareCompat.ItemName = shareInfo.data.display_name;
                // chapterId comes straight from the intent and may be null if the caller passed
                // none.
                shareCompat.read_chapter_id = chapterId;
                shareCompat.ItemType = "book";
                prepareShareMessage();
            }

            @Override
            public void onFail(Object data) {

            }

            @Override
            public void onStart(Object data) {

            }
        });
    }

    /**
     * Runs only from the share-groups callback, after shareMessage and shareInfo are both set. It
     * wires the dialog, copy and send controls and fills or hides the group list.
     */
    private void setupViews() {
        if (shareMessage == null) {
            UtilsManager.toast(hostActivity, "");
            return;
        }
        if (joinedTeams == null) {
            joinedTeams = new ArrayList<>();
        }
        detailLayout = (RelativeLayout) findViewById(R.id.rl_share_detail);
        infoLayout = (RelativeLayout) findViewById(R.id.rl_share_info);
        copyLayout = (RelativeLayout) findViewById(R.id.rl_share_copy);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This local variable shadows the field of the same name. It holds the raw share data, not
        // the ShareCompatBean.
        ShareInfoBean.ShareInfoBeans shareCompat = shareInfo.data;
        final String display_name = shareCompat.display_name;
        final String briefText = shareCompat.brief;
        final String coverUrl = shareCompat.cover;
        final String shareUrl = shareCompat.share_url;
        final String authorName = shareCompat.author;

        // The detail and info rows open the same BookShareDialog with the same data and differ
        // only in the integer argument: 1 here, 0 below. No dialog is shown while the activity is
        // finishing.
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hostActivity.isFinishing()) {
                    BookShareDialog shareDialog = new BookShareDialog(hostActivity, shareUrl, coverUrl, display_name, briefText, 1, authorName);
                    shareDialog.show();
                }
                StatisticUtils.onSimpleClick("", "", "", "");
            }
        });
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hostActivity.isFinishing()) {
                    BookShareDialog shareDialog = new BookShareDialog(hostActivity, shareUrl, coverUrl, display_name, briefText, 0, authorName);
                    shareDialog.show();
                }
                StatisticUtils.onSimpleClick("", "", "", "");
            }
        });

        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies name, brief and link to the clipboard only when share info, its data and
                // a non-empty share URL exist and the brief is non-null. Otherwise only the
                // statistic below fires.
                if (shareInfo != null) {
                    ShareInfoBean.ShareInfoBeans shareCompat = shareInfo.data;
                    if (shareCompat != null) {
                        if (!TextUtils.isEmpty(shareCompat.share_url)) {
                            ClipboardManager clipboard = (ClipboardManager) hostActivity.getSystemService(CLIPBOARD_SERVICE);
                            String desp = shareInfo.data.brief;
                            if (desp != null) {
                                // Carriage returns are removed and newlines become spaces so the
                                // brief stays on one line. A brief longer than 50 characters keeps
                                // its first 50 plus "...", so an 80-character brief becomes 53.
                                desp = desp.replaceAll("\r", "").replaceAll("\n", " ").replaceAll("", "");
                                if (desp.length() > 50) {
                                    desp = desp.substring(0, 50) + "...";
                                }
                                String content = "" + shareInfo.data.display_name + ""
                                        + desp + "" + shareInfo.data.share_url;
                                clipboard.setText(content);
                                UtilsManager.toast(hostActivity.getApplicationContext(), "分享内容已经复制到剪贴板\n长按粘贴到输入框");
                            }
                        }
                    }
                }

                StatisticUtils.onSimpleClick("", "", "", "");
            }
        });

        teamRecyclerView = (RecyclerView) findViewById(R.id.rv_share_team);
        // With nested scrolling off and a layout manager that refuses vertical scrolling, the list
        // never scrolls by itself and lays out every row.
        teamRecyclerView.setNestedScrollingEnabled(false);
        teamRecyclerView.setHasFixedSize(false);
        TextView countTextView = (TextView) findViewById(R.id.tv_share_count);
        TextView shareTextView = (TextView) findViewById(R.id.tv_share_share);
        shareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog opens only when at least one share group exists. It gets
                // selectedTeams even when that list is empty, and sendShareMessage then shows the
                // "choose a group" toast and returns.
                if (hostActivity != null && joinedTeams != null && joinedTeams.size() > 0) {
                    ShareToGroupConfirmDialog confirmDialog = new ShareToGroupConfirmDialog(hostActivity, selectedTeams, shareMessage);
                    confirmDialog.setOnsureClickListener(new ShareToGroupConfirmDialog.OnsureClickListener() {
                        // Confirming sends the prepared book message to every selected id. If the
                        // dialog hands back a message, that one is also forwarded to the same ids
                        // through forwardMessage's own counters.
                        @Override
                        public void onsureClick(IMMessage message) {
                            sendShareMessage();
                            if (message != null) {
                                forwardMessage(message);
                            }
                        }
                    });
                    confirmDialog.show();
                }

                // The click is logged with the selected ids joined by commas, whether or not the
                // dialog opened. JSON errors are ignored.
                try {
                    JSONObject ext = new JSONObject();
                    ext.put("group_ids", joinTeamIds(selectedTeams));
                    StatisticUtils.onSimpleClick("", "", "", ext.toString());
                } catch (Exception ex) {
                }
            }
        });

        // The adapter gets this activity so its rows can reach the selection lists, and gets the
        // count label so they can update it.
        ShareGroupAdapter adapter = new ShareGroupAdapter(ReaderShareActivity.this, hostActivity, countTextView);
        teamRecyclerView.setAdapter(adapter);
        teamRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // joinedTeams is always non-null here, so the size check alone picks the branch. An empty
        // group list shows the empty layout and logs a separate view statistic.
        if (joinedTeams != null && joinedTeams.size() > 0) {
            adapter.setData(joinedTeams);
            teamRecyclerView.setVisibility(View.VISIBLE);
            teamListLayout.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            teamRecyclerView.setVisibility(View.GONE);
            teamListLayout.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            StatisticUtils.onSimpleView("70014", "-1010", "", "");
        }
    }

    /**
     * Depends on shareCompat having been filled by initData. It packs the book's id, name, type,
     * cover, author and an action link into a BookShareAttachment, then fetches the share groups.
     */
    private void prepareShareMessage() {
        BookShareAttachment bookShareAttachment = new BookShareAttachment();
        bookShareAttachment.setItemId(shareCompat.itemId);
        bookShareAttachment.setItemName(shareCompat.ItemName);
        bookShareAttachment.setItemType(shareCompat.ItemType);
        bookShareAttachment.setItemCover(shareCompat.ItemCover);
        bookShareAttachment.setItemAuthor(shareCompat.ItemAuthor);
        // initData always sets ItemType to "book", so the chapter link branch is the one taken.
        // The else branch builds an audio-detail link instead. Both links carry the book id and
        // the read chapter id.
        if (shareCompat.ItemType.contains("book")) {
            bookShareAttachment.setActionUrl("wlnovel://chapter?auth_token=&bookid="
                    + shareCompat.itemId + "&chapterid=" + shareCompat.read_chapter_id);
        } else {
            bookShareAttachment.setActionUrl("wlnovel://audiodetail?bookid="
                    + shareCompat.itemId + "&chapterid=" + shareCompat.read_chapter_id);
        }

        String content = "" + shareCompat.ItemName + "";
        // The message is kept in history and counts as unread, but sends no push notification.
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = true;
        config.enableUnreadCount = true;
        config.enablePush = false;
        // Addressed as a team message from the current account. The real target group is chosen
        // later, when createForwardMessage copies it per selected id.
        shareMessage = MessageBuilder.createCustomMessage(NimUIKit.getAccount(), SessionTypeEnum.Team, content, bookShareAttachment, config);
        // Asks for the groups of kind "book_share". Each returned id is looked up in the local
        // team provider, and ids it does not know are skipped.
        GroupApi.getShareGroups(appContext, "book_share", new StateRequestListener() {
            @Override
            public void onSuccess(Object data) {
                GroupBean groupBean = (GroupBean) data;
                if (groupBean != null && groupBean.data != null) {
                    for (int i = 0; i < groupBean.data.size(); i++) {
                        Team team = NimUIKit.getTeamProvider().getTeamById(groupBean.data.get(i).nim_tid);
                        if (team != null) {
                            // The extension "none" marks the row unchecked. ShareGroupBinder ticks
                            // the box only when the extension contains "selected".
                            team.setExtension("none");
                            joinedTeams.add(team);
                        }
                    }
                    // Reached only when the response and its list are non-null. An empty list
                    // still builds the screen and shows the empty layout.
                    setupViews();
                }
            }

            @Override
            public void onFail(Object data) {
                // Shows the server's error description when one is present, or a fixed toast
                // otherwise.
                BaseData apiError = (BaseData) data;
                if (apiError != null && apiError.desc != null) {
                    UtilsManager.toast(appContext, apiError.desc);
                } else {
                    UtilsManager.toast(appContext, "");
                }
            }

            @Override
            public void onStart(Object data) {

            }
        });
    }

    /**
     * Resets its counters, returns with a toast if nothing is selected, and otherwise forwards
     * shareMessage to each selected id as a team session. Each callback bumps finishedCount, and
     * the last one decides the toast.
     */
    private void sendShareMessage() {
        successCount = 0;
        finishedCount = 0;
        if (selectedTeamIds.size() <= 0) {
            UtilsManager.toast(hostActivity, "请选择您想要转发的群");
            return;
        }
        for (int i = 0; i < selectedTeamIds.size(); i++) {
            final IMMessage forwardMsg = MessageBuilder.createForwardMessage(shareMessage, selectedTeamIds.get(i).toString(), SessionTypeEnum.Team);
            NIMClient.getService(MsgService.class).sendMessage(forwardMsg, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    successCount++;
                    finishedCount++;
                    if (callback != null) {
                        callback.onSusses(forwardMsg);
                    }
                    // When the last result is in, full success shows one toast; otherwise the
                    // toast shows the failure count. For example, 3 groups with 2 successes gives
                    // 3 − 2 = 1 failed group.
                    if (finishedCount == selectedTeamIds.size()) {
                        if (successCount == selectedTeamIds.size()) {
                            UtilsManager.toast(hostActivity, "");
                        } else {
                            UtilsManager.toast(hostActivity, "" + (selectedTeamIds.size() - successCount) + "个群分享失败");
                        }
                        finish();
                    }
                }

                @Override
                public void onFailed(int code) {
                    // A failed send counts as finished and closes the activity straight away. The
                    // failure toast appears only if this was the last outstanding result.
                    finishedCount++;
                    if (finishedCount == selectedTeamIds.size()) {
                        UtilsManager.toast(hostActivity, ""+(selectedTeamIds.size() - successCount) + "个群分享失败");
                    }
                    finish();
                }

                @Override
                public void onException(Throwable exception) {
                    // An exception is handled like a failure: it counts as finished and closes the
                    // activity. The toast appears only on the last result.
                    finishedCount++;
                    if (finishedCount == selectedTeamIds.size()) {
                        UtilsManager.toast(hostActivity, ""+(selectedTeamIds.size() - successCount) + "个群分享失败");
                    }
                    finish();
                }
            });
        }
    }

    /**
     * Mirrors sendShareMessage for the message the confirm dialog returned, using the Forward
     * counters. Both methods loop over the same selectedTeamIds, so each chosen group can receive
     * two messages.
     */
    private void forwardMessage(IMMessage message) {
        successCountForward = 0;
        finishedCountForward = 0;
        if (selectedTeamIds.size() <= 0) {
            UtilsManager.toast(hostActivity, "请选择您想要转发的群");
            return;
        }
        for (int i = 0; i < selectedTeamIds.size(); i++) {
            final IMMessage forwardMsg = MessageBuilder.createForwardMessage(message, selectedTeamIds.get(i).toString(), SessionTypeEnum.Team);
            NIMClient.getService(MsgService.class).sendMessage(forwardMsg, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    successCountForward++;
                    finishedCountForward++;
                    if (callback != null) {
                        callback.onSusses(forwardMsg);
                    }
                    // Same rule as the book message: the last result picks either the success
                    // toast or the failed-group count, which is size minus successCountForward.
                    if (finishedCountForward == selectedTeamIds.size()) {
                        if (successCountForward == selectedTeamIds.size()) {
                            UtilsManager.toast(hostActivity, "");
                        } else {
                            UtilsManager.toast(hostActivity, "" + (selectedTeamIds.size() - successCountForward) + "个群分享失败");
                        }
                        finish();
                    }
                }

                @Override
                public void onFailed(int code) {
                    finishedCountForward++;
                    if (finishedCountForward == selectedTeamIds.size()) {
                        UtilsManager.toast(hostActivity, ""+(selectedTeamIds.size() - successCountForward) + "个群分享失败");
                    }
                    finish();
                }

                @Override
                public void onException(Throwable exception) {
                    finishedCountForward++;
                    if (finishedCountForward == selectedTeamIds.size()) {
                        UtilsManager.toast(hostActivity, ""+(selectedTeamIds.size() - successCountForward) + "个群分享失败");
                    }
                    finish();
                }
            });
        }
    }


    /**
     * Joins the team ids with commas and no trailing comma, so ids 11, 22 and 33 give "11,22,33".
     * Null or empty input returns an empty builder's text.
     */
    public static String joinTeamIds(List<Team> teams) {
        StringBuilder sb = new StringBuilder();
        if (teams != null && teams.size() > 0) {
            for (int i = 0; i < teams.size(); i++) {
                if (i < teams.size() - 1) {
                    sb.append(teams.get(i).getId() + ",");
                } else {
                    sb.append(teams.get(i).getId());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Receives each forwarded copy that was sent successfully.
     */
    public interface SendCallback {

        void onSusses(IMMessage message);
    }

    /**
     * Stores the ids under the same extra keys that onCreate reads back.
     */
    public static void start(Activity context, String bookId, String chapterId) {
        Intent intent = new Intent(context, ReaderShareActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("chapter_id", chapterId);
        context.startActivity(intent);
    }
}
