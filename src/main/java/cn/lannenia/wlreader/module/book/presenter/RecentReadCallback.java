/*
 * Network listener that casts a successful result to RecentReadBean and passes it to
 * BookCenterPresenter.onRecentReadLoaded, which decides what to show.
 */
package cn.lannenia.wlreader.module.book.presenter;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.module.book.model.data.RecentReadBean;

public final class RecentReadCallback implements BaseNetUnit.StateRequestListener {

    private final BookCenterPresenter presenter;

    public RecentReadCallback(BookCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(Object result) {
        presenter.onRecentReadLoaded((RecentReadBean) result);
    }
}
