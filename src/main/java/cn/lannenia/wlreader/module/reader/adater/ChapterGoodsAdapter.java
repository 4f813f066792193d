/*
 * Binds each chapter purchase option to a row of the chapter-goods layout, showing its chapter
 * count, its discounted coin price and whether it is the chosen option. The selected row is
 * tracked by adapter position in one field that the host sets through setSelectPosition.
 */
package cn.lannenia.wlreader.module.reader.adater;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.widget.AmountTextView;
import cn.lannenia.wlreader.netunit.bean.ChapterItemsBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChapterGoodsAdapter extends BaseQuickAdapter<ChapterItemsBean, BaseViewHolder> {
    /**
     * Adapter position of the chosen option; -1 leaves every row unselected, because no layout
     * position equals -1.
     */
    private int mSelectPosition = -1;

    public ChapterGoodsAdapter(List<ChapterItemsBean> data) {
        super(R.layout.item_chapter_goods, data);
    }

    public void setSelectPosition(int position) {
        this.mSelectPosition = position;
        // A full refresh is needed so that both the old and the new selected rows are rebound and
        // change their selected state.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ChapterItemsBean item) {
        AmountTextView chapterNum_txt = (AmountTextView) helper.getView(R.id.chapterNum_txt);
        // -1 means the remaining chapters
        if (item.chapter_num == -1) {
            chapterNum_txt.setText(mContext.getString(R.string.book_chapter_remain));
        } else {
            chapterNum_txt.setRichText(String.valueOf(item.chapter_num), mContext.getString(R.string.book_chapter));
        }
        // The selected state is set on every bind, so a recycled row loses a stale highlight when
        // its position no longer matches.
        helper.getView(R.id.chapter_goods_container).setSelected(mSelectPosition == helper.getLayoutPosition() ? true : false);
        helper.setText(R.id.amount_txt, mContext.getString(R.string.book_chapter_beans_price, item.discount_coin));
    }
}
