/*
 * Binds each VipGoodBean into an item_member_goods row. Callers move the highlight by changing
 * isSelect and refreshing the adapter.
 */
package cn.lannenia.wlreader.module.withdraw;

import android.content.Context;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.bean.VipGoodBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 会员商品列表：名称、说明、售价（分→元），选中的商品高亮
 */
public class VipGoodsAdapter extends BaseQuickAdapter<VipGoodBean, BaseViewHolder> {

    public VipGoodsAdapter(Context context, List<VipGoodBean> data) {
        super(R.layout.item_member_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipGoodBean item) {
        // A null remark shows as blank. The price is divided by 100 and printed with two decimals,
        // so 1990 becomes "19.90". The discount badge shows only when tag_type equals
        // VipGoodBean.DISCOUNT.
        helper.setText(R.id.goodsName_txt, item.goods_name)
                .setText(R.id.perCount_txt, item.remark == null ? "" : item.remark)
                .setText(R.id.amount_txt, new DecimalFormat("0.00").format(item.price / 100f))
                .setVisible(R.id.mark_img, item.recommend)
                .setVisible(R.id.discount_img, item.tag_type == VipGoodBean.DISCOUNT);
        // The container's selected state drives the highlighted look for the chosen item.
        helper.getView(R.id.goods_container).setSelected(item.isSelect);
    }
}
