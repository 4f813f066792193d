/*
 * Binds member privileges into rows, each showing a title and an icon taken directly from the
 * item's resource fields.
 */
package cn.lannenia.wlreader.module.mine.component.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.mine.model.bean.Privilege;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PrivilegeAdapter extends BaseQuickAdapter<Privilege, BaseViewHolder> {

    public PrivilegeAdapter(@Nullable List<Privilege> data) {
        super(R.layout.item_member_privilege, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Privilege item) {
        // resIcon goes to setImageResource, so it must hold a drawable resource id.
        holder.setText(R.id.module_title, item.resName)
                .setImageResource(R.id.module_icon, item.resIcon);
    }
}
