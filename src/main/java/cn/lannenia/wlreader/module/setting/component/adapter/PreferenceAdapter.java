/*
 * Shows reading-preference categories as selectable entries grouped under section headers. It
 * starts with an empty list and registers only the PREFERENCE item type; each item's payload is
 * cast to CategoriesBean, whose checked flag drives the row's selected state.
 */
package cn.lannenia.wlreader.module.setting.component.adapter;

import androidx.annotation.NonNull;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.setting.model.bean.PreferenceMultiBean;
import cn.lannenia.wlreader.netunit.bean.CategoriesBean;

import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannenia.baselib.utils.StringUtil;
import com.lannenia.baselib.widget.CompoundTextView;

import java.util.ArrayList;

public class PreferenceAdapter extends BaseSectionMultiItemQuickAdapter<PreferenceMultiBean, BaseViewHolder> {
    public PreferenceAdapter(int sectionHeadResId) {
        super(sectionHeadResId, new ArrayList<>());
        addItemType(PreferenceMultiBean.PREFERENCE, R.layout.item_user_preference);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PreferenceMultiBean item) {
        // Every non-header item must carry a CategoriesBean in t, or this cast throws
        // ClassCastException.
        CategoriesBean preference = (CategoriesBean) item.t;
        helper.setText(R.id.category_txt, preference.value);
        helper.itemView.setSelected(preference.checked);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, PreferenceMultiBean item) {
        CompoundTextView title = helper.getView(R.id.header_txt);
        // Header value "M" gets the boys' category title; any other value gets the girls' title.
        if (StringUtil.equals(item.header, "M")) {
            title.setText("男生分类");
        } else {
            title.setText("女生分类");
        }

    }
}
