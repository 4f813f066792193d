/*
 * Connects a BookDetailFragment to its inflated view. It finds the comment-count text, both
 * recycler views and the write-comment button, and sends their clicks to the fragment's handlers
 * through debouncing listeners. There is only a two-argument constructor: the fragment supplies
 * its own root view instead of a window. unbind clears the fields and detaches both listeners.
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

public class BookDetailFragment_ViewBinding implements Unbinder {
  private BookDetailFragment target;

  private View view2131296822;

  private View view2131297437;

  @UiThread
  public BookDetailFragment_ViewBinding(final BookDetailFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and castView then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.moreBookComment_txt, "field 'mMoreBookCommentTxt' and method 'onMoreBookCommentTxtClicked'");
    target.mMoreBookCommentTxt = Utils.castView(view, R.id.moreBookComment_txt, "field 'mMoreBookCommentTxt'", TextView.class);
    // Kept so unbind can detach this view's click listener.
    view2131296822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreBookCommentTxtClicked();
      }
    });
    target.mBookMomentsRv = Utils.findRequiredViewAsType(source, R.id.bookMoments_rv, "field 'mBookMomentsRv'", RecyclerView.class);
    target.mRecommendRv = Utils.findRequiredViewAsType(source, R.id.recommend_rv, "field 'mRecommendRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.write_comment_btn, "method 'onWriteCommentBtnClicked'");
    // The write-comment button has no field in the fragment, so this reference is the only way to
    // clear its listener later.
    view2131297437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteCommentBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailFragment target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoreBookCommentTxt = null;
    target.mBookMomentsRv = null;
    target.mRecommendRv = null;

    // Detaching both listeners stops the views from keeping the fragment reachable after
    // unbinding.
    view2131296822.setOnClickListener(null);
    view2131296822 = null;
    view2131297437.setOnClickListener(null);
    view2131297437 = null;
  }
}
