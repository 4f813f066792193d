/*
 * Loads a book's detail page, adds the book to the user's shelf and fetches the member's VIP data,
 * passing each result to an IBookDetailView. The book id and record id stored by attachKey are
 * read by both the detail request and the shelf request, so attachKey must run before either. Each
 * request is asynchronous, and a failure that carries a BaseData shows that object's desc as a
 * toast. clear cancels only the shared BookModel's requests; the VIP lookup goes through its own
 * MineModel.
 */
package cn.lannenia.wlreader.module.book.presenter;

import cn.ralvitor.logger.Logger;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.book.model.BookModel;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.module.book.model.bean.BookDetailMultiBean;
import cn.lannenia.wlreader.module.book.model.data.BookDetailBean;
import cn.lannenia.wlreader.module.book.view.IBookDetailView;
import cn.lannenia.wlreader.module.mine.model.MineModel;
import cn.lannenia.wlreader.netunit.bean.MemberShipBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshShelfBean;

import com.lannenia.baselib.utils.CollectionsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BookDetailPresenter implements IPresenter {

    private IBookDetailView mView;
    private String mBookId;
    private String mRecordId;

    private BookModel mModel;

    public BookDetailPresenter(IBookDetailView view) {
        mView = view;
        mModel = new BookModel();
    }

    /**
     * Stores the keys that getBookDetailInfo and addBookShelf read when they build their requests,
     * so it must be called before either of them.
     */
    public void attachKey(String bookId, String recId) {
        mBookId = bookId;
        mRecordId = recId;
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    /**
     * Requests the basic scene of the detail. On success the view gets the book info first, then
     * the recommendation list built from the same data; a response whose data is null only hides
     * progress.
     */
    public void getBookDetailInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("rec_id", mRecordId);
        params.put("scene", "basic");
        mView.showProgress();
        mModel.getBookDetail(mBookId, params, new BaseNetUnit.StateRequestListener<BookDetailBean>() {
            @Override
            public void onSuccess(BookDetailBean dataBean) {
                mView.hideProgress();
                // A null data object skips both the info and the recommendation list, leaving the
                // view as it was.
                if (dataBean.data != null) {
                    mView.initBookInfo(dataBean.data);
                    parseMultiListData(dataBean.data);
                }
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

    /**
     * Flattens both recommendation groups into one list for a multi-type display: a category
     * header with its action url, its books, a personal header, then its books. If either group is
     * null or empty, nothing is sent to the view. Example: 2 category books and 3 personal books
     * give 1 + 2 + 1 + 3 = 7 items.
     */
    private void parseMultiListData(BookDetailBean.BookDetailBeans dataList) {
        if (CollectionsUtil.isNullOrEmpty(dataList.category_recommend)) {
            return;
        }
        if (CollectionsUtil.isNullOrEmpty(dataList.personal_recommend)) {
            return;
        }
        List<BookDetailMultiBean> dataMultiList = new ArrayList<>();
        dataMultiList.add(new BookDetailMultiBean(true, dataList.category_recommend_title, dataList.category_recommend_action_url));
        for (Book bookBean : dataList.category_recommend) {
            dataMultiList.add(new BookDetailMultiBean(BookDetailMultiBean.BOOK, bookBean));
        }
        dataMultiList.add(new BookDetailMultiBean(true, dataList.personal_recommend_title));
        for (Book bookBean : dataList.personal_recommend) {
            dataMultiList.add(new BookDetailMultiBean(BookDetailMultiBean.BOOK, bookBean));
        }
        mView.initMultiRecommendList(dataMultiList);
    }

    /**
     * Sends the record id with item_kind book; progress is hidden on both outcomes.
     */
    public void addBookShelf() {
        HashMap<String, String> param = new HashMap<>();
        param.put("rec_id", mRecordId);
        param.put("item_kind", "book");
        mView.showProgress();
        mModel.addBookToShelf(mBookId, param, new BaseNetUnit.StateRequestListener<BaseData>() {
            @Override
            public void onSuccess(BaseData dataBean) {
                // Posted only on success, so screens listening for RefreshShelfBean reload the
                // shelf after the book is really added.
                EventBus.getDefault().post(new RefreshShelfBean());
                mView.hideProgress();
                mView.showAddShelfSuccess();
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

    /**
     * No progress is shown, and because this uses a fresh MineModel, clear does not cancel it.
     */
    public void getVipExpireTime() {
        MineModel mineModel = new MineModel();
        mineModel.getRemoteVipTime(new BaseNetUnit.StateRequestListener() {
            @Override
            public void onSuccess(Object data) {
                // The raw listener delivers Object, so the result is cast; a null result or null
                // data leaves the view unchanged.
                MemberShipBean memberShipBean = (MemberShipBean) data;
                if (memberShipBean != null && memberShipBean.data != null) {
                    mView.showVipInfo(memberShipBean.data);
                }
            }

            @Override
            public void onFail(Object data) {
                // Failures are logged whatever their type, but only a BaseData failure reaches the
                // user as a toast.
                Logger.d("get user info fail, " + data);
                if (data instanceof BaseData) {
                    BaseData baseData = (BaseData) data;
                    mView.showToast(baseData.desc);
                }
            }
        });
    }
}
