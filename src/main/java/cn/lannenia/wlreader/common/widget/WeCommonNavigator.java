/*
 * Configures a tab indicator bar through chained setters and then creates its adapter in build().
 * The inner adapter reads the outer titles, text size, mode, font flag and click listener each
 * time it makes a view, so those values must be set before build() for the first layout to use
 * them. Each tab is a scaling title view, bold, accent-colored when selected, optionally in a
 * custom font, with a rounded accent line underneath.
 */
package cn.lannenia.wlreader.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.help.FontHelper;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class WeCommonNavigator extends CommonNavigator {

    public interface OnTitleClickListener {
        void onTitleClick(int position);
    }

    private List<String> mTitles;
    /**
     * Text size used for every title view, 20 unless setTextSize changes it.
     */
    private int mTextSize = 20;
    /**
     * Line-indicator mode passed to LinePagerIndicator; the constructor sets MODE_EXACTLY, so the
     * line keeps the fixed 15dp width.
     */
    private int mMode;
    private boolean mIsTypeFace;
    private OnTitleClickListener mOnTitleClickListener;

    public WeCommonNavigator(Context context) {
        super(context);
        // Scroll pivot handed to the base navigator, which uses it when scrolling the tab strip.
        setScrollPivotX(0.6f);
        setMode(LinePagerIndicator.MODE_EXACTLY);
    }

    /**
     * setTitles must come first, because the adapter's count and title text read mTitles.
     */
    public void build() {
        setAdapter(new NavigatorAdapter());
    }

    public WeCommonNavigator setMode(int mode) {
        this.mMode = mode;
        return this;
    }

    /**
     * Unlike the other setters this does not return the navigator, so it cannot be chained; the
     * listener is read at click time, so setting it after build() still works.
     */
    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.mOnTitleClickListener = onTitleClickListener;
    }

    public WeCommonNavigator setTextSize(int textSize) {
        this.mTextSize = textSize;
        return this;
    }

    public WeCommonNavigator setTitles(List<String> titles) {
        this.mTitles = titles;
        return this;
    }

    public WeCommonNavigator setTypeFace(boolean typeFace) {
        this.mIsTypeFace = typeFace;
        return this;
    }

    public class NavigatorAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            // One tab per title.
            return mTitles.size();
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(mMode);
            // The indicator is a 15dp by 4dp bar with 4dp rounded corners.
            indicator.setLineHeight(UIUtil.dip2px(context, 4));
            indicator.setLineWidth(UIUtil.dip2px(context, 15));
            indicator.setRoundRadius(UIUtil.dip2px(context, 4));
            // An accelerating start and a decelerating end make the line's leading and trailing
            // edges move at different rates during a swipe.
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            indicator.setColors(ContextCompat.getColor(context, R.color.colorAccent));
            return indicator;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
            titleView.setText(mTitles.get(index));
            titleView.setTextSize(mTextSize);
            titleView.setNormalColor(ContextCompat.getColor(context, R.color.colorTextTitle));
            titleView.setSelectedColor(ContextCompat.getColor(context, R.color.colorAccent));
            titleView.setTextStyle(Typeface.DEFAULT_BOLD);
            // Applied after the bold style, so when the flag is set the custom font replaces the
            // bold default typeface.
            if (mIsTypeFace) {
                titleView.setTypeface(FontHelper.getYanSongFont(context));
            }
            // The lambda captures this tab's index and only reports the click; switching pages is
            // left to the listener.
            titleView.setOnClickListener(view -> {
                if (null != mOnTitleClickListener) {
                    mOnTitleClickListener.onTitleClick(index);
                }
            });
            return titleView;
        }

    }

}
