/*
 * Shows ranking category tags with single selection: the row at mSelectedPosition gets the
 * indicator and a white background, and every other row is gray.
 */
package cn.lannenia.wlreader.module.book.component.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.lannenia.wlreader.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Description: 榜单分类adapter
 */

public class OptionTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Defaults to 0, so the one-argument constructor highlights the first tag.
     */
    private int mSelectedPosition;

    public OptionTagAdapter(@Nullable List<String> data) {
        super(R.layout.item_ranking_type, data);
    }

    public OptionTagAdapter(@Nullable List<String> data, final int position) {
        super(R.layout.item_ranking_type, data);
        setSelectedPosition(position);
    }

    /**
     * Rebinds all rows, so the old highlight is cleared and the new one drawn.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tagName_txt, item);
        // Compared with the layout position, so an out-of-range value highlights nothing.
        helper.setVisible(R.id.indicator, mSelectedPosition == helper.getLayoutPosition());
        if (mSelectedPosition == helper.getLayoutPosition()) {
            helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorGrayBg));
        }

    }
}
