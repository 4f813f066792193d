/*
 * Connects a PopWinRecentRead to its inflated layout. The constructor looks up the cover, title
 * and chapter views into the target's fields. It also attaches click listeners to the close icon,
 * the continue button and the container, which call the target's handlers. The three view fields
 * keep those clickable views so that unbind can detach their listeners.
 */
package cn.lannenia.wlreader.module.book.component.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;

public class PopWinRecentRead_ViewBinding implements Unbinder {
  private PopWinRecentRead target;

  private View view2131296448;

  private View view2131296469;

  private View view2131296463;

  @UiThread
  public PopWinRecentRead_ViewBinding(final PopWinRecentRead target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType and findRequiredView throw if an id is missing or has the wrong type,
    // and the quoted text names the field or method in that error.
    target.mCoverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'mCoverImg'", ETImageView.class);
    target.mBookNameTxt = Utils.findRequiredViewAsType(source, R.id.bookName_txt, "field 'mBookNameTxt'", TextView.class);
    target.mLastReadChapterTxt = Utils.findRequiredViewAsType(source, R.id.lastReadChapter_txt, "field 'mLastReadChapterTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_img, "method 'onCloseImgClicked'");
    view2131296448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseImgClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_btn, "method 'onViewClicked'");
    view2131296469 = view;
    // continue_btn and container_layout both route to onViewClicked, passing the clicked view
    // along.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.container_layout, "method 'onViewClicked'");
    view2131296463 = view;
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
    PopWinRecentRead target = this.target;
    // unbind can run only once, because a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and detaching the listeners drops the references that lead from the views
    // back to the popup.
    target.mCoverImg = null;
    target.mBookNameTxt = null;
    target.mLastReadChapterTxt = null;

    view2131296448.setOnClickListener(null);
    view2131296448 = null;
    view2131296469.setOnClickListener(null);
    view2131296469 = null;
    view2131296463.setOnClickListener(null);
    view2131296463 = null;
  }
}
