/*
 * Binds goods that are exchanged for vouchers: each row shows an icon, title, remark and cost. The
 * exchange button is styled by comparing the cost with the voucher balance stored in the account
 * preferences. The balance is read again on every bind, so a row reflects a changed balance only
 * after it is bound again.
 */
package cn.lannenia.wlreader.module.mine.component.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.netunit.bean.ExchangeGoodsBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 兑换列表适配器
 */
public class ExchangeAdapter extends BaseQuickAdapter<ExchangeGoodsBean.ExchangeGoods, BaseViewHolder> {
    private Context mContext;

    public ExchangeAdapter(Context context, List<ExchangeGoodsBean.ExchangeGoods> data) {
        super(R.layout.exchange_list_item, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ExchangeGoodsBean.ExchangeGoods item) {
        CustomETImageView icon = (CustomETImageView) baseViewHolder.getView(R.id.img_book);
        // The silver recharge icon is shown as the placeholder while the remote icon loads.
        icon.setImageUrl(item.icon, R.mipmap.icon_recharge_silver_normal);
        baseViewHolder.setText(R.id.tv_content, item.title).
                setText(R.id.tv_author, item.remark).
                setText(R.id.tv_voucher, item.cost_voucher + "书券");

        TextView tv_exchange = (TextView) baseViewHolder.getView(R.id.tv_exchange);
        // An equal balance counts as enough: with 50 vouchers, an item costing 50 gets the active
        // style, while one costing 51 gets the grey style with white text.
        if (AccountPreference.getInstance(mContext).getVoucher() >= item.cost_voucher) {
            tv_exchange.setBackground(mContext.getResources().getDrawable(R.drawable.shape_theme_exchange_36));
            tv_exchange.setTextColor(mContext.getResources().getColor(R.color.text_color_454545));
        } else {
            tv_exchange.setBackground(mContext.getResources().getDrawable(R.drawable.shape_theme_exchange_dadada_36));
            tv_exchange.setTextColor(mContext.getResources().getColor(R.color.white));
        }

    }
}
