/*
 * Backs a flow tag layout with a list of generic items. Each item gets a newly inflated label
 * view, which shows text only when the item is a String. clear, clearAndAddAll and onlyAddAll
 * change the backing list and refresh it. isEnabled and isSelectedPosition give the tag layout its
 * click and initial-selection answers.
 */
package cn.lannenia.wlreader.module.book.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.lannenia.baselib.widget.flowtag.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

public class BookLabelAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {

    private Context mContext;
    private List<T> mDataList;

    public BookLabelAdapter(Context context) {
        this.mContext = context;
        this.mDataList = new ArrayList<>();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears without notifying; onlyAddAll notifies once after adding, so observers see a single
     * change.
     */
    public void clearAndAddAll(List<T> labelBeans) {
        mDataList.clear();
        onlyAddAll(labelBeans);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    /**
     * Returns the live list, so any outside edit needs notifyDataSetChanged to show.
     */
    public List<T> getDataList() {
        return mDataList;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; each call inflates a new label view with no parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_book_label, null);
        TextView tagTxt = view.findViewById(R.id.tv_tag);
        T bean = mDataList.get(position);
        // With two or more labels, each gets a 10 dp right margin; a lone label keeps the margin
        // from its layout. The cast expects tv_tag to sit in a LinearLayout.
        if (getDataList().size() > 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tagTxt
                    .getLayoutParams();
            params.rightMargin = DensityUtil.dp2px(10);
        }
        // Items that are not Strings leave the label text as it was inflated.
        if (bean instanceof String) {
            String tag = (String) bean;
            tagTxt.setText(tag);
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // A single label is not clickable; with more labels, the BaseAdapter default applies.
        if (getCount() == 1) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // Positions 0, 2, 4 and so on report as initially selected; odd positions do not.
        return position % 2 == 0;
    }

    public void onlyAddAll(List<T> labelBeans) {
        mDataList.addAll(labelBeans);
        notifyDataSetChanged();
    }
}
