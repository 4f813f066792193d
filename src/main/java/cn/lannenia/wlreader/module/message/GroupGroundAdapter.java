/*
 * Binds the rows of the group square: the name, the "people chatting about books" count, a round
 * icon with a placeholder, and a join button styled by the group's status. onBindViewHolder also
 * sends a statistics event on every bind, keyed by the row position, so each rebind during
 * scrolling reports again.
 */
package cn.lannenia.wlreader.module.message;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.netunit.bean.GroupSuqarBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

public class GroupGroundAdapter extends BaseQuickAdapter<GroupSuqarBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;

    private final Resources resources;

    public GroupGroundAdapter(Context context, List<GroupSuqarBean.DataBean.ListBean> mList) {
        super(R.layout.item_group_ground, mList);
        this.mContext = context;
        this.resources = context.getResources();


    }

    @Override
    protected void convert(BaseViewHolder holder, GroupSuqarBean.DataBean.ListBean bean) {
        // Concatenating with an empty string always passes a String, so a null name is shown as
        // the text "null".
        holder.setText(R.id.tv_group_name, bean.group_name + "");
        holder.setText(R.id.tv_group_number, bean.group_size + "人在聊书");
        CustomETImageView iamge_icon = holder.getView(R.id.iamge_icon);
        iamge_icon.setImageShape(ETImageView.ImageShape.CIRCLE);
        iamge_icon.loadImage(bean.group_icon, R.drawable.book_defoult);

        // The tag marks this view as the join button for whatever reads tags later. Unlike
        // CircleAdapter, no child click listener is registered here.
        holder.setTag(R.id.tv_group_join, "joingroup");
        TextView tv_join = holder.getView(R.id.tv_group_join);
        // 110002: group is full, 110003: already joined
        if (bean.status == 110002) {
            tv_join.setBackground(mContext.getResources().getDrawable(R.drawable.bg_not_able_join));
            tv_join.setText("已满员");

        } else if (bean.status == 110003) {
            tv_join.setBackground(mContext.getResources().getDrawable(R.drawable.bg_not_able_join));
            tv_join.setText("已加入");
        } else {
            tv_join.setBackground(mContext.getResources().getDrawable(R.drawable.rect_hollow_red));
            tv_join.setText("加入");
        }
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base class binds the row through convert before the statistics event is sent.
        super.onBindViewHolder(holder, position);
        try {
            JSONObject jo = new JSONObject();
            jo.put("project", "wlnovel");
            jo.put("table", "im_group");
            jo.put("id", "");
            jo.put("md", "70016");

            // The third argument joins "-2." with the row position, so position 3 gives "-2.3".
            // Failures are printed and ignored so that binding carries on.
            StatisticUtils.onSimpleClick("70016", "-1034", "-2." + position, jo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
