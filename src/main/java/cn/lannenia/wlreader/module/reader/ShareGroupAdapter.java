/*
 * Supplies the share-group rows for ReaderShareActivity. Each view holder is inflated from the
 * share-to-team item layout with a fresh ShareGroupBinder, which reaches the activity's selection
 * lists and the count label through this adapter's fields.
 */
package cn.lannenia.wlreader.module.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.team.adapter.BaseAdapter;
import com.netease.nim.uikit.business.team.adapter.BaseViewHolder;

class ShareGroupAdapter extends BaseAdapter {
    final ReaderShareActivity activity;
    final TextView countView;

    ShareGroupAdapter(ReaderShareActivity activity, Context context, TextView countView) {
        super(context);
        this.activity = activity;
        this.countView = countView;
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(activity.appContext).inflate(R.layout.nim_share_to_team_item, parent, false), new ShareGroupBinder(this));
    }
}
