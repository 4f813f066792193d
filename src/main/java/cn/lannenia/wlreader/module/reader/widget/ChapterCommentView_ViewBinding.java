/*
 * Fills ChapterCommentView's view fields from a source view and sends clicks on the more-idea text
 * and the comment layout to onMoreIdeaTxtClicked and onCommentLayoutClicked. Each click goes
 * through a DebouncingOnClickListener. unbind clears the fields and removes both listeners, and a
 * second unbind call throws.
 */
package cn.lannenia.wlreader.module.reader.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;

public class ChapterCommentView_ViewBinding implements Unbinder {
  private ChapterCommentView target;

  /**
   * Holds the more-idea text view so unbind can remove its click listener.
   */
  private View view7f090238;

  /**
   * Holds the comment layout so unbind can remove its click listener.
   */
  private View view7f0900c9;

  @UiThread
  public ChapterCommentView_ViewBinding(ChapterCommentView target) {
    // Uses the target itself as the lookup root. ChapterCommentView binds against its inflated
    // rootView instead, which goes to the two-argument form.
    this(target, target);
  }

  @UiThread
  public ChapterCommentView_ViewBinding(final ChapterCommentView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or has the wrong type, and the quoted text names
    // the field in the error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mContainerCard = Utils.findRequiredViewAsType(source, R.id.container_card, "field 'mContainerCard'", CardView.class);
    view = Utils.findRequiredView(source, R.id.more_idea_txt, "field 'mMoreIdeaTxt' and method 'onMoreIdeaTxtClicked'");
    target.mMoreIdeaTxt = Utils.castView(view, R.id.more_idea_txt, "field 'mMoreIdeaTxt'", TextView.class);
    view7f090238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreIdeaTxtClicked();
      }
    });
    target.mCommentBgView = Utils.findRequiredView(source, R.id.commentBg_view, "field 'mCommentBgView'");
    target.mCommentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'mCommentEdit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.comment_layout, "field 'mCommentLayout' and method 'onCommentLayoutClicked'");
    target.mCommentLayout = Utils.castView(view, R.id.comment_layout, "field 'mCommentLayout'", FrameLayout.class);
    view7f0900c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentLayoutClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterCommentView target = this.target;
    // A second call fails here because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mContainerCard = null;
    target.mMoreIdeaTxt = null;
    target.mCommentBgView = null;
    target.mCommentEdit = null;
    target.mCommentLayout = null;

    view7f090238.setOnClickListener(null);
    view7f090238 = null;
    view7f0900c9.setOnClickListener(null);
    view7f0900c9 = null;
  }
}
