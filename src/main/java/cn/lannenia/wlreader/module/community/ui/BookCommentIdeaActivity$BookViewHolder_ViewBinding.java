/*
 * Fills the book holder's cover, name, author and background fields by looking each id up in
 * source, and unbind sets those fields back to null.
 */
package cn.lannenia.wlreader.module.community.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;

public class BookCommentIdeaActivity$BookViewHolder_ViewBinding implements Unbinder {
    private BookCommentIdeaActivity.BookViewHolder target;

    @UiThread
    public BookCommentIdeaActivity$BookViewHolder_ViewBinding(BookCommentIdeaActivity.BookViewHolder target, View source) {
        this.target = target;

        target.mCoverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'mCoverImg'", ETImageView.class);
        target.mBookNameTxt = Utils.findRequiredViewAsType(source, R.id.bookName_txt, "field 'mBookNameTxt'", TextView.class);
        target.mBookAuthorTxt = Utils.findRequiredViewAsType(source, R.id.bookAuthor_txt, "field 'mBookAuthorTxt'", TextView.class);
        target.mBookBg = Utils.findRequiredView(source, R.id.book_bg, "field 'mBookBg'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BookCommentIdeaActivity.BookViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once; nulling the fields drops the holder's references to the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCoverImg = null;
        target.mBookNameTxt = null;
        target.mBookAuthorTxt = null;
        target.mBookBg = null;
    }
}
