/*
 * Lists every BusinessConst.Payment value in a RecyclerView, one checkbox per row, with the row
 * whose type matches the preset type shown checked. The preset type and the listener are set
 * through chained setters. A row click or a checkbox change reports that payment to the listener
 * and then dismisses. The close image dismisses without reporting anything.
 */
package cn.lannenia.wlreader.common.widget.dialog;

import android.content.Context;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.constant.BusinessConst;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannenia.baselib.utils.StringUtil;
import com.lannenia.baselib.widget.CompoundTextView;

import java.util.Arrays;

public class SelectPaymentDialog extends BaseDialog {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.container_layout)
    ConstraintLayout mContainerLayout;

    private PaymentAdapter mPaymentAdapter;

    /**
     * Read only in initView, where it is copied into the adapter, so a later call to setSelectType
     * does not reach rows already built.
     */
    private String mSelectType;

    private OnPaymentCheckedListener mOnPaymentCheckedListener;

    public interface OnPaymentCheckedListener {
        void onPaymentChecked(BusinessConst.Payment payment);
    }

    public SelectPaymentDialog(@NonNull Context context) {
        super(context, true);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.dialog_select_payment;
    }

    @Override
    protected void initView() {
        mPaymentAdapter = new PaymentAdapter();
        // The adapter keeps its own copy of the selected type, which convert compares with each
        // row's type.
        mPaymentAdapter.setSelectType(mSelectType);
        mPaymentAdapter.setOnItemClickListener((adapter, view, position) -> {
            BusinessConst.Payment payment = mPaymentAdapter.getItem(position);
            // 刷新选择
            mPaymentAdapter.setSelectType(payment.type);
            // Rebinds only the clicked row so its checkbox shows the new type before the dialog
            // closes.
            mPaymentAdapter.notifyItemChanged(position);
            if (mOnPaymentCheckedListener != null) {
                mOnPaymentCheckedListener.onPaymentChecked(payment);
            }
            dismiss();
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mPaymentAdapter);
    }

    @OnClick(R.id.close_img)
    public void onCloseImgClicked() {
        dismiss();
    }

    public SelectPaymentDialog setOnPaymentCheckedListener(OnPaymentCheckedListener onPaymentCheckedListener) {
        mOnPaymentCheckedListener = onPaymentCheckedListener;
        return this;
    }

    public SelectPaymentDialog setSelectType(String selectType) {
        mSelectType = selectType;
        return this;
    }

    @Override
    public void setUiBeforeShow() {

    }

    class PaymentAdapter extends BaseQuickAdapter<BusinessConst.Payment, BaseViewHolder> {

        /**
         * Separate from the dialog's field of the same name; this copy is the one convert checks
         * rows against.
         */
        private String mSelectType;

        public PaymentAdapter() {
            // Rows are fixed to every Payment enum constant, in declaration order.
            super(R.layout.item_payment_type, Arrays.asList(BusinessConst.Payment.values()));
        }

        public void setSelectType(String selectType) {
            mSelectType = selectType;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, BusinessConst.Payment item) {
            helper.setText(R.id.paymentType_txt, item.resName);
            ((CompoundTextView) helper.getView(R.id.paymentType_txt)).drawableLeft(item.resIcon);
            final CheckBox checkBox = helper.getView(R.id.checkbox);
            // Clears the old listener before setChecked, so rebinding a recycled row does not fire
            // a callback and dismiss the dialog.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(StringUtil.equals(mSelectType, item.type));
            // Any change, checking or unchecking, reports this row's payment and dismisses; the
            // inner class uses the outer dialog's listener.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (mOnPaymentCheckedListener != null) {
                    mOnPaymentCheckedListener.onPaymentChecked(item);
                }
                dismiss();
            });
        }
    }
}
