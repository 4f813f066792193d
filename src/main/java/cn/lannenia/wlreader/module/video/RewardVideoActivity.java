/*
 * Plays one reward-video ad for the first entry of a payment list and tells the caller whether the
 * server granted the reward. Callers launch it through start(), which passes the list under
 * "payment" and waits on requestCode. initData picks the ad path from that first entry: AdLoader
 * with normal_config shown in an AdVideoDialog or, when that is absent or reports no ad, a GDT or
 * Toutiao reward video from backup_config. Every path calls requestReward when its ad closes, and
 * a successful reply posts message 10001 to handler, which sets rewardGranted and fills the
 * content views from video_middle. The close controls then return RESULT_OK with the list or
 * RESULT_CANCELED, while a failed reward request and the GDT and Toutiao video errors finish with
 * RESULT_CANCELED.
 */
package cn.lannenia.wlreader.module.video;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.api.RedpacketRewardApi;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.manager.ad.feed.AdInfo;
import cn.lannenia.wlreader.basecomponent.manager.ad.feed.AdLoadListener;
import cn.lannenia.wlreader.basecomponent.manager.ad.feed.AdLoader;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.advideo.AdDataHolder;
import cn.lannenia.wlreader.module.advideo.AdVideoDialog;
import cn.lannenia.wlreader.module.ad.RewardVideoAdManager;
import cn.lannenia.wlreader.module.ad.listener.RewardVideoAdListener;
import cn.lannenia.wlreader.netunit.bean.AudioPaymentBean;
import cn.lannenia.wlreader.netunit.bean.VideoAdsRewardBean;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.io.Serializable;
import java.util.List;

/**
 * 加载视频Activity
 */

public class RewardVideoActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Plays one reward video chosen from the first payment entry. It returns RESULT_OK with the
     * payment list only once the reward request has succeeded.
     */
    private static final String TAG = RewardVideoActivity.class.getSimpleName();
    private Context context;
    private Activity activity;
    /**
     * The list comes from the "payment" extra. Element 0 drives the choice of ad, the reward
     * location and the text shown afterwards. On success the same list is handed back to the
     * caller.
     */
    private List<AudioPaymentBean> paymentList;
    private RelativeLayout closeLayout;
    private TextView loadingView;
    private LinearLayout contentLayout;
    private TextView descText;
    private TextView subDescText;
    private TextView buttonText;
    private ImageView closeButton;
    private TextView titleText;

    /**
     * Set when Toutiao reports a loaded ad and cleared right after it is shown from
     * onRewardVideoCached, so it is non-null only between those two callbacks.
     */
    private TTRewardVideoAd toutiaoRewardAd;
    /**
     * Assigned in loadGdtRewardAd before loadAD is called, so the GDT callbacks can read it.
     */
    private RewardVideoAD gdtRewardAd;
    private boolean gdtAdLoaded;
    private boolean gdtVideoCached;
    /**
     * Turned true only by handler message 10001, after the server accepted the reward. onClick
     * reads it to pick the result code.
     */
    private boolean rewardGranted = false;
    /**
     * Tracks whether a Toutiao app download is currently active, so onDownloadActive logs once per
     * run.
     */
    private boolean downloading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Toasts, the reward request and the Toutiao manager get the application context.
        // AdLoader, GDT and finish use the activity.
        context = getApplicationContext();
        // A missing extra leaves paymentList null, and initData then loads nothing.
        paymentList = (List<AudioPaymentBean>) getIntent().getSerializableExtra("payment");
        getIntent().getBooleanExtra("isFromVideo", false);
        // The layout must be set before initView, because its findViewById calls look up views in
        // that layout.
        setContentView(R.layout.activity_video_layout);
        initView();
        // initData comes after initView. The ad callbacks and the handler later touch views that
        // initView assigns.
        initData();
    }

    /**
     * Only element 0 is used. normal_config goes through AdLoader first. backup_config is tried
     * when normal_config is absent or AdLoader reports no ad.
     */
    private void initData() {
        if (paymentList != null && paymentList.size() > 0) {
            if (paymentList.get(0).normal_config != null) {
                // The loader is built for the activity with the normal_config placement id and
                // api. Its outcome arrives through the listener, either as a list of ads or as
                // onNoAD.
                AdLoader loader = new AdLoader(activity,
                        paymentList.get(0).normal_config.ad_pid,
                        paymentList.get(0).normal_config.ad_api,
                        new AdLoadListener() {
                            @Override
                            public void onADLoaded(List<AdInfo> list) {
                                // An empty result only logs. onNoAD is not called, so no backup ad
                                // is tried.
                                if (list == null || list.size() == 0) {
                                    Log.e("kuaiads", "noads");
                                    return;
                                }
                                // Only the first ad of the returned list is wrapped and shown. Any
                                // others are ignored.
                                AdDataHolder holder = new AdDataHolder(list.get(0));
                                AdVideoDialog dialog = new AdVideoDialog();
                                dialog.setAdData(holder);
                                dialog.setCallback(new AdVideoDialog.AdVideoCallback() {
                                    @Override
                                    public void onView() {

                                    }

                                    @Override
                                    public void onClick() {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onAdClose() {
                                        // The reward is requested when the dialog closes, not on
                                        // completion.
                                        requestReward();
                                    }
                                });
                                // The dialog is shown through this activity's fragment manager
                                // with an empty tag.
                                dialog.show(getSupportFragmentManager(), "");
                            }

                            @Override
                            public void onNoAD() {
                                // The same backup checks as the else branch below are repeated
                                // here, because this runs later as a callback and takes the
                                // fallback path only when AdLoader had nothing.
                                if (paymentList != null && paymentList.size() > 0 &&
                                        paymentList.get(0).backup_config != null &&
                                        !TextUtils.isEmpty(paymentList.get(0).backup_config.ad_source)) {
                                    // "gdt_sdk" picks GDT. Any other non-empty source falls to
                                    // Toutiao. An empty ad_pid uses the fixed default id.
                                    if ("gdt_sdk".equals(paymentList.get(0).backup_config.ad_source)) {
                                        loadGdtRewardAd(
                                                TextUtils.isEmpty(paymentList.get(0).backup_config.ad_pid) ? "YOUR_GDT_POS_ID" :
                                                        paymentList.get(0).backup_config.ad_pid);
                                    } else {
                                        loadToutiaoRewardAd(
                                                TextUtils.isEmpty(paymentList.get(0).backup_config.ad_pid) ? "YOUR_TOUTIAO_CODE_ID" :
                                                        paymentList.get(0).backup_config.ad_pid);
                                    }
                                }
                            }
                        });
                loader.load();
            } else {
                // Without a usable backup_config nothing is loaded, and the loading text stays
                // until the user closes.
                if (paymentList != null && paymentList.size() > 0 &&
                        paymentList.get(0).backup_config != null &&
                        !TextUtils.isEmpty(paymentList.get(0).backup_config.ad_source)) {
                    if ("gdt_sdk".equals(paymentList.get(0).backup_config.ad_source)) {
                        loadGdtRewardAd(
                                TextUtils.isEmpty(paymentList.get(0).backup_config.ad_pid) ? "YOUR_GDT_POS_ID" :
                                        paymentList.get(0).backup_config.ad_pid);
                    } else {
                        loadToutiaoRewardAd(
                                TextUtils.isEmpty(paymentList.get(0).backup_config.ad_pid) ? "YOUR_TOUTIAO_CODE_ID" :
                                        paymentList.get(0).backup_config.ad_pid);
                    }
                }
            }
        }
    }

    private void initView() {
        titleText = findViewById(R.id.title);
        closeLayout = findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(this);
        loadingView = findViewById(R.id.loading_text);
        // The loading text stays visible and the content stays hidden until message 10001 swaps
        // them. If the reward never succeeds, the user sees only the loading text and the close
        // controls.
        loadingView.setVisibility(View.VISIBLE);
        contentLayout = findViewById(R.id.content);
        contentLayout.setVisibility(View.GONE);
        descText = findViewById(R.id.desc);
        subDescText = findViewById(R.id.sub_desc);
        TextView extraText = findViewById(2131297960);
        buttonText = findViewById(R.id.button_desc);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both close controls behave the same. rewardGranted decides between RESULT_OK carrying
        // the payment list and RESULT_CANCELED.
        switch (view.getId()) {
            case R.id.close_layout:
                if (rewardGranted) {
                    Intent i = new Intent();
                    // The cast selects the Serializable overload of putExtra. The list was read
                    // back from that same extra in onCreate.
                    i.putExtra("payment", (Serializable) paymentList);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                } else {
                    setResult(Activity.RESULT_CANCELED, new Intent());
                    finish();
                }
                break;
            case R.id.close:
                if (rewardGranted) {
                    Intent i = new Intent();
                    i.putExtra("payment", (Serializable) paymentList);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                } else {
                    setResult(Activity.RESULT_CANCELED, new Intent());
                    finish();
                }
                break;
        }
    }

    /**
     * Message 10001 is sent only after a successful reward request. It marks the reward granted
     * and swaps the loading text for the content.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message code is ignored, so rewardGranted changes only through this
            // message.
            if (msg.what == 10001) {
                rewardGranted = true;
                contentLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                // Without video_middle the content becomes visible but keeps whatever text the
                // layout holds, and no statistic is reported.
                if (paymentList != null && paymentList.size() > 0 && paymentList.get(0).video_middle != null) {
                    // The report code depends on whether the title equals this exact text.
                    boolean is5Min = "立享免费阅读".equals(paymentList.get(0).video_middle.title);
                    if (is5Min) {
                        StatisticUtils.onSimpleClick("70008", "-14", "", "");
                    } else {
                        StatisticUtils.onSimpleClick("70008", "-13", "", "");
                    }
                    // A null or empty title becomes an empty string, so stale layout text never
                    // shows here. desc and button_desc follow the same rule below.
                    titleText.setText(TextUtils.isEmpty(paymentList.get(0).video_middle.title) ? "" : paymentList.get(0).video_middle.title);
                    descText.setText(TextUtils.isEmpty(paymentList.get(0).video_middle.desc) ? "" : paymentList.get(0).video_middle.desc);
                    // A null sub_desc leaves the sub line as the layout set it. An empty one hides
                    // it.
                    if (paymentList.get(0).video_middle.sub_desc != null) {
                        if (TextUtils.isEmpty(paymentList.get(0).video_middle.sub_desc)) {
                            subDescText.setVisibility(View.GONE);
                        } else {
                            subDescText.setVisibility(View.VISIBLE);
                            subDescText.setText(paymentList.get(0).video_middle.sub_desc);
                        }
                    }
                    buttonText.setText(TextUtils.isEmpty(paymentList.get(0).video_middle.button_desc) ? "" : paymentList.get(0).video_middle.button_desc);
                }
            }
        }
    };

    /**
     * Callers match this code in onActivityResult. It must stay in step with start().
     */
    public static int requestCode = 10010;

    private void requestReward() {
        // With a null or empty list no request is sent, so rewardGranted stays false and closing
        // returns RESULT_CANCELED.
        if (paymentList != null && paymentList.size() > 0) {
            // The server grants the reward for the first entry's reward_location. All three ad
            // paths call this on close.
            RedpacketRewardApi.requestReward(context, paymentList.get(0).reward_location, new StateRequestListener() {
                @Override
                public void onStart(Object o) {

                }

                @Override
                public void onFail(Object o) {
                    // The failure object is read as BaseData. When it is null or has no desc, the
                    // fixed retry message is shown instead.
                    BaseData error = (BaseData) o;
                    if (error != null && error.desc != null) {
                        UtilsManager.toast(context, error.desc);
                    } else {
                        UtilsManager.toast(context, "奖励获取失败，请稍后重试");
                    }
                    // Finishing here without setResult reports RESULT_CANCELED to the caller.
                    finish();
                }

                @Override
                public void onSuccess(Object o) {
                    // A reward_desc toast appears only when the reply carries a non-empty one. The
                    // UI update below happens either way.
                    VideoAdsRewardBean bean = (VideoAdsRewardBean) o;
                    if (bean != null && bean.data != null && !TextUtils.isEmpty(bean.data.reward_desc)) {
                        UtilsManager.toast(context, bean.data.reward_desc);
                    }
                    // The UI is updated through the handler after the reward toast.
                    handler.sendEmptyMessage(10001);
                }
            });
        }
    }

    /**
     * The list must be Serializable at runtime, because it is cast for the intent extra. The
     * result later arrives in the caller's onActivityResult under requestCode.
     */
    public static void start(Activity activity, List<AudioPaymentBean> payment, boolean noPayClickClose) {
        Intent intent = new Intent(activity, RewardVideoActivity.class);
        intent.putExtra("payment", (Serializable) payment);
        // noPayClickClose travels as "isFromVideo".
        intent.putExtra("isFromVideo", noPayClickClose);
        // startActivityForResult with requestCode is what lets the caller tell this activity's
        // result apart from others.
        activity.startActivityForResult(intent, requestCode);
    }

    private void loadToutiaoRewardAd(String adId) {
        // The manager is built from the application context. Its listener shows the ad once it is
        // cached and requests the reward when the ad closes.
        RewardVideoAdManager.getInstance(context).loadAd(adId, 1, new RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                // This must run before onRewardVideoCached, which reads the field.
                toutiaoRewardAd = rewardVideoAd;
                //激励视频广告与用户交互的监听回调
                toutiaoRewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {    //广告展示
                        Log.d("onAdShow===", "视频广告展示");
                    }

                    @Override
                    public void onAdVideoBarClick() {  //广告被点击
                        Log.d("onAdVideoBarClick===", "视频广告点击");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("onAdClose===", "视频广告关闭");
                        // Closing requests the reward whether or not the video finished.
                        // onRewardVerify is not consulted.
                        requestReward();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("onVideoComplete===", "视频广告展示完成");

                    }

                    @Override
                    public void onVideoError() {
                        Log.d("onVideoError===", "视频广告展示异常");
                        UtilsManager.toast(context, "视频广告展示异常,请稍后重试");
                        // Finishes without a result, so the caller sees RESULT_CANCELED.
                        activity.finish();
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                // The download callbacks only log and keep the downloading flag. They never affect
                // the reward or the result.
                toutiaoRewardAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        downloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Logs once per active run. onIdle resets the flag.
                        if (!downloading) {
                            downloading = true;
                            Log.d("onDownloadActive=====", "下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("onDownloadPaused=====", "下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("onDownloadFailed=====", "下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("onDownloadFinished=====", "下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("onInstalled=====", "安装完成，点击下载区域打开");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                // Shown as soon as it is cached. The field is cleared afterwards so the same ad is
                // not shown from here again.
                toutiaoRewardAd.showRewardVideoAd(RewardVideoActivity.this);
                toutiaoRewardAd = null;
            }

            // A Toutiao load error is silent. Nothing is shown or finished, so the loading text
            // remains until the user closes.
            @Override
            public void onError() {

            }
        });
    }

    /**
     * 加载GDT SDK激励广告
     */
    private void loadGdtRewardAd(String postId) {

        // showAD runs on load without waiting for onVideoCached. gdtAdLoaded and gdtVideoCached
        // are only recorded.
        gdtRewardAd = new RewardVideoAD(this, "YOUR_GDT_APP_ID", postId,
                new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        gdtAdLoaded = true;
                        // The field was set by the constructor call above before loadAD was
                        // called, so it is non-null when this callback runs.
                        gdtRewardAd.showAD();
                    }

                    @Override
                    public void onVideoCached() {
                        gdtVideoCached = true;
                        Log.i(TAG, "onVideoCached");
                    }

                    @Override
                    public void onADShow() {
                        Log.i(TAG, "onADShow");
                    }

                    @Override
                    public void onADExpose() {
                        Log.i(TAG, "onADExpose");
                    }

                    @Override
                    public void onReward() {
                        Log.i(TAG, "onReward");
                    }

                    @Override
                    public void onADClick() {
                        Log.i(TAG, "onADClick");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "onVideoComplete");
                    }

                    @Override
                    public void onADClose() {
                        Log.i(TAG, "onADClose");
                        // As with Toutiao, closing triggers the reward request regardless of
                        // onReward.
                        requestReward();
                    }

                    @Override
                    public void onError(AdError adError) {
                        // The error code and message are shown, then a generic retry hint, then
                        // the activity finishes with RESULT_CANCELED.
                        UtilsManager.toast(context, adError.getErrorCode() + ":" + adError.getErrorMsg());
                        UtilsManager.toast(context, "视频广告展示异常,请稍后重试");
                        activity.finish();
                    }
                }
        );
        // Loading starts only here. Every callback in the listener above follows from this call.
        gdtRewardAd.loadAD();
    }
}
