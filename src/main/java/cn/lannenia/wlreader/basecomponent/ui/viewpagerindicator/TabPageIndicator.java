package cn.lannenia.wlreader.basecomponent.ui.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A strip of tab titles bound to a {@link ViewPager}: one title per page, a tap shows that page, the
 * shown page's title is highlighted and underlined by the indicator.
 */
public class TabPageIndicator extends HorizontalScrollView {

    /** Told when a tab is chosen (tap or swipe) or tapped again. */
    public interface OnPageChangeListener {
        /** A tab became the shown one. */
        default void onTabSelected(int position) {
        }

        /** The shown tab was tapped again. */
        default void onTabReselected(int position) {
        }

        /** The pager settled on a page. */
        default void onPageSelected(int position) {
        }
    }

    private final LinearLayout tabLayout;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private OnPageChangeListener listener;
    private int selectedIndex;

    private int selectedTextColor = 0xff222222;
    private int textColor = 0xff999999;
    private float selectedTextSize = 16;
    private float textSize = 16;
    private int tabPadding;
    private int tabMargin;
    private boolean indicatorEnabled = true;
    private boolean dividerEnabled = true;
    private int indicatorStartColor = 0xff222222;
    private int indicatorEndColor = 0xff222222;
    private int indicatorHeight;
    private int indicatorWidth;
    private int indicatorPadding;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = context.getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        dividerPaint.setColor(0x1a000000);
        dividerPaint.setStrokeWidth(Math.max(1, density / 2));
    }

    /** Binds the strip to the pager and builds one tab per page of its adapter. */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                if (listener != null) {
                    listener.onTabSelected(position);
                    listener.onPageSelected(position);
                }
            }
        });
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter titles. */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == selectedIndex) {
                        if (listener != null) {
                            listener.onTabReselected(index);
                        }
                    } else {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.leftMargin = tabMargin;
            lp.rightMargin = tabMargin;
            tabLayout.addView(tab, lp);
        }
        select(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    /** Shows page {@code item} and highlights its tab. */
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        select(item);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Title colours of the shown tab and of the others. */
    public void setTabTextColors(int selectedColor, int color) {
        selectedTextColor = selectedColor;
        textColor = color;
        select(selectedIndex);
    }

    /** Same as {@link #setTabTextColors}. */
    public void setTextColors(int selectedColor, int color) {
        setTabTextColors(selectedColor, color);
    }

    /** The indicator's colours from its left to its right end. */
    public void setIndicatorColors(int startColor, int endColor) {
        indicatorStartColor = startColor;
        indicatorEndColor = endColor;
        invalidate();
    }

    /** Title size (sp) of the shown tab. */
    public void setSelectedTextSize(int sp) {
        selectedTextSize = sp;
        select(selectedIndex);
    }

    /** Title size (sp) of the other tabs. */
    public void setTextSize(int sp) {
        textSize = sp;
        select(selectedIndex);
    }

    /** Left and right padding of each tab, in px. */
    public void setTabPadding(int px) {
        tabPadding = px;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setPadding(px, 0, px, 0);
        }
    }

    /** Left and right margin of each tab, in px. */
    public void setTabMargin(int px) {
        tabMargin = px;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLayout.getChildAt(i).getLayoutParams();
            lp.leftMargin = px;
            lp.rightMargin = px;
        }
        tabLayout.requestLayout();
    }

    public void setIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
        invalidate();
    }

    /** Whether thin lines separate the tabs. */
    public void setDividerEnabled(boolean enabled) {
        dividerEnabled = enabled;
        invalidate();
    }

    /** Indicator height in px. */
    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    /** Indicator width in px; 0 spans the tab. */
    public void setIndicatorWidth(int px) {
        indicatorWidth = px;
        invalidate();
    }

    /** Distance of the indicator from the tab's sides when it spans the tab, in px. */
    public void setIndicatorPadding(int px) {
        indicatorPadding = px;
        invalidate();
    }

    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == index;
            tab.setSelected(selected);
            tab.setTextColor(selected ? selectedTextColor : textColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTextSize : textSize);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = tabLayout.getChildCount();
        if (dividerEnabled) {
            for (int i = 0; i < count - 1; i++) {
                float x = tabLayout.getChildAt(i).getRight();
                canvas.drawLine(x, getHeight() / 4f, x, getHeight() * 3 / 4f, dividerPaint);
            }
        }
        if (!indicatorEnabled || selectedIndex < 0 || selectedIndex >= count || indicatorHeight <= 0) {
            return;
        }
        View tab = tabLayout.getChildAt(selectedIndex);
        float left;
        float right;
        if (indicatorWidth > 0) {
            float center = (tab.getLeft() + tab.getRight()) / 2f;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        } else {
            left = tab.getLeft() + indicatorPadding;
            right = tab.getRight() - indicatorPadding;
        }
        float bottom = getHeight();
        indicatorPaint.setShader(new LinearGradient(left, 0, right, 0, indicatorStartColor, indicatorEndColor,
                Shader.TileMode.CLAMP));
        canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint);
    }
}
