/*
 * Binds SelectPaymentView's two text views and the click on its payment container, and undoes both
 * on unbind. The container view is kept in a field so unbind can remove its listener. The
 * one-argument constructor searches the widget itself for the views.
 */
package cn.lannenia.wlreader.common.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;

import com.lannenia.baselib.widget.CompoundTextView;

public class SelectPaymentView_ViewBinding implements Unbinder {
    private SelectPaymentView target;

    private View paymentContainerView;

    @UiThread
    public SelectPaymentView_ViewBinding(SelectPaymentView target) {
        this(target, target);
    }

    @UiThread
    public SelectPaymentView_ViewBinding(SelectPaymentView target, View source) {
        this.target = target;

        target.mPaymentTypeTxt = Utils.findRequiredViewAsType(source, R.id.paymentType_txt, "field 'mPaymentTypeTxt'", CompoundTextView.class);
        target.mSelectPayTxt = Utils.findRequiredViewAsType(source, R.id.select_pay_txt, "field 'mSelectPayTxt'", TextView.class);
        View view;
        // Looked up without a type check, because only its click listener is needed.
        view = Utils.findRequiredView(source, R.id.payment_container, "method 'onPaymentClick'");
        paymentContainerView = view;
        // DebouncingOnClickListener drops a second click that arrives in quick succession, so a
        // double tap does not open two payment dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPaymentClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectPaymentView target = this.target;
        if (target == null) {
            // Reached on a second unbind call, because target was nulled by the first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPaymentTypeTxt = null;
        target.mSelectPayTxt = null;

        // Removing the listener stops later clicks from calling into a widget whose bound fields
        // are now null.
        paymentContainerView.setOnClickListener(null);
        paymentContainerView = null;
    }
}
