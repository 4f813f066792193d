/*
 * Lets the user edit their bookshelf: it loads the shelf list into an IBookEditView and deletes
 * selected books on the server. A successful load is saved through BookShelfModel, and a failed
 * load falls back to that saved list, so the view can still show the last known shelf. A
 * successful delete posts RefreshShelfBean on the EventBus so other shelf screens reload, then
 * tells the view to drop the same books. clear cancels the model's pending requests.
 */
package cn.lannenia.wlreader.module.book.presenter;

import cn.ralvitor.logger.Logger;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.book.model.BookShelfModel;
import cn.lannenia.wlreader.module.book.view.IBookEditView;
import cn.lannenia.wlreader.netunit.bean.BookShelfBean;
import cn.lannenia.wlreader.netunit.bean.ShelfBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshShelfBean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookEditPresenter implements IPresenter {

    private BookShelfModel mModel;
    private IBookEditView mView;

    public BookEditPresenter(IBookEditView view) {
        mView = view;
        mModel = new BookShelfModel();
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    public void getBookShelfData() {
        mView.showProgress();
        mModel.getBookShelf(1, new BaseNetUnit.StateRequestListener<BookShelfBean>() {
            @Override
            public void onSuccess(BookShelfBean dataBean) {
                mView.hideProgress();
                Logger.d("getBookShelfData onSuccess");
                // Only responses with data are cached and shown; a response with null data leaves
                // both the cache and the view untouched.
                if (dataBean.data != null) {
                    mModel.saveCacheShelfList(dataBean);
                    handleBookShelf(dataBean);
                }
            }

            @Override
            public void onFail(Object dataBean) {
                mView.hideProgress();
                // Fall back to the cached shelf
                BookShelfBean cacheBeans = mModel.getCacheShelfList();
                handleBookShelf(cacheBeans);
            }

        });
    }

    /**
     * Shared by the network path and the cache fallback; a null bean ends here, and a null shelf
     * passes nothing to the view.
     */
    private void handleBookShelf(BookShelfBean dataBean) {
        if (dataBean == null) {
            return;
        }
        BookShelfBean.BookShelf shelf = dataBean.data.shelf;
        if (shelf != null) {
            mView.initBookListData(shelf.list);
        }
    }

    /**
     * Builds a JSON body {"books":[{"item_id":..., "item_type":...}, ...]}, one entry per
     * ShelfBean in list order, so an empty list sends an empty array. The list is final so the
     * success callback can hand the same objects to removeBooks.
     */
    public void removeBooksFromShelf(final List<ShelfBean> data) {
        JsonObject params = new JsonObject();
        JsonArray array = new JsonArray();
        for (ShelfBean bean : data) {
            JsonObject objBook = new JsonObject();
            objBook.addProperty("item_id", bean.book_id);
            objBook.addProperty("item_type", bean.item_kind);
            array.add(objBook);
        }
        params.add("books", array);
        mView.showProgress();
        mModel.deleteBook(params.toString(), new BaseNetUnit.StateRequestListener() {
            @Override
            public void onSuccess(Object dataBean) {
                // The refresh event is posted before the view updates, and only when the server
                // accepted the delete.
                EventBus.getDefault().post(new RefreshShelfBean());
                mView.hideProgress();
                mView.removeBooks(data);
            }

            @Override
            public void onFail(Object dataBean) {
                mView.hideProgress();
                if (dataBean instanceof BaseData) {
                    BaseData data = (BaseData) dataBean;
                    mView.showToast(data.desc);
                }
            }
        });
    }

}
