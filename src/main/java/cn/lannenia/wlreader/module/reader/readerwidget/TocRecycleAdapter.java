/*
 * Binds the rows of the reader's table of contents. Each row shows the trimmed chapter name, set
 * bold when the chapter is selected, a lock icon for locked chapters, and colours chosen from the
 * ReaderPreference theme and night flag. Tapping a row passes its chapter to the
 * ChapterListView.OnItemClickListener. The header's order toggle flips isOrderDesc, refreshes the
 * order label through changeDesc, reverses in place the list object given to the constructor, and
 * rebinds every row. The row whose chapter matches the list's first element also fills the header
 * title and the chapter count.
 */
package cn.lannenia.wlreader.module.reader.readerwidget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.module.reader.readerwidget.contentswitchview.ChapterListView;
import cn.lannenia.wlreader.netunit.bean.ChapterListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collections;
import java.util.List;

public class TocRecycleAdapter extends BaseQuickAdapter<ChapterListBean.ChapterBean, BaseViewHolder> {


    private Context mContext;
    /**
     * This is the same list object that was passed to the constructor. convert reads its first
     * element and its size, and the header toggle reverses it in place.
     */
    private List<ChapterListBean.ChapterBean> characterList;
    private ChapterListView.OnItemClickListener mItemClickListener;
    /**
     * Selects which label and icon changeDesc shows: false gives 正序, true gives 逆序.
     */
    private boolean isOrderDesc = false;
    private boolean isNight = false;
    public TocRecycleAdapter(Context context, List<ChapterListBean.ChapterBean> data, ChapterListView.OnItemClickListener itemClickListener) {
        // item_book_read_toc_list is inflated for each row.
        super(R.layout.item_book_read_toc_list,data);
        this.characterList = data;
        this.mContext = context;
        this.mItemClickListener = itemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final ChapterListBean.ChapterBean item) {
        RelativeLayout headView = holder.getView(R.id.rl_head);
        RelativeLayout rlItemView = holder.getView(R.id.rl_item);
        // A new listener is set on every bind so it captures the chapter this reused holder now
        // shows.
        rlItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.itemClick(item);
            }
        });
        TextView tocItemView = holder.getView(R.id.tvTocItem);
        TextView countView = holder.getView(R.id.tv_chapter_count);
        TextView titleView = holder.getView(R.id.tv_title);
        final TextView tv_order = holder.getView(R.id.tv_order);
        ImageView arrowView = holder.getView(R.id.iv_arrorw);
        isNight = ReaderPreference.getInstance(mContext).getIsNight();
        // Night mode takes priority: theme 1 or the night flag gives night colours and the night
        // lock icon. Themes 0 and 3 share the day styling, and 2 uses protect-eye. Any other theme
        // with night off leaves the colours and icon as they were.
        if (ReaderPreference.getInstance(mContext).getReaderTheme() == 1 || ReaderPreference.getInstance(mContext).getIsNight()) {
            tocItemView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_night));
            countView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_night));
            titleView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_night));
            arrowView.setImageResource(R.mipmap.icon_lock_reader_night);
        } else if (ReaderPreference.getInstance(mContext).getReaderTheme() == 0 || ReaderPreference.getInstance(mContext).getReaderTheme() == 3) {
            tocItemView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_sun));
            countView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_sun));
            titleView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_sun));
            arrowView.setImageResource(R.mipmap.icon_lock_reader_day);
        } else if (ReaderPreference.getInstance(mContext).getReaderTheme() == 2) {
            tocItemView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_protect_eye));
            countView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_protect_eye));
            titleView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_protect_eye));
            arrowView.setImageResource(R.mipmap.icon_lock_reader_eye);
        }
        // The first row is found by its mask_chapter_id, so after a reverse the header text
        // follows the new first chapter. This requires a non-null mask_chapter_id. For example, a
        // list of 120 chapters shows 共120章.
        if(item.mask_chapter_id.equals(characterList.get(0).mask_chapter_id)){
            headView.setVisibility(View.GONE);
            titleView.setText(item.book_name);
            countView.setText("共" + characterList.size() + "章");
        }else{
            headView.setVisibility(View.GONE);
        }
        // Called on every bind so the label still matches isOrderDesc after the reverse-and-rebind
        // below.
        changeDesc(tv_order);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, false becomes true: the label switches to 逆序, the list is reversed,
                // and all rows rebind. A second tap reverses the list again and restores its
                // original order.
                if (isOrderDesc) {
                    isOrderDesc = false;
                } else {
                    isOrderDesc = true;
                }
                changeDesc(tv_order);
                // Rows are reordered only by this in-place reversal followed by the notify call.
                // The click listener reads isOrderDesc, which is shared by all rows.
                Collections.reverse(characterList);
                notifyDataSetChanged();
            }
        });
        tocItemView.setText(trim(item.chapter_name));
        // Both branches apply the same theme colour, so selection shows only through fake bold.
        // The else branch resets it because holders are reused.
        if (item.isSelect()) {
            if (ReaderPreference.getInstance(mContext).getReaderTheme() == 1 || ReaderPreference.getInstance(mContext).getIsNight()) {
                tocItemView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_night));
            } else if (ReaderPreference.getInstance(mContext).getReaderTheme() == 0 || ReaderPreference.getInstance(mContext).getReaderTheme() == 3) {
                tocItemView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_sun));
            } else if (ReaderPreference.getInstance(mContext).getReaderTheme() == 2) {
                tocItemView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_protect_eye));
            }
            tocItemView.getPaint().setFakeBoldText(true);
        } else {
            if (ReaderPreference.getInstance(mContext).getReaderTheme() == 1 || ReaderPreference.getInstance(mContext).getIsNight()) {
                tocItemView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_night));
            } else if (ReaderPreference.getInstance(mContext).getReaderTheme() == 0 || ReaderPreference.getInstance(mContext).getReaderTheme() == 3) {
                tocItemView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_sun));
            } else if (ReaderPreference.getInstance(mContext).getReaderTheme() == 2) {
                tocItemView.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_protect_eye));
            }
            tocItemView.getPaint().setFakeBoldText(false);
        }
        // Only has_lock equal to 1 shows the lock icon. Any other value hides it, which also
        // clears the icon left over from a reused row.
        if (item.has_lock ==1) {
            arrowView.setVisibility(View.VISIBLE);
        }else {
            arrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets tv_order's icon, padding and colour from the theme and night flag, reading them the
     * same way convert does, and then sets its text from isOrderDesc. With a theme outside 0–3 and
     * night off, only the text changes.
     */
    private void changeDesc(final TextView tv_order) {
        if (isOrderDesc) {
            if (ReaderPreference.getInstance(mContext).getReaderTheme() == 1 || ReaderPreference.getInstance(mContext).getIsNight()) {
                tv_order.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_order_night), null, null, null);
                // setCompoundDrawablePadding takes pixels, so the gap is 5 px on every screen
                // density.
                tv_order.setCompoundDrawablePadding(5);
                tv_order.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_night));
            } else if (ReaderPreference.getInstance(mContext).getReaderTheme() == 0 || ReaderPreference.getInstance(mContext).getReaderTheme() == 3) {
                tv_order.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_order_sun), null, null, null);
                tv_order.setCompoundDrawablePadding(5);
                tv_order.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_sun));
            } else if (ReaderPreference.getInstance(mContext).getReaderTheme() == 2) {
                tv_order.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_against_eye), null, null, null);
                tv_order.setCompoundDrawablePadding(5);
                tv_order.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_protect_eye));
            }
            tv_order.setText("逆序");
        } else {
            if (ReaderPreference.getInstance(mContext).getReaderTheme() == 1 || ReaderPreference.getInstance(mContext).getIsNight()) {
                tv_order.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_reverse_order_night), null, null, null);
                tv_order.setCompoundDrawablePadding(5);
                tv_order.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_night));
            } else if (ReaderPreference.getInstance(mContext).getReaderTheme() == 0 || ReaderPreference.getInstance(mContext).getReaderTheme() == 3) {
                tv_order.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_reverse_order_sun), null, null, null);
                tv_order.setCompoundDrawablePadding(5);
                tv_order.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_sun));
            } else if (ReaderPreference.getInstance(mContext).getReaderTheme() == 2) {
                tv_order.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_just_eye), null, null, null);
                tv_order.setCompoundDrawablePadding(5);
                tv_order.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_protect_eye));
            }
            tv_order.setText("正序");
        }
    }
    /**
     * Returns "" for null or empty input, so setText never receives null. For example, "  Chapter
     * 1 " becomes "Chapter 1".
     */
    public static String trim(String str) {
        if (str != null && !"".equals(str)) {
            // Two anchored passes: the ^ pattern strips the leading run and the $ pattern the
            // trailing run of \s and the other space characters in the class. Spaces inside the
            // text are kept.
            str = str.replaceAll("^[　  \\s]*", "");
            str = str.replaceAll("[　  \\s]*$", "");
        } else {
            return "";
        }
        return str;
    }
}
