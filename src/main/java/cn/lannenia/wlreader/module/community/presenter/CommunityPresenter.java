/*
 * Feeds the community list: it loads page 1 of posts, appends later pages, and toggles likes on a
 * post. getCommunityData and getMoreData share mPage, so the first-page call must run before
 * load-more for page numbers to start at 1. Results and failures go to ICommunityView, and an
 * empty or failed load is passed as a null list rather than through a separate error call.
 */
package cn.lannenia.wlreader.module.community.presenter;

import android.content.Context;

import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.community.model.CommunityModel;
import cn.lannenia.wlreader.module.community.model.bean.Avatar;
import cn.lannenia.wlreader.module.community.view.ICommunityView;
import cn.lannenia.wlreader.netunit.bean.CommunityBean;
import cn.lannenia.wlreader.netunit.bean.InvitationListBeans;

import com.google.gson.JsonObject;

public class CommunityPresenter implements IPresenter {

    private ICommunityView mView;
    private CommunityModel mModel; //网络请求
    /**
     * 1-based page last requested; it stays at the int default 0 until getCommunityData sets it to
     * 1.
     */
    private int mPage; //请求页码


    public CommunityPresenter(ICommunityView view) {
        mView = view;
        mModel = new CommunityModel();
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }



    /**
     * 首页章评数据
     */
    public void getCommunityData() {
        mPage = 1;
        // The end of data is signalled only on an exact match, e.g. total_page 1 on page 1 calls
        // showNoMoreData; otherwise no end signal is sent.
        mModel.getCommunityList(mPage,new BaseNetUnit.StateRequestListener<CommunityBean>() {
            @Override
            public void onSuccess(CommunityBean data) {
                if (data.data != null) {
                    mView.initCommunityList(data.data.list);
                    if (data.data.total_page == mPage) {
                        mView.showNoMoreData();
                    }
                } else {
                    mView.initCommunityList(null);
                }

            }

            @Override
            public void onFail(Object data) {
                // A null list is the view's signal for both a failed request and a response
                // without data; desc is shown only for BaseData failures.
                mView.initCommunityList(null);
                if (data instanceof BaseData) {
                    BaseData baseData = (BaseData) data;
                    mView.showToast(baseData.desc);
                }
            }

        });
    }




    /**
     * 更多数据
     */
    public void getMoreData() {
        // Adds one to mPage before sending; neither failure path lowers it again, so a later call
        // requests the following page.
        mPage = ++mPage;
        mModel.getCommunityList(mPage,new BaseNetUnit.StateRequestListener<CommunityBean>() {
            @Override
            public void onSuccess(CommunityBean data) {
                if (data.data != null) {
                    mView.setMoreData(data.data.list);
                    if (data.data.total_page == mPage) {
                        mView.showNoMoreData();
                    }
                } else {
                    mView.setMoreData(null);
                }
            }

            @Override
            public void onFail(Object data) {
                mView.setMoreData(null);
                if (data instanceof BaseData) {
                    BaseData baseData = (BaseData) data;
                    mView.showToast(baseData.desc);
                }
            }
        });
    }

    /**
     * 帖子点赞
     *
     * @param listBeans
     * @param itemId
     */
    public void likePostComment(final InvitationListBeans listBeans, String itemId, final int position) {
        // Optimistic toggle: the flipped star is sent and kept only when the response status is
        // 1000, and a different status or a failure flips it back.
        listBeans.star = listBeans.star == 1 ? 0 : 1;
        JsonObject object = new JsonObject();
        object.addProperty("comment_id", "0");
        object.addProperty("item_id", itemId);
        object.addProperty("item_type", "book");
        object.addProperty("star", listBeans.star);
        object.addProperty("post_id", listBeans.post_id);
        mModel.likeInvitationComment(object.toString(),new BaseNetUnit.StateRequestListener<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                if (data.status == 1000) {
                    //	1已赞 0 未赞
                    listBeans.counter_star = listBeans.star == 1 ? ++listBeans.counter_star : --listBeans.counter_star;
                    // The count follows the flag, e.g. 3 goes to 4 on a like and to 2 on an
                    // unlike; an unlike at 0 would give -1, so it is held at 0.
                    if (listBeans.counter_star < 0) {
                        listBeans.counter_star = 0;
                    }
                    Context context = WLReaderAppInfo.sContext;
                    AccountPreference preference = AccountPreference.getInstance(context);
                    // Passes the current user's Avatar, built from the stored uid and avatar, to
                    // the bean before the row at position is refreshed.
                    listBeans.addOrRemoveUser(new Avatar(String.valueOf(preference.getUid()), preference.getAvatar()));
                    mView.showLikePostSuccess(position);
                } else {
                    listBeans.star = listBeans.star == 1 ? 0 : 1;
                }
            }

            @Override
            public void onFail(Object data) {
                listBeans.star = listBeans.star == 1 ? 0 : 1;
                if (data instanceof BaseData) {
                    BaseData baseData = (BaseData) data;
                    mView.showToast(baseData.desc);
                } else {
                    mView.showNetworkError();
                }
            }
        });
    }
}
