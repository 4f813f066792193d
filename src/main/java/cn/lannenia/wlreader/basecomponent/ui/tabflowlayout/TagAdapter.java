package cn.lannenia.wlreader.basecomponent.ui.tabflowlayout;

import java.util.List;

/**
 * The name some screens use for TabFlowAdapter.
 */
public abstract class TagAdapter<T> extends TabFlowAdapter<T> {

    public TagAdapter(List<T> datas) {
        super(datas);
    }
}
