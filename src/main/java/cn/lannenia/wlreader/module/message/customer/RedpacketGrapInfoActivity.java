/*
 * Shows one red packet's claim details. Intent extras from start() fill the header, and initData()
 * loads the packet info along with the first page of claim records. A scroll listener then pages
 * further records through getNextPage(). The info response sets the amount or a status label, the
 * unit word shared by the adapter, the summary and the reward dialog, and max, which every later
 * records request sends. When the response enables an incentive video, a RedpacketVideoDialog
 * offers it. Its OK button picks an ad source from the normal config, falls back to the backup
 * config when the API loader has no ad, and calls getReward() once an in-page video completes.
 */
package cn.lannenia.wlreader.module.message.customer;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.api.GroupApi;
import cn.lannenia.wlreader.api.RedpacketRewardApi;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.manager.ad.feed.AdInfo;
import cn.lannenia.wlreader.basecomponent.manager.ad.feed.AdLoadListener;
import cn.lannenia.wlreader.basecomponent.manager.ad.feed.AdLoader;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.advideo.AdDataHolder;
import cn.lannenia.wlreader.module.advideo.AdVideoDialog;
import cn.lannenia.wlreader.module.mine.GdtAdsVideoActivity;
import cn.lannenia.wlreader.module.mine.TTAdsVideoActivity;
import cn.lannenia.wlreader.netunit.bean.ClientIncentiveVideoInfoBean;
import cn.lannenia.wlreader.netunit.bean.RedpacketInfoBean;
import cn.lannenia.wlreader.netunit.bean.RedpacketInfoRecordBean;
import cn.lannenia.wlreader.netunit.bean.VideoAdsRewardBean;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.lannenia.novel.netpluginlibrary.NetPluginManager;

import java.util.List;

/**
 * 红包领取页
 */

public class RedpacketGrapInfoActivity extends EFragmentActivity implements View.OnClickListener {

    private ImageView iv_back;
    private HeadImageView img_group_icon;
    private TextView tv_name;
    /**
     * tv_jine shows the claimed amount and tv_grap_none shows a status label in its place; every
     * branch of initData() except the non-zero amount one hides the amount views and shows
     * tv_grap_none.
     */
    TextView tv_unit, tv_jine, tv_description, tv_desc, tv_grap_none, tv_back;

    private RecyclerView rv_info;

    /**
     * These are copied from the intent in onCreate(). redpacketId keys both the info request and
     * the records requests.
     */
    private String redpacketId;
    private String nickName;
    private String fromAccount;
    ReceivePacketAdapter adapter;

    /**
     * page starts at 1 because the info response already carries the first records. totalPage
     * stays 0 until a records response sets it.
     */
    private int page = 1;
    private int totalPage;
    /**
     * max is set only by initData()'s success callback.
     */
    long max;
    /**
     * status comes from the intent, with 0 when absent. Only the value 3 changes the display.
     */
    int status;
    /**
     * unitStr stays empty until the info response names a reward kind. Until then the summary and
     * the dialog title carry no unit word. content is the intent's fallback label.
     */
    String unitStr = "";
    String content = "";

    /**
     * ctx is the application context, used for requests, toasts and the adapter. act is the
     * activity itself, passed to the dialogs and ad screens and used for the isFinishing() check.
     */
    Context ctx;
    Activity act;

    /**
     * 获取下一页，加载更多
     */
    private void getNextPage() {
        // Requests the page held in `page`, passing the `max` taken from the first info response
        // (0 until that arrives). The scroll listener raises `page` before calling this, and a
        // failed request lowers it again.
        GroupApi.getRedpacketRecords(ctx, redpacketId, page, max,
                new StateRequestListener() {
                    public void onTaskCancel() {

                    }

                    @Override
                    public void onStart(Object object) {

                    }

                    @Override
                    public void onSuccess(Object object) {
                        // A null bean or data leaves both the list and totalPage unchanged. An
                        // empty list only updates totalPage.
                        RedpacketInfoRecordBean bean = (RedpacketInfoRecordBean) object;
                        if (bean != null && bean.data != null) {
                            totalPage = bean.data.total_page;
                            if (bean.data.list != null && bean.data.list.size() > 0) {
                                // This appends, so the first page set by initData() stays on top.
                                adapter.addData(bean.data.list);
                            }

                        }
                    }

                    @Override
                    public void onFail(Object object) {
                        page = page - 1;
                    }
                });
    }


    /**
     * Asks the server to grant the reward for the given incentive video type and toasts the
     * server's reward text. The toast is skipped when that text is empty. Within this activity it
     * is called only when the in-page ad video completes.
     */
    final void getReward(String type) {
        RedpacketRewardApi.getVideoReward(ctx, type, new StateRequestListener() {
            public void onTaskCancel() {

            }

            @Override
            public void onStart(Object object) {

            }

            @Override
            public void onSuccess(Object object) {
                VideoAdsRewardBean bean = (VideoAdsRewardBean) object;
                if (bean != null && bean.data != null && !TextUtils.isEmpty(bean.data.reward_desc)) {
                    UtilsManager.toast(ctx, bean.data.reward_desc);
                }

            }

            @Override
            public void onFail(Object object) {
                // The failure object is cast to BaseData. The server's desc is shown when present;
                // otherwise the fixed retry message is shown.
                BaseData error = (BaseData) object;
                if (error != null && error.desc != null) {
                    UtilsManager.toast(ctx, error.desc);
                } else {
                    UtilsManager.toast(ctx, "奖励获取失败，请稍后重试");
                }
            }
        });

    }

    /**
     * Fetches the packet info. On success it fills the header, the first records page, the unit
     * and the summary, and may then offer the incentive video. On failure it toasts the server
     * desc or a fixed network message.
     */
    private void initData() {
        GroupApi.getRedpacketInfo(ctx, redpacketId, new StateRequestListener() {
            public void onTaskCancel() {

            }

            @Override
            public void onStart(Object object) {

            }

            @Override
            public void onSuccess(Object object) {
                final RedpacketInfoBean bean = (RedpacketInfoBean) object;
                // A missing red_packet skips every header update and leaves the layout's initial
                // text.
                if (bean != null && bean.data != null && bean.data.red_packet != null) {

                    tv_back.setText(bean.data.red_packet.title);
                    tv_description.setText(bean.data.red_packet.reward_desc);
                    adapter.setNewData(bean.data.records);
                    // max is kept here for every later getNextPage() call.
                    max = bean.data.max;
                    // Branch order matters: a non-zero amount wins, then status 3, then zero
                    // copies left, then the intent's content. Example: amount 0, status 3 and
                    // left_copy 2 shows the expired label, not the sold-out one.
                    if (bean.data.red_packet.amount != 0) {
                        tv_jine.setText(bean.data.red_packet.amount + "");
                        tv_unit.setVisibility(View.VISIBLE);
                        tv_description.setVisibility(View.VISIBLE);
                        tv_grap_none.setVisibility(View.GONE);
                    } else if (status == 3) {
                        tv_jine.setVisibility(View.GONE);
                        tv_unit.setVisibility(View.GONE);
                        tv_description.setVisibility(View.GONE);
                        tv_grap_none.setVisibility(View.VISIBLE);
                        tv_grap_none.setText("已过期");
                    } else if (bean.data.red_packet.left_copy == 0) {
                        tv_jine.setVisibility(View.GONE);
                        tv_unit.setVisibility(View.GONE);
                        tv_description.setVisibility(View.GONE);
                        tv_grap_none.setVisibility(View.VISIBLE);
                        tv_grap_none.setText("已抢光");
                    } else {
                        tv_jine.setVisibility(View.GONE);
                        tv_unit.setVisibility(View.GONE);
                        tv_description.setVisibility(View.GONE);
                        tv_grap_none.setVisibility(View.VISIBLE);
                        // A null content keeps whatever text tv_grap_none already had.
                        if (content != null) {
                            tv_grap_none.setText(content);
                        }
                    }

                    // A reward_kind of VOUCHER selects one unit word, and any other non-empty kind
                    // selects the other. An empty kind leaves unitStr at its previous value. This
                    // must run before the summary and the dialog title, which both append unitStr.
                    if (!TextUtils.isEmpty(bean.data.red_packet.reward_kind)) {
                        if (bean.data.red_packet.reward_kind.equals("VOUCHER")) {
                            tv_unit.setText("书券");
                            unitStr = "书券";
                        } else {
                            tv_unit.setText("鲤豆");
                            unitStr = "鲤豆";
                        }
                    }
                    // adapter is created in initView(), which onCreate() runs before initData().
                    if (adapter != null) {
                        adapter.setUnit(unitStr);
                    }

                    String desc = "";
                    // The sender, whose uid equals the logged-in uid, also sees the total amount.
                    // Example: total_copy 10, left_copy 3, total_amount 500 and unit 书券 give
                    // 领取7/10个，总计500书券 for the sender and 领取7/10个 for everyone else.
                    if (bean.data.red_packet.uid == AccountPreference.getInstance(ctx).getUid()) {
                        desc = "领取" + (bean.data.red_packet.total_copy - bean.data.red_packet.left_copy)
                                + "/" + bean.data.red_packet.total_copy + "个，" + "总计" + bean.data.red_packet
                                .total_amount + unitStr;
                    } else {
                        desc = "领取" + (bean.data.red_packet.total_copy - bean.data.red_packet.left_copy)
                                + "/" + bean.data.red_packet.total_copy + "个";
                    }

                    tv_desc.setText(desc);

                }

                // This block runs even when the header block was skipped. The try catches any
                // exception thrown while building or showing the dialog, so a failure here leaves
                // the page without the offer.
                if (bean != null && bean.data != null && bean.data.incentive_video_info != null) {
                    ClientIncentiveVideoInfoBean info = bean.data.incentive_video_info;
                    try {
                        // Both has_incentive and on_off must equal 1. The title joins the claimed
                        // amount with unitStr, and the button text comes from incentive_button.
                        if (info.has_incentive == 1 && info.on_off == 1) {

                            String title = "恭喜获得" + bean.data.red_packet.amount + unitStr;
                            RedpacketVideoDialog dialog = new RedpacketVideoDialog(act, title, bean.data
                                    .incentive_video_info.incentive_button) {
                                @Override
                                public void ok() {
                                    // Dismisses the offer first, then chooses the ad path from
                                    // normal_config.ad_source. A source matching none of the three
                                    // names does nothing further.
                                    dismiss();

                                    // liyue_api loads a feed ad inside this page. If none is
                                    // available, onNoAD() opens the backup_config SDK screen, and
                                    // a backup source other than the two SDK names does nothing.
                                    if (bean.data.incentive_video_info.normal_config.ad_source.equals("liyue_api")) {
                                        new AdLoader(act, bean.data.incentive_video_info
                                                .normal_config.ad_pid, "", new AdLoadListener() {
                                            @Override
                                            public void onNoAD() {
                                                if (bean.data.incentive_video_info.backup_config.ad_source
                                                        .equals("jrtt_sdk")) {
                                                    TTAdsVideoActivity.start(act, bean.data
                                                            .incentive_video_info.type, bean.data
                                                            .incentive_video_info
                                                            .backup_config.ad_pid);
                                                } else if (bean.data.incentive_video_info
                                                        .backup_config.ad_source.equals
                                                        ("gdt_sdk")) {
                                                    GdtAdsVideoActivity.start(act, bean.data
                                                            .incentive_video_info.type, bean.data
                                                            .incentive_video_info
                                                            .backup_config.ad_pid);
                                                }
                                            }

                                            @Override
                                            public void onADLoaded(List<AdInfo> list) {
                                                // A null or empty list only logs. Otherwise only the
                                                // first ad is wrapped and played in AdVideoDialog.
                                                if (list == null || list.size() == 0) {
                                                    Log.e("kuaiads", "noads");
                                                } else {
                                                    AdDataHolder adDataHolder = new AdDataHolder(list.get(0));
                                                    AdVideoDialog adVideoDialog = new AdVideoDialog();
                                                    adVideoDialog.setAdData(adDataHolder);
                                                    adVideoDialog.setCallback(new AdVideoDialog.AdVideoCallback() {
                                                        // Only the completion callback grants the reward;
                                                        // clicks, closes and views are ignored here.
                                                        @Override
                                                        public void onComplete() {
                                                            getReward(bean.data
                                                                    .incentive_video_info
                                                                    .type);
                                                        }

                                                        @Override
                                                        public void onClick() {

                                                        }

                                                        @Override
                                                        public void onAdClose() {

                                                        }

                                                        @Override
                                                        public void onView() {

                                                        }
                                                    });
                                                    adVideoDialog.show(getSupportFragmentManager(), "");
                                                }
                                            }
                                        }).load();
                                    } else if (bean.data.incentive_video_info
                                            .normal_config.ad_source.equals
                                            ("jrtt_sdk")) {
                                        // The two SDK sources open their own video screens with
                                        // the incentive type and ad_pid. getReward() is not called
                                        // from this activity on these paths.
                                        TTAdsVideoActivity.start(act, bean.data
                                                .incentive_video_info.type, bean.data
                                                .incentive_video_info
                                                .normal_config.ad_pid);
                                    } else if (bean.data.incentive_video_info
                                            .normal_config.ad_source.equals
                                            ("gdt_sdk")) {
                                        GdtAdsVideoActivity.start(act, bean.data
                                                .incentive_video_info.type, bean.data
                                                .incentive_video_info
                                                .normal_config.ad_pid);
                                    }

                                }
                            };
                            // Skips showing the dialog if the activity is already finishing, since
                            // the response can arrive after the user has left.
                            if (!act.isFinishing()) {
                                dialog.show();
                            }

                        }
                    } catch (Exception e) {

                    }
                }


            }

            @Override
            public void onFail(Object object) {
                BaseData error = (BaseData) object;
                if (error != null && error.desc != null) {
                    UtilsManager.toast(ctx, error.desc);
                } else {
                    UtilsManager.toast(ctx, "网络请求出错，请稍后重试");
                }
            }
        });
    }

    /**
     * Binds the views, loads the sender's avatar and title from the intent fields, and sets up the
     * records list. onCreate() must set the content view and read the extras before this runs.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_jine = (TextView) findViewById(R.id.tv_jine);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_grap_none = (TextView) findViewById(R.id.tv_grap_none);
        // The status label starts hidden. initData() shows it when no non-zero amount is returned.
        tv_grap_none.setVisibility(View.GONE);
        tv_desc = (TextView) findViewById(R.id.tv_desc);

        img_group_icon = (HeadImageView) findViewById(R.id.img_group_icon);
        img_group_icon.loadBuddyAvatar(fromAccount);
        // With no nickname, the name view keeps its layout text.
        if (!TextUtils.isEmpty(nickName)) {
            tv_name.setText(nickName + " 的红包");
        }

        rv_info = (RecyclerView) findViewById(R.id.rv_info);

        // The adapter starts with no data. initData() fills the first page and getNextPage()
        // appends later ones.
        adapter = new ReceivePacketAdapter(ctx, null);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        rv_info.setLayoutManager(layoutManager);
        rv_info.setAdapter(adapter);
        rv_info.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                // Loads more only when scrolling stops with the last item visible. Example: with
                // 20 items, last visible position 19 requests the next page, while position 18
                // does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        layoutManager.findLastVisibleItemPosition() == adapter
                                .getItemCount() - 1) {
                    // Page 1 always advances, since totalPage is 0 until the first records
                    // response. After that, pages advance only while page is below totalPage.
                    // Example: with totalPage 3, pages 2 and 3 load, then loading stops.
                    if (page == 1) {
                        page = page + 1;
                        getNextPage();
                        return;
                    } else if (page < totalPage) {
                        page = page + 1;
                        getNextPage();
                        return;
                    }
                }
                lastState = newState;
            }
        });

    }

    /**
     * Launch helper. The extra keys must match the ones onCreate() reads.
     */
    public static void start(Activity act, String redpacketId, String nickName, String fromAccount,
                             int status, String content) {
        Intent intent = new Intent(act, RedpacketGrapInfoActivity.class);
        intent.putExtra("redpacketId", redpacketId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("fromAccount", fromAccount);
        intent.putExtra("status", status);
        intent.putExtra("content", content);
        act.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act and ctx are set first because initView() and initData() both use them.
        act = this;
        ctx = getApplicationContext();
        // Extras are read before initView(), which uses fromAccount and nickName. A missing status
        // extra reads as 0.
        redpacketId = getIntent().getStringExtra("redpacketId");
        nickName = getIntent().getStringExtra("nickName");
        fromAccount = getIntent().getStringExtra("fromAccount");
        status = getIntent().getIntExtra("status", 0);
        content = getIntent().getStringExtra("content");
        // The layout must be set before initView() looks up views. initView() must in turn run
        // before initData(), whose callback uses the adapter and views.
        setContentView(R.layout.ac_redpacket_grap_info);
        StatusBarUtil.setTranslucentStatus(act);
        initView();
        initData();
        // Reports a page view once for each creation of the activity.
        NetPluginManager.getInstance().getStatistics().reportPageView("70016", "-4", "", "");
    }

}
