/*
 * Binds MineFragment's annotated fields to the views of its inflated layout and attaches debounced
 * click listeners that call the fragment's @OnClick methods; unbind undoes both. ButterKnife.bind
 * in MineFragment.onCreateView creates one binder for each layout it binds. Each clickable view is
 * kept in a field of the binder so that unbind can later detach its listener. unbind nulls the
 * fragment's view fields and works only once per binder.
 */
package cn.lannenia.wlreader.module.mine.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.widget.SpecTextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lannenia.baselib.widget.tabview.UITableView;
import com.zhouwei.mzbanner.MZBannerView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled; it is set to null by unbind, which marks this
   * binder as spent.
   */
  private MineFragment target;

  /**
   * Each of these ten fields holds one view that receives a click listener in the constructor,
   * kept so unbind can clear exactly those listeners.
   */
  private View view2131296373;

  private View view2131296852;

  private View view2131296803;

  private View view2131296802;

  private View view2131296805;

  private View view2131296804;

  private View view2131296329;

  private View view2131296925;

  private View view2131297073;

  private View view2131296800;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed variants throw when the id is missing from the layout or the
    // view has the wrong type, and they use the quoted text to name the field or method in the
    // error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // A view that is both a field and a click target is looked up once, cast for the field, and
    // then given its listener.
    view = Utils.findRequiredView(source, R.id.avatar_img, "field 'mAvatarImg' and method 'onAccountClicked'");
    target.mAvatarImg = Utils.castView(view, R.id.avatar_img, "field 'mAvatarImg'", ETImageView.class);
    view2131296373 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap starts one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountClicked();
      }
    });
    // The badge is only shown or hidden, so it is bound as a plain View.
    target.mUnreadBadge = Utils.findRequiredView(source, R.id.unread_badge, "field 'mUnreadBadge'");
    view = Utils.findRequiredView(source, R.id.name_txt, "field 'mNameTxt' and method 'onAccountClicked'");
    target.mNameTxt = Utils.castView(view, R.id.name_txt, "field 'mNameTxt'", SpecTextView.class);
    view2131296852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountClicked();
      }
    });
    target.mUserIdTxt = Utils.findRequiredViewAsType(source, R.id.userId_txt, "field 'mUserIdTxt'", TextView.class);
    // The beans count here and the separate mine_beans view bound further down both call
    // onBeansClicked; the two ticket views do the same for onTicketClicked.
    view = Utils.findRequiredView(source, R.id.mine_beans_txt, "field 'mMineBeansTxt' and method 'onBeansClicked'");
    target.mMineBeansTxt = Utils.castView(view, R.id.mine_beans_txt, "field 'mMineBeansTxt'", TextView.class);
    view2131296803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBeansClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_ticket_txt, "field 'mMineTicketTxt' and method 'onTicketClicked'");
    target.mMineTicketTxt = Utils.castView(view, R.id.mine_ticket_txt, "field 'mMineTicketTxt'", TextView.class);
    view2131296805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTicketClicked();
      }
    });
    target.mUserStatusTxt = Utils.findRequiredViewAsType(source, R.id.user_status_txt, "field 'mUserStatusTxt'", TextView.class);
    target.mStatusDescriptionTxt = Utils.findRequiredViewAsType(source, R.id.status_description_txt, "field 'mStatusDescriptionTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_btn, "field 'mActionBtn' and method 'onActionClicked'");
    target.mActionBtn = Utils.castView(view, R.id.action_btn, "field 'mActionBtn'", TextView.class);
    view2131296329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClicked();
      }
    });
    target.mTableInvite = Utils.findRequiredViewAsType(source, R.id.invite_table, "field 'mTableInvite'", UITableView.class);
    target.mTableModel = Utils.findRequiredViewAsType(source, R.id.table_model, "field 'mTableModel'", UITableView.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", MZBannerView.class);
    // A view bound only for a method has no field in the fragment, so the binder's field is its
    // only reference.
    view = Utils.findRequiredView(source, R.id.message_img, "method 'onMessageClick'");
    view2131296800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_beans, "method 'onBeansClicked'");
    view2131296802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBeansClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_ticket, "method 'onTicketClicked'");
    view2131296804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTicketClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_btn, "method 'onRechargeClicked'");
    view2131296925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRechargeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_button, "method 'onSignClicked'");
    view2131297073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's references to the old view tree.
    target.mRefreshLayout = null;
    target.mAvatarImg = null;
    target.mUnreadBadge = null;
    target.mNameTxt = null;
    target.mUserIdTxt = null;
    target.mMineBeansTxt = null;
    target.mMineTicketTxt = null;
    target.mUserStatusTxt = null;
    target.mStatusDescriptionTxt = null;
    target.mActionBtn = null;
    target.mTableInvite = null;
    target.mTableModel = null;
    target.mBannerView = null;

    // Each listener is removed from its view so the view stops calling into the fragment, and then
    // the binder's own reference to that view is dropped.
    view2131296373.setOnClickListener(null);
    view2131296373 = null;
    view2131296852.setOnClickListener(null);
    view2131296852 = null;
    view2131296803.setOnClickListener(null);
    view2131296803 = null;
    view2131296805.setOnClickListener(null);
    view2131296805 = null;
    view2131296329.setOnClickListener(null);
    view2131296329 = null;
    view2131296800.setOnClickListener(null);
    view2131296800 = null;
    view2131296802.setOnClickListener(null);
    view2131296802 = null;
    view2131296804.setOnClickListener(null);
    view2131296804 = null;
    view2131296925.setOnClickListener(null);
    view2131296925 = null;
    view2131297073.setOnClickListener(null);
    view2131297073 = null;
  }
}
