/*
 * Shows a rewarded video ad for the given placement and asks the server for a reward when playback
 * finishes. onCreate reads the rewardType and pid extras that start writes, then loadRewardAd
 * builds the ad with this activity as its listener, so every SDK callback comes back here.
 * onADLoad shows the ad at once, onVideoComplete sends the reward request with rewardType, and
 * onADClose or onError finish the activity. The context field holds the application context and is
 * used for every toast.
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
import cn.lannenia.wlreader.api.RedpacketRewardApi;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.netunit.bean.VideoAdsRewardBean;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通视频
 */
public class GdtAdsVideoActivity extends EFragmentActivity implements RewardVideoADListener {

    private static final String logTag = GdtAdsVideoActivity.class.getSimpleName();


    private String rewardType = "";
    private Activity activity;
    private Context context;
    private String pid = "";
    private RewardVideoAD rewardVideoAD;

    /**
     * Must run after onCreate has read pid; a null or empty pid falls back to an empty placement
     * id instead of passing null to the ad constructor.
     */
    private void loadRewardAd() {
        String id = "";
        if (!TextUtils.isEmpty(pid)){
            id = pid;
        }
        rewardVideoAD = new RewardVideoAD(this, "", id, this);
        rewardVideoAD.loadAD();
    }

    /**
     * The extra keys must match the ones onCreate reads; rewardType travels unchanged to the
     * reward request.
     */
    public static void start(Activity activity, String rewardType, String pid) {
        Intent intent = new Intent(activity, GdtAdsVideoActivity.class);
        intent.putExtra("rewardType", rewardType);
        intent.putExtra("pid",pid);
        activity.startActivity(intent);
    }

    @Override
    public void onADClick() {
        Log.i(logTag, "");
    }

    @Override
    public void onADClose() {
        Log.i(logTag, "");
        // Closing the ad ends the screen; any reward request has already been sent from
        // onVideoComplete.
        activity.finish();
    }

    @Override
    public void onADExpose() {
        Log.i(logTag, "onADExpose");
    }

    @Override
    public void onADLoad() {
        // Display follows loading directly, so the video starts without a further tap.
        rewardVideoAD.showAD();
    }

    @Override
    public void onADShow() {
        Log.i(logTag, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getApplicationContext();
        setContentView(R.layout.activity_gdt_videos_layout);
        rewardType = getIntent().getStringExtra("rewardType");
        pid = getIntent().getStringExtra("pid");
        loadRewardAd();
    }

    @Override
    public void onError(AdError adError) {
        UtilsManager.toast(context, adError.getErrorCode() + ":" + adError.getErrorMsg());
        UtilsManager.toast(context, "");
        // After the error code and message are shown, the activity finishes because no ad will
        // play.
        activity.finish();
    }

    @Override
    public void onReward() {
        // Only logged; the server reward is requested from onVideoComplete, not here.
        Log.i(logTag, "onReward");
    }

    @Override
    public void onVideoCached() {
        Log.i(logTag, "onVideoCached");
    }

    @Override
    public void onVideoComplete() {
        Log.i(logTag, "onVideoComplete");
        requestVideoReward();
    }

    private void requestVideoReward() {
        // A success shows reward_desc only when the bean, its data and the text are all present. A
        // failure shows the BaseData desc, or a fallback toast when the error or its desc is null.
        RedpacketRewardApi.requestVideoAdsReward(context, rewardType, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object object) {

            }

            @Override
            public void onSuccess(Object object) {
                VideoAdsRewardBean videoAdsRewardBean = (VideoAdsRewardBean) object;
                if (videoAdsRewardBean != null) {
                    if (videoAdsRewardBean.data != null && !TextUtils.isEmpty(videoAdsRewardBean.data.reward_desc)) {
                        UtilsManager.toast(context, videoAdsRewardBean.data.reward_desc);
                    }
                }
            }

            @Override
            public void onFail(Object object) {
                BaseData error = (BaseData) object;
                if (error != null && error.desc != null) {
                    UtilsManager.toast(context, error.desc);
                } else {
                    UtilsManager.toast(context,
                            "");
                }
            }
        });
    }
}
