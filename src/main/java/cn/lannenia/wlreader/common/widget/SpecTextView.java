/*
 * Title widget built in code: a single-line, end-ellipsized TextView in the FontHelper font, with
 * an optional round badge view layered at the top-left. initAttrs reads the color, size, text and
 * badge settings from XML and builds the title. addBadgeView can also be called later to add the
 * badge. The setters forward to the title TextView.
 */
package cn.lannenia.wlreader.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.help.FontHelper;

import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * @des 特殊的显示的textView
 */
public class SpecTextView extends FrameLayout {

    /**
     * Badge width and height in pixels, read in initAttrs. addBadgeView relies on it being set
     * first.
     */
    private float mBadgeSize;
    private Context mContext;
    private TextView mTitleView;
    private View mBadgeView;


    public SpecTextView(Context context) {
        this(context, null);
    }

    public SpecTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        mContext = context;
        int defaultColor = ContextCompat.getColor(context, R.color.colorTextTitle);
        float defaultTitleSize = DensityUtil.dp2px(20);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SpecTextView);
        // Index 0 turns the badge on, indices 3 and 4 give the title color and pixel size (default
        // 20dp), index 1 the badge size (default 16dp), and index 2 the text.
        boolean haveBadge = array.getBoolean(0, false);
        int titleColor = array.getColor(3, defaultColor);
        float titleSize = array.getDimensionPixelSize(4, (int) defaultTitleSize);
        mBadgeSize = array.getDimension(1, DensityUtil.dp2px(16));
        CharSequence text = array.getText(2);

        array.recycle();
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleView = new TextView(mContext);
        mTitleView.setTextColor(titleColor);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setText(text);
        mTitleView.setLines(1);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setLayoutParams(titleParams);
        // This call replaces the bold typeface set above, so the title uses the FontHelper font.
        mTitleView.setTypeface(FontHelper.getYanSongFont(context));
        addView(mTitleView);
        // The title must exist before addBadgeView runs, because it edits the title's layout
        // params.
        if (haveBadge) {
            addBadgeView();
        }

    }

    public void addBadgeView() {
        // Nudges the title 3dp down and 4dp right. The badge keeps FrameLayout's top-left default
        // and, being added last, draws over the title's corner.
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) mTitleView.getLayoutParams();
        titleParams.topMargin = DensityUtil.dp2px(3);
        titleParams.leftMargin = DensityUtil.dp2px(4);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) mBadgeSize, (int) mBadgeSize);
        // Each call creates and adds another badge view, and mBadgeView keeps only the latest one.
        mBadgeView = new View(mContext);
        mBadgeView.setLayoutParams(params);
        mBadgeView.setBackgroundResource(R.drawable.circle_gradient_accent);
        addView(mBadgeView);
    }

    public void setText(String title) {
        // A null title is ignored, leaving the current text.
        if (title != null)
            mTitleView.setText(title);
    }

    public void setTextColor(@ColorInt int color) {
        mTitleView.setTextColor(color);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public void setTextSize(float size) {
        // The size here is in sp, unlike the XML attribute, which is applied in pixels.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setLineSpacing(float add, float mult) {
        mTitleView.setLineSpacing(add, mult);
    }
}
