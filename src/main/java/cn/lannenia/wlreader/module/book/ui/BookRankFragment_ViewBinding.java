/*
 * Adds two lookups to the list-fragment binding: the rank type RecyclerView and the period tab
 * layout. The superclass constructor binds the shared list views first. unbind clears these two
 * fields, then calls the superclass, and it throws if called a second time.
 */
package cn.lannenia.wlreader.module.book.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.mvp.ui.RefreshListFragment_ViewBinding;

import com.flyco.tablayout.CommonTabLayout;

public class BookRankFragment_ViewBinding extends RefreshListFragment_ViewBinding {
    private BookRankFragment target;

    @UiThread
    public BookRankFragment_ViewBinding(BookRankFragment target, View source) {
        super(target, source);
        this.target = target;

        target.mRankingTypeRv = Utils.findRequiredViewAsType(source, R.id.rankType_rv, "field 'mRankingTypeRv'", RecyclerView.class);
        target.mRankingDateTabLayout = Utils.findRequiredViewAsType(source, R.id.rankingDateTab, "field 'mRankingDateTabLayout'", CommonTabLayout.class);
    }

    @Override
    public void unbind() {
        BookRankFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRankingTypeRv = null;
        target.mRankingDateTabLayout = null;
        // The superclass is unbound last, after this class has cleared its own two fields.
        super.unbind();
    }
}
