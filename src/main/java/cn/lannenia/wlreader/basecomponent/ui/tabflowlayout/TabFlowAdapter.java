package cn.lannenia.wlreader.basecomponent.ui.tabflowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tag views of a TabFlowLayout, one per item of the list.
 */
public abstract class TabFlowAdapter<T> {

    private final List<T> mDatas;

    public TabFlowAdapter(List<T> datas) {
        mDatas = datas;
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Builds the view of the tag at position.
     */
    public abstract View getView(int position, T t);
}
