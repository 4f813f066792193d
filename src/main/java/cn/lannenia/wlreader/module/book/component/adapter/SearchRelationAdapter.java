/*
 * Binds search suggestions into item_search_relation_layout rows, showing the suggestion name with
 * a leading icon chosen by search_item_type. Author suggestions also reveal the tv_mark view. The
 * Activity passed in is used to load those icon drawables.
 */
package cn.lannenia.wlreader.module.book.component.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.bean.SearchSuggestBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchRelationAdapter extends BaseQuickAdapter<SearchSuggestBean.SearchSuggest, BaseViewHolder> {


    private Activity mContext;

    public SearchRelationAdapter(Activity mContext, @Nullable List<SearchSuggestBean.SearchSuggest> data) {
        super(R.layout.item_search_relation_layout, data);
        this.mContext = mContext;
    }

    /**
     * 实现该方法,对相应的view进行属性设置
     *
     * @param helper 打理子项的对象
     * @param item   数据源
     */
    @Override
    protected void convert(BaseViewHolder helper, SearchSuggestBean.SearchSuggest item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_mask = helper.getView(R.id.tv_mark);
        // The mark is hidden on every bind so a recycled row that showed an author mark does not
        // keep it. Only the author branch shows it again.
        tv_mask.setVisibility(View.GONE);
        // "author" and "audiobook" get their own icons, and any other type, including an empty or
        // null one, gets the novel icon. Each branch replaces the left drawable, so no separate
        // reset is needed.
        if (!TextUtils.isEmpty(item.search_item_type)) {
            if ("author".equals(item.search_item_type)) {
                tv_name.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_searchre_auther), null, null, null);
                tv_mask.setVisibility(View.VISIBLE);
            } else if ("audiobook".equals(item.search_item_type)) {
                tv_name.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_searchre_audio), null, null, null);
            } else {
                tv_name.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_searchre_xiaoshuo), null, null, null);
            }
        } else {
            tv_name.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_searchre_xiaoshuo), null, null, null);
        }

        tv_name.setText(item.name);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }
}
