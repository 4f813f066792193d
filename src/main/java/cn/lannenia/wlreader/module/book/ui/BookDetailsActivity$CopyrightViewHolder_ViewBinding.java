package cn.lannenia.wlreader.module.book.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;

public class BookDetailsActivity$CopyrightViewHolder_ViewBinding implements Unbinder {
  private BookDetailsActivity.CopyrightViewHolder target;

  @UiThread
  public BookDetailsActivity$CopyrightViewHolder_ViewBinding(BookDetailsActivity.CopyrightViewHolder target, View source) {
    this.target = target;

    target.mCopyrightNameTxt = Utils.findRequiredViewAsType(source, R.id.copyright_txt, "field 'mCopyrightNameTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailsActivity.CopyrightViewHolder target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCopyrightNameTxt = null;
  }
}
