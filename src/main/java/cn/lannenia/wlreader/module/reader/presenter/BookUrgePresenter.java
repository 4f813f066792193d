/*
 * Presenter for urging a book update. attachKey stores the book id that both requests send, so it
 * must be called before them. getBookUrgeInfo loads the info, passes it to the view and flattens
 * both recommendation lists into one list. urgeBookUpdate sends the urge request. Both show
 * progress before the call and hide it in either callback. On failure, the server's desc is shown
 * only when the failure object is a BaseData.
 */
package cn.lannenia.wlreader.module.reader.presenter;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.book.model.BookModel;
import cn.lannenia.wlreader.module.book.model.bean.Book;
import cn.lannenia.wlreader.module.book.model.bean.BookDetailMultiBean;
import cn.lannenia.wlreader.module.reader.model.bean.UrgeBookBean;
import cn.lannenia.wlreader.module.reader.view.IBookUrgeView;

import java.util.ArrayList;
import java.util.List;

public class BookUrgePresenter implements IPresenter {

    private IBookUrgeView mView;
    private BookModel mModel;
    private String mBookId;

    public BookUrgePresenter(IBookUrgeView view) {
        mView = view;
        mModel = new BookModel();
    }

    public void attachKey(String key) {
        // Stays null until set, and a null id would then be sent with the requests.
        mBookId = key;
    }

    @Override
    public void clear() {
        // Cancels the model's pending requests. Call it when the view is torn down.
        mModel.cancelRequest();
    }

    public void getBookUrgeInfo() {
        mView.showProgress();
        mModel.getUrgeBookInfo(mBookId, new BaseNetUnit.StateRequestListener<UrgeBookBean>() {

            @Override
            public void onSuccess(UrgeBookBean bean) {
                mView.hideProgress();
                // With null data, progress is hidden but the view gets no content and no message.
                if (bean.data != null) {
                    mView.initUrgeUpdateInfo(bean.data);
                    parseMultiListData(bean.data);
                }
            }

            @Override
            public void onFail(Object obj) {
                mView.hideProgress();
                if (obj instanceof BaseData) {
                    BaseData data = (BaseData) obj;
                    mView.showToast(data.desc);
                }
            }
        });
    }

    public void urgeBookUpdate() {
        mView.showProgress();
        // "book" is passed to the model along with the book id.
        mModel.urgeBookUpdate(mBookId, "book", new BaseNetUnit.StateRequestListener<BaseData>() {
            @Override
            public void onSuccess(BaseData bean) {
                mView.hideProgress();
                mView.showUrgeUpdateSuccess();
            }

            @Override
            public void onFail(Object obj) {
                mView.hideProgress();
                if (obj instanceof BaseData) {
                    BaseData data = (BaseData) obj;
                    mView.showToast(data.desc);
                }
            }
        });
    }

    /**
     * Builds a header, the category books, a second header, then the personal books. For example,
     * 2 category and 3 personal books give 7 items: header, 2 books, header, 3 books. Only the
     * first header gets an action url. Both lists must be non-null, because a for-each over null
     * throws NullPointerException.
     */
    private void parseMultiListData(UrgeBookBean.UrgeBookBeans data) {
        List<BookDetailMultiBean> multiList = new ArrayList<>();
        multiList.add(new BookDetailMultiBean(true, data.category_recommend_title, data.category_recommend_action_url));
        for (Book recBook : data.category_recommend) {
            multiList.add(new BookDetailMultiBean(BookDetailMultiBean.BOOK, recBook));
        }
        multiList.add(new BookDetailMultiBean(true, data.personal_recommend_title));
        for (Book recBook : data.personal_recommend) {
            multiList.add(new BookDetailMultiBean(BookDetailMultiBean.BOOK, recBook));
        }
        mView.initMultiRecommendList(multiList);
    }
}
