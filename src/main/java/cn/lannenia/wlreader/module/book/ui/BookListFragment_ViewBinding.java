/*
 * Binds the two views BookListFragment declares with @BindView, on top of the bindings of
 * RefreshListFragment_ViewBinding, which the super constructor sets up first.
 */
package cn.lannenia.wlreader.module.book.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.mvp.ui.RefreshListFragment_ViewBinding;

import com.zhouwei.mzbanner.MZBannerView;

public class BookListFragment_ViewBinding extends RefreshListFragment_ViewBinding {
    private BookListFragment target;

    @UiThread
    public BookListFragment_ViewBinding(BookListFragment target, View source) {
        super(target, source);
        this.target = target;

        target.mModuleRv = Utils.findRequiredViewAsType(source, R.id.module_rv, "field 'mModuleRv'", RecyclerView.class);
        target.mTopicBanner = Utils.findRequiredViewAsType(source, R.id.subject_banner, "field 'mTopicBanner'", MZBannerView.class);
    }

    @Override
    public void unbind() {
        BookListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mModuleRv = null;
        target.mTopicBanner = null;

        super.unbind();
    }
}
