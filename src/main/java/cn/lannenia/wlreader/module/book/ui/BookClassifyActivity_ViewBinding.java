/*
 * Connects a BookClassifyActivity to its layout. The constructor finds the title text, the two
 * recycler views and the back image under the given root view. It stores them in the activity's
 * fields and sends back-image clicks to onBackImgClicked through a debouncing listener. unbind
 * then clears those fields and the click listener, so the views stop pointing at the activity.
 */
package cn.lannenia.wlreader.module.book.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;

public class BookClassifyActivity_ViewBinding implements Unbinder {
  private BookClassifyActivity target;

  private View view2131296376;

  @UiThread
  public BookClassifyActivity_ViewBinding(BookClassifyActivity target) {
    // The decor view is used as the lookup root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookClassifyActivity_ViewBinding(final BookClassifyActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mChannelRv = Utils.findRequiredViewAsType(source, R.id.channel_rv, "field 'mChannelRv'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onBackImgClicked'");
    // The back view is kept so unbind can remove its click listener later.
    view2131296376 = view;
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
    BookClassifyActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTxt = null;
    target.mChannelRv = null;
    target.mRecyclerView = null;

    view2131296376.setOnClickListener(null);
    view2131296376 = null;
  }
}
