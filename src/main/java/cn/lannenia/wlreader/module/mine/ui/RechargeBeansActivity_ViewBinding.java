/*
 * Connects a RechargeBeansActivity to its layout through ButterKnife. The constructor looks up
 * five required views by id and stores them in the activity's fields, then puts a debouncing click
 * listener on the back image that calls onBackImgClicked. unbind undoes this once by clearing
 * those fields and the listener; the held target and back view are the state the two methods
 * share.
 */
package cn.lannenia.wlreader.module.mine.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.widget.AmountTextView;
import cn.lannenia.wlreader.common.widget.SelectPaymentView;

public class RechargeBeansActivity_ViewBinding implements Unbinder {
  private RechargeBeansActivity target;

  private View backImgView;

  @UiThread
  public RechargeBeansActivity_ViewBinding(RechargeBeansActivity target) {
    // The single-argument form searches the whole window decor view, so it must run after the
    // content view is set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeBeansActivity_ViewBinding(final RechargeBeansActivity target, View source) {
    this.target = target;

    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mBeansBalanceTxt = Utils.findRequiredViewAsType(source, R.id.beans_balance_txt, "field 'mBeansBalanceTxt'", AmountTextView.class);
    target.mMobileTxt = Utils.findRequiredViewAsType(source, R.id.mobile_txt, "field 'mMobileTxt'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSelectPayment = Utils.findRequiredViewAsType(source, R.id.select_payment, "field 'mSelectPayment'", SelectPaymentView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onBackImgClicked'");
    // The view is kept only so unbind can detach its listener; the other views need no field here
    // because the activity holds them.
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackImgClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeBeansActivity target = this.target;
    // A second unbind call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTxt = null;
    target.mBeansBalanceTxt = null;
    target.mMobileTxt = null;
    target.mRecyclerView = null;
    target.mSelectPayment = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
