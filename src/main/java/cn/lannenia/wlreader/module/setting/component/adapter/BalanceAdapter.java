/*
 * Binds recharge goods to list rows: each row shows a goods name and a price formatted from the
 * stored integer, with an optional reward line and an optional highlight tag. The reward check and
 * the tag check each set visibility, margins, colours and background in both branches, because
 * rows are recycled and would otherwise keep the previous item's look.
 */
package cn.lannenia.wlreader.module.setting.component.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.bean.Goods;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

public class BalanceAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {
    public BalanceAdapter(List<Goods> list) {
        super(R.layout.layout_balance_item, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Goods item) {
        TextView topicName = holder.getView(R.id.tv_desc);
        TextView checked = holder.getView(R.id.tv_money);

        topicName.setText(item.goods_name);
        // The price is divided by 100 and printed with exactly two decimals, e.g. 1990 gives
        // ￥19.90 and 5 gives ￥0.05.
        checked.setText("￥" + new DecimalFormat("0.00").format(item.price / 100F));
        // The casts require both text views to sit directly in a ConstraintLayout; any other
        // parent throws ClassCastException.
        ViewGroup.MarginLayoutParams tvDescLayoutParams = (ConstraintLayout.LayoutParams) topicName.getLayoutParams();
        ViewGroup.MarginLayoutParams tvMoneyLayoutParams = (ConstraintLayout.LayoutParams) checked.getLayoutParams();
        // With a reward line shown, the name moves up to 7dp and the price down to 26dp to make
        // room; without it they use 13dp and 16dp.
        if (!StringUtil.isEmpty(item.reward_desc)) {
            holder.setText(R.id.extra_tips_text, item.reward_desc);
            holder.setVisible(R.id.extra_tips_text, true);
            tvDescLayoutParams.topMargin = DensityUtil.dp2px(7);
            tvMoneyLayoutParams.topMargin = DensityUtil.dp2px(26);

        } else {
            holder.setVisible(R.id.extra_tips_text, false);
            tvDescLayoutParams.topMargin = DensityUtil.dp2px(13);
            tvMoneyLayoutParams.topMargin = DensityUtil.dp2px(16);
        }
        topicName.setLayoutParams(tvDescLayoutParams);
        checked.setLayoutParams(tvMoneyLayoutParams);

        // A tag shows the marker, an accent-coloured name and the highlighted border; no tag
        // restores the grey border and dark text.
        if (!StringUtil.isEmpty(item.tag)) {
            holder.setVisible(R.id.mark_img, true);
            holder.setText(R.id.mark_img, item.tag);
            topicName.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            holder.getView(R.id.root_view).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_corner_10_storke_ffff9f9));
        } else {
            holder.setVisible(R.id.mark_img, false);
            holder.setTextColor(R.id.tv_desc, mContext.getResources().getColor(R.color.text_color_333333));
            holder.getView(R.id.root_view).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_corner_10_d8d8d8));
        }
    }

}
