/*
 * Shows a money amount as styled text, with separate sizes for the integer part, the decimal part
 * and the unit. init reads the sizes and an optional starting text from XML attributes, and also
 * derives a pixel offset used to shrink the unit. Each setRichText overload then builds a
 * spannable with AbsoluteSizeSpans over its ranges and sets it as the text.
 */
package cn.lannenia.wlreader.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.lannenia.wlreader.R;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.utils.StringUtil;

/**
 * @des 金额TextView
 */
public class AmountTextView extends AppCompatTextView {

    private float mIntegerSize;   //整数部分字号
    private float mDecimalSize;   //小数部分字号
    private float mUnitSize;      //单位字号
    /**
     * Pixels subtracted from the unit size in the two-argument setRichText. It is derived from
     * mDecimalSize in init.
     */
    private int mOffset;

    public AmountTextView(Context context) {
        this(context, null);
    }

    public AmountTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmountTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int defaultColor = ContextCompat.getColor(context, R.color.colorAccent);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AmountTextView);
        if (array == null) {
            return;
        }
        // Attributes are read by styleable index. The integer size defaults to 32dp, the decimal
        // size to 0 and the unit size to 12dp.
        mIntegerSize = array.getDimension(2, DensityUtil.dp2px(32));
        mDecimalSize = array.getDimension(1, 0);
        mUnitSize = array.getDimension(4, DensityUtil.dp2px(12));

        int textColor = array.getColor(0, defaultColor);
        String text = array.getString(3);
        array.recycle();
        // 小数字号的十分之一（四舍五入）作为偏移量
        double value = mDecimalSize / 10.0 + 0.5;
        // For a 24px decimal size, 24 / 10 + 0.5 = 2.9, which truncates to 2. With the default
        // decimal size of 0, the offset is 0.
        mOffset = (int) value;
        setTextColor(textColor);
        if (!StringUtil.isNull(text)) {
            // Initial text from XML goes through the one-argument overload, so it gets the prefix.
            setRichText(text);
        }
    }


    /**
     * 设置A+BC格式的字体大小<br>
     * A比B大C的前缀是 \uffe5
     *
     * @param richText 一段字符串
     */
    public void setRichText(String richText) {
        if (StringUtil.isNull(richText)) {
            return;
        }
        String prefix = "\uffe5";

        SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
        // The prefix is drawn at the unit size and the whole appended amount at the integer size.
        // This overload does no decimal split.
        builder.setSpan(new AbsoluteSizeSpan((int) mUnitSize), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(richText);
        builder.setSpan(new AbsoluteSizeSpan((int) mIntegerSize), prefix.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        setText(builder);
    }

    /**
     * 拆分整数和小数，然后设置大小
     *
     * @param richText 整数+小数字符串
     * @param unit     单位
     */
    public void setRichText(String richText, String unit) {
        if (StringUtil.isNull(richText)) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(richText);
        String integer = richText;
        // Example: with "12.50" and unit "元", integer is "12", so the decimal span covers ".50"
        // (2..5) and the integer span covers 0..2. A string without a dot is sized entirely as
        // integer.
        if (richText.contains(".")) {
            integer = richText.substring(0, richText.indexOf("."));
            builder.setSpan(new AbsoluteSizeSpan((int) mDecimalSize), integer.length(), richText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        builder.setSpan(new AbsoluteSizeSpan((int) mIntegerSize), 0, integer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan((int) mDecimalSize - mOffset), richText.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");
        builder.append(unit);
        // Covers the appended space and unit. The cast happens before the subtraction, so a 12.8px
        // unit size with offset 2 gives 10px.
        builder.setSpan(new AbsoluteSizeSpan((int) mUnitSize - mOffset), richText.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(builder);
    }

}
