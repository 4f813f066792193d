/*
 * Shows a member's status on the personal-center page as padded text whose colours depend on the
 * status code. The constructor sets fixed padding once, and setVipStatus changes the text, colour
 * and background together, so callers only need that one method to change the look.
 */
package cn.lannenia.wlreader.module.mine.component.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.lannenia.wlreader.R;

import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 修改说明：个人中心VIP状态提示
 **/
public class VipStatusTextView extends AppCompatTextView {
    /** 未正式开通会员*/
    public static final int INFORMALITY = 1;
    /** 会员中*/
    public static final int FORMAL = 2;
    /** 会员到期*/
    public static final int EXPIRED = 3;
    /**
     * Kept from construction so setVipStatus can resolve colour and drawable resources.
     */
    private Context mContext;

    public VipStatusTextView(Context context) {
        this(context, null);
    }

    public VipStatusTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipStatusTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Horizontal padding of 8dp and vertical padding of 5dp are converted to pixels. The other
        // two constructors chain here, so inflated and code-created views get the same padding.
        int padding = DensityUtil.dp2px(8);
        int paddingVertical = DensityUtil.dp2px(5);
        setPadding(padding, paddingVertical, padding, paddingVertical);
    }

    /**
     * 根据会员状态设置不同颜色的文字
     * @param status 会员状态
     * @param content 文字
     */
    public void setVipStatus(int status, String content) {
        setText(content);
        // Only EXPIRED gets the white-on-expired style. INFORMALITY, FORMAL and any other integer
        // all fall into the first branch and get the EFC5A5 text on the normal background.
        if (status != EXPIRED) {
            setTextColor(ContextCompat.getColor(mContext, R.color.colorEFC5A5));
            setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_vip_status_bg));
        } else {
            setTextColor(ContextCompat.getColor(mContext, R.color.white));
            setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_vip_expired_bg));
        }
    }
}
