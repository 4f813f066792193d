/*
 * Lets the reader share the current item to one of the user's IM groups and hands any red packet
 * result back to the caller. onCreate reads "item_id", sets up the list and calls initData, which
 * asks the NIM SDK for the user's teams; the callback stores them in teamList and posts message
 * 1001 to the handler, which turns them into TeamBean rows. If no team qualifies, loadBookTeam
 * fetches this book's own group and posts 1002. If the query throws, the first failure triggers an
 * IM login (stored credentials or freshly requested ones), and loginNim then re-runs initData;
 * firstAttempt limits this to one retry. Tapping a row calls GroupApi.shareToGroup and, on a
 * response with data, sets result 1005 and finishes.
 */
package cn.lannenia.wlreader.module.reader;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.api.GroupApi;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.netunit.bean.BookTeamBean;
import cn.lannenia.wlreader.netunit.bean.ImLoginBean;
import cn.lannenia.wlreader.netunit.bean.ShareRedpacketBean;
import cn.lannenia.wlreader.netunit.bean.TeamBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReaderSharePopActivity extends EFragmentActivity implements View.OnClickListener {
    private Activity activity;
    private Context context;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private ShareTeamAdapter shareAdapter;
    /**
     * Written by the NIM callback in initData and read by the handler on message 1001.
     */
    private List<Team>teamList;
    /**
     * Both the team-list path and the book-team path append rows here, and the adapter is given
     * this same list.
     */
    private List<TeamBean>shareItems = new ArrayList<>();
    /**
     * Stays true until loginNim runs, so a query exception leads to at most one login-and-retry
     * before a toast is shown.
     */
    private boolean firstAttempt = true;
    /**
     * Only used by loadBookTeam to look up the group belonging to this book.
     */
    private String itemId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_share);
        context = getApplicationContext();
        activity = this;
        // When the caller omits the extra this is null, and that null is what loadBookTeam sends.
        itemId = getIntent().getStringExtra("item_id");
        StatusBarUtil.setStatusBarColor(activity,Color.WHITE);
        initView();
        initData();
        StatisticUtils.onSimplePageView("70008","-4","","");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.researchTopicRecyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Starts with no data; rows arrive later through setNewData from the handler.
        shareAdapter = new ShareTeamAdapter(context,null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(shareAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's mode is "share" for the user's own teams or "join_and_share" for the
                // book group, and it is passed unchanged to shareToGroup.
                final TeamBean teamBean = (TeamBean) adapter.getItem(position);
                GroupApi.shareToGroup(context, teamBean.mode, teamBean.team_id,new StateRequestListener(){
                    @Override
                    public void onStart(Object data) {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        ShareRedpacketBean shareRedpacketBean = (ShareRedpacketBean) data;
                        // When the response has no data the activity sets no result and stays
                        // open.
                        if(shareRedpacketBean != null && shareRedpacketBean.data != null){
                            Intent intent = new Intent();
                            intent.putExtra("packet_amount",shareRedpacketBean.data.packet_amount);
                            intent.putExtra("packet_desc",shareRedpacketBean.data.packet_desc);
                            intent.putExtra("packet_type",shareRedpacketBean.data.packet_type);
                            intent.putExtra("red_packet_tip",shareRedpacketBean.data.red_packet_tip);
                            // Result code 1005 carries the four red packet extras back to the
                            // activity that started this one for a result.
                            ReaderSharePopActivity.this.setResult(1005, intent);
                            // Any failure while building or sending the statistics JSON is
                            // swallowed so that finish() still runs.
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("group_id",teamBean.team_id);
                                StatisticUtils.onSimpleClick("", "", "", jsonObject.toString());
                            }catch (Exception e){}
                            ReaderSharePopActivity.this.finish();
                        }
                    }

                    @Override
                    public void onFail(Object data) {
                        UtilsManager.toast(context,"");
                    }
                });
            }
        });
    }

    /**
     * 加载群组列表
     */
    private void initData() {
        // The query is asynchronous. onSuccess only stores the list and posts 1001, so the rows
        // are built and the adapter updated inside the handler.
        NIMClient.getService(TeamService.class).queryTeamList()
                .setCallback(new RequestCallback<List<Team>>() {
                    @Override
                    public void onSuccess(List<Team> teams) {
                        teamList = teams;
                        handler.sendEmptyMessage(1001);
                    }
                    @Override
                    public void onException(Throwable throwable) {
                        AccountPreference accountManager = AccountPreference.getInstance(context);
                        // On the first attempt an exception is answered by logging in to IM and
                        // then querying again.
                        if(firstAttempt){
                            // With a stored token, the stored accid and token are reused.
                            // Otherwise new ones are fetched from the server by requestImLogin.
                            if(!TextUtils.isEmpty(accountManager.getImToken())){
                                accountManager = AccountPreference.getInstance(context);
                                String account = accountManager.getImAccid();
                                String token = accountManager.getImToken();
                                loginNim(account,token);
                            }else {
                                requestImLogin();
                            }
                        }else {
                            UtilsManager.toast(context,"");
                        }
                    }
                    @Override
                    public void onFailed(int i) {
                        UtilsManager.toast(context,"");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * The handler is created while the activity is being constructed on the main thread and is
     * bound to that thread's looper. Both messages are therefore handled on the main thread, where
     * the adapter can be updated.
     */
    Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // 群组列表已查询
                case 1001:
                    // A null or empty team list goes straight to the book-group fallback.
                    if(teamList != null && teamList.size() > 0){
                        for(int i = 0; i < teamList.size(); i++){
                            TeamBean teamBean = new TeamBean();
                            // isFirst follows the team's index in teamList, not its position in
                            // shareItems. If team 0 is filtered out, no added row has isFirst set.
                            if(i == 0){
                                teamBean.isFirst = true;
                            }else {
                                teamBean.isFirst = false;
                            }
                            teamBean.mode = "share";
                            teamBean.group_icon = teamList.get(i).getIcon();
                            teamBean.group_name = teamList.get(i).getName();
                            teamBean.group_size = teamList.get(i).getMemberCount();
                            teamBean.team_id = teamList.get(i).getId();
                            try {
                                // Appending "" turns a null extension into the text "null".
                                // JSONObject rejects that, and the team is skipped by the catch
                                // below. Example: {"itemType":"book"} is kept, while
                                // {"itemType":"circle"}, an empty itemType or a missing key are
                                // all skipped.
                                JSONObject jsonObject = new JSONObject(teamList.get(i).getExtServer()+"");
                                if(jsonObject.has("itemType")){
                                    String type = jsonObject.getString("itemType");
                                    if(!TextUtils.isEmpty(type) && !type.equals("circle")){
                                        shareItems.add(teamBean);
                                    }
                                }
                            } catch (Exception ignored) { }
                        }
                        // When the filter keeps no team, the book's group is offered instead.
                        if(shareItems != null && shareItems.size() > 0){
                            shareAdapter.setNewData(shareItems);
                        }else {
                            loadBookTeam();
                        }
                    }else {
                        loadBookTeam();
                    }
                    break;
                // 本书群组已加载
                case 1002:
                    // Posted by loadBookTeam after it has appended the book group.
                    if(shareItems != null && shareItems.size() > 0){
                        shareAdapter.setNewData(shareItems);
                    }
                    break;
                default:
            }
        }
    };

    /**
     * 没有可分享的群组时，获取本书的群组
     */
    private void loadBookTeam(){
        // A failure or an empty response adds nothing and posts no message, so the list stays
        // empty.
        GroupApi.getBookTeam(context, itemId,new StateRequestListener(){
            @Override
            public void onStart(Object data) {

            }
            @Override
            public void onSuccess(Object data) {
                BookTeamBean bookTeamBean = (BookTeamBean) data;
                if(bookTeamBean != null && bookTeamBean.data != null){
                    TeamBean teamBean = bookTeamBean.data;
                    // The book group is marked "join_and_share" and flagged as the first row; this
                    // mode reaches shareToGroup when the row is tapped.
                    teamBean.mode = "join_and_share";
                    teamBean.isFirst = true;
                    shareItems.add(teamBean);
                    handler.sendEmptyMessage(1002);
                }
            }
            @Override
            public void onFail(Object data) {

            }
        });
    }

    /**
     * 请求IM登录账号和token
     */
    private void requestImLogin(){
        // The returned credentials are saved to AccountPreference before logging in, so a later
        // failure on this screen can reuse them through the stored-token branch.
        GroupApi.getImAccount(context, new StateRequestListener(){
            @Override
            public void onStart(Object data) {}

            @Override
            public void onSuccess(Object data) {
                ImLoginBean imLoginBean = (ImLoginBean) data;
                if(imLoginBean != null && imLoginBean.data != null){
                    AccountPreference accountManager = AccountPreference.getInstance(context);
                    String account = imLoginBean.data.accid;
                    String token = imLoginBean.data.token;
                    // Both values must be non-empty. Otherwise nothing is saved, no login happens
                    // and the list stays empty without a message.
                    if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)){
                        accountManager.setImToken(token);
                        accountManager.setImAccid(account);
                        loginNim(account,token);
                    }
                }
            }

            @Override
            public void onFail(Object data) {
                // The failure payload is read as BaseData, and its desc is shown when present,
                // with a fixed message otherwise.
                BaseData apiError = (BaseData) data;
                if(apiError != null && apiError.desc != null){
                    UtilsManager.toast(context,apiError.desc);
                }else {
                    UtilsManager.toast(context,"网络状态不好,请稍后重试");
                }
            }
        });
    }

    /**
     * 登录IM
     */
    private void loginNim(String account, String token){
        // Cleared before the login starts, so even a failed login stops any further retry from
        // initData.
        firstAttempt = false;
        LoginInfo info = new LoginInfo(account,token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        // After a successful login the team list is queried again. Since
                        // firstAttempt is now false, another exception only shows a toast.
                        initData();
                    }

                    @Override
                    public void onFailed(int code) {
                        UtilsManager.toast(context,"");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        UtilsManager.toast(context,"");
                    }
                };
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }

}
