/*
 * Binds each category's name and colours its label by the checked flag: white text on the accent
 * background when checked, grey text on the grey background otherwise.
 */
package cn.lannenia.wlreader.module.bookcity;

import android.content.Context;

import androidx.core.content.ContextCompat;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.bean.CategoriesBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Categories to pick in the older guide screen; a checked one is drawn on the accent colour.
 */
public class CategoryAdapter extends BaseQuickAdapter<CategoriesBean, BaseViewHolder> {

    private final Context context;

    public CategoryAdapter(Context context, List<CategoriesBean> data) {
        super(R.layout.item_guide_category, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoriesBean item) {
        // checked is a nullable Boolean, so null counts as unchecked. Both colours are set on
        // every bind because recycled rows would otherwise keep their previous state.
        boolean checked = item.checked != null && item.checked;
        helper.setText(R.id.category_name, item.value)
                .setTextColor(R.id.category_name, ContextCompat.getColor(context, checked ? R.color.white : R.color.gray_new2))
                .setBackgroundRes(R.id.category_name, checked ? R.color.colorAccent : R.color.colorGrayBg);
    }
}
