/*
 * Binds each Category to a row: its name as text and its cover loaded by Glide, centre-cropped,
 * into an image view drawn with 2 dp rounded corners.
 */
package cn.lannenia.wlreader.module.book.component.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.book.model.bean.Category;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.help.glide.GlideApp;

import java.util.List;

public class BookClassifyAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {

    public BookClassifyAdapter(@Nullable List<Category> data) {
        super(R.layout.item_book_classify, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Category item) {
        helper.setText(R.id.classifyName_txt, item.name);
        ETImageView coverImg = helper.getView(R.id.classifyCover_img);
        // Display mode and corner radius are set on every bind, since recycled views pass through
        // convert again.
        coverImg.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
        coverImg.setImageRoundedPixel(DensityUtil.dp2px(2f));
        GlideApp.with(mContext)
                .load(item.cover)
                .centerCrop()
                .into(coverImg);
    }
}
