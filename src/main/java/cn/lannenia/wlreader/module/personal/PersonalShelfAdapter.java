/*
 * Shows a user's shelf as item_personal_shelf cells, each with only a cover and a book name.
 * Convert fills both for each bean as it is bound.
 */
package cn.lannenia.wlreader.module.personal;

import android.content.Context;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.netunit.bean.PersonalBookShelfBeans;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A user's shelf in the personal centre: cover and name in a grid.
 */
public class PersonalShelfAdapter extends BaseQuickAdapter<PersonalBookShelfBeans, BaseViewHolder> {

    public PersonalShelfAdapter(Context context, List<PersonalBookShelfBeans> list) {
        super(R.layout.item_personal_shelf, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, PersonalBookShelfBeans bean) {
        CustomETImageView cover = holder.getView(R.id.img_cover);
        // The default cover resource is passed with the cover URL on every bind.
        cover.loadImage(bean.cover, R.drawable.default_book_cover);
        holder.setText(R.id.tv_book_name, bean.book_name);
    }
}
