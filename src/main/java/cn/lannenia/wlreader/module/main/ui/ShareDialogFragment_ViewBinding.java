/*
 * Generated ButterKnife binding for ShareDialogFragment that binds the recycler view field, wires
 * the cancel text to onViewClicked, and reverses both on unbind.
 */
package cn.lannenia.wlreader.module.main.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;

public class ShareDialogFragment_ViewBinding implements Unbinder {
    private ShareDialogFragment target;

    private View cancelView;

    @UiThread
    public ShareDialogFragment_ViewBinding(final ShareDialogFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // The cancel view is kept in a field so that unbind can remove its listener.
        View view = Utils.findRequiredView(source, R.id.cancel_txt, "method 'onViewClicked'");
        cancelView = view;
        // DebouncingOnClickListener ignores repeated clicks that arrive together, so a quick
        // double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final ShareDialogFragment target = this.target;
        // A second unbind throws, because the first call nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;

        // Removing the listener drops the reference to the fragment that the view held through the
        // anonymous listener.
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
