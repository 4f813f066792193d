/*
 * Binds one row per circle: its name, a round icon with a default placeholder, and the member
 * count followed by "人". The join button is tagged and registered as a child click, so the
 * adapter's child-click listener handles it. Each time a row is attached to the window, a
 * statistics event with that circle's item_id is sent, so scrolling a row back into view reports
 * it again.
 */
package cn.lannenia.wlreader.module.message;

import android.content.Context;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.netunit.bean.CircleListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

public class CircleAdapter extends BaseQuickAdapter<CircleListBean.CircleBean, BaseViewHolder> {
    private Context mContext;

    private List<CircleListBean.CircleBean> mList;

    public CircleAdapter(Context context, List<CircleListBean.CircleBean> mList) {
        super(R.layout.item_circle, mList);
        this.mContext = context;
        this.mList = mList;


    }

    @Override
    protected void convert(BaseViewHolder holder, CircleListBean.CircleBean bean) {
        CustomETImageView icon = holder.getView(R.id.et_iamge_icon);
        TextView tv_member = holder.getView(R.id.tv_memebe);
        TextView tv_number = holder.getView(R.id.tv_number);
        tv_member.setText(bean.group_name);
        icon.setImageShape(ETImageView.ImageShape.CIRCLE);
        icon.loadImage(bean.group_icon, R.drawable.default_presenter_img);
        tv_number.setText(bean.group_size + "人");
        holder.setTag(R.id.tv_circle_join, "joinClick");
        holder.addOnClickListener(R.id.tv_circle_join);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        List<CircleListBean.CircleBean> data = getData();
        // getAdapterPosition can return -1 for a holder that is being removed, so the position is
        // bounds-checked before it is used to index the data.
        if (data != null && position < data.size() && position >= 0) {
            CircleListBean.CircleBean roomBean = data.get(position);
            // Building the JSON or sending the event may throw. The exception is printed and
            // swallowed, so a failed report never disturbs scrolling.
            try {
                JSONObject jo = new JSONObject();
                jo.put("circle_id", roomBean.item_id);

                StatisticUtils.onSimpleClick("70016", "-1033", "", jo.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
