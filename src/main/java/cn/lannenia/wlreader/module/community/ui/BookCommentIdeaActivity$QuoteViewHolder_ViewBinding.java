/*
 * Binds the quote holder's chapter-title and quoted-text views by id in the constructor, and nulls
 * both fields on unbind.
 */
package cn.lannenia.wlreader.module.community.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;

public class BookCommentIdeaActivity$QuoteViewHolder_ViewBinding implements Unbinder {
    private BookCommentIdeaActivity.QuoteViewHolder target;

    @UiThread
    public BookCommentIdeaActivity$QuoteViewHolder_ViewBinding(BookCommentIdeaActivity.QuoteViewHolder target, View source) {
        this.target = target;

        // Both lookups throw if the inflated quote layout lacks either id.
        target.mChapterTxt = Utils.findRequiredViewAsType(source, R.id.chapter_txt, "field 'mChapterTxt'", TextView.class);
        target.mQuoteContentTxt = Utils.findRequiredViewAsType(source, R.id.quoteContent_txt, "field 'mQuoteContentTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookCommentIdeaActivity.QuoteViewHolder target = this.target;
        // target is cleared before the fields, so calling unbind a second time throws rather than
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChapterTxt = null;
        target.mQuoteContentTxt = null;
    }
}
