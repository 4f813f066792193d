/*
 * Connects the gender screen's three tappable views, the skip text and the male and female
 * layouts, to the activity's matching handlers through ButterKnife debouncing click listeners.
 * Each view is kept in a field only so unbind can detach its listener. unbind clears target first,
 * so a second call throws before any listener is touched.
 */
package cn.lannenia.wlreader.module.mine.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;

public class SelectGenderActivity_ViewBinding implements Unbinder {
  private SelectGenderActivity target;

  private View skipTxtView;

  private View maleClLayoutView;

  private View femaleClLayoutView;

  @UiThread
  public SelectGenderActivity_ViewBinding(SelectGenderActivity target) {
    // Views are looked up in the whole window decor view, so this has to run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectGenderActivity_ViewBinding(final SelectGenderActivity target, View source) {
    this.target = target;

    View view;
    // One local variable is reused for all three lookups; each result is copied to its own field
    // before the next lookup replaces it.
    view = Utils.findRequiredView(source, R.id.skip_txt, "method 'onSkipClicked'");
    skipTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.male_cl_layout, "method 'onMaleImgClicked'");
    maleClLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaleImgClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.female_cl_layout, "method 'onFemaleImgClicked'");
    femaleClLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFemaleImgClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    skipTxtView.setOnClickListener(null);
    skipTxtView = null;
    maleClLayoutView.setOnClickListener(null);
    maleClLayoutView = null;
    femaleClLayoutView.setOnClickListener(null);
    femaleClLayoutView = null;
  }
}
