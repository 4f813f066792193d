package cn.lannenia.wlreader.module.bookcity;

import android.content.Context;

import androidx.core.content.ContextCompat;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.bean.TagBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One row of filter tags in the older category list; the selected tag is drawn in the accent
 * colour.
 */
public class TagAdapter extends BaseQuickAdapter<TagBean, BaseViewHolder> {

    private final Context context;

    public TagAdapter(Context context, List<TagBean> data) {
        super(R.layout.item_tag_text, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TagBean item) {
        helper.setText(R.id.tv_tag, item.tag)
                .setTextColor(R.id.tv_tag, ContextCompat.getColor(context, item.isSelect ? R.color.colorAccent : R.color.gray_new2));
    }
}
