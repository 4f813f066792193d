/*
 * Binds BookClassifyListActivity's three tag rows and its back-image click, on top of the bindings
 * of the parent RefreshListActivity. unbind clears this class's fields and listener first, then
 * calls the parent's unbind to release the inherited views.
 */
package cn.lannenia.wlreader.module.book.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.mvp.ui.RefreshListActivity_ViewBinding;

import com.lannenia.baselib.widget.flowtag.FlowTagLayout;

public class BookClassifyListActivity_ViewBinding extends RefreshListActivity_ViewBinding {
  private BookClassifyListActivity target;

  private View view2131296376;

  @UiThread
  public BookClassifyListActivity_ViewBinding(BookClassifyListActivity target) {
    // The decor view is used as the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookClassifyListActivity_ViewBinding(final BookClassifyListActivity target, View source) {
    // The parent binding runs first, so inherited views such as the title and list are bound
    // before these tag rows.
    super(target, source);

    this.target = target;

    View view;
    target.mBookTagsTab = Utils.findRequiredViewAsType(source, R.id.bookTags_tab, "field 'mBookTagsTab'", FlowTagLayout.class);
    target.mWordCountTab = Utils.findRequiredViewAsType(source, R.id.wordCount_tab, "field 'mWordCountTab'", FlowTagLayout.class);
    target.mRankTypeTab = Utils.findRequiredViewAsType(source, R.id.rankType_tab, "field 'mRankTypeTab'", FlowTagLayout.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    // The back view is kept so unbind can detach its listener.
    view2131296376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BookClassifyListActivity target = this.target;
    // A second unbind fails here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookTagsTab = null;
    target.mWordCountTab = null;
    target.mRankTypeTab = null;

    view2131296376.setOnClickListener(null);
    view2131296376 = null;

    // The parent's bindings are released last, after this class's own fields are cleared.
    super.unbind();
  }
}
