/*
 * Binds book purchase records into list rows: a rounded cover with a default placeholder, the
 * goods name, the order description, and the creation time formatted to the minute.
 */
package cn.lannenia.wlreader.module.mine.component.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.netunit.bean.BuyBookRecordBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 购买记录适配器
 */
public class BuyRecordAdapter extends BaseQuickAdapter<BuyBookRecordBean.BuyBookRecordBeans, BaseViewHolder> {
    private Context mContext;

    public BuyRecordAdapter(Context context, List<BuyBookRecordBean.BuyBookRecordBeans> data) {
        super(R.layout.books_record_item, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BuyBookRecordBean.BuyBookRecordBeans item) {
        CustomETImageView icon = (CustomETImageView) baseViewHolder.getView(R.id.img_book);
        icon.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
        icon.setImageRoundedPixel(8);
        icon.setImageUrl(item.goods_cover, R.mipmap.img_book_default);
        baseViewHolder.setText(R.id.tv_name, item.goods_name).
                setText(R.id.tv_title, item.order_desc);
        TextView tv_time = (TextView) baseViewHolder.getView(R.id.tv_time);
        // A new formatter is built for each bound row and uses the device's default locale and
        // time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // create_time is read as milliseconds since the epoch, so the shown time depends on the
        // device's time zone.
        tv_time.setText(formatter.format(Long.valueOf(item.create_time)));
    }
}
