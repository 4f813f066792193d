/*
 * Backs a flow-tag view with a list of items, inflating one text tag per item that shows either
 * the String itself or a ConditionField's field_name. Callers fill the list through onlyAdd,
 * onlyAddAll or clearAndAddAll, and each of these notifies observers so the view redraws.
 * getDataList returns the same live list, so edits made through it trigger no notification.
 */
package cn.lannenia.wlreader.module.book.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.book.model.bean.CategoryChannel;

import com.lannenia.baselib.widget.flowtag.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {
    private final List<T> mDataList;
    private final Context mContext;

    public TagAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new tag view is inflated on every call and convertView is not used. Any item type
        // other than String or ConditionField keeps whatever text the layout gives it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag_text, null);
        TextView textView = view.findViewById(R.id.tv_tag);
        T item = mDataList.get(position);
        if (item instanceof String) {
            String cur = (String) item;
            textView.setText(cur);
        } else if (item instanceof CategoryChannel.ConditionField) {
            CategoryChannel.ConditionField cf = (CategoryChannel.ConditionField) item;
            textView.setText(cf.field_name);
        }
        return view;
    }

    public void onlyAdd(T data) {
        mDataList.add(data);
        notifyDataSetChanged();
    }

    public void onlyAddAll(List<T> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearAndAddAll(List<T> datas) {
        mDataList.clear();
        onlyAddAll(datas);
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // Even positions report as initially selected: 0, 2 and 4 do, while 1 and 3 do not.
        return position % 2 == 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // With exactly one tag, every position reports disabled, so a lone tag cannot be clicked.
        // With zero or two or more tags, the base adapter decides.
        return getCount() != 1 && super.isEnabled(position);
    }
}
