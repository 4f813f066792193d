/*
 * Shows one feed ad in a reader page, using either a large image layout or a small layout that
 * hosts the SDK's own ad view, plus a recharge tap area. bindAd stores the ad and calls
 * refreshView to fill the chosen layout. Filling the layout also collects the views the SDK should
 * treat as click targets and as creative targets. bindAd then registers those lists with the SDK,
 * and the click and show callbacks report to statistics. The lists are fields written by the bind
 * methods and read at registration, so refreshView must run before registerViewForInteraction.
 */
package cn.lannenia.wlreader.module.reader.readerwidget.contentswitchview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.common.ChannelUtil;
import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.module.ImageLoader;
import cn.lannenia.wlreader.module.ImageRequest;
import cn.lannenia.wlreader.module.member.MemberActivity;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.module.reader.readerwidget.bookreader.PagesBean;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TTAdsFeedView extends RelativeLayout {
    private Context context;
    private RelativeLayout adClickView;
    private TTFeedAd ttAd;
    /**
     * Views handed to the SDK as ordinary click targets. bindImageAd and bindGroupAd each add the
     * inflated root.
     */
    private List<View> clickViews=new ArrayList<>();
    /**
     * Views handed to the SDK as creative click targets. Each bind method adds its own layout's
     * click view.
     */
    private List<View> creativeViews=new ArrayList<>();
    private LinearLayout containerView;
    private View adView;

    public TTAdsFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // Inflating with this as root attaches the layout and returns this view. So adView is this
        // RelativeLayout, which is why the cast to ViewGroup at registration holds.
        adView= LayoutInflater.from(context).inflate(R.layout.tt_ads_feed_view,this);
        containerView= (LinearLayout) findViewById(R.id.container_goto_buy);
    }

    /**
     * Reads ttAd, so it runs only after bindAd has stored the ad.
     */
    private void bindImageAd(){
        TextView titleView= (TextView) adView.findViewById(R.id.big_ads_title_view);
        CustomETImageView imageView= (CustomETImageView) adView.findViewById(R.id.image_view);
        TextView descView= (TextView) adView.findViewById(R.id.big_ads_desc_view);
        RelativeLayout clickView= (RelativeLayout) adView.findViewById(R.id.tt_ads_click_view);
        titleView.setText(ttAd.getDescription());
        descView.setText(ttAd.getTitle());
        ImageView logoView= (ImageView) adView.findViewById(R.id.ads_logo_view);
        logoView.setImageBitmap(ttAd.getAdLogo());

        // Text color follows the reader theme
        if(ReaderPreference.getInstance(context).getReaderTheme()== 1){
            descView.setTextColor(context.getResources().getColor(R.color.m_reader_black1));
            titleView.setTextColor(context.getResources().getColor(R.color.m_reader_black1));
        }else if(ReaderPreference.getInstance(context).getReaderTheme()== 0){
            descView.setTextColor(context.getResources().getColor(R.color.night_readtheme_text_color_oftitle));
            titleView.setTextColor(context.getResources().getColor(R.color.night_readtheme_text_color_oftitle));
        }else if(ReaderPreference.getInstance(context).getReaderTheme()== 2){
            descView.setTextColor(context.getResources().getColor(R.color.m_reader_black3));
            titleView.setTextColor(context.getResources().getColor(R.color.m_reader_black3));
        }else if(ReaderPreference.getInstance(context).getReaderTheme()== 3){
            descView.setTextColor(context.getResources().getColor(R.color.m_reader_black5));
            titleView.setTextColor(context.getResources().getColor(R.color.m_reader_black5));
        }
        List<TTImage> images=ttAd.getImageList();
        // Only the first image is used, and only when the list is non-empty and that image reports
        // itself valid. Otherwise the image view keeps its previous content.
        if(images!=null&&!images.isEmpty()){
            TTImage image=images.get(0);
            if(image!=null&&image.isValid()){
                ImageRequest<Drawable> builder = ImageLoader.with(context).load(image.getImageUrl());
                builder.applyDefaults();
                builder.into(imageView);
            }
        }
        clickViews.add(adView);
        creativeViews.add(clickView);
    }

    /**
     * Fills the small layout. The logo and the text fields are set the same way as in bindImageAd,
     * but on the small views.
     */
    private void bindGroupAd(){
        FrameLayout adContainer= (FrameLayout) adView.findViewById(R.id.small_ads_container);
        TextView titleView= (TextView) adView.findViewById(R.id.small_ads_title_view);
        RelativeLayout clickView= (RelativeLayout) adView.findViewById(R.id.small_tt_ads_click_view);
        TextView descView= (TextView) adView.findViewById(R.id.small_ads_desc_view);
        titleView.setText(ttAd.getDescription());
        descView.setText(ttAd.getTitle());
        ImageView logoView= (ImageView) adView.findViewById(R.id.small_ads_logo_view);
        logoView.setImageBitmap(ttAd.getAdLogo());
        if(adContainer!=null){
            View ttAdView=ttAd.getAdView();
            // A view can have only one parent, so the SDK view is added only when it is detached.
            // A null view, or one already attached elsewhere, leaves the container untouched.
            if(ttAdView!=null&&ttAdView.getParent()==null){
                // Clearing first keeps the container at a single child when a new ad view arrives.
                adContainer.removeAllViews();
                adContainer.addView(ttAdView);
            }
        }
        clickViews.add(adView);
        creativeViews.add(clickView);
    }
    /**
     * chapterPageData is not read. Each call reruns refreshView and registration for the given ad.
     */
    public void bindAd(TTFeedAd ttAd, final Activity activity, PagesBean chapterPageData) {
        this.ttAd=ttAd;
        // Must come before registration because it fills clickViews and creativeViews.
        refreshView();
        // The recharge tap view is looked up on every bind. It opens the member screen for account
        // type "native" and otherwise the recharge page in a web view. Either way it then records
        // a click with empty fields.
        adClickView= (RelativeLayout) adView.findViewById(R.id.tt_ads_recharge_view);
        adClickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AccountPreference.getInstance(activity.getApplicationContext()).getAccountType()!=null&&"native".equals(AccountPreference.getInstance(activity.getApplicationContext()).getAccountType())){
                    //本地用户打开会员页
                    MemberActivity.start(activity);
                }else {
                    WebViewActivity.open(activity, UrlBuilder.buildUrl(activity, "https://static.books.example/static/rechargeCenter/1") + "from=" + ChannelUtil.getChannel(activity) + "&wlnovel_pkg=com.example.books");
                }
                StatisticUtils.onSimpleClick("","","","");

            }
        });
        // The samsung channel registers the outer container instead of the inflated view
        if(TextUtils.isEmpty(ChannelUtil.getChannel(context))||!"samsung".equals(ChannelUtil.getChannel(context))) {
            // This path runs when the channel is empty or differs from the compared value. The
            // whole inflated view is the registered container, and both plain and creative clicks
            // are reported.
            ttAd.registerViewForInteraction((ViewGroup) adView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {

                    // A click is recorded only when the SDK passes a non-null ad. The payload is
                    // {"type":2}, and any exception while building it is swallowed.
                    if (ad != null) {
                        try{
                            JSONObject jsonObject=new JSONObject();
                            jsonObject.put("type",2);
                            StatisticUtils.onSimpleClick("", "", "", jsonObject.toString());
                        }catch (Exception ex){

                        }
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    // On this path, creative clicks are counted the same way as plain clicks.
                    if (ad != null) {
                        try{
                            JSONObject jsonObject=new JSONObject();
                            jsonObject.put("type",2);
                            StatisticUtils.onSimpleClick("", "", "", jsonObject.toString());
                        }catch (Exception ex){

                        }
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    // Each show is recorded as a view statistic with fixed codes and the same
                    // payload.
                    if (ad != null) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", 2);
                            StatisticUtils.onSimpleView("70008", "-1029", "", jsonObject.toString());

                        } catch (Exception ex) {

                        }
                    }
                }
            });
        }else {
            // For the compared channel, the purchase container is the registered container, while
            // the click and creative lists stay the same.
            ttAd.registerViewForInteraction(containerView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {

                    if (ad != null) {
                        try{
                            JSONObject jsonObject=new JSONObject();
                            jsonObject.put("type",2);
                            StatisticUtils.onSimpleClick("", "", "", jsonObject.toString());
                        }catch (Exception ex){

                        }
                    }
                }

                // On this path, creative clicks arrive but are not recorded. Plain clicks and
                // shows are still recorded.
                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {

                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (ad != null) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", 2);
                            StatisticUtils.onSimpleView("70008", "-1029", "", jsonObject.toString());

                        } catch (Exception ex) {

                        }
                    }
                }
            });
        }
    }

    public void refreshView(){
        // Only a result of 4, which the mapping gives for SDK mode 5, selects the small layout.
        // Every other result, including 0 for a missing ad, selects the large one.
        if(getImageMode()!= 4){
            bindImageAd();
        }else {
            bindGroupAd();
        }
    }

    // Maps the SDK image mode to the layout type used by this view
    public int getImageMode() {
        if(ttAd==null){
            return 0;
        }
        // Trace: SDK mode 2 gives 2, 3 gives 3, 4 gives 1, 5 gives 4, and any other mode gives 0.
        if (ttAd.getImageMode() == 2) {
            return 2;
        } else if (ttAd.getImageMode() == 3) {
            return 3;
        } else if (ttAd.getImageMode() == 4) {
            return 1;
        } else if (ttAd.getImageMode() == 5) {
            return 4;
        }
        return 0;
    }


    public void setAdListener(PagesBean chapterPageData) {

    }
}
