/*
 * Shows one native feed ad inside a reader page, next to a separate tap area that opens the
 * membership or recharge screen. bindAd drives the view. When an ad is given, it fills the title,
 * description and image according to the ad's pattern type. It then binds the ad to its container
 * and hooks the click and exposure callbacks to statistics. After that it always wires the
 * recharge tap and recolors the text for the current reader theme. The constructor must have
 * looked up every view before bindAd is called.
 */
package cn.lannenia.wlreader.module.reader.readerwidget.contentswitchview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import cn.lannenia.wlreader.module.member.MemberActivity;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.module.reader.readerwidget.bookreader.PagesBean;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GdtAdsFeedView extends RelativeLayout {
    private static final String TAG=GdtAdsFeedView.class.getSimpleName();
    private Context context;
    private RelativeLayout clickLayout;
    private CustomETImageView imageView;
    private NativeAdContainer adContainer;
    private TextView titleView;
    private TextView descView;
    private LinearLayout containerView;
    /**
     * Rooted at the logo holder view, so the id() lookups in renderAdData reach only views inside
     * that holder.
     */
    private AQuery adViewHolder;
    private View adView;

    public GdtAdsFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // adView and this serve the same findViewById lookups.
        adView= LayoutInflater.from(context).inflate(R.layout.gdt_ads_feed_view,this);
        containerView= (LinearLayout) findViewById(R.id.container_goto_buy);
        // Runs after inflation. Every field it sets is read later by bindAd, renderAdData and
        // updateTextColor.
        initViews();
    }


    // Text color follows the reader theme
    private void updateTextColor() {
        // Theme 0 gets the night title color, and themes 1 to 3 each get a different black shade.
        // Any other value keeps the colors the views already have. The preference is read again
        // for each comparison.
        if(ReaderPreference.getInstance(context).getReaderTheme()== 0){
            titleView.setTextColor(context.getResources().getColor(R.color.night_readtheme_text_color_oftitle));
            descView.setTextColor(context.getResources().getColor(R.color.night_readtheme_text_color_oftitle));
        }else if(ReaderPreference.getInstance(context).getReaderTheme()== 1){
            titleView.setTextColor(context.getResources().getColor(R.color.m_reader_black1));
            descView.setTextColor(context.getResources().getColor(R.color.m_reader_black1));
        }else if(ReaderPreference.getInstance(context).getReaderTheme()== 2){
            titleView.setTextColor(context.getResources().getColor(R.color.m_reader_black3));
            descView.setTextColor(context.getResources().getColor(R.color.m_reader_black3));
        }else if(ReaderPreference.getInstance(context).getReaderTheme()== 3){
            titleView.setTextColor(context.getResources().getColor(R.color.m_reader_black5));
            descView.setTextColor(context.getResources().getColor(R.color.m_reader_black5));
        }
    }

    private void initViews() {
        adContainer=adView.findViewById(R.id.ad_container);
        titleView= (TextView) adView.findViewById(R.id.big_ads_title_view);
        descView= (TextView) adView.findViewById(R.id.big_ads_desc_view);
        clickLayout= (RelativeLayout) adView.findViewById(R.id.gdt_ads_click_view);
        imageView= (CustomETImageView) adView.findViewById(R.id.image_view);
        ImageView logoView= (ImageView) adView.findViewById(R.id.ads_logo_view);
        // The title, description and logo updates in renderAdData go through this holder rather
        // than through the titleView and descView fields.
        adViewHolder=new AQuery(findViewById(R.id.ad_logo_view_holder));
    }


    /**
     * chapterPageData is not read here. activity must be non-null because the click handler starts
     * screens from it.
     */
    public void bindAd(final Activity activity, NativeUnifiedADData ad, PagesBean chapterPageData){
        // With a null ad nothing is rendered or registered, but the recharge tap and the theme
        // colors below are still applied.
        if(ad!=null) {
            renderAdData(ad);
            registerAdEvents(ad);

        }
        clickLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account type "native" opens the member screen. A null or any other type opens
                // the recharge page in a web view, with the channel and the package appended as
                // query parameters.
                if(AccountPreference.getInstance(activity.getApplicationContext()).getAccountType()!=null&&"native".equals(AccountPreference.getInstance(activity.getApplicationContext()).getAccountType())){
                    //本地时打开会员页
                    MemberActivity.start(activity);
                }else {
                    WebViewActivity.open(activity, UrlBuilder.buildUrl(activity, "https://static.books.example/static/rechargeCenter/1") + "from=" + ChannelUtil.getChannel(activity) + "&wlnovel_pkg=com.example.books");
                }
                // The click is recorded after either screen is started, with all four fields
                // empty.
                StatisticUtils.onSimpleClick("","","","");

            }
        });
        // Runs last so the colors apply to the text that renderAdData has just set.
        updateTextColor();

    }

    private void renderAdData(NativeUnifiedADData ad) {
        // Only pattern types 1 to 4 fill the views. Any other type leaves the previous title,
        // description and image in place.
        int type=ad.getAdPatternType();
        if(type==1||type==2){
            // Types 1 and 2 are the only ones that also set the logo icon.
            adViewHolder.id(R.id.ads_logo_view).image(ad.getIconUrl(),false,true);
            imageView.loadImage(ad.getImgUrl(), R.drawable.gdt_ad_def_drawable);
            adViewHolder.id(R.id.big_ads_title_view).text(ad.getTitle());
            adViewHolder.id(R.id.big_ads_desc_view).text(ad.getDesc());
        }else if(type==3){
            // Type 3 shows only the first entry of the ad's image list.
            imageView.loadImage(ad.getImgList().get(0), R.drawable.gdt_ad_def_drawable);
            adViewHolder.id(R.id.big_ads_title_view).text(ad.getTitle());
            adViewHolder.id(R.id.big_ads_desc_view).text(ad.getDesc());
        }else if(type==4){
            imageView.loadImage(ad.getImgUrl(), R.drawable.gdt_ad_def_drawable);
            adViewHolder.id(R.id.image_view).clear();
            adViewHolder.id(R.id.big_ads_title_view).text(ad.getTitle());
            adViewHolder.id(R.id.big_ads_desc_view).text(ad.getDesc());
        }
    }

    private void registerAdEvents(NativeUnifiedADData ad) {
        List<View> clickableViews=new ArrayList<>();
          clickableViews.add(containerView);
        // Binding happens before the pattern-type check, so type 2 ads are still bound to the
        // container even though they get no event listener. containerView is the only view passed
        // as clickable.
        ad.bindAdToView(context, adContainer, null, clickableViews);
        int type=ad.getAdPatternType();
        // Video ads get no event listener
        if(type==2){
            return;
        }
        ad.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADClicked() {
                    // The click URL is only logged. If the key is missing, get returns null and
                    // the log shows "null".
                    String clickUrl = (String) NativeUnifiedADData.ext.get("clickUrl");
                    Log.d(TAG, "onADClicked:  clickUrl: "
                            + clickUrl);
                    try {
                        // The statistic payload is the JSON {"type":2}. Any exception while
                        // building it is swallowed, so the callback never throws.
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("type",2);
                        StatisticUtils.onSimpleClick("", "", "", jsonObject.toString());
                    }catch (Exception ex){

                    }
                }

                @Override
                public void onADError(AdError error) {
                    Log.d(TAG, "onADError error code :"
                            + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
                }

                @Override
                public void onADExposed() {
                    Log.d(TAG, "onADExposed: ");
                    try {
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("type",2);
                        // Exposure sends the same payload as a click, but to the view statistic
                        // with fixed event codes.
                        StatisticUtils.onSimpleView("70008", "-1029", "", jsonObject.toString());
                    }catch (Exception ex){

                    }
                }

                @Override
                public void onADStatusChanged() {

                    Log.d(TAG, "onADStatusChanged: ");
                }
            });

    }

    public void setAdListener(PagesBean chapterPageData) {

    }
}
