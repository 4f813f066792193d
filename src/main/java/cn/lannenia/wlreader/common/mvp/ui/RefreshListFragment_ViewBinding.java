/*
 * Binds a RefreshListFragment's recycler view and refresh layout from its root view, and clears
 * them again on unbind. The constructor looks up both views by id and type, and fails if either
 * one is absent or of the wrong class. unbind nulls both fields and can run only once per binding.
 */
package cn.lannenia.wlreader.common.mvp.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RefreshListFragment_ViewBinding implements Unbinder {
    private RefreshListFragment target;

    @UiThread
    public RefreshListFragment_ViewBinding(RefreshListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RefreshListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a second unbind call hits the check above and throws.
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
    }
}
