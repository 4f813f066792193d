/*
 * Binds each Book into a child_book_list_item row: a cover drawn with 8 px rounded corners, plus
 * the title and author text.
 */
package cn.lannenia.wlreader.module.child;

import android.app.Activity;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.module.book.model.bean.Book;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChildSonBookcityAdapter extends BaseQuickAdapter<Book,BaseViewHolder> {
    private Activity act;

    public ChildSonBookcityAdapter(Activity act, List<Book> data) {
        super(R.layout.child_book_list_item, data);
        this.act = act;

    }
    @Override
    protected void convert(BaseViewHolder helper, Book item) {
        Book book=item;
        CustomETImageView iv_book_pic = (CustomETImageView)helper. getView(R.id.iv_book_pic);
        iv_book_pic.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
        iv_book_pic.setImageRoundedPixel(8);
        TextView tv_book_name = (TextView)helper. getView(R.id.tv_book_name);
        TextView tv_book_author = (TextView)helper. getView(R.id.tv_book_author);

        iv_book_pic.setImageUrl(book.cover, R.mipmap.img_book_default);
        tv_book_name.setText(book.item_title);
        tv_book_author.setText(book.author);

    }
}
