/*
 * Wraps the community endpoints (book comments, ideas, comment lists and likes) in one request
 * pattern built on ApiManager. Every method returns without sending anything when the listener is
 * null. Otherwise it calls onStart(null) synchronously and issues either a Gson-parsed GET with a
 * query map or a POST with a JSON body, tagged with mRequestTag. A parsed response with status
 * 1000 goes to onSuccess, and any other status goes to onFail with the parsed object. Transport
 * errors also reach onFail, as null in some methods and as the VolleyError in others, so a
 * listener's onFail must handle null, a response bean or a VolleyError.
 */
package cn.lannenia.wlreader.module.community.model;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.BaseModel;
import cn.lannenia.wlreader.module.community.model.bean.IdeaDetailBean;
import cn.lannenia.wlreader.netunit.bean.CommunityBean;
import cn.lannenia.wlreader.netunit.bean.InvitationBean;
import cn.lannenia.wlreader.netunit.bean.InvitationDetailBean;
import cn.lannenia.wlreader.netunit.bean.InvitationInfoBean;

import java.util.HashMap;
import java.util.Map;

public class CommunityModel extends BaseModel {

    /**
     * 提交书评
     * @param requestJson
     * @param stateRequestListener
     */
    public void commitBookComment(String requestJson, final BaseNetUnit.StateRequestListener<BaseData> stateRequestListener) {
        // With no listener there is nothing to report to, so no request is made at all.
        if (stateRequestListener == null) {
            return;
        }
        // Called on the caller's thread before the request is queued, so the listener can show
        // progress first.
        stateRequestListener.onStart(null);
        // Posts requestJson to the fixed invitation-commit URL and parses the reply as BaseData.
        ApiManager.doRestFulBodyNetWorkByGson(mRequestTag, WLReaderAppInfo.sContext, ApiManager.TYPE_POST,
                UrlConstant.POST_COMMIT_INVITATION, null, requestJson, false, BaseData.class,
                new ApiManager.ResponseListener<BaseData>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The VolleyError is dropped and the listener gets onFail(null). Callers
                        // can tell this apart from a server rejection, which carries the BaseData.
                        stateRequestListener.onFail(null);
                    }

                    @Override
                    public void onResponse(BaseData response) {
                        // Only status 1000 counts as success. A reply with status 1001, for
                        // example, still reaches onFail with all its fields, so the caller can
                        // show its desc.
                        if (response.status == 1000) {
                            stateRequestListener.onSuccess(response);
                        } else {
                            stateRequestListener.onFail(response);
                        }
                    }
                });

    }

    /**
     * 提交评论
     * @param url
     * @param requestJson
     * @param stateRequestListener
     */
    public void commitPostComment(String url, String requestJson, final BaseNetUnit.StateRequestListener<BaseData> stateRequestListener) {
        if (stateRequestListener == null) {
            return;
        }
        stateRequestListener.onStart(null);
        // Same POST as commitBookComment, except that the caller chooses the endpoint, so one
        // method serves any comment URL that takes a JSON body.
        ApiManager.doRestFulBodyNetWorkByGson(mRequestTag, WLReaderAppInfo.sContext, ApiManager.TYPE_POST,
                url, null, requestJson, false, BaseData.class,
                new ApiManager.ResponseListener<BaseData>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike commitBookComment, this passes the VolleyError itself, so onFail
                        // here may receive either a VolleyError or a BaseData.
                        stateRequestListener.onFail(error);
                    }

                    @Override
                    public void onResponse(BaseData response) {
                        if (response.status == 1000) {
                            stateRequestListener.onSuccess(response);
                        } else {
                            stateRequestListener.onFail(response);
                        }
                    }
                });
    }

    /**
     * 获取书评详情
     * @param queryMap
     * @param stateRequestListener
     */
    public void getBookCommentDetail(final Map<String, String> queryMap, final BaseNetUnit.StateRequestListener<InvitationDetailBean> stateRequestListener) {
        if (stateRequestListener == null) {
            return;
        }
        stateRequestListener.onStart(null);
        // Sends queryMap as the query of a GET to the invitation-detail URL and parses the reply
        // as InvitationDetailBean.
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_INVITATION_DETAIL, queryMap,
                InvitationDetailBean.class,
                new ApiManager.ResponseListener<InvitationDetailBean>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport failure is reported as onFail(null), the same as in the other
                        // GET methods of this class.
                        stateRequestListener.onFail(null);
                    }

                    @Override
                    public void onResponse(InvitationDetailBean response) {
                        if (response.status == 1000) {
                            stateRequestListener.onSuccess(response);
                        } else {
                            stateRequestListener.onFail(response);
                        }
                    }

                    // Left empty, so only onResponse delivers results to the listener.
                    @Override
                    public void onAsyncResponse(InvitationDetailBean response) {
                    }
                }, true);
    }

    /**
     * 分页获取想法列表
     * @param queryMap
     * @param stateRequestListener
     */
    public void getBookIdeaByPage(Map<String, String> queryMap, final BaseNetUnit.StateRequestListener<InvitationBean> stateRequestListener) {
        if (stateRequestListener == null) {
            return;
        }
        stateRequestListener.onStart(null);
        // Paging comes entirely from queryMap; this method adds no keys of its own, so the caller
        // must supply the page fields.
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_IDEAS_BY_PAGE, queryMap,
                InvitationBean.class,
                new ApiManager.ResponseListener<InvitationBean>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stateRequestListener.onFail(null);
                    }

                    @Override
                    public void onResponse(InvitationBean response) {
                        // A non-1000 status passes the InvitationBean to onFail, so the caller can
                        // still read what the server returned.
                        if (response.status == 1000) {
                            stateRequestListener.onSuccess(response);
                        } else {
                            stateRequestListener.onFail(response);
                        }
                    }
                }, true);
    }

    /**
     * 想法点赞
     * @param requestJson
     * @param stateRequestListener
     */
    public void likeBookIdea(String requestJson, final BaseNetUnit.StateRequestListener<BaseData> stateRequestListener) {
        if (stateRequestListener == null) {
            return;
        }
        stateRequestListener.onStart(null);
        // Posts the like request to the idea-like URL. Like commitPostComment, it forwards the
        // VolleyError on transport failure.
        ApiManager.doRestFulBodyNetWorkByGson(mRequestTag, WLReaderAppInfo.sContext, ApiManager.TYPE_POST,
                UrlConstant.POST_IDEA_LIKE, null, requestJson, false, BaseData.class,
                new ApiManager.ResponseListener<BaseData>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stateRequestListener.onFail(error);
                    }

                    @Override
                    public void onResponse(BaseData response) {
                        if (response.status == 1000) {
                            stateRequestListener.onSuccess(response);
                        } else {
                            stateRequestListener.onFail(response);
                        }
                    }

                    // Empty override; the listener is fed only from onResponse.
                    @Override
                    public void onAsyncResponse(BaseData response) {}
                });

    }

    /**
     * 获取想法详情
     * @param queryMap
     * @param stateRequestListener
     */
    public void getBookIdeaDetail(final Map<String, String> queryMap, final BaseNetUnit.StateRequestListener<IdeaDetailBean> stateRequestListener) {
        if (stateRequestListener == null) {
            return;
        }
        stateRequestListener.onStart(null);
        // Sends queryMap as a GET to the idea-detail URL and parses the reply as IdeaDetailBean.
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_IDEAS_DETAIL, queryMap,
                IdeaDetailBean.class,
                new ApiManager.ResponseListener<IdeaDetailBean>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error object is dropped, so a network failure looks like
                        // onFail(null) to the caller.
                        stateRequestListener.onFail(null);
                    }

                    @Override
                    public void onResponse(IdeaDetailBean response) {
                        if (response.status == 1000) {
                            stateRequestListener.onSuccess(response);
                        } else {
                            stateRequestListener.onFail(response);
                        }
                    }

                    @Override
                    public void onAsyncResponse(IdeaDetailBean response) {
                    }
                }, true);
    }

    /**
     * 获取讨论区列表
     * @param page
     * @param stateRequestListener
     */
    public void getCommunityList(int page, final BaseNetUnit.StateRequestListener<CommunityBean> stateRequestListener) {
        if (stateRequestListener == null) {
            return;
        }
        stateRequestListener.onStart(null);
        // This is the only query map built inside this class. Page 2 becomes a "page" entry with
        // value "2" through string concatenation; any int, including 0 or a negative number, is
        // sent as written.
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_COMMUNITY_LIST, map,
                CommunityBean.class,
                new ApiManager.ResponseListener<CommunityBean>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stateRequestListener.onFail(null);
                    }

                    @Override
                    public void onResponse(CommunityBean response) {
                        // Status 1000 delivers the CommunityBean to onSuccess; anything else hands
                        // it to onFail.
                        if (response.status == 1000) {
                            stateRequestListener.onSuccess(response);
                        } else {
                            stateRequestListener.onFail(response);
                        }
                    }

                    @Override
                    public void onAsyncResponse(CommunityBean response) {
                    }
                }, true);
    }

    /**
     * 获取评论列表
     * @param queryMap
     * @param stateRequestListener
     */
    public void getInvitationByPage(Map<String, String> queryMap, final BaseNetUnit.StateRequestListener<InvitationBean> stateRequestListener) {
        if (stateRequestListener == null) {
            return;
        }
        stateRequestListener.onStart(null);
        // Same paging pattern as getBookIdeaByPage, but against the invitation-list URL. The reply
        // is also parsed as InvitationBean.
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_INVITATION_BY_PAGE, queryMap,
                InvitationBean.class,
                new ApiManager.ResponseListener<InvitationBean>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors become onFail(null), as in the other list loaders.
                        stateRequestListener.onFail(null);
                    }

                    @Override
                    public void onResponse(InvitationBean response) {
                        if (response.status == 1000) {
                            stateRequestListener.onSuccess(response);
                        } else {
                            stateRequestListener.onFail(response);
                        }
                    }

                    @Override
                    public void onAsyncResponse(InvitationBean response) {
                    }
                }, true);
    }

    /**
     * 评论点赞
     * @param requestJson
     * @param stateRequestListener
     */
    public void likeInvitationComment(String requestJson, final BaseNetUnit.StateRequestListener<BaseData> stateRequestListener) {
        if (stateRequestListener == null) {
            return;
        }
        stateRequestListener.onStart(null);
        // Posts the comment-like request to the invitation-like URL and forwards the VolleyError
        // on failure, so onFail may receive either a VolleyError or a BaseData.
        ApiManager.doRestFulBodyNetWorkByGson(mRequestTag, WLReaderAppInfo.sContext, ApiManager.TYPE_POST,
                UrlConstant.POST_INVITATION_LIKE, null, requestJson, false, BaseData.class,
                new ApiManager.ResponseListener<BaseData>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stateRequestListener.onFail(error);
                    }

                    @Override
                    public void onResponse(BaseData response) {
                        if (response.status == 1000) {
                            stateRequestListener.onSuccess(response);
                        } else {
                            stateRequestListener.onFail(response);
                        }
                    }

                    @Override
                    public void onAsyncResponse(BaseData response) {}
                });

    }

    /**
     * 获取评论详情
     * @param queryMap
     * @param stateRequestListener
     */
    public void getPostCommentInfo(Map<String, String> queryMap, final BaseNetUnit.StateRequestListener<InvitationInfoBean> stateRequestListener) {
        if (stateRequestListener == null) {
            return;
        }
        stateRequestListener.onStart(null);
        // Sends queryMap as a GET to the invitation-info URL and parses the reply as
        // InvitationInfoBean, following the same status-1000 split as the other loaders.
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_INVITATION_INFO, queryMap,
                InvitationInfoBean.class,
                new ApiManager.ResponseListener<InvitationInfoBean>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The VolleyError is not passed on; the listener sees onFail(null).
                        stateRequestListener.onFail(null);
                    }

                    @Override
                    public void onResponse(InvitationInfoBean response) {
                        if (response.status == 1000) {
                            stateRequestListener.onSuccess(response);
                        } else {
                            stateRequestListener.onFail(response);
                        }
                    }

                    @Override
                    public void onAsyncResponse(InvitationInfoBean response) {
                    }
                }, true);
    }

}
