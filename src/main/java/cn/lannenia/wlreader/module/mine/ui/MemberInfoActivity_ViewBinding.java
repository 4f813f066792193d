/*
 * Connects a MemberInfoActivity to its view hierarchy. The constructor looks up thirteen required
 * views in a source view and stores them in the activity's fields, then attaches debounced click
 * listeners to three more views that forward to the activity's back, record-menu and join
 * handlers. unbind undoes both steps, clearing the fields and removing the listeners. Each
 * instance is meant to be bound once and unbound once; a second unbind throws.
 */
package cn.lannenia.wlreader.module.mine.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.widget.SelectPaymentView;
import cn.lannenia.wlreader.module.mine.component.widget.VipStatusTextView;

import com.google.android.material.appbar.AppBarLayout;
import com.lannenia.baselib.widget.CompoundTextView;

public class MemberInfoActivity_ViewBinding implements Unbinder {
  private MemberInfoActivity target;

  /**
   * Kept only so unbind can remove the back_img listener; view2131296798 and view2131296703 do the
   * same for menu_record and join_btn.
   */
  private View view2131296376;

  private View view2131296798;

  private View view2131296703;

  @UiThread
  public MemberInfoActivity_ViewBinding(MemberInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberInfoActivity_ViewBinding(final MemberInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // quoted field name goes into the error message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ConstraintLayout.class);
    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'mAvatarImg'", ETImageView.class);
    target.mUserNameTxt = Utils.findRequiredViewAsType(source, R.id.userName_txt, "field 'mUserNameTxt'", CompoundTextView.class);
    target.mVipPeriodTxt = Utils.findRequiredViewAsType(source, R.id.vipPeriod_txt, "field 'mVipPeriodTxt'", TextView.class);
    target.mVipStatusTxt = Utils.findRequiredViewAsType(source, R.id.vipStatus_txt, "field 'mVipStatusTxt'", VipStatusTextView.class);
    target.mExpireTimeTxt = Utils.findRequiredViewAsType(source, R.id.expireTime_txt, "field 'mExpireTimeTxt'", TextView.class);
    target.mPrivilegeRv = Utils.findRequiredViewAsType(source, R.id.privilege_rv, "field 'mPrivilegeRv'", RecyclerView.class);
    target.mMemberGoodsRx = Utils.findRequiredViewAsType(source, R.id.memberGoods_rx, "field 'mMemberGoodsRx'", RecyclerView.class);
    target.mSelectPayment = Utils.findRequiredViewAsType(source, R.id.select_payment, "field 'mSelectPayment'", SelectPaymentView.class);
    target.mStatementContentTxt = Utils.findRequiredViewAsType(source, R.id.statement_content_txt, "field 'mStatementContentTxt'", TextView.class);
    target.mTotalPriceTxt = Utils.findRequiredViewAsType(source, R.id.totalPrice_txt, "field 'mTotalPriceTxt'", TextView.class);
    // The local view is reused for each clicked view, so the field assignment right after is what
    // keeps a reference for unbind.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onBackImgClicked'");
    view2131296376 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a fast double tap
    // on back runs onBackImgClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackImgClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_record, "method 'onMenuRecordClicked'");
    view2131296798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuRecordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.join_btn, "method 'onJoinBtnClicked'");
    view2131296703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local and clears the field before any other work, so a repeated call
    // finds null and throws instead of clearing twice.
    MemberInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mAppBar = null;
    target.mToolbarLayout = null;
    target.mAvatarImg = null;
    target.mUserNameTxt = null;
    target.mVipPeriodTxt = null;
    target.mVipStatusTxt = null;
    target.mExpireTimeTxt = null;
    target.mPrivilegeRv = null;
    target.mMemberGoodsRx = null;
    target.mSelectPayment = null;
    target.mStatementContentTxt = null;
    target.mTotalPriceTxt = null;

    // The anonymous listeners capture target, so leaving them attached would keep the activity
    // reachable through these views.
    view2131296376.setOnClickListener(null);
    view2131296376 = null;
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
    view2131296703.setOnClickListener(null);
    view2131296703 = null;
  }
}
