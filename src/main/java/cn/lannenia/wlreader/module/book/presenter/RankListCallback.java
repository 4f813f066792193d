/*
 * Network listener that casts a successful result to a raw ArrayList without checking it and
 * passes it to RankPresenter.handleChannelList to build the tabs.
 */
package cn.lannenia.wlreader.module.book.presenter;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;

import java.util.ArrayList;

public final class RankListCallback implements BaseNetUnit.StateRequestListener {

    private final RankPresenter presenter;

    public RankListCallback(RankPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(Object result) {
        presenter.handleChannelList((ArrayList) result);
    }
}
