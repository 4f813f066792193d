/*
 * Binds the reading-history header's views to HeaderViewHolder's fields and wires three clickable
 * views. The history button goes to onReadHistoryClicked, and both the continue text and the whole
 * reader container go to onContinueClicked. Unlike an activity binding, this one has only the
 * constructor that takes an explicit source, which is the inflated header layout. unbind clears
 * the holder's fields and detaches the three listeners. It may run only once, because a second
 * call throws IllegalStateException.
 */
package cn.lannenia.wlreader.module.book.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.widget.SpecTextView;

public class BookShelfFragment$HeaderViewHolder_ViewBinding implements Unbinder {
    private BookShelfFragment.HeaderViewHolder target;

    private View view2131296918;
    private View view2131296470;
    private View view2131296924;

    /**
     * Every listed id is required, so a header layout that lacks any of them makes this
     * constructor throw.
     */
    @UiThread
    public BookShelfFragment$HeaderViewHolder_ViewBinding(final BookShelfFragment.HeaderViewHolder target, View source) {
        this.target = target;

        View view;
        target.mHourTxt = Utils.findRequiredViewAsType(source, R.id.hour_txt, "field 'mHourTxt'", TextView.class);
        target.mMinuteTxt = Utils.findRequiredViewAsType(source, R.id.minute_txt, "field 'mMinuteTxt'", TextView.class);
        target.mCoverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'mCoverImg'", ETImageView.class);
        target.mBookNameTxt = Utils.findRequiredViewAsType(source, R.id.bookName_txt, "field 'mBookNameTxt'", SpecTextView.class);
        target.mBookAuthorTxt = Utils.findRequiredViewAsType(source, R.id.bookAuthor_txt, "field 'mBookAuthorTxt'", TextView.class);
        target.mReadChapterTxt = Utils.findRequiredViewAsType(source, R.id.readChapter_txt, "field 'mReadChapterTxt'", TextView.class);
        // The history button has no field on the holder; it is held only here so unbind can detach
        // it.
        view = Utils.findRequiredView(source, R.id.readHistory_btn, "method 'onReadHistoryClicked'");
        view2131296918 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReadHistoryClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.continue_txt, "method 'onContinueClicked'");
        view2131296470 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueClicked();
            }
        });
        // The container is bound to the same handler, so tapping anywhere on it continues reading
        // just as the continue text does.
        view = Utils.findRequiredView(source, R.id.reader_container, "method 'onContinueClicked'");
        view2131296924 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookShelfFragment.HeaderViewHolder target = this.target;
        // target doubles as the bound flag, so a repeated unbind fails here before touching any
        // view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHourTxt = null;
        target.mMinuteTxt = null;
        target.mCoverImg = null;
        target.mBookNameTxt = null;
        target.mBookAuthorTxt = null;
        target.mReadChapterTxt = null;

        // Detaching the listeners drops their captured reference to the holder.
        view2131296918.setOnClickListener(null);
        view2131296918 = null;
        view2131296470.setOnClickListener(null);
        view2131296470 = null;
        view2131296924.setOnClickListener(null);
        view2131296924 = null;
    }
}
