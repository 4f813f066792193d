/*
 * Renders each category entry as a single text cell. Every bind first applies the unselected
 * background and grey text, and only then overrides them with the red selected style when isSelect
 * is true.
 */
package cn.lannenia.wlreader.module.message;

import android.content.Context;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.bean.GroupCateBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CateGoryAdapter extends BaseQuickAdapter<GroupCateBean.DataBean, BaseViewHolder> {
    private Context mContext;

    private List<GroupCateBean.DataBean> mList;

    public CateGoryAdapter(Context context, List<GroupCateBean.DataBean> mList) {
        super(R.layout.item_category, mList);
        this.mContext = context;
        this.mList = mList;


    }

    @Override
    protected void convert(BaseViewHolder holder, GroupCateBean.DataBean dataBean) {
        TextView tv = holder.getView(R.id.tv_name);

        tv.setText(dataBean.cate_name);
        // The unselected style is reapplied on each bind because views are recycled; without it, a
        // cell that once showed a selected item would stay red for an unselected one.
        tv.setBackground(mContext.getResources().getDrawable(R.drawable.rect_hollow_f2));
        tv.setTextColor(mContext.getResources().getColor(R.color.text_c2));
        if (dataBean.isSelect) {
            tv.setBackground(mContext.getResources().getDrawable(R.drawable.rect_hollow_selectred));
            tv.setTextColor(mContext.getResources().getColor(R.color.action_red_normal));
        }

    }


}
