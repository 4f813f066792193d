/*
 * Binds VIP membership goods to rows, showing the name, the remark, the price and a mark or
 * discount badge, and highlighting one row as selected. Until the host picks a position, the rows
 * whose item is flagged recommended show as selected. Once a position is set, only that row is
 * selected. When text highlighting is turned on, a selected row gets white price text and a styled
 * "折合" span in its remark.
 */
package cn.lannenia.wlreader.module.reader.adater;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.common.widget.AmountTextView;
import cn.lannenia.wlreader.netunit.bean.VipGoodBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.lannenia.baselib.utils.StringUtil;

public class MemberGoodsAdapter extends BaseQuickAdapter<VipGoodBean, BaseViewHolder> {
    /**
     * -1 means the user has chosen nothing yet. In that state the recommended flag decides the
     * selection, and getSelectItem falls back to the first item.
     */
    private int mSelectPosition = -1;
    /**
     * Turns on the white-price and "折合" styling for the selected row. When it is false, every row
     * uses the default colours.
     */
    private boolean mTextColorSelect;

    public MemberGoodsAdapter(int layoutResId) {
        super(layoutResId);
    }

    public VipGoodBean getSelectItem() {
        // With nothing chosen this returns item 0, which is not always the recommended row that
        // appears selected. A non-empty list is needed so that position 0 exists.
        return getItem(mSelectPosition == -1 ? 0 : mSelectPosition);
    }

    public void setSelectPosition(int position) {
        // The list is not refreshed here, so the caller must call a notify method before the rows
        // show the new selection.
        this.mSelectPosition = position;
    }

    public void setTextColorSelect(boolean misSelect) {
        mTextColorSelect = misSelect;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VipGoodBean item) {
        helper.setText(R.id.goodsName_txt, item.goods_name)
                .setText(R.id.perCount_txt, StringUtil.avoidEmpty(item.remark));
        AmountTextView amount_txt = helper.getView(R.id.amount_txt);
        View goods_container = helper.getView(R.id.goods_container);

        // The stored price is divided by 100 before display, so an origin_price of 3000 shows as
        // the amount 30.
        amount_txt.setRichText(String.valueOf((item.origin_price / 100)));
        // tag_type 2 shows the mark badge and 1 shows the discount badge. Any other value hides
        // both badges.
        helper.setVisible(R.id.mark_img, item.tag_type == 2).setVisible(R.id.discount_img, item.tag_type == 1);

        TextView perCount_txt = helper.getView(R.id.perCount_txt);
        if (mSelectPosition == -1) {
            goods_container.setSelected(item.recommend);
        } else {
            goods_container.setSelected(mSelectPosition == helper.getLayoutPosition() ? true : false);
        }
        // The check reads the selected state just set above, so a recommended row counts here only
        // while no position has been chosen.
        if (goods_container.isSelected() && mTextColorSelect) {
            // Colours each "折合" in the remark text without an underline. The colour is resolved
            // through the application context held in WLReaderAppInfo rather than through the
            // row's own context.
            Link discountLink = new Link("折合").setUnderlined(false).setTextColor(ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.color9E938B));
            LinkBuilder.on(perCount_txt).addLink(discountLink).build();
            amount_txt.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            amount_txt.setTextColor(ContextCompat.getColor(mContext, R.color.colorE8B893));
            // The unselected branch also resets the remark colour, so a recycled row does not keep
            // the white or highlighted styling.
            perCount_txt.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextLight));
        }
    }
}
