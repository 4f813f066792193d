/*
 * Payment-method picker row that shows a label and the chosen method, and opens a
 * SelectPaymentDialog when tapped. The chosen method lives in mPaymentType. Both the dialog
 * callback and setPaymentType write it through initPaymentView, which updates the icon and name
 * together. getPaymentType reads it back and returns null until something is chosen.
 */
package cn.lannenia.wlreader.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.constant.BusinessConst;
import cn.lannenia.wlreader.common.widget.dialog.SelectPaymentDialog;

import com.lannenia.baselib.utils.StringUtil;
import com.lannenia.baselib.widget.CompoundTextView;

/**
 * 选择支付方式的 View
 */

public class SelectPaymentView extends FrameLayout {

    @BindView(R.id.select_pay_txt)
    TextView mSelectPayTxt;
    @BindView(R.id.paymentType_txt)
    CompoundTextView mPaymentTypeTxt;
    private Context mContext;
    /**
     * Type string of the current BusinessConst.Payment. It is passed to the dialog as the
     * preselected type.
     */
    private String mPaymentType;

    private SelectPaymentDialog mPaymentDialog;

    public SelectPaymentView(@NonNull Context context) {
        this(context, null);
    }

    public SelectPaymentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectPaymentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.widget_select_pay_type, null);
        // Binds the fields from the inflated layout before it is added, so the styling below can
        // already reach them.
        ButterKnife.bind(this, view);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SelectPaymentView);
        int defaultColor = ContextCompat.getColor(context, R.color.color9A9998);
        int primaryTextColor = ContextCompat.getColor(context, R.color.colorTextTitle);
        // Index 2 colors the label (default color9A9998), index 0 colors the payment type text
        // (default colorTextTitle), and index 1 is the label text.
        int textColor = array.getColor(2, defaultColor);
        int primaryColor = array.getColor(0, primaryTextColor);
        CharSequence text = array.getText(1);
        array.recycle();
        mSelectPayTxt.setTextColor(textColor);
        mPaymentTypeTxt.setTextColor(primaryColor);
        // An empty or absent label attribute keeps the layout's own text.
        if (!StringUtil.isEmpty(text)) {
            mSelectPayTxt.setText(text);
        }
        addView(view);
    }

    @OnClick(R.id.payment_container)
    void onPaymentClick() {
        // A new dialog is created on each tap with the current type preselected. The choice comes
        // back through initPaymentView.
        mPaymentDialog = new SelectPaymentDialog(mContext);
        mPaymentDialog.setSelectType(mPaymentType)
                .setOnPaymentCheckedListener(this::initPaymentView)
                .show();
    }

    private void initPaymentView(BusinessConst.Payment payment) {
        mPaymentType = payment.type;
        mPaymentTypeTxt.drawableLeft(payment.resIcon);
        mPaymentTypeTxt.setText(payment.resName);
    }

    /**
     * 设置支付方式类型
     *
     * @param type 选中的支付方式
     */
    public void setPaymentType(String type) {
        BusinessConst.Payment payment = getPaymentByType(type);
        if (payment != null) {
            initPaymentView(payment);
        }
    }

    /**
     * @return 当前选中的支付方式
     */
    public String getPaymentType() {
        return mPaymentType;
    }

    /**
     * Linear scan over the enum values where the first matching type wins. null means no match, in
     * which case setPaymentType leaves the view unchanged.
     */
    private BusinessConst.Payment getPaymentByType(String type) {
        for (BusinessConst.Payment payment : BusinessConst.Payment.values()) {
            if (StringUtil.equals(type, payment.type))
                return payment;
        }
        return null;
    }
}
