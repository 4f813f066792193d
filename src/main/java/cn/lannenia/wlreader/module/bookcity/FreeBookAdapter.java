/*
 * Binds each free book's cover and name, plus a checked or unchecked icon chosen from isSelect.
 */
package cn.lannenia.wlreader.module.bookcity;

import android.content.Context;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.netunit.bean.FreeBooksV2Bean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 免费领书：封面、书名，已选中的书打勾
 */
public class FreeBookAdapter extends BaseQuickAdapter<FreeBooksV2Bean.FreeBooksV2Beans, BaseViewHolder> {

    public FreeBookAdapter(Context context, List<FreeBooksV2Bean.FreeBooksV2Beans> data) {
        super(R.layout.item_free_book, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FreeBooksV2Bean.FreeBooksV2Beans item) {
        CustomETImageView cover = helper.getView(R.id.img_book);
        // The cover view gets the item's cover URL together with the default book image.
        cover.setImageUrl(item.item_cover, R.mipmap.img_book_default);
        // The icon is chosen only at bind time, so after isSelect is toggled the row must be
        // notified before it redraws.
        helper.setText(R.id.tv_name, item.item_name)
                .setImageResource(R.id.img_select, item.isSelect ? R.mipmap.icon_book_self_check : R.mipmap.icon_book_self_no_check);
    }
}
