/*
 * Connects a MineBeansActivity to its views: the constructor stores three required views in its
 * fields and attaches debounced click listeners to back_img and recharge_btn, which call the
 * activity's back and recharge handlers. unbind reverses this and may be called only once per
 * binding.
 */
package cn.lannenia.wlreader.module.mine.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;

import com.lannenia.baselib.widget.tabview.UITableView;

public class MineBeansActivity_ViewBinding implements Unbinder {
  private MineBeansActivity target;

  private View view2131296376;

  private View view2131296925;

  @UiThread
  public MineBeansActivity_ViewBinding(MineBeansActivity target) {
    // Searches the whole window from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineBeansActivity_ViewBinding(final MineBeansActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mValueBeansTxt = Utils.findRequiredViewAsType(source, R.id.value_beans_txt, "field 'mValueBeansTxt'", TextView.class);
    // Throws if record_table is missing or is not a UITableView.
    target.mRecordTable = Utils.findRequiredViewAsType(source, R.id.record_table, "field 'mRecordTable'", UITableView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onBackImgClicked'");
    view2131296376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackImgClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_btn, "method 'onRechargeBtnClicked'");
    // Saved so unbind can detach this listener later.
    view2131296925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRechargeBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineBeansActivity target = this.target;
    // Clearing target first turns a second unbind into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTxt = null;
    target.mValueBeansTxt = null;
    target.mRecordTable = null;

    // Removing the listeners drops their captured reference to the activity.
    view2131296376.setOnClickListener(null);
    view2131296376 = null;
    view2131296925.setOnClickListener(null);
    view2131296925 = null;
  }
}
