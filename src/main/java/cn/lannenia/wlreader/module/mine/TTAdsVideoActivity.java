/*
 * Plays a rewarded video ad and, once the ad SDK confirms the reward, asks the server to grant it.
 * The start methods put the reward type and placement id into the intent, and onCreate reads them
 * back. onCreate starts the ad load. The load callback stores the ad and attaches interaction and
 * download listeners. The cached callback shows the stored ad, and a verified reward triggers
 * requestReward, whose result is shown as a toast. The screen finishes when the ad closes, fails
 * to play, fails to load or reports an unverified reward.
 */
package cn.lannenia.wlreader.module.mine;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.api.RedpacketRewardApi;
import cn.lannenia.wlreader.module.ad.RewardVideoAdManager;
import cn.lannenia.wlreader.module.ad.listener.RewardVideoAdListener;
import cn.lannenia.wlreader.netunit.bean.VideoAdsRewardBean;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TTAdsVideoActivity extends EFragmentActivity  {

    /**
     * Set only by the download listener, so the "downloading" log fires once per active stretch
     * until onIdle resets it.
     */
    private boolean isDownloading = false;
    /**
     * Assigned in the load callback and read in the cached callback, so the load callback must run
     * first; it is cleared right after the ad is shown.
     */
    private TTRewardVideoAd rewardVideoAd;
    private Activity activity;
    private Context context;
    /**
     * Overwritten in onCreate from the intent extra, so it is null when the activity was launched
     * through the one-argument start; it is passed unchanged to the reward request.
     */
    private String rewardType = "";
    private String adPid;

    /**
     * Adds no extras, so onCreate loads with an empty placement id and a null reward type.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TTAdsVideoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getApplicationContext();
        rewardType = getIntent().getStringExtra("rewardType");
        adPid = getIntent().getStringExtra("pid");
        setContentView(R.layout.activity_tt_ads);
        // A null or empty pid is normalised to "" before it reaches the ad manager.
        loadRewardVideoAd(TextUtils.isEmpty(adPid) ? "" : adPid);
    }

    /**
     * The extra keys here must match the ones read in onCreate.
     */
    public static void start(Activity activity, String rewardType, String pid) {
        Intent intent = new Intent(activity, TTAdsVideoActivity.class);
        intent.putExtra("rewardType", rewardType);
        intent.putExtra("pid", pid);
        activity.startActivity(intent);
    }

    private void loadRewardVideoAd(String adPid) {
        RewardVideoAdManager.getInstance(context).loadRewardVideoAd(adPid, 1, new RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                rewardVideoAd = ttRewardVideoAd;
                // The listeners are attached before showRewardVideoAd runs, so show, close and
                // verify events from that playback reach this activity.
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("","");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("onAdVideoBarClick===","");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("","");
                        // Closing the ad ends the screen. A reward request already sent keeps
                        // running and toasts through the application context.
                        activity.finish();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("onVideoComplete===","视频广告展示完成");
                    }

                    @Override
                    public void onVideoError() {
                        Log.d("onVideoError===","");
                        UtilsManager.toast(context,"");
                        activity.finish();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // A verified reward goes to the server. Otherwise the user gets a toast
                        // and the screen closes without any request.
                        if (rewardVerify) {
                            requestReward();
                        } else {
                            UtilsManager.toast(context,"");
                            activity.finish();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                });

                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        isDownloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Without this guard the log would repeat on every progress callback.
                        if (!isDownloading) {
                            isDownloading = true;
                            Log.d("onDownloadActive=====","下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("onDownloadPaused=====","下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("onDownloadFailed=====","下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("onDownloadFinished=====","下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("onInstalled=====","安装完成，点击下载区域打开");
                    }
                });

            }

            @Override
            public void onError() {
                // A failed load closes the screen without telling the user.
                activity.finish();
            }

            @Override
            public void onRewardVideoCached() {
                // The ad is shown over this activity, then the field is cleared, so a second
                // cached callback would find no ad to show.
                rewardVideoAd.showRewardVideoAd(TTAdsVideoActivity.this);
                rewardVideoAd = null;
            }
        });


    }
    private void requestReward() {
        // The context here is the application context captured in onCreate, so toasts can still
        // appear after the activity has finished.
        RedpacketRewardApi.requestVideoAdsReward(context, rewardType, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object t) {
            }

            @Override
            public void onFail(Object t) {
                // The failure payload is cast to BaseData. When it is null or has no desc, an
                // empty-text toast is shown instead.
                BaseData e = (BaseData) t;
                if(e!=null&&e.desc!=null) {
                    UtilsManager.toast(context, e.desc);
                }else{
                    UtilsManager.toast(context, "");
                }
            }

            @Override
            public void onSuccess(Object t) {
                // On success a toast appears only when the response carries a non-empty
                // reward_desc; otherwise the grant passes silently.
                VideoAdsRewardBean videoAdsRewardBean = (VideoAdsRewardBean) t;
                if (videoAdsRewardBean != null && videoAdsRewardBean.data != null && !TextUtils.isEmpty(videoAdsRewardBean.data.reward_desc)) {
                    UtilsManager.toast(context,videoAdsRewardBean.data.reward_desc);
                }
            }

        });
    }


}
