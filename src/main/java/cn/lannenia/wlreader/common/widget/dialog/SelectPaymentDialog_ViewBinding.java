/*
 * Butter Knife binding for SelectPaymentDialog. The constructor finds the two annotated views and
 * the close image under a source view and wires the close image to onCloseImgClicked through a
 * debouncing click listener. unbind clears all of these again.
 */
package cn.lannenia.wlreader.common.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;

public class SelectPaymentDialog_ViewBinding implements Unbinder {
  private SelectPaymentDialog target;

  private View closeImgView;

  @UiThread
  public SelectPaymentDialog_ViewBinding(SelectPaymentDialog target) {
    // With no source given, lookups start at the dialog window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPaymentDialog_ViewBinding(final SelectPaymentDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or of another type; the quoted text names the field in that
    // error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.close_img, "method 'onCloseImgClicked'");
    closeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseImgClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPaymentDialog target = this.target;
    // A second call to unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mContainerLayout = null;

    closeImgView.setOnClickListener(null);
    closeImgView = null;
  }
}
