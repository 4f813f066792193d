/*
 * Drives the book center screen. It asks BookModel for the home configuration and the recently
 * read book, then pushes the results to IBookCenterView. The recent-read request runs at most once
 * per calendar day. A date stored in shared preferences gates it, and that date is written only
 * after a non-null result arrives. clear cancels the model's pending requests.
 */
package cn.lannenia.wlreader.module.book.presenter;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.book.model.BookModel;
import cn.lannenia.wlreader.module.book.model.bean.MainConf;
import cn.lannenia.wlreader.module.book.model.bean.RecentRead;
import cn.lannenia.wlreader.module.book.model.data.RecentReadBean;
import cn.lannenia.wlreader.module.book.view.IBookCenterView;

import com.lannenia.baselib.utils.DateUtil;
import com.lannenia.baselib.utils.SharePrefUtil;
import com.lannenia.baselib.utils.StringUtil;

import java.util.ArrayList;

/**
 * <书城主页的Presenter>
 */
public class BookCenterPresenter implements IPresenter {
    private IBookCenterView mView;
    private BookModel mModel;

    public BookCenterPresenter(IBookCenterView view) {
        this.mView = view;
        this.mModel = new BookModel();
    }

    /**
     * 解析最近阅读的响应数据
     */
    public void onRecentReadLoaded(RecentReadBean bean) {
        // A null data leaves the stored date untouched, so the next getRecentReadBook call on the
        // same day requests again.
        RecentRead data = bean.data;
        if (data != null) {
            mView.initRecentBook(data);
            SharePrefUtil.put("last_read_book_time", DateUtil.getCurrentDate("yyyy-MM-dd"));
        }
    }

    /**
     * 初始化主页分类数据
     */
    public void getCategoryData() {
        mModel.getMainConfig(new BaseNetUnit.StateRequestListener<ArrayList<MainConf>>() {
            @Override
            public void onFail(Object errorMsg) {
                mView.showNetworkError();
            }

            @Override
            public void onSuccess(ArrayList<MainConf> confBeen) {
                if (confBeen != null) {
                    // A null list neither updates the view nor shows the network error. The index
                    // from mModel.getChannelIndex goes to initChannelTabs together with the list.
                    mView.initChannelTabs(confBeen, mModel.getChannelIndex(confBeen));
                }
            }
        });
    }

    public void getRecentReadBook() {
        String time = (String) SharePrefUtil.getKey("last_read_book_time", "");
        // 每天只请求一次最近阅读
        if (StringUtil.equals(time, DateUtil.getCurrentDate("yyyy-MM-dd"))) {
            return;
        }
        mModel.getRecentReadBook(this::onRecentReadLoaded);
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
