/*
 * Binds each Book into a search_keyword_item row: a rounded cover from item.cover, falling back to
 * the default book image, and the item_title text.
 */
package cn.lannenia.wlreader.module.book.component.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.module.book.model.bean.Book;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchKeywordAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {

    public SearchKeywordAdapter(@Nullable List<Book> data) {
        super(R.layout.search_keyword_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Book item) {
        CustomETImageView imgBook = helper.getView(R.id.cover_img);
        imgBook.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
        // The radius is given in raw pixels, so it is not scaled by screen density.
        imgBook.setImageRoundedPixel(6);
        TextView tv_keywords = helper.getView(R.id.tv_keywords);
        imgBook.setImageUrl(item.cover, R.mipmap.img_book_default);
        tv_keywords.setText(item.item_title);
    }

}
