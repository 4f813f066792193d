/*
 * Loads a category's filter conditions and a paged, filtered book list for IBookClassifyListView
 * through ClassifyRankModel. attachKey sets the category key that getCategoryData and every book
 * query send, so it should be called first. getBookList restarts at page 1 and replaces the list.
 * getMoreBook advances the page, appends results, and steps the page back if its request fails.
 */
package cn.lannenia.wlreader.module.book.presenter;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.book.model.ClassifyRankModel;
import cn.lannenia.wlreader.module.book.model.bean.CategoryChannel;
import cn.lannenia.wlreader.module.book.view.IBookClassifyListView;
import cn.lannenia.wlreader.netunit.bean.ClassifyBookBean;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * <查询书籍的Presenter>
 */
public class BookClassifyListPresenter implements IPresenter {
    private ClassifyRankModel mModel;
    private IBookClassifyListView mView;
    /**
     * Page number shared by both book requests. getSearchParam reads it, so it must be set before
     * the parameters are built.
     */
    private int mPage;
    private String mCategoryKey;//当前种类的key

    public BookClassifyListPresenter(IBookClassifyListView view) {
        this.mView = view;
        this.mModel = new ClassifyRankModel();
    }

    public void onConditionsLoaded(ArrayList<CategoryChannel.ConditionType> tabData) {
        if (tabData != null) {
            // onRefresh runs only after a non-null list has set up the conditions.
            initSearchCondition(tabData);
            mView.onRefresh();
        }
    }

    /**
     * 初始化搜索条件(包括 字数条件、标签、排行类型)
     */
    private void initSearchCondition(List<CategoryChannel.ConditionType> tabData) {
        List<CategoryChannel.ConditionType> data = tabData;
        for (CategoryChannel.ConditionType conditionType : data) {
            // Types without a key are skipped, and keys other than these three are ignored. A
            // repeated key calls the same view setter again.
            if (conditionType.condition_key == null) {
                continue;
            }
            if (conditionType.condition_key.equals("word_count")) {
                mView.initWordsCountData(conditionType.condition_fields);
            } else if (conditionType.condition_key.equals("tag")) {
                mView.initBookTagsData(conditionType.condition_fields);
            } else if (conditionType.condition_key.equals("cate_rank_type")) {
                mView.initRankTypeData(conditionType.condition_fields);
            }
        }
    }

    /**
     * <添加类型id>
     *
     * @param mCategoryKey 类型id字符串
     */
    public void attachKey(String mCategoryKey) {
        this.mCategoryKey = mCategoryKey;
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    /**
     * <构建搜索图书所需要的参数字符串>
     */
    private String getSearchParam(String tag, String wordcount, String ranktype) {
        JsonObject jsonObject = new JsonObject();
        // page_size is fixed at 20. A null filter string is stored as JSON null by Gson's
        // addProperty.
        jsonObject.addProperty("page", mPage);
        jsonObject.addProperty("page_size", 20);
        jsonObject.addProperty("category_id", mCategoryKey);
        jsonObject.addProperty("word_count", wordcount);
        jsonObject.addProperty("tag", tag);
        jsonObject.addProperty("cate_rank_type", ranktype);
        return jsonObject.toString();
    }

    /**
     * <获取图书列表>
     */
    public void getBookList(String tag, String wordCount, String rankType) {
        // Resetting before building the parameters restarts paging, so the next getMoreBook asks
        // for page 2.
        mPage = 1;
        String searchParam = getSearchParam(tag, wordCount, rankType);
        mModel.getBookList(searchParam, new BaseNetUnit.StateRequestListener<ClassifyBookBean>() {
            @Override
            public void onFail(Object errorMsg) {
                // The list is cleared before the error is shown. A BaseData error supplies its own
                // desc for the toast; anything else gets the generic error.
                mView.initBookListData(null);
                if (errorMsg instanceof BaseData) {
                    BaseData baseData = (BaseData) errorMsg;
                    mView.showToast(baseData.desc);
                } else {
                    mView.showGetBookError();
                }
            }

            @Override
            public void onSuccess(ClassifyBookBean classifyBookBean) {

                // data is passed on even when null, whereas getMoreBook skips a null page.
                mView.initBookListData(classifyBookBean.data);
            }
        });
    }

    public void getCategoryData() {
        mModel.getRemoteCategoryTab(mCategoryKey, this::onConditionsLoaded);
    }

    /**
     * <获取更多的图书数据>
     */
    public void getMoreBook(String tag, String wordCount, String rankType) {
        // Increment first, then remember the requested page, so the failure handler can tell
        // whether another call has moved mPage since.
        mPage++;
        final int requestedPage = mPage;
        String searchParam = getSearchParam(tag, wordCount, rankType);
        mModel.getBookList(searchParam, new BaseNetUnit.StateRequestListener<ClassifyBookBean>() {
            @Override
            public void onFail(Object errorMsg) {
                // Rolls back only if mPage is unchanged. For example, requestedPage 3 with mPage
                // still 3 returns to 2, so the next attempt retries page 3.
                if (mPage == requestedPage) {
                    mPage--;
                }
                mView.setMoreBookData(null);
                if (errorMsg instanceof BaseData) {
                    BaseData baseData = (BaseData) errorMsg;
                    mView.showToast(baseData.desc);
                } else {
                    mView.showGetBookError();
                }
            }

            @Override
            public void onSuccess(ClassifyBookBean classifyBookBean) {
                // Null data on success skips the view call and keeps mPage advanced.
                if (classifyBookBean.data != null) {
                    mView.setMoreBookData(classifyBookBean.data);
                }
            }
        });
    }
}
