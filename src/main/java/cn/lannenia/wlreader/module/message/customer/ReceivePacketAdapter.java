/*
 * Binds a list of received red-packet records, picking a row layout by each record's item type.
 * Ordinary records show the sender's avatar and nick, the receive time, the amount with a unit
 * suffix, and a best-luck mark. Advert records hold a container that a native banner ad can fill.
 * The ad client is created once in the constructor, with a permission request, and every ad row
 * reuses it. An ad row stays hidden until a load succeeds. Then the container is shown, its
 * children are replaced by an inflated ad view, and that view is registered so that clicks and
 * impressions go to the statistics reporter.
 */
package cn.lannenia.wlreader.module.message.customer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.advert.manager.AdManager;
import cn.lannenia.wlreader.netunit.bean.ClientRedPacketRecordBean;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.lannenia.novel.netpluginlibrary.NetPluginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的红包adapter
 */

public class ReceivePacketAdapter extends BaseMultiItemQuickAdapter<ClientRedPacketRecordBean, BaseViewHolder> {
    private Context mContext;
    /**
     * A single native-ad client shared by every ad row this adapter binds.
     */
    private TTAdNative mTTAdNative;
    /**
     * Suffix added after each amount by convertDefault; setUnit changes it only for rows bound
     * after the call.
     */
    private String unit = "";

    public ReceivePacketAdapter(Context context, List<ClientRedPacketRecordBean> receivePackets) {
        super(receivePackets);
        mContext = context;
        // Each item type from ReceiveRedpacketItemType is tied to its own layout, which the base
        // adapter picks from the record's getItemType.
        addItemType(ReceiveRedpacketItemType.TYPE_DEFAULT, R.layout.template_receive_packet_item);
        addItemType(ReceiveRedpacketItemType.TYPE_ADVERT, R.layout.template_receive_packet_advert_item);
        // The client is created and permissions are requested once per adapter, not once per ad
        // row.
        mTTAdNative = AdManager.getInstance().createAdNative(mContext);
        AdManager.getInstance().requestPermissionIfNecessary(mContext);
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    protected void convert(BaseViewHolder holder, final ClientRedPacketRecordBean packetParam) {
        // Records of any other type get no data bound to their holder.
        switch (packetParam.getItemType()) {
            case ReceiveRedpacketItemType.TYPE_DEFAULT:
                convertDefault(holder, packetParam);
                break;
            case ReceiveRedpacketItemType.TYPE_ADVERT:
                convertAdvert(holder, packetParam);
                break;
            default:
                break;
        }
    }

    private void convertDefault(BaseViewHolder holder, final ClientRedPacketRecordBean packetParam) {
        HeadImageView heardIcon = holder.getView(R.id.heard_icon);
        heardIcon.loadAvatar(packetParam.avatar);
        holder.setText(R.id.tv_user_name, packetParam.nick);
        holder.setText(R.id.tv_create, TimeUtil.getTimeShowString(packetParam.receive_time, false));
        // For example, an amount of 12 with unit "g" is shown as "+12g".
        holder.setText(R.id.tv_credit, "+" + packetParam.amount + unit);
        // The best-luck mark is visible only when luck equals 1; any other value hides it.
        holder.setVisible(R.id.tv_best, packetParam.luck == 1);
    }

    private void convertAdvert(BaseViewHolder holder, ClientRedPacketRecordBean packetParam) {
        RelativeLayout rlRoot = holder.getView(R.id.rl_receive_packet_advert_item_root);
        // The row is hidden before any load, so a recycled holder does not keep showing an earlier
        // ad.
        rlRoot.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(packetParam.firm) && packetParam.firm.equals("")) {
            loadBannerAd(packetParam.pid, rlRoot);
        }
    }

    /**
     * 加载穿山甲广告
     */
    private void loadBannerAd(String codeId, final RelativeLayout itemLayout) {

        // Asks for a single banner ad with deep links allowed and images sized 600 by 257.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(AdSlot.TYPE_BANNER)
                .setAdCount(1)
                .build();
        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                // When the load fails, the ad row stays collapsed.
                itemLayout.setVisibility(View.GONE);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // Only the first ad is used, which matches the ad count of one in the slot.
                if (ads.get(0) == null) {
                    return;
                }
                itemLayout.setVisibility(View.VISIBLE);
                View adView = LayoutInflater.from(mContext).inflate(R.layout.ad_template_dialog_banner, itemLayout, false);
                if (adView == null) return;
                // Removing old children before adding the new ad view keeps repeated loads in the
                // same row from stacking ads.
                itemLayout.removeAllViews();
                itemLayout.addView(adView);
                setAdData(adView, ads.get(0));
            }
        });

    }

    /**
     * 设置广告数据
     */
    private void setAdData(View adView, TTNativeAd ad) {
        HeadImageView ivAdLogo = adView.findViewById(R.id.iv_item_recycler_ad_logo);
        TextView tvDesc = adView.findViewById(R.id.tv_item_recycler_ad_desc);
        // The logo comes from the first image in the ad's image list.
        ivAdLogo.loadAvatar(ad.getImageList().get(0).getImageUrl());
        tvDesc.setText(ad.getDescription());

        // The whole ad view is registered as both the click area and the creative area, so a tap
        // anywhere on it counts.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(adView);
        ad.registerViewForInteraction((ViewGroup) adView, clickViews, creativeViews, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    // Normal clicks and creative clicks report with the same codes, so the two are
                    // not told apart in statistics.
                    NetPluginManager.getInstance().getStatisticsReporter().reportClick("70016", "-1040", "", "");
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    NetPluginManager.getInstance().getStatisticsReporter().reportClick("70016", "-1040", "", "");
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    // An impression is reported each time the ad library calls onAdShow.
                    NetPluginManager.getInstance().getStatisticsReporter().reportShow("70016", "-1040", "", "");
                }
            }
        });
    }
}
