/*
 * Connects LoginActivity's annotated fields and click handler to its layout. The constructor looks
 * up four views by id and assigns them to the activity. It attaches debouncing click listeners to
 * three views, and each listener forwards to onViewClicked. unbind later detaches those listeners
 * and nulls the fields, and it may run only once per binding.
 */
package cn.lannenia.wlreader.module.mine.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.mine.component.widget.SeparatorPhoneEditView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what makes a second unbind throw.
   */
  private LoginActivity target;

  /**
   * The three view fields keep the clickable views so unbind can remove their listeners after the
   * activity's fields are cleared.
   */
  private View view7f090203;

  private View view7f090202;

  private View view7f090205;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the lookup root, so any id anywhere in the activity's layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView* throws when the id is missing or the view has the wrong type, and the
    // quoted description goes into the error message.
    target.mLoginPhoneEdit = Utils.findRequiredViewAsType(source, R.id.login_phone_edit, "field 'mLoginPhoneEdit'", SeparatorPhoneEditView.class);
    view = Utils.findRequiredView(source, R.id.login_phone_clear_img, "field 'mLoginPhoneClearImg' and method 'onViewClicked'");
    target.mLoginPhoneClearImg = Utils.castView(view, R.id.login_phone_clear_img, "field 'mLoginPhoneClearImg'", ImageView.class);
    view7f090203 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on login should not
    // request two codes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_txt, "field 'mLoginTxt' and method 'onViewClicked'");
    target.mLoginTxt = Utils.castView(view, R.id.login_txt, "field 'mLoginTxt'", TextView.class);
    view7f090205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPolicyTxt = Utils.findRequiredViewAsType(source, R.id.policy_txt, "field 'mPolicyTxt'", TextView.class);
    // The back image has no field, only a click target, so only its listener reference is kept.
    view = Utils.findRequiredView(source, R.id.login_back_img, "method 'onViewClicked'");
    view7f090202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call fails loudly instead of dereferencing views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginPhoneEdit = null;
    target.mLoginPhoneClearImg = null;
    target.mLoginTxt = null;
    target.mPolicyTxt = null;

    view7f090203.setOnClickListener(null);
    view7f090203 = null;
    view7f090205.setOnClickListener(null);
    view7f090205 = null;
    view7f090202.setOnClickListener(null);
    view7f090202 = null;
  }
}
