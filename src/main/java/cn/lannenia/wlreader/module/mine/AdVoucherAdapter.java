/*
 * Binds each AdsVoucher to one exchange_list_item row, showing the icon, title, remark and cost,
 * and styles the exchange button by whether the voucher can be redeemed. The Context is kept only
 * to read drawables and colours.
 */
package cn.lannenia.wlreader.module.mine;

import android.content.Context;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.netunit.bean.AdsVoucher;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 代金券可兑换商品列表；flag 为 true 表示书券足够兑换
 */
public class AdVoucherAdapter extends BaseQuickAdapter<AdsVoucher, BaseViewHolder> {
    private Context context;

    public AdVoucherAdapter(Context context, List<AdsVoucher> data) {
        super(R.layout.exchange_list_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AdsVoucher item) {
        CustomETImageView icon = helper.getView(R.id.img_book);
        // The mipmap resource goes to the image view along with the voucher's icon URL.
        icon.setImageUrl(item.icon, R.mipmap.icon_recharge_silver_normal);
        // The cost is shown with the 书券 suffix, so a cost_voucher of 30 reads "30书券".
        helper.setText(R.id.tv_content, item.title)
                .setText(R.id.tv_author, item.remark)
                .setText(R.id.tv_voucher, item.cost_voucher + "书券");
        TextView exchange = helper.getView(R.id.tv_exchange);
        // A voucher the user can redeem gets the themed background and dark text. Any other
        // voucher gets the grey background and white text, so the two states stay apart.
        if (item.flag) {
            exchange.setBackground(context.getResources().getDrawable(R.drawable.shape_theme_exchange_36));
            exchange.setTextColor(context.getResources().getColor(R.color.text_color_454545));
        } else {
            exchange.setBackground(context.getResources().getDrawable(R.drawable.shape_theme_exchange_dadada_36));
            exchange.setTextColor(context.getResources().getColor(R.color.white));
        }
    }
}
