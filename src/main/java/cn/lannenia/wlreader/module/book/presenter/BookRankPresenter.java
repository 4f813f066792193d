/*
 * Loads a ranking list for one channel page by page and sets up the rank type and rank period
 * selectors of an IBookRankView. mPage is shared state: getBookList resets it to 1, getMoreBook
 * advances it, and getSearchParam reads it while building the JSON query, so the page must be set
 * before the query is built. getCategoryData fetches the conditions of all channels and applies
 * only the ones whose key matches the channel set by attachKey. clear cancels the model's pending
 * requests.
 */
package cn.lannenia.wlreader.module.book.presenter;

import cn.ralvitor.logger.Logger;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.book.model.ClassifyRankModel;
import cn.lannenia.wlreader.module.book.model.bean.CategoryChannel;
import cn.lannenia.wlreader.module.book.view.IBookRankView;
import cn.lannenia.wlreader.netunit.bean.ClassifyBookBean;

import com.google.gson.JsonObject;
import com.lannenia.baselib.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BookRankPresenter implements IPresenter {

    private ClassifyRankModel mModel;
    private IBookRankView mView;
    private String mChannelKey;
    private int mPage;

    public BookRankPresenter(IBookRankView view) {
        mView = view;
        mModel = new ClassifyRankModel();
    }

    public void attachKey(String channelKey) {
        mChannelKey = channelKey;
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    /**
     * Starts over at page 1; on failure the view receives null, followed by a toast or the error
     * state.
     */
    public void getBookList(String rankType, String rankTime) {
        mPage = 1;
        String mParams = getSearchParam(rankType, rankTime);
        mModel.getRankBookList(mParams, new BaseNetUnit.StateRequestListener<ClassifyBookBean>() {
            @Override
            public void onSuccess(ClassifyBookBean dataBean) {
                mView.initBookListData(dataBean.data);
            }

            @Override
            public void onFail(Object dataBean) {
                mView.initBookListData(null);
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
     * requestedPage captures the page this call asked for, so the failure handler can tell whether
     * a later getMoreBook has since moved mPage.
     */
    public void getMoreBook(String rankType, String rankTime) {
        mPage += 1;
        final int requestedPage = mPage;
        String mParams = getSearchParam(rankType, rankTime);
        mModel.getRankBookList(mParams, new BaseNetUnit.StateRequestListener<ClassifyBookBean>() {
            @Override
            public void onSuccess(ClassifyBookBean dataBean) {
                if (dataBean.data != null) {
                    mView.setMoreBookData(dataBean.data);
                }
            }

            @Override
            public void onFail(Object dataBean) {
                // Rolls back only when no later call advanced the page: if page 3 fails while
                // mPage is still 3, mPage returns to 2 and the next call asks for 3 again; if
                // mPage has already reached 4, it is left alone.
                if (mPage == requestedPage) {
                    mPage = requestedPage - 1;
                }
                // The view receives null on every failure, then either a toast with the BaseData
                // desc or the error state.
                mView.setMoreBookData(null);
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
     * Reads mChannelKey and mPage at call time with a fixed page size of 20, e.g. {"channel":...,
     * "page":3, "page_size":20, "rank_type":..., "rank_period":...}.
     */
    private String getSearchParam(String rankType, String rankTime) {
        JsonObject object = new JsonObject();
        object.addProperty("channel", mChannelKey);
        object.addProperty("page", mPage);
        object.addProperty("page_size", 20);
        object.addProperty("rank_type", rankType);
        object.addProperty("rank_period", rankTime);
        return object.toString();
    }

    /**
     * The defaults choose which selector entry starts checked. If no data came back or mChannelKey
     * is still null because attachKey was not called, nothing is set up; every channel whose
     * channel_filed equals the key is applied.
     */
    public void getCategoryData(final String defaultRankType, final String defaultRankTime) {
        mModel.getRankData(new BaseNetUnit.StateRequestListener<ArrayList<CategoryChannel>>() {
            @Override
            public void onSuccess(ArrayList<CategoryChannel> dataBean) {
                if (dataBean == null || mChannelKey == null) {
                    return;
                }
                for (CategoryChannel list : dataBean) {
                    if (list.channel_filed.equals(mChannelKey)) {
                        initRankCondition(list.channel_condition.rank, defaultRankType, defaultRankTime);
                    }
                }
            }

            @Override
            public void onFail(Object dataBean) {
                Logger.d("get category data error, " + dataBean);
            }
        });
    }

    /**
     * A condition keyed rank_type fills the type selector with both names and fields; one keyed
     * rank_period fills the period selector with fields only. Null and other keys are skipped.
     */
    private void initRankCondition(List<CategoryChannel.ConditionType> rank, String defaultRankType, String defaultRankTime) {
        for (int i = 0, imax = rank.size(); i < imax; i++) {
            CategoryChannel.ConditionType item = rank.get(i);
            if (item.condition_key == null) {
                continue;
            }
            if (item.condition_key.equals("rank_type")) {
                List<String> rankTypes = new ArrayList<>();
                // Defaults to the first entry when no field_key matches the default; if several
                // match, the last one wins. Example: keys [a, b, c] with default b give position
                // 1.
                int checkedPos = 0;
                for (int index = 0; index < item.condition_fields.size(); index++) {
                    CategoryChannel.ConditionField field = item.condition_fields.get(index);
                    rankTypes.add(field.field_name);
                    if (StringUtil.equals(field.field_key, defaultRankType)) {
                        checkedPos = index;
                    }
                }
                mView.initRankTypeList(item.condition_fields, rankTypes, checkedPos);
            } else if (item.condition_key.equals("rank_period")) {
                int checkedPos = 0;
                for (int index = 0; index < item.condition_fields.size(); index++) {
                    CategoryChannel.ConditionField field = item.condition_fields.get(index);
                    if (StringUtil.equals(field.field_key, defaultRankTime)) {
                        checkedPos = index;
                    }
                }
                mView.initRankPeriodList(item.condition_fields, checkedPos);
            }
        }
    }
}
