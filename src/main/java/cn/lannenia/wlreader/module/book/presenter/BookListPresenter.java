/*
 * Pages through a book flow for one configuration type, feeding the first page and later pages to
 * an IBookListView. The server returns a start cursor with each page; it is kept in mStart and
 * sent with the next getMoreBookData call, so getBookDataFlow must succeed first to set it.
 * refreshData restarts from the beginning.
 */
package cn.lannenia.wlreader.module.book.presenter;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.book.model.BookModel;
import cn.lannenia.wlreader.module.book.model.bean.BookFlowData;
import cn.lannenia.wlreader.module.book.view.IBookListView;

public class BookListPresenter implements IPresenter {

    private BookModel mModel;
    private IBookListView mView;
    private String mConfType;
    private String mStart;

    public BookListPresenter(IBookListView view) {
        mView = view;
        mModel = new BookModel();
    }

    public void attachKey(String confType) {
        mConfType = confType;
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    public void getBookDataFlow() {
        // Clears the cursor before the request, so if this first load fails a following
        // getMoreBookData also starts from the empty cursor.
        mStart = "";
        mModel.getBookDataFlow(mConfType, "", new BaseNetUnit.StateRequestListener<BookFlowData>() {
            @Override
            public void onSuccess(BookFlowData dataBean) {
                if (dataBean != null) {
                    mView.initBookListData(dataBean.list);
                    // The cursor only advances when a page arrives; a null response keeps the old
                    // one.
                    mStart = dataBean.start;
                }
            }

            @Override
            public void onFail(Object dataBean) {
                if (dataBean instanceof BaseData) {
                    BaseData data = (BaseData) dataBean;
                    mView.showToast(data.desc);
                } else {
                    mView.showGetBookError();
                }
            }
        });
    }

    /**
     * Sends the cursor from the previous page and replaces it with the new one on success; on
     * failure the cursor is kept, so a retry asks for the same page.
     */
    public void getMoreBookData() {
        mModel.getBookDataFlow(mConfType, mStart, new BaseNetUnit.StateRequestListener<BookFlowData>() {
            @Override
            public void onSuccess(BookFlowData dataBean) {
                if (dataBean != null) {
                    mView.setMoreBookData(dataBean.list);
                    mStart = dataBean.start;
                }
            }

            @Override
            public void onFail(Object dataBean) {
                // Unlike the first load, a failure here always shows the error state, and also a
                // toast when it carries BaseData.
                mView.showGetBookError();
                if (dataBean instanceof BaseData) {
                    BaseData data = (BaseData) dataBean;
                    mView.showToast(data.desc);
                }
            }
        });
    }

    public void refreshData() {
        getBookDataFlow();
    }
}
