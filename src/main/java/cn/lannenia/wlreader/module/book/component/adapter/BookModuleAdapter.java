/*
 * Binds each BookModule to a row, with its icon_name as the title and its image_url loaded
 * centre-cropped into the icon view.
 */
package cn.lannenia.wlreader.module.book.component.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsUtils;
import cn.lannenia.wlreader.module.book.model.bean.BookModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannenia.baselib.help.glide.GlideApp;

import java.util.List;

public class BookModuleAdapter extends BaseQuickAdapter<BookModule, BaseViewHolder> {

    public BookModuleAdapter(@Nullable List<BookModule> data) {
        super(R.layout.item_center_module, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BookModule item) {
        ImageView mModuleIcon = helper.getView(R.id.module_icon);
        helper.setText(R.id.module_title, item.icon_name);
        // Sends a view event with fixed ids and the module name from convert, so it repeats each
        // time a row is rebound.
        StatisticsAgent.view(mContext, -1003L, 83, "", StatisticsUtils.getArgs("name", item.icon_name));
        GlideApp.with(mContext)
                .load(item.image_url)
                .centerCrop()
                .into(mModuleIcon);
    }
}
