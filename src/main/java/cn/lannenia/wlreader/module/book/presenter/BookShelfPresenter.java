/*
 * Fetches the bookshelf, the total reading time, the read history, an activity popup and a
 * newcomer popup through BookShelfModel, and passes each result to IBookShelfView. The shelf and
 * the read history are cached: a successful response is stored, and a failed request falls back to
 * the stored copy. Each public getter starts one request whose listener calls the view.
 * refreshData starts the history and shelf requests back to back. Removing a book shows progress,
 * sends a JSON body, and removes the row at the given index only after the request succeeds. clear
 * asks the model to cancel its requests.
 */
package cn.lannenia.wlreader.module.book.presenter;

import cn.ralvitor.logger.Logger;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.book.model.BookShelfModel;
import cn.lannenia.wlreader.module.book.view.IBookShelfView;
import cn.lannenia.wlreader.netunit.bean.BookShelfBean;
import cn.lannenia.wlreader.netunit.bean.FloatWindowsBean;
import cn.lannenia.wlreader.netunit.bean.PopupBeans;
import cn.lannenia.wlreader.netunit.bean.ReadHistoryBean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannenia.baselib.utils.StringUtil;

/**
 * @Desc 书架
 */
public class BookShelfPresenter implements IPresenter {

    private IBookShelfView mView;
    private BookShelfModel mModel;

    public BookShelfPresenter(IBookShelfView view) {
        mView = view;
        // The model is created here rather than passed in, so each presenter owns its own model
        // and requests.
        mModel = new BookShelfModel();
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    public void getBookShelfData() {
        mModel.getBookShelf(1, new BaseNetUnit.StateRequestListener<BookShelfBean>() {
            @Override
            public void onSuccess(BookShelfBean bookShelfBeans) {
                // A response without data is ignored: neither the cache nor the view changes, so
                // the view keeps what it showed before.
                if (bookShelfBeans.data != null) {
                    // The cache is written before rendering, so onFail later reloads exactly the
                    // bean shown here.
                    mModel.saveCacheShelfList(bookShelfBeans);
                    handleBookShelf(bookShelfBeans);
                }
            }

            @Override
            public void onFail(Object o) {
                Logger.d("get book shelf failed-->" + o);
                // On failure the last cached shelf is rendered; if nothing was cached,
                // handleBookShelf gets null and returns early.
                BookShelfBean shelfBean = mModel.getCacheShelfList();
                handleBookShelf(shelfBean);
            }
        });
    }

    private void handleBookShelf(BookShelfBean shelfBean) {
        // Null comes from an empty cache on the failure path.
        if (shelfBean == null) {
            return;
        }
        // read_time is taken as seconds, and both values come from the same total, e.g. 3725 gives
        // minute 62 and hour 1, shown as 1 h 2 min.
        int minute = shelfBean.data.read_time / 60;
        int hour = minute / 60;

        mView.handleBookReadTime(String.valueOf(hour), String.valueOf(minute % 60));

        // The reading time is pushed even when the shelf is absent; the book list is sent only
        // when a shelf exists.
        BookShelfBean.BookShelf bookShelf = shelfBean.data.shelf;
        if (bookShelf != null) {
            mView.initBookListData(bookShelf.list);
        }
    }

    public void getActivityPopup() {
        mModel.getActivityPopup("", new BaseNetUnit.StateRequestListener<PopupBeans>() {
            @Override
            public void onSuccess(PopupBeans popupBeans) {
                PopupBeans.PopupBean popupBean = popupBeans.data;
                // Without popup data the view is not called at all, unlike getNewerPopup, which
                // always reports null.
                if (popupBean != null) {
                    mView.initActivityPopup(popupBean);
                }
            }

            @Override
            public void onFail(Object o) {
                Logger.d("get activity popup fail");
            }
        });
    }

    public void getReadHistoryData() {
        mModel.getReadHistory(new BaseNetUnit.StateRequestListener<ReadHistoryBean>() {
            @Override
            public void onSuccess(ReadHistoryBean bookShelfBeans) {
                // Only the first history entry reaches the view. A null or empty list sends null
                // and is not cached, so an older cached entry stays.
                if (bookShelfBeans.data != null && !bookShelfBeans.data.isEmpty()) {
                    mModel.saveCacheReadHistory(bookShelfBeans);
                    mView.initReadHistory(bookShelfBeans.data.get(0));
                } else {
                    mView.initReadHistory(null);
                }
            }

            @Override
            public void onFail(Object o) {
                Logger.d("get read history failed-->" + o);
                ReadHistoryBean data = mModel.getCacheReadHistory();
                // With no usable cache the view shows a refresh error instead of clearing the
                // history.
                if (data == null || data.data == null || data.data.isEmpty()) {
                    mView.showRefreshError();
                } else {
                    mView.initReadHistory(data.data.get(0));
                }
            }
        });
    }

    public void getNewerPopup() {
        mModel.getFloatWindow(new BaseNetUnit.StateRequestListener<FloatWindowsBean>() {
            @Override
            public void onSuccess(FloatWindowsBean popupBeans) {
                FloatWindowsBean.FloatWindowsBeans windowsBeans = popupBeans.data;
                // The popup is shown only when its type equals "NEW". Any other type, missing data
                // or a failure sends null so the view can hide it.
                if (windowsBeans != null && StringUtil.equals(windowsBeans.type, "NEW")) {
                    mView.initNewerPopup(windowsBeans);
                } else {
                    mView.initNewerPopup(null);
                }
            }

            @Override
            public void onFail(Object o) {
                Logger.d("get newer popup fail");
                mView.initNewerPopup(null);
            }
        });
    }

    public void refreshData() {
        // Both requests start without waiting for each other, and nothing orders their callbacks.
        getReadHistoryData();
        getBookShelfData();
    }

    /**
     * index is the row position in the view. It is used only after the server confirms the
     * deletion.
     */
    public void removeBookFromShelf(String bookID, String bookSrc, final int index) {

        // Builds a body such as {"books":[{"item_id":"42","item_type":"x"}]} that holds exactly
        // one book.
        JsonObject book = new JsonObject();
        book.addProperty("item_id", bookID);
        book.addProperty("item_type", bookSrc);
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(book);
        JsonObject object = new JsonObject();
        object.add("books", jsonArray);

        // Progress is hidden on both outcomes.
        mView.showProgress();

        mModel.deleteBook(object.toString(), new BaseNetUnit.StateRequestListener() {
            @Override
            public void onSuccess(Object o) {
                mView.hideProgress();
                mView.removeBook(index);
            }

            @Override
            public void onFail(Object o) {
                mView.hideProgress();
                // Only a BaseData failure carries a message to toast; any other failure object
                // just hides the progress.
                if (o instanceof BaseData) {
                    BaseData data = (BaseData) o;
                    mView.showToast(data.desc);
                }
            }
        });
    }
}
