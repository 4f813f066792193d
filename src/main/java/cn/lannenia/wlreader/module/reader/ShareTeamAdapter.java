/*
 * Adapter that binds each group to one item_share_team row: icon, name and member count, with the
 * section title shown only on the row whose item has isFirst set.
 */
package cn.lannenia.wlreader.module.reader;

import android.content.Context;
import android.view.View;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.netunit.bean.TeamBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Rows of the groups a book can be shared to: icon, name and member count; a title above the
 * first row.
 */
class ShareTeamAdapter extends BaseQuickAdapter<TeamBean, BaseViewHolder> {

    ShareTeamAdapter(Context context, List<TeamBean> data) {
        super(R.layout.item_share_team, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamBean item) {
        // GONE rather than INVISIBLE, so rows after the first take no space for the hidden title.
        helper.getView(R.id.tv_share_team_title).setVisibility(item.isFirst ? View.VISIBLE : View.GONE);
        CustomETImageView icon = helper.getView(R.id.iv_share_team_icon);
        icon.setImageUrl(item.group_icon, R.drawable.iv_place_holder_small);
        helper.setText(R.id.tv_share_team_name, item.group_name);
        // Count and suffix are concatenated, e.g. group_size 12 shows "12人".
        helper.setText(R.id.tv_share_team_size, item.group_size + "人");
    }
}
