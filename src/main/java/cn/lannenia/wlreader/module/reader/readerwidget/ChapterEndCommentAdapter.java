/*
 * Binds the comment rows shown at the end of a chapter. Each row shows a nickname, the comment
 * text, a circular avatar and a like count, coloured by the reader theme stored in
 * ReaderPreference. A touch on the like view flips item.star at once and sends it through
 * ChapterCommentNetUnit.likeChapterComment with this adapter's chapter_id and item_id. On success
 * the callback adjusts counter_star and rebinds every row; on failure it flips star back and shows
 * a toast. The bean objects in the list are the shared state: the touch handler and both callbacks
 * change them directly, and the next bind reads them to pick the colour, the icon and the count.
 */
package cn.lannenia.wlreader.module.reader.readerwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.ChapterCommentNetUnit;
import cn.lannenia.wlreader.netunit.bean.CharpterCommentBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChapterEndCommentAdapter extends BaseQuickAdapter<CharpterCommentBean.CharpterCommentBaseBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Set once in the constructor and sent unchanged with every like request made from any row.
     */
    private String chapter_id;
    private String item_id;

    public ChapterEndCommentAdapter(Context context, List<CharpterCommentBean.CharpterCommentBaseBean> data, String chapter_id, String item_id) {
        // item_chapter_end_comment is inflated for each row, and convert looks up its views by id.
        super(R.layout.item_chapter_end_comment, data);
        mContext = context;
        this.chapter_id = chapter_id;
        this.item_id = item_id;
    }

    /**
     * Runs on every bind, so the touch listener and the pending flag are rebuilt each time, and a
     * rebind after notifyDataSetChanged starts with the flag cleared.
     */
    @Override
    protected void convert(BaseViewHolder holder, CharpterCommentBean.CharpterCommentBaseBean item) {
        TextView titleView = holder.getView(R.id.tv_title_comment);
        TextView contentView = holder.getView(R.id.tv_comment_content);
        contentView.setText(item.content);
        final TextView likeView = holder.getView(R.id.tv_like);
        titleView.setText(item.nickname);
        CustomETImageView img_avatar = holder.getView(R.id.iv_avatar);
        img_avatar.setDisplayMode(ETImageView.DISPLAYMODE.CIRCLE);
        img_avatar.setImageUrl(item.avatar, R.mipmap.img_my_photo);
        // Blocks repeated taps while a like request is pending
        final boolean[] isFlag = {false};
        // The flag is a one-element array because the anonymous listener and callbacks capture it
        // as a final local but still need to write to it.
        likeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN is only consumed; UP enters this branch. If the flag is still set from an
                // earlier event, the event returns false, unconsumed, and nothing is sent.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Keeps the parent from intercepting the end of the gesture.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (isFlag[0]) {
                            Log.e("onClick", "被拦截了");
                            return false;
                        }
                        // The flag is set before the request so a second UP during the network
                        // call is refused; both onSuccess and onFail clear it.
                        isFlag[0] = true;
                        // The toggle happens before any reply arrives: 0 becomes 1 and 1 becomes
                        // 0, and any value other than 0 becomes 0. The row is not redrawn yet.
                        if (item.star == 0) {
                            item.star = 1;
                        } else {
                            item.star = 0;
                        }
                        // The ids and the new star value are sent as strings, with "book" and "0"
                        // as fixed arguments. The callbacks change the same item object that this
                        // row is bound to.
                        ChapterCommentNetUnit.likeChapterComment(mContext, chapter_id, item.comment_id + "", item.star + "", item_id, "book", "0", new BaseNetUnit.StateRequestListener() {
                            @Override
                            public void onStart(Object arg0) {

                            }

                            @Override
                            public void onSuccess(Object arg0) {
                                // The count changes only after the server accepts the change. For
                                // example, star 1 with counter_star 4 gives 5, and star 0 with
                                // counter_star 5 gives 4.
                                isFlag[0] = false;
                                if (item.star == 1) {
                                    item.counter_star += 1;
                                } else {
                                    item.counter_star -= 1;
                                }
                                // Clamps the count at zero, so an unlike on a count of 0 shows 0
                                // rather than -1.
                                if (item.counter_star < 0) {
                                    item.counter_star = 0;
                                }
                                // Rebinding all rows redraws this one with its new icon, colour
                                // and count.
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFail(Object arg0) {
                                isFlag[0] = false;
                                // Undoes the early toggle. No rebind is needed, because the row
                                // still shows its state from before the tap, which now matches
                                // star again.
                                item.star = item.star == 0 ? 1 : 0;
                                // The cast expects the failure payload to be a BaseData or null. A
                                // non-empty desc is shown to the user; otherwise a generic
                                // network-error message is shown.
                                BaseData baseData = (BaseData) arg0;
                                if (baseData != null && !TextUtils.isEmpty(baseData.desc)) {
                                    UtilsManager.toast(mContext, baseData.desc);
                                } else {
                                    UtilsManager.toast(mContext, "网络出错，请重试");
                                }
                            }

                            @Override
                            public void onTaskCancel() {

                            }
                        });
                        // Returning true marks the UP as handled. MOVE, CANCEL and any other
                        // action fall through to return false.
                        return true;
                }
                return false;
            }
        });
        // The day icon is chosen before the theme switch, so a theme value outside 0–3 still has a
        // drawable. In that case the title and content colours stay as the view last had them.
        Drawable drawable;
        if (item.star == 1) {
            likeView.setTextColor(mContext.getResources().getColor(R.color.text_color_fc5346));
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_reader_like_click);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_reader_like_day);
        }
        // Each branch gives its theme colour to all three texts, then switches the like text to
        // the highlight colour and icon when star is 1. Themes 0 and 3 both use the day icon.
        if (ReaderPreference.getInstance(mContext).getReaderTheme() == 1) {
            titleView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_night));
            contentView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_night));
            likeView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_night));
            if (item.star == 1) {
                likeView.setTextColor(mContext.getResources().getColor(R.color.text_color_fc5346));
                drawable = mContext.getResources().getDrawable(R.mipmap.icon_reader_like_click);
            } else {
                drawable = mContext.getResources().getDrawable(R.mipmap.icon_reader_like_night);
            }
        } else if (ReaderPreference.getInstance(mContext).getReaderTheme() == 0) {
            titleView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_sun));
            contentView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_sun));
            likeView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_sun));
            if (item.star == 1) {
                likeView.setTextColor(mContext.getResources().getColor(R.color.text_color_fc5346));
                drawable = mContext.getResources().getDrawable(R.mipmap.icon_reader_like_click);
            } else {
                drawable = mContext.getResources().getDrawable(R.mipmap.icon_reader_like_day);
            }
        } else if (ReaderPreference.getInstance(mContext).getReaderTheme() == 2) {
            titleView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_protect_eye));
            contentView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_protect_eye));
            likeView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_protect_eye));
            if (item.star == 1) {
                likeView.setTextColor(mContext.getResources().getColor(R.color.text_color_fc5346));
                drawable = mContext.getResources().getDrawable(R.mipmap.icon_reader_like_click);
            } else {
                drawable = mContext.getResources().getDrawable(R.mipmap.icon_reader_like_eye);
            }
        } else if (ReaderPreference.getInstance(mContext).getReaderTheme() == 3) {
            titleView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_simulation));
            contentView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_simulation));
            likeView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_simulation));
            if (item.star == 1) {
                likeView.setTextColor(mContext.getResources().getColor(R.color.text_color_fc5346));
                drawable = mContext.getResources().getDrawable(R.mipmap.icon_reader_like_click);
            } else {
                drawable = mContext.getResources().getDrawable(R.mipmap.icon_reader_like_day);
            }
        }
        // Puts the icon to the left of the count at the drawable's own size.
        likeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // Concatenation turns the int into text, because setText with a bare int would treat it as
        // a string resource id.
        likeView.setText(item.counter_star + "");
    }
}
