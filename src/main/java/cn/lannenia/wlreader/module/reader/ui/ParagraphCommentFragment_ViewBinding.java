/*
 * Connects the fragment's @BindView fields to views found under the inflated root and routes
 * clicks on the comment layout to onViewClicked. The constructor does all the lookups at once, and
 * unbind clears the fields and the click listener again. unbind may run only once per binding.
 */
package cn.lannenia.wlreader.module.reader.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;

import com.zly.widget.CollapsedTextView;

public class ParagraphCommentFragment_ViewBinding implements Unbinder {
    private ParagraphCommentFragment target;

    /**
     * The comment layout is kept here so unbind can remove its click listener.
     */
    private View commentLayoutView;

    @UiThread
    public ParagraphCommentFragment_ViewBinding(ParagraphCommentFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the message names the field it was for.
        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", RelativeLayout.class);
        View view;
        // One lookup serves both the mCommentLayout field and the onViewClicked handler.
        view = Utils.findRequiredView(source, R.id.comment_layout, "field 'mCommentLayout' and method 'onViewClicked'");
        target.mCommentLayout = Utils.castView(view, R.id.comment_layout, "field 'mCommentLayout'", FrameLayout.class);
        commentLayoutView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the first one has
        // been handled, so a double tap opens only one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mCommentBgView = Utils.findRequiredView(source, R.id.commentBg_view, "field 'mCommentBgView'");
        target.mLeftQuote = Utils.findRequiredViewAsType(source, R.id.left_quote, "field 'mLeftQuote'", ImageView.class);
        target.mRightQuote = Utils.findRequiredViewAsType(source, R.id.right_quote, "field 'mRightQuote'", ImageView.class);
        target.mParagraphContentTxt = Utils.findRequiredViewAsType(source, R.id.paragraph_content_txt, "field 'mParagraphContentTxt'", CollapsedTextView.class);
        target.mQuoteLayout = Utils.findRequiredViewAsType(source, R.id.quote_layout, "field 'mQuoteLayout'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mCommentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'mCommentEdit'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ParagraphCommentFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainerLayout = null;
        target.mCommentLayout = null;
        target.mCommentBgView = null;
        target.mLeftQuote = null;
        target.mRightQuote = null;
        target.mParagraphContentTxt = null;
        target.mQuoteLayout = null;
        target.mRecyclerView = null;
        target.mCommentEdit = null;

        // Removing the listener drops the lambda's reference to the fragment before the view is
        // released.
        commentLayoutView.setOnClickListener(null);
        commentLayoutView = null;
    }
}
