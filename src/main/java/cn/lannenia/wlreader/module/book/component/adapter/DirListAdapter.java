/*
 * Shows a book's table of contents. Each bind reads the reader theme from ReaderPreference to
 * color the row, shows a lock icon for locked chapters, and bolds the selected chapter. The row
 * whose chapter id matches the first list entry carries a header with the book name, chapter count
 * and a sort toggle. Tapping the toggle flips isOrderDesc, reverses the list in place and rebinds
 * everything, so the other end becomes the head row. A tap on a chapter row passes that chapter to
 * the listener supplied by the activity.
 */
package cn.lannenia.wlreader.module.book.component.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.module.book.ui.BookDirActivity;
import cn.lannenia.wlreader.netunit.bean.ChapterListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collections;
import java.util.List;

public class DirListAdapter extends BaseQuickAdapter<ChapterListBean.ChapterBean, BaseViewHolder> {
    private Context mContext;
    private BookDirActivity.OnItemClickListener mItemClickListener;
    /**
     * The same list given to the base adapter, so reversing it changes the order the adapter
     * binds.
     */
    private List<ChapterListBean.ChapterBean> characterList;
    /**
     * False means the list is in the order it was given, labelled "正序".
     */
    private boolean isOrderDesc = false;
    private boolean isNight = false;

    public DirListAdapter(Context context, List<ChapterListBean.ChapterBean> data, BookDirActivity.OnItemClickListener itemClickListener) {
        super(R.layout.item_book_detail_toc_list, data);
        this.characterList = data;
        this.mContext = context;
        this.mItemClickListener = itemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChapterListBean.ChapterBean item) {
        RelativeLayout itemHead = helper.getView(R.id.rl_head);
        RelativeLayout rlItem = helper.getView(R.id.rl_item);
        rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the chapter row hands the bound chapter to the listener, so it must not
                // be null.
                mItemClickListener.itemClick(item);
            }
        });
        TextView tvTocItem = helper.getView(R.id.tvTocItem);
        TextView chapterCount = helper.getView(R.id.tv_chapter_count);
        TextView title = helper.getView(R.id.tv_title);
        TextView order = helper.getView(R.id.tv_order);
        ImageView arrorw = helper.getView(R.id.iv_arrorw);
        isNight = ReaderPreference.getInstance(mContext).getIsNight();
        // Theme 2, theme 0 or 3, and theme 1 each get their own color and lock icon. Any other
        // value leaves whatever colors the recycled view already had.
        if (ReaderPreference.getInstance(mContext).getReaderTheme() == 2) {
            tvTocItem.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_protect_eye));
            chapterCount.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_protect_eye));
            title.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_protect_eye));
            arrorw.setImageResource(R.mipmap.icon_lock_reader_eye);
        } else if (ReaderPreference.getInstance(mContext).getReaderTheme() == 0 || ReaderPreference.getInstance(mContext).getReaderTheme() == 3) {
            tvTocItem.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_sun));
            chapterCount.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_sun));
            title.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_sun));
            arrorw.setImageResource(R.mipmap.icon_lock_reader_day);
        } else if (ReaderPreference.getInstance(mContext).getReaderTheme() == 1) {
            tvTocItem.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_night));
            chapterCount.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_night));
            title.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_night));
            arrorw.setImageResource(R.mipmap.icon_lock_reader_night);
        }
        // Only the current first entry gets the header. After a reversal this is the former last
        // chapter. mask_chapter_id must be non-null for equals.
        if (item.mask_chapter_id.equals(characterList.get(0).mask_chapter_id)) {
            itemHead.setVisibility(View.VISIBLE);
            title.setText(item.book_name);
            // The total is the full list size, for example "共120章" for 120 chapters.
            chapterCount.setText("共" + characterList.size() + "章");
        } else {
            itemHead.setVisibility(View.GONE);
        }
        // Re-applied on each bind so the label matches isOrderDesc after notifyDataSetChanged.
        changeDesc(order);
        // Every row sets this listener, but only the visible head can receive taps.
        itemHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOrderDesc) {
                    isOrderDesc = false;
                } else {
                    isOrderDesc = true;
                }
                changeDesc(order);
                Collections.reverse(characterList);
                notifyDataSetChanged();
            }
        });
        tvTocItem.setText(trim(item.chapter_name));
        // Both branches keep the theme color; the selected chapter is marked only by bold text.
        if (item.isSelect()) {
            tvTocItem.getPaint().setFakeBoldText(true);
        } else {
            tvTocItem.getPaint().setFakeBoldText(false);
        }
        // Only a value of 1 shows the lock icon; every other value hides it.
        if (item.has_lock == 1) {
            arrorw.setVisibility(View.VISIBLE);
        } else {
            arrorw.setVisibility(View.GONE);
        }


    }

    /**
     * Both orders use the sun text color; only the icon and the label differ. The padding of 5 is
     * in pixels.
     */
    private void changeDesc(TextView tvDesc) {
        if (isOrderDesc) {
            tvDesc.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_order_sun), null, null, null);
            tvDesc.setCompoundDrawablePadding(5);
            tvDesc.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_sun));
            tvDesc.setText("逆序");
        } else {
            tvDesc.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_reverse_order_sun), null, null, null);
            tvDesc.setCompoundDrawablePadding(5);
            tvDesc.setTextColor(mContext.getResources().getColor(R.color.reader_text_color_sun));
            tvDesc.setText("正序");
        }
    }

    /**
     * Returns "" for null or empty input. Otherwise it strips leading and trailing ideographic
     * spaces, the listed space characters and regex whitespace, so "  第1章 " becomes "第1章". The
     * middle of the string is not changed.
     */
    public static String trim(String str) {
        String result = "";
        if (str != null && !"".equals(str)) {
            result = str;
            result = result.replaceAll("^[\u3000  \\s]*", "");
            result = result.replaceAll("[\u3000  \\s]*$", "");
        }
        return result;
    }
}
