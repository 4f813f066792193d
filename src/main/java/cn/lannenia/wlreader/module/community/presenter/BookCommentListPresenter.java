/*
 * Loads a book's comment list and idea list page by page from CommunityModel, passes each result
 * to IBookCommentListView, and toggles likes on single entries. attachKey must set the book id
 * before any request, because every parameter map and like body reads mItemId. The comment and
 * idea loaders share one mPage counter: the get*Data methods reset it to 1 and replace the list,
 * and the getMore* methods advance it and append. Like requests flip star on the bean first and
 * flip it back unless the server answers with status 1000.
 */
package cn.lannenia.wlreader.module.community.presenter;

import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.community.model.CommunityModel;
import cn.lannenia.wlreader.module.community.model.bean.Avatar;
import cn.lannenia.wlreader.module.community.view.IBookCommentListView;
import cn.lannenia.wlreader.netunit.bean.InvitationBean;
import cn.lannenia.wlreader.netunit.bean.InvitationListBeans;

import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * Description：社区-书籍评论列表 Presenter
 */

public class BookCommentListPresenter implements IPresenter {

    private CommunityModel mModel;

    private IBookCommentListView mView;

    /**
     * Page of whichever list was loaded last. Both paths share it, so getMore keeps counting from
     * the other list's page unless the matching get*Data call has reset it.
     */
    private int mPage;

    private String mItemId;

    /**
     * The model is created here, so each presenter issues its own requests and clear() cancels
     * them.
     */
    public BookCommentListPresenter(IBookCommentListView view) {
        this.mView = view;
        mModel = new CommunityModel();
    }

    /**
     * Stores the book id that every request sends as item_id. Call it before loading or liking.
     */
    public void attachKey(String itemId) {
        this.mItemId = itemId;
    }

    @Override
    public void clear() {
        // Cancels the model's pending requests only. The view, the page and the id stay as they
        // were.
        mModel.cancelRequest();
    }

    /**
     * 获取书籍评论
     */
    public void getBookCommentData() {
        // A fresh load always restarts at page 1 and drops any page reached by getMore calls.
        mPage = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("item_type", "book");
        params.put("item_id", mItemId);
        params.put("page", mPage + "");
        // The page size is fixed at 12 for all four list requests.
        params.put("page_size", "12");

        mModel.getInvitationByPage(params, new BaseNetUnit.StateRequestListener<InvitationBean>() {

            @Override
            public void onSuccess(InvitationBean obj) {
                if (obj.data != null) {
                    mView.initBookCommentList(obj.data.list);
                    // Only an exact match ends paging. With total_page 3, pages 1 and 2 leave
                    // loading on, and page 3 calls showNoMoreData.
                    if (obj.data.total_page == mPage) {
                        mView.showNoMoreData();
                    }
                } else {
                    // A response without data still resets the list with null, the same as a
                    // failure.
                    mView.initBookCommentList(null);
                }
            }

            @Override
            public void onFail(Object obj) {
                // The list is reset to null first. A failure that is not BaseData shows no toast
                // and no network error here.
                mView.initBookCommentList(null);
                if (obj instanceof BaseData) {
                    BaseData baseData = (BaseData) obj;
                    mView.showToast(baseData.desc);
                }
            }
        });
    }

    /**
     * 获取创见评论
     */
    public void getBookIdeaData() {
        // Same flow as getBookCommentData but through the idea endpoint, and it resets the same
        // shared mPage.
        mPage = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("item_type", "book");
        params.put("item_id", mItemId);
        params.put("page", mPage + "");
        params.put("page_size", "12");

        mModel.getBookIdeaByPage(params, new BaseNetUnit.StateRequestListener<InvitationBean>() {

            @Override
            public void onSuccess(InvitationBean obj) {
                if (obj.data != null) {
                    mView.initBookCommentList(obj.data.list);
                    if (obj.data.total_page == mPage) {
                        mView.showNoMoreData();
                    }
                } else {
                    mView.initBookCommentList(null);
                }
            }

            @Override
            public void onFail(Object obj) {
                mView.initBookCommentList(null);
                if (obj instanceof BaseData) {
                    BaseData baseData = (BaseData) obj;
                    mView.showToast(baseData.desc);
                }
            }
        });
    }

    /**
     * 评论下一页
     */
    public void getMoreComment() {
        // mPage is advanced before the request, and goes back when the request fails.
        mPage++;
        HashMap<String, String> params = new HashMap<>();
        params.put("item_type", "book");
        params.put("item_id", mItemId);
        params.put("page", mPage + "");
        params.put("page_size", "12");

        mModel.getInvitationByPage(params, new BaseNetUnit.StateRequestListener<InvitationBean>() {

            @Override
            public void onSuccess(InvitationBean obj) {
                if (obj.data != null) {
                    // Appends instead of replacing. Null tells the view that this page brought
                    // nothing.
                    mView.setMoreData(obj.data.list);
                    if (obj.data.total_page == mPage) {
                        mView.showNoMoreData();
                    }
                } else {
                    mView.setMoreData(null);
                }
            }

            @Override
            public void onFail(Object obj) {
                // the failed page is asked for again on the next load
                mPage--;
                mView.setMoreData(null);
                if (obj instanceof BaseData) {
                    BaseData baseData = (BaseData) obj;
                    mView.showToast(baseData.desc);
                }
            }
        });
    }

    /**
     * 创见下一页
     */
    public void getMoreIdeaData() {
        // Advances the shared counter like getMoreComment, so it counts on from whatever page the
        // last load left.
        mPage++;
        HashMap<String, String> params = new HashMap<>();
        params.put("item_type", "book");
        params.put("item_id", mItemId);
        params.put("page", mPage + "");
        params.put("page_size", "12");

        mModel.getBookIdeaByPage(params, new BaseNetUnit.StateRequestListener<InvitationBean>() {

            @Override
            public void onSuccess(InvitationBean obj) {
                if (obj.data != null) {
                    mView.setMoreData(obj.data.list);
                    if (obj.data.total_page == mPage) {
                        mView.showNoMoreData();
                    }
                } else {
                    mView.setMoreData(null);
                }
            }

            @Override
            public void onFail(Object obj) {
                // the failed page is asked for again on the next load
                mPage--;
                mView.setMoreData(null);
                if (obj instanceof BaseData) {
                    BaseData baseData = (BaseData) obj;
                    mView.showToast(baseData.desc);
                }
            }
        });
    }

    /**
     * 社区点赞书籍创见
     */
    public void likeBookIdea(final InvitationListBeans postBean) {
        // 更改状态
        postBean.star = postBean.star == 1 ? 0 : 1;

        // The body carries star after the flip, so the server receives the new state. reply_id is
        // always the fixed string 0.
        JsonObject json = new JsonObject();
        json.addProperty("reply_id", "0");
        json.addProperty("item_id", mItemId);
        json.addProperty("item_type", "book");
        json.addProperty("star", postBean.star);
        json.addProperty("idea_id", postBean.idea_id);

        mModel.likeBookIdea(json.toString(), new BaseNetUnit.StateRequestListener<BaseData>() {

            @Override
            public void onSuccess(BaseData obj) {
                // Only a status of 1000 updates the count and the avatar list. Any other status
                // flips star back and leaves the count unchanged.
                if (obj.status == 1000) {
                    // Example: counter_star 5 with star now 1 becomes 6. counter_star 0 with star
                    // now 0 becomes -1 and is clamped back to 0 below.
                    postBean.counter_star = postBean.star == 1 ? postBean.counter_star + 1 : postBean.counter_star - 1;
                    if (postBean.counter_star < 0) {
                        postBean.counter_star = 0;
                    }
                    AccountPreference accountPreference = AccountPreference.getInstance(WLReaderAppInfo.sContext);
                    // Builds an Avatar for the logged-in account. Avatar.equals compares uid only,
                    // so the avatar string plays no part in matching.
                    postBean.addOrRemoveUser(new Avatar(String.valueOf(accountPreference.getUid()), accountPreference.getAvatar()));

                    // The same mutated bean is passed back, so the view sees the new star, count
                    // and user list.
                    mView.showLikePostSuccess(postBean);
                } else {
                    postBean.star = postBean.star == 1 ? 0 : 1;
                }
            }

            @Override
            public void onFail(Object obj) {
                // A BaseData failure shows the server's desc, and anything else shows a network
                // error. In both cases star is flipped back.
                postBean.star = postBean.star == 1 ? 0 : 1;
                if (obj instanceof BaseData) {
                    BaseData mBaseData = (BaseData) obj;
                    mView.showToast(mBaseData.desc);
                } else {
                    mView.showNetworkError();
                }
            }
        });
    }

    /**
     * 社区点赞书籍评论
     */
    public void likePostComment(final InvitationListBeans postBean) {
        // 更改状态
        postBean.star = postBean.star == 1 ? 0 : 1;

        // Same shape as the idea like body, with comment_id 0 and post_id in place of reply_id and
        // idea_id, sent to the comment like endpoint.
        JsonObject json = new JsonObject();
        json.addProperty("comment_id", "0");
        json.addProperty("item_id", mItemId);
        json.addProperty("item_type", "book");
        json.addProperty("star", postBean.star);
        json.addProperty("post_id", postBean.post_id);

        mModel.likeInvitationComment(json.toString(), new BaseNetUnit.StateRequestListener<BaseData>() {

            @Override
            public void onSuccess(BaseData obj) {
                // As with idea likes, only status 1000 keeps the flip and updates the count and
                // users. Any other status flips star back with no message.
                if (obj.status == 1000) {
                    postBean.counter_star = postBean.star == 1 ? postBean.counter_star + 1 : postBean.counter_star - 1;
                    if (postBean.counter_star < 0) {
                        postBean.counter_star = 0;
                    }
                    AccountPreference accountPreference = AccountPreference.getInstance(WLReaderAppInfo.sContext);
                    postBean.addOrRemoveUser(new Avatar(String.valueOf(accountPreference.getUid()), accountPreference.getAvatar()));

                    mView.showLikePostSuccess(postBean);
                } else {
                    postBean.star = postBean.star == 1 ? 0 : 1;
                }
            }

            @Override
            public void onFail(Object obj) {
                // Undoes the early flip before reporting, so the bean holds the star value it had
                // before this call.
                postBean.star = postBean.star == 1 ? 0 : 1;
                if (obj instanceof BaseData) {
                    BaseData mBaseData = (BaseData) obj;
                    mView.showToast(mBaseData.desc);
                } else {
                    mView.showNetworkError();
                }
            }
        });
    }
}
