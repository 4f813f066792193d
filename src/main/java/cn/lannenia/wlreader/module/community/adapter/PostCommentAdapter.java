/*
 * Binds InvitationCommentListBean replies into item_post_comment rows for BaseQuickAdapter,
 * starting from an empty list. Each row shows author, relative time, like count and icon, text, an
 * audit badge and a Glide avatar, and has a more button that opens a report dialog. mShowTheme
 * drives three things: the more button's visibility, a throttled touch path on the like count that
 * calls OnThumbClickListener with the row's position, and recoloring from reader preferences. Set
 * both the listener and the flag before rows are bound, because convert reads them only at bind
 * time.
 */
package cn.lannenia.wlreader.module.community.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.module.community.dialog.ReportCommentDialog;
import cn.lannenia.wlreader.netunit.bean.InvitationCommentListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding3.view.RxView;
import com.lannenia.baselib.help.glide.GlideApp;
import com.lannenia.baselib.utils.DateUtil;
import com.lannenia.baselib.widget.CompoundTextView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PostCommentAdapter extends BaseQuickAdapter<InvitationCommentListBean, BaseViewHolder> {
    /**
     * Only used on the touch path, which also needs mShowTheme to be true.
     */
    private OnThumbClickListener mOnThumbClickListener;
    private boolean mShowTheme;

    public PostCommentAdapter() {
        super(R.layout.item_post_comment, new ArrayList<InvitationCommentListBean>());
    }

    public void setOnThumbClickListener(OnThumbClickListener onThumbClickListener) {
        this.mOnThumbClickListener = onThumbClickListener;
    }

    /**
     * Does not rebind rows already on screen.
     */
    public void setShowTheme(boolean showTheme) {
        this.mShowTheme = showTheme;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InvitationCommentListBean item) {
        final ETImageView imgAvatar = helper.getView(R.id.avatar_img);
        imgAvatar.setDisplayMode(ETImageView.DISPLAYMODE.CIRCLE);
        final CompoundTextView thumbCountView = helper.getView(R.id.thumbCount_txt);
        // star == 1 picks the liked icon and accent color, and any other value picks the plain
        // ones.
        thumbCountView.drawableLeft(item.star == 1 ? R.mipmap.icon_like_click : R.mipmap.icon_like);
        int colorResId = item.star == 1 ? R.color.colorAccent : R.color.colorTextGray;
        thumbCountView.setTextColor(ContextCompat.getColor(mContext, colorResId));

        helper.setText(R.id.userName_txt, item.nickname)
                .setText(R.id.createTime_txt, DateUtil.getTimeFriendlyNormal(item.create_time))
                .setText(R.id.thumbCount_txt, String.valueOf(item.counter_star))
                .setText(R.id.content_txt, item.content)
                .setVisible(R.id.audit_img, item.status == 0)
                .setGone(R.id.more_img, !mShowTheme)
                .addOnClickListener(R.id.thumbCount_txt);
        GlideApp.with(mContext)
                .load(item.avatar)
                .centerCrop()
                .placeholder(R.mipmap.img_my_photo)
                .into(imgAvatar);

        // The report dialog gets this reply's comment_id and uid as strings.
        helper.setOnClickListener(R.id.more_img, v -> {
            ReportCommentDialog dialog = new ReportCommentDialog(mContext,
                    true,
                    item.content,
                    item.comment_id + "",
                    item.uid + "",
                    "6");
            dialog.show();
        });

        final CompoundTextView thumbTouchView = helper.getView(R.id.thumbCount_txt);
        // Without a listener or with mShowTheme false, the thumb only uses the child click
        // registered above.
        if (mOnThumbClickListener != null && mShowTheme) {
            CompositeDisposable mCompositeDisposable = new CompositeDisposable();
            // RxView.touches installs the view's touch listener and by default reports every event
            // as handled. throttleFirst lets the first touch through and drops all touches in the
            // next 2 seconds, so one tap's DOWN triggers the callback and its UP is usually
            // dropped.
            mCompositeDisposable.add(RxView.touches(thumbTouchView).throttleFirst(2, TimeUnit.SECONDS).subscribe(action -> {
                if (action.getAction() == MotionEvent.ACTION_DOWN || action.getAction() == MotionEvent.ACTION_UP) {
                    // Asks the parent not to intercept the rest of the gesture, so a scrolling
                    // container does not take the touch away from the thumb.
                    thumbTouchView.getParent().requestDisallowInterceptTouchEvent(true);
                    // The position is read when the touch happens, not when the row was bound, so
                    // it stays correct after items shift.
                    mOnThumbClickListener.onThumbClick(helper.getLayoutPosition());
                }
            }));
        }

        setNightTheme(helper);
    }

    private void setNightTheme(BaseViewHolder helper) {
        if (mShowTheme) {
            // Reader theme 1 or the night flag gives all four texts the night color. Otherwise
            // each text gets its day color.
            if (ReaderPreference.getInstance(mContext).getReaderTheme() == 1 || ReaderPreference.getInstance(mContext).getIsNight()) {
                helper.setTextColor(R.id.userName_txt, ContextCompat.getColor(mContext, R.color.reader_text_color_night));
                helper.setTextColor(R.id.content_txt, ContextCompat.getColor(mContext, R.color.reader_text_color_night));
                helper.setTextColor(R.id.createTime_txt, ContextCompat.getColor(mContext, R.color.reader_text_color_night));
                helper.setTextColor(R.id.thumbCount_txt, ContextCompat.getColor(mContext, R.color.reader_text_color_night));
            } else {
                helper.setTextColor(R.id.userName_txt, ContextCompat.getColor(mContext, R.color.colorTextSubTitle));
                helper.setTextColor(R.id.content_txt, ContextCompat.getColor(mContext, R.color.colorTextContent));
                helper.setTextColor(R.id.createTime_txt, ContextCompat.getColor(mContext, R.color.colorTextGray));
                helper.setTextColor(R.id.thumbCount_txt, ContextCompat.getColor(mContext, R.color.colorTextGray));
            }
        }
    }

    /**
     * Receives the adapter position of the row whose like count was touched.
     */
    public interface OnThumbClickListener {
        void onThumbClick(int position);
    }
}
