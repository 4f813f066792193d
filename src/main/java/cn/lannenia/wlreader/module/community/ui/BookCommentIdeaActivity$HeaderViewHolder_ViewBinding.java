/*
 * Connects the comment header holder to its inflated layout: each field gets its view by id, and
 * three of the views (more, comment count, like action) also get click listeners that forward to
 * the holder's handler methods. Those three views are also kept in fields of this class, so unbind
 * can still reach them to detach their listeners. A binding lasts from the constructor until a
 * single call to unbind, which nulls the holder's fields and then removes the listeners.
 */
package cn.lannenia.wlreader.module.community.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.widget.SpecTextView;
import cn.lannenia.wlreader.common.widget.ThumbAvatarView;

import com.lannenia.baselib.widget.CompoundTextView;

/**
 * 书评/阅读心得头部 holder 的视图绑定
 */
public class BookCommentIdeaActivity$HeaderViewHolder_ViewBinding implements Unbinder {
    private BookCommentIdeaActivity.HeaderViewHolder target;

    /**
     * Kept only so unbind can reach these views and remove their listeners after the holder's
     * fields are nulled.
     */
    private View view2131296825;
    private View view2131297155;
    private View view2131296454;

    @UiThread
    public BookCommentIdeaActivity$HeaderViewHolder_ViewBinding(final BookCommentIdeaActivity.HeaderViewHolder target, View source) {
        this.target = target;

        View view;
        target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'mAvatarImg'", ETImageView.class);
        target.mUserNameTxt = Utils.findRequiredViewAsType(source, R.id.userName_txt, "field 'mUserNameTxt'", TextView.class);
        target.mCreateTimeTxt = Utils.findRequiredViewAsType(source, R.id.createTime_txt, "field 'mCreateTimeTxt'", TextView.class);
        // findRequiredView throws if the id is missing from source, and castView then checks the
        // type; the description string names the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.more_img, "field 'mMoreImg' and method 'onMoreActionClicked'");
        target.mMoreImg = Utils.castView(view, R.id.more_img, "field 'mMoreImg'", ImageView.class);
        view2131296825 = view;
        // The debouncing listener ignores clicks that arrive before the current one has been
        // handled, so a fast double tap calls onMoreActionClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreActionClicked();
            }
        });
        target.mExcellentImg = Utils.findRequiredViewAsType(source, R.id.excellent_img, "field 'mExcellentImg'", ImageView.class);
        target.mContentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'mContentTxt'", TextView.class);
        target.mViewStub = Utils.findRequiredViewAsType(source, R.id.viewStub, "field 'mViewStub'", ViewStub.class);
        target.mAuditImg = Utils.findRequiredViewAsType(source, R.id.audit_img, "field 'mAuditImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.commentCount_txt, "field 'mCommentCountTxt' and method 'onCommentCountTxtClicked'");
        target.mCommentCountTxt = Utils.castView(view, R.id.commentCount_txt, "field 'mCommentCountTxt'", TextView.class);
        view2131296454 = view;
        // Same forwarding as the more button, here to the comment-count handler; the view is both
        // a bound field and a click target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCommentCountTxtClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.thumbAction_txt, "field 'mThumbActionTxt' and method 'onThumbCountTxtClicked'");
        target.mThumbActionTxt = Utils.castView(view, R.id.thumbAction_txt, "field 'mThumbActionTxt'", CompoundTextView.class);
        view2131297155 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onThumbCountTxtClicked();
            }
        });
        target.mThumbCountTxt = Utils.findRequiredViewAsType(source, R.id.thumbCount_txt, "field 'mThumbCountTxt'", TextView.class);
        target.mThumbAvatarView = Utils.findRequiredViewAsType(source, R.id.thumbAvatarView, "field 'mThumbAvatarView'", ThumbAvatarView.class);
        target.mAllCommentTxt = Utils.findRequiredViewAsType(source, R.id.allComment_txt, "field 'mAllCommentTxt'", SpecTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookCommentIdeaActivity.HeaderViewHolder target = this.target;
        // target is cleared first, so a repeated call throws instead of touching views that were
        // already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatarImg = null;
        target.mUserNameTxt = null;
        target.mCreateTimeTxt = null;
        target.mMoreImg = null;
        target.mExcellentImg = null;
        target.mContentTxt = null;
        target.mViewStub = null;
        target.mAuditImg = null;
        target.mCommentCountTxt = null;
        target.mThumbActionTxt = null;
        target.mThumbCountTxt = null;
        target.mThumbAvatarView = null;
        target.mAllCommentTxt = null;

        // The saved views are used here because the holder's own fields are already null; the
        // anonymous listeners hold the holder, so leaving them attached would keep it reachable
        // from the views.
        view2131296825.setOnClickListener(null);
        view2131296825 = null;
        view2131297155.setOnClickListener(null);
        view2131297155 = null;
        view2131296454.setOnClickListener(null);
        view2131296454 = null;
    }
}
