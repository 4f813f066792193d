/*
 * Network listener that casts a successful result to a raw ArrayList without checking it and hands
 * it to BookClassifyListPresenter.onConditionsLoaded.
 */
package cn.lannenia.wlreader.module.book.presenter;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;

import java.util.ArrayList;

public final class ClassifyListCallback implements BaseNetUnit.StateRequestListener {

    private final BookClassifyListPresenter presenter;

    public ClassifyListCallback(BookClassifyListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(Object result) {
        presenter.onConditionsLoaded((ArrayList) result);
    }
}
