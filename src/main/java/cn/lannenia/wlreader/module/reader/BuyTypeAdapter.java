/*
 * Binds buy type beans to item_buy_type rows, each showing a name and a check view selected for
 * the chosen type.
 */
package cn.lannenia.wlreader.module.reader;

import android.content.Context;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.bean.BuyTypeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Rows of the buy types; the selected one is checked.
 */
class BuyTypeAdapter extends BaseQuickAdapter<BuyTypeBean, BaseViewHolder> {

    BuyTypeAdapter(Context context, List<BuyTypeBean> data) {
        super(R.layout.item_buy_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyTypeBean item) {
        helper.setText(R.id.tv_buy_type_name, item.name);
        // The check view's selected state is set from item.isSelect each time the row is bound.
        helper.getView(R.id.iv_buy_type_check).setSelected(item.isSelect);
    }
}
