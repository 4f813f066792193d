/*
 * Drives a category screen in two steps: getCategoryData fills the channel tabs from the
 * BusinessConst.Classify enum values, then getCategoryByChannel asks BookModel for the categories
 * of one channel key and hands a non-null list to the view. It holds two models, and clear cancels
 * pending requests on both, so it should run when the view goes away.
 */
package cn.lannenia.wlreader.module.book.presenter;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.BusinessConst;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.book.model.BookModel;
import cn.lannenia.wlreader.module.book.model.ClassifyRankModel;
import cn.lannenia.wlreader.module.book.model.bean.Category;
import cn.lannenia.wlreader.module.book.view.IBookClassifyView;

import java.util.Arrays;
import java.util.List;

public class BookClassifyPresenter implements IPresenter {

    private IBookClassifyView mView;
    private ClassifyRankModel mModel;
    private BookModel mBookModel;

    public BookClassifyPresenter(IBookClassifyView view) {
        this.mView = view;
        this.mModel = new ClassifyRankModel();
        this.mBookModel = new BookModel();
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
        mBookModel.cancelRequest();
    }

    public void getCategoryData() {
        // Tabs come from the local enum values, with no network request.
        mView.initChannelTabs(Arrays.asList(BusinessConst.Classify.values()));
    }

    /**
     * 获取分类类型
     */
    public void getCategoryByChannel(String channelKey) {
        // Results come back only through this listener and nothing is returned to the caller, so
        // the view changes only when one of its callbacks fires.
        mBookModel.getCategoryList(channelKey, new BaseNetUnit.StateRequestListener<List<Category>>() {
            @Override
            public void onFail(Object errorMsg) {
                // Only BaseData failures show a toast. Other failures are silent.
                if (errorMsg instanceof BaseData) {
                    BaseData baseData = (BaseData) errorMsg;
                    // desc is the message text carried on the failure object, shown as given.
                    mView.showToast(baseData.desc);
                }
            }

            @Override
            public void onSuccess(List<Category> categoryBeen) {
                // A null list leaves the view unchanged.
                if (categoryBeen != null) {
                    mView.initCategoryData(categoryBeen);
                }
            }
        });
    }
}
