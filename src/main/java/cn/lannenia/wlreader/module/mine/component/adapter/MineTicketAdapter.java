/*
 * Binds the user's tickets, where one status string set on the adapter styles every row. Rows get
 * the usable style only when the status equals usable. Otherwise titles and descriptions are
 * greyed, the left background changes, and a label image shows expired or used.
 */
package cn.lannenia.wlreader.module.mine.component.adapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.bean.TicketBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannenia.baselib.utils.StringUtil;

import java.util.List;

public class MineTicketAdapter extends BaseQuickAdapter<TicketBean.Ticket, BaseViewHolder> {

    /**
     * Shared by all rows; a change shows only in rows bound after setStatus.
     */
    private String mStatus;

    public MineTicketAdapter(@Nullable List<TicketBean.Ticket> data) {
        super(R.layout.item_mine_ticket, data);
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    @Override
    protected void convert(BaseViewHolder holder, TicketBean.Ticket item) {
        // The description fills a string resource with two format arguments: the remaining text
        // and the expiry text.
        String descriptionStr = mContext.getString(R.string.ticket_description, item.remain_desc, item.expire_desc);
        boolean isUsable = StringUtil.equals("usable", mStatus);
        int titleColor = isUsable ? R.color.colorTextTitle : R.color.colorBBBBBB;
        int descriptionColor = isUsable ? R.color.colorTextSubTitle : R.color.colorDDDDDD;
        int bgColor = isUsable ? R.drawable.ticket_left_bg : R.drawable.ticket_unuse_left_bg;
        holder.setText(R.id.value_txt, String.valueOf(item.show_amount))
                .setText(R.id.reward_txt, item.reward_desc)
                .setText(R.id.description_txt, descriptionStr)
                .setTextColor(R.id.reward_txt, ContextCompat.getColor(mContext, titleColor))
                .setTextColor(R.id.description_txt, ContextCompat.getColor(mContext, descriptionColor))
                .setBackgroundRes(R.id.left_container, bgColor)
                .setVisible(R.id.label_img, !isUsable);
        if (!isUsable) {
            // label_status 3: expired
            holder.setBackgroundRes(R.id.label_img, item.label_status == 3 ? R.drawable.ic_ticket_expired : R.drawable.ic_ticket_used);
        }
    }
}
