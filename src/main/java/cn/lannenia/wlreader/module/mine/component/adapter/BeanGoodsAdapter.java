/*
 * Binds purchasable goods into a selectable list. Each row shows the name, a price converted from
 * hundredths, and a gift or recommended mark. The row frame is highlighted by the recommend flag
 * until a position is chosen, and by that position afterwards. Until setSelectPosition is called,
 * getSelectItem returns the first item.
 */
package cn.lannenia.wlreader.module.mine.component.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.widget.AmountTextView;
import cn.lannenia.wlreader.netunit.bean.Goods;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannenia.baselib.utils.StringUtil;

import java.util.List;

public class BeanGoodsAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {
    /**
     * -1 means no explicit choice yet; convert then highlights recommended goods and getSelectItem
     * falls back to index 0.
     */
    private int mSelectPosition = -1;

    public BeanGoodsAdapter(List<Goods> data) {
        super(R.layout.item_bean_goods, data);
    }

    public Goods getSelectItem() {
        int position = mSelectPosition == -1 ? 0 : mSelectPosition;
        return getItem(position);
    }

    public void setSelectPosition(int position) {
        mSelectPosition = position;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Goods goods) {
        holder.setText(R.id.goodsName_txt, goods.goods_name)
                .setVisible(R.id.mark_img, goods.recommend);
        AmountTextView price = holder.getView(R.id.amount_txt);
        View container = holder.getView(R.id.goods_container);
        // Price is held in hundredths and divided as a float, so 1990 shows as 19.9 and 500 as
        // 5.0.
        price.setRichText(String.valueOf(goods.price / 100F));
        // tag_type 2: gift ticket, 1: recommended
        holder.setVisible(R.id.gift_txt, goods.tag_type == 2);
        // This runs after the recommend-based setVisible above, so tag_type alone decides whether
        // mark_img shows.
        holder.setVisible(R.id.mark_img, goods.tag_type == 1);
        if (!StringUtil.isEmpty(goods.reward_desc)) {
            holder.setText(R.id.gift_txt, goods.reward_desc);
            // With a reward description, the mark icon becomes the give-ticket image even when
            // tag_type keeps it hidden.
            holder.setImageResource(R.id.mark_img, R.drawable.ic_give_ticket);
        }
        if (mSelectPosition == -1) {
            container.setSelected(goods.recommend);
        } else {
            // setSelectPosition does not notify, so the highlight moves only when rows are bound
            // again.
            container.setSelected(mSelectPosition == holder.getLayoutPosition());
        }
    }
}
