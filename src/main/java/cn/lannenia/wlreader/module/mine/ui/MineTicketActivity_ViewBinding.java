/*
 * Connects MineTicketActivity's annotated fields and click handlers to views found under a source
 * view, and undoes this in unbind. The one-argument constructor uses the window's decor view as
 * the source, so it works only after setContentView. menu_txt both fills mMenuTxt and calls
 * onMenuTxtClicked, while back_img only gets a click handler.
 */
package cn.lannenia.wlreader.module.mine.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MineTicketActivity_ViewBinding implements Unbinder {
  private MineTicketActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners later.
   */
  private View menuTxtView;

  private View backImgView;

  @UiThread
  public MineTicketActivity_ViewBinding(MineTicketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineTicketActivity_ViewBinding(final MineTicketActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string goes
    // into that exception's message.
    view = Utils.findRequiredView(source, R.id.menu_txt, "field 'mMenuTxt' and method 'onMenuTxtClicked'");
    target.mMenuTxt = Utils.castView(view, R.id.menu_txt, "field 'mMenuTxt'", TextView.class);
    menuTxtView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuTxtClicked();
      }
    });
    target.mMagicTabLayout = Utils.findRequiredViewAsType(source, R.id.magic_tab, "field 'mMagicTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onBackImgClicked'");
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
    MineTicketActivity target = this.target;
    // A second unbind call fails here instead of silently working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuTxt = null;
    target.mMagicTabLayout = null;
    target.mViewPager = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    menuTxtView.setOnClickListener(null);
    menuTxtView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
