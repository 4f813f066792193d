/*
 * Loads classification and ranking data: two POST searches return book lists, and two GETs return
 * tab definitions, of which only the rank tabs are cached. getRankData answers from the "rank_tab"
 * cache when it holds a list and otherwise calls getRemoteRankTab. That method hands the result to
 * the listener and then writes it back under "rank_tab", so the next getRankData call is served
 * locally. The tab loaders skip the status check the book searches make and pass the VolleyError
 * itself to onFail rather than null. cancelRequest cancels the requests sent under this model's
 * tag.
 */
package cn.lannenia.wlreader.module.book.model;

import cn.ralvitor.cache.CacheManager;
import cn.ralvitor.eloader.VolleyError;
import cn.ralvitor.logger.Logger;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseModel;
import cn.lannenia.wlreader.module.book.model.bean.CategoryChannel;
import cn.lannenia.wlreader.module.book.model.data.CategoryTabBean;
import cn.lannenia.wlreader.module.book.model.data.RankTabBean;
import cn.lannenia.wlreader.netunit.bean.ClassifyBookBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc 分类排行model
 */
public class ClassifyRankModel extends BaseModel {

    /**
     * 获取分类书籍列表
     *
     * @param params 查询条件参数
     */
    public void getBookList(String params, final BaseNetUnit.StateRequestListener<ClassifyBookBean> listener) {
        // The same params string is sent twice: once as the value of the "params" entry in the
        // map, and once as the POST body.
        HashMap<String, String> param = new HashMap<>();
        param.put("params", params);
        ApiManager.doRestFulBodyNetWorkByGson(mRequestTag, WLReaderAppInfo.sContext, ApiManager.TYPE_POST,
                UrlConstant.SEARCH_CATEGORY_BOOKS, param, params, false,
                ClassifyBookBean.class, new ApiManager.ResponseListener<ClassifyBookBean>() {
                    @Override
                    public void onAsyncResponse(ClassifyBookBean classifyBookBean) {

                    }

                    @Override
                    public void onResponse(ClassifyBookBean response) {
                        // Only status 1000 reaches onSuccess; any other status goes to onFail with
                        // the bean.
                        if (response.status == 1000) {
                            listener.onSuccess(response);
                        } else {
                            listener.onFail(response);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError errorMsg) {
                        // A transport error reaches the listener as onFail(null).
                        listener.onFail(null);
                    }
                });
    }

    /** 获取排行书籍列表 */
    public void getRankBookList(String parameter, final BaseNetUnit.StateRequestListener<ClassifyBookBean> listener) {
        // Same shape as getBookList, against the SEARCH_RANK_BOOKS URL: parameter is sent both in
        // the map and as the body.
        HashMap<String, String> param = new HashMap<>();
        param.put("params", parameter);
        ApiManager.doRestFulBodyNetWorkByGson(mRequestTag, WLReaderAppInfo.sContext, ApiManager.TYPE_POST,
                UrlConstant.SEARCH_RANK_BOOKS, param, parameter, false, ClassifyBookBean.class,
                new ApiManager.ResponseListener<ClassifyBookBean>() {
                    @Override
                    public void onAsyncResponse(ClassifyBookBean classifyBookBean) {

                    }

                    @Override
                    public void onResponse(ClassifyBookBean response) {
                        if (response.status == 1000) {
                            listener.onSuccess(response);
                        } else {
                            listener.onFail(response);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError errorMsg) {
                        listener.onFail(null);
                    }
                });
    }

    /** 获取排行的缓存 */
    public ArrayList<CategoryChannel> getRankCacheData() {
        // The cached object is cast to the list type without a check; a null result from
        // loadSerializable comes back as null.
        return (ArrayList<CategoryChannel>) CacheManager.getInstance().loadSerializable("rank_tab");
    }

    /** 获取排行标签数据，优先读缓存 */
    public void getRankData(BaseNetUnit.StateRequestListener<ArrayList<CategoryChannel>> listener) {
        ArrayList<CategoryChannel> rankCacheData = getRankCacheData();
        // On a cache hit onSuccess runs synchronously before this method returns and no request is
        // made; only a miss goes to the network, with the result arriving later.
        if (rankCacheData != null) {
            listener.onSuccess(rankCacheData);
        } else {
            getRemoteRankTab(listener);
        }
    }

    /** 获取网络分类标签 */
    public void getRemoteCategoryTab(String cateId,
                                     BaseNetUnit.StateRequestListener<ArrayList<CategoryChannel.ConditionType>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cateId);
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_CATEGORY_TAB,
                params, CategoryTabBean.class, new ApiManager.ResponseListener<CategoryTabBean>() {

                    @Override
                    public void onResponse(CategoryTabBean categoryTabBean) {
                        // data is taken from the bean without looking at its status.
                        ArrayList<CategoryChannel.ConditionType> data = categoryTabBean.data;
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (listener != null) {
                            // Unlike the book searches, the VolleyError object itself is passed to
                            // onFail.
                            listener.onFail(volleyError);
                        }
                        // Logged after the listener has run, whether or not a listener was given.
                        Logger.d("get remote category tab error, " + volleyError.getMessage());
                    }

                    @Override
                    public void onAsyncResponse(CategoryTabBean categoryTabBean) {

                    }

                }, true);
    }

    /** 获取网络排行数据 */
    public void getRemoteRankTab(BaseNetUnit.StateRequestListener<ArrayList<CategoryChannel>> listener) {
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_RANK_TAB, null,
                RankTabBean.class, new ApiManager.ResponseListener<RankTabBean>() {

                    @Override
                    public void onResponse(RankTabBean rankTabBean) {
                        ArrayList<CategoryChannel> data = rankTabBean.data;
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                        // Saved after the listener has run, and saved whatever data holds; this is
                        // the value getRankData reads on later calls.
                        CacheManager.getInstance().saveSerializable("rank_tab", data);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (listener != null) {
                            listener.onFail(volleyError);
                        }
                        Logger.d("get remote category tab error, " + volleyError.getMessage());
                    }

                    @Override
                    public void onAsyncResponse(RankTabBean rankTabBean) {

                    }

                }, true);
    }

    @Override
    public void cancelRequest() {
        // Cancels the requests sent under this model's mRequestTag through the app context.
        ApiManager.cancelRequest(mRequestTag, WLReaderAppInfo.sContext);
    }

}
