/*
 * Binds BookShelfEditActivity's select-all, selected-count, list and delete views to its fields,
 * and sends clicks on the select-all, delete and cancel views to the activity's handlers. The
 * constructor looks up every view by id under a source view and throws if any is missing or has
 * the wrong type. unbind undoes this by clearing the activity's fields and detaching each
 * listener. It may run only once, because a second call throws.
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

import com.lannenia.baselib.widget.CompoundTextView;

public class BookShelfEditActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this is how unbind detects a second call.
     */
    private BookShelfEditActivity target;

    /**
     * The select-all view is kept here so that unbind can detach its listener.
     */
    private View view2131297053;
    private View view2131296493;
    private View view2131296418;

    @UiThread
    public BookShelfEditActivity_ViewBinding(BookShelfEditActivity target) {
        // The whole window's decor view is searched, so the activity must already have set its
        // content view, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookShelfEditActivity_ViewBinding(final BookShelfEditActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the exception message when the id is absent under
        // source.
        view = Utils.findRequiredView(source, R.id.selectAll_txt, "field 'mSelectAllTxt' and method 'onSelectAllTxtClicked'");
        target.mSelectAllTxt = Utils.castView(view, R.id.selectAll_txt, "field 'mSelectAllTxt'", TextView.class);
        view2131297053 = view;
        // Debouncing means a second tap that arrives before the first is handled is dropped, so a
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectAllTxtClicked();
            }
        });
        target.mSelectedTxt = Utils.findRequiredViewAsType(source, R.id.selected_txt, "field 'mSelectedTxt'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.delete_txt, "field 'mDeleteTxt' and method 'onDeleteTxtClicked'");
        target.mDeleteTxt = Utils.castView(view, R.id.delete_txt, "field 'mDeleteTxt'", CompoundTextView.class);
        view2131296493 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteTxtClicked();
            }
        });
        // The cancel view has no field on the activity, so this is the only reference to it.
        view2131296418 = Utils.findRequiredView(source, R.id.cancel_txt, "method 'onCancelTxtClicked'");
        view2131296418.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelTxtClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BookShelfEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSelectAllTxt = null;
        target.mSelectedTxt = null;
        target.mRecyclerView = null;
        target.mDeleteTxt = null;

        // The anonymous listeners capture target, so removing them keeps the views from holding
        // the activity after unbind.
        view2131297053.setOnClickListener(null);
        view2131297053 = null;
        view2131296493.setOnClickListener(null);
        view2131296493 = null;
        view2131296418.setOnClickListener(null);
        view2131296418 = null;
    }
}
