/*
 * Drives a detail screen for either a book review post or a book idea (点评). It fetches the first
 * page and later pages of replies through CommunityModel and pushes the results into
 * IBookCommentView. Every fetch, and the like calls that send mItemId, share the id set by
 * attachKey and the page counter mPage, so attachKey must run before any of them. The first-page
 * methods reset mPage to 1 and call initCommentList, while the load-more methods advance it and
 * call setMoreData. The like and comment-posting calls change or send state on beans and report
 * back through the same view.
 */
package cn.lannenia.wlreader.module.community.presenter;

import android.content.Context;

import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.community.model.CommunityModel;
import cn.lannenia.wlreader.module.community.model.bean.Avatar;
import cn.lannenia.wlreader.module.community.model.bean.IdeaDetailBean;
import cn.lannenia.wlreader.module.community.view.IBookCommentView;
import cn.lannenia.wlreader.module.community.view.IBookMomentsView;
import cn.lannenia.wlreader.netunit.bean.InvitationBookInfoBean;
import cn.lannenia.wlreader.netunit.bean.InvitationCommentBean;
import cn.lannenia.wlreader.netunit.bean.InvitationCommentListBean;
import cn.lannenia.wlreader.netunit.bean.InvitationDetailBean;
import cn.lannenia.wlreader.netunit.bean.InvitationMasterDetailBean;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 书评 presenter
 */

public class BookCommentPresenter implements IPresenter {

    /**
     * Receives every result and error from the request listeners below.
     */
    private IBookCommentView mView;
    private CommunityModel mModel; //网络IO
    /**
     * Id of the post or idea shown; it is sent as post_id or idea_id depending on which fetch is
     * used, and also in the like bodies of sendLikeComment and sendLinkIdeaComment.
     */
    private String mItemId; // 书籍id
    /**
     * 1-based page of replies last requested; the first-page methods set it to 1 and the load-more
     * methods add one before sending.
     */
    private int mPage; //请求页码

    /**
     * Each presenter creates its own CommunityModel, and clear acts on that instance.
     */
    public BookCommentPresenter(IBookCommentView view) {
        mView = view;
        mModel = new CommunityModel();
    }

    /**
     * Must be called before any fetch, because the fetches build their parameter with mItemId +
     * "", which for a null id sends the text "null".
     */
    public void attachKey(String itemId) {
        mItemId = itemId;
    }

    /**
     * Cancels requests through the model; the view reference and mPage are left as they are.
     */
    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    /**
     * 点评详情
     */
    public void getBookIdeaDetail() {
        // Resetting to 1 lets the idea detail reload from the start after any number of load-more
        // calls.
        mPage = 1;
        Map<String, String> map = new HashMap<>();
        map.put("idea_id", mItemId + "");
        map.put("page", mPage + "");
        // Fills the header with initBookPostInfo from book_info and master_idea, then fills the
        // reply list; a missing data or replies block is reported through handleGetDataError.
        mModel.getBookIdeaDetail(map, new BaseNetUnit.StateRequestListener<IdeaDetailBean>() {
            @Override
            public void onSuccess(IdeaDetailBean data) {
                IdeaDetailBean.IdeaDetail data_model = data.data;
                if (data_model != null) {
                    InvitationBookInfoBean book_info = data_model.book_info;
                    InvitationMasterDetailBean master_post = data_model.master_idea;
                    InvitationCommentBean.InvitationCommentBeans comments = data_model.replies;
                    mView.initBookPostInfo(book_info, master_post);
                    if (comments != null) {
                        //贴子详情信息刷新
                        mView.initCommentList(comments.list);
                        // More pages remain whenever total_page differs from the page just loaded,
                        // e.g. total_page 3 after page 1 gives true, and after page 3 gives false.
                        mView.hasMoreData(comments.total_page != mPage);
                        mView.setPostCommentCount(comments.total_count);
                    } else {
                        mView.handleGetDataError();
                    }
                } else {
                    mView.handleGetDataError();
                }

            }

            @Override
            public void onFail(Object data) {
                // The error callback fires first; a toast follows only when the failure carries a
                // BaseData, showing its desc text.
                mView.handleGetDataError();
                if (data instanceof BaseData) {
                    BaseData baseData = (BaseData) data;
                    mView.showToast(baseData.desc);
                }
            }
        });
    }


    /**
     * 贴子详情
     */
    public void getMoreData() {
        // Advanced before the request so the page parameter names the next page; onFail undoes it
        // so that a retry asks for the same page.
        ++mPage;
        Map<String, String> map = new HashMap<>();
        map.put("post_id", mItemId + "");
        map.put("page", mPage + "");
        // Same post_id endpoint as getPostCommentDetail, but replies are appended with setMoreData
        // instead of replacing the list, and the header is refreshed again from the response.
        mModel.getBookCommentDetail(map, new BaseNetUnit.StateRequestListener<InvitationDetailBean>() {
            @Override
            public void onSuccess(InvitationDetailBean data) {
                InvitationDetailBean.InvitationDetailBeans data_model = data.data;
                if (data_model != null) {
                    InvitationBookInfoBean book_info = data_model.book_info;
                    InvitationMasterDetailBean master_post = data_model.master_post;
                    InvitationCommentBean.InvitationCommentBeans comments = data_model.comments;
                    mView.initBookPostInfo(book_info, master_post);
                    if (comments != null) {
                        //贴子详情信息刷新
                        mView.setMoreData(comments.list);
                        mView.hasMoreData(comments.total_page != mPage);
                        mView.setPostCommentCount(comments.total_count);
                    } else {
                        mView.handleGetDataError();
                    }

                } else {
                    mView.handleGetDataError();
                }

            }

            @Override
            public void onFail(Object data) {
                // Only a failed request rolls mPage back; a response without data or comments
                // keeps the advanced page.
                --mPage;
                mView.handleGetDataError();
                if (data instanceof BaseData) {
                    BaseData baseData = (BaseData) data;
                    mView.showToast(baseData.desc);
                }
            }
        });
    }


    /**
     * 更多点评数据
     */
    public void getMoreIdeaData() {
        // Idea counterpart of getMoreData with the same page handling, but it sends idea_id to
        // getBookIdeaDetail and reads master_idea and replies.
        ++mPage;
        Map<String, String> map = new HashMap<>();
        map.put("idea_id", mItemId + "");
        map.put("page", mPage + "");
        mModel.getBookIdeaDetail(map, new BaseNetUnit.StateRequestListener<IdeaDetailBean>() {
            @Override
            public void onSuccess(IdeaDetailBean data) {
                IdeaDetailBean.IdeaDetail data_model = data.data;
                if (data_model != null) {
                    InvitationBookInfoBean book_info = data_model.book_info;
                    InvitationMasterDetailBean master_post = data_model.master_idea;
                    InvitationCommentBean.InvitationCommentBeans comments = data_model.replies;
                    mView.initBookPostInfo(book_info, master_post);
                    if (comments != null) {
                        //贴子详情信息刷新
                        mView.setMoreData(comments.list);
                        // Compared with mPage as it stands when the response arrives, e.g.
                        // total_page 2 after loading page 2 gives false.
                        mView.hasMoreData(comments.total_page != mPage);
                        mView.setPostCommentCount(comments.total_count);
                    } else {
                        mView.handleGetDataError();
                    }
                } else {
                    mView.handleGetDataError();
                }

            }

            @Override
            public void onFail(Object data) {
                --mPage;
                mView.handleGetDataError();
                if (data instanceof BaseData) {
                    BaseData baseData = (BaseData) data;
                    mView.showToast(baseData.desc);
                }
            }
        });
    }

    /**
     * 详情页首页数据
     */
    public void getPostCommentDetail() {
        // First page for a review post: it sends post_id and replaces the reply list with
        // initCommentList; pair it with getMoreData rather than getMoreIdeaData, which sends
        // idea_id.
        mPage = 1;
        Map<String, String> map = new HashMap<>();
        map.put("post_id", mItemId + "");
        map.put("page", mPage + "");
        mModel.getBookCommentDetail(map, new BaseNetUnit.StateRequestListener<InvitationDetailBean>() {
            @Override
            public void onSuccess(InvitationDetailBean data) {
                InvitationDetailBean.InvitationDetailBeans data_model = data.data;
                if (data_model != null) {
                    InvitationBookInfoBean book_info = data_model.book_info;
                    InvitationMasterDetailBean master_post = data_model.master_post;
                    InvitationCommentBean.InvitationCommentBeans comments = data_model.comments;
                    mView.initBookPostInfo(book_info, master_post);
                    if (comments != null) {
                        //贴子详情信息刷新
                        mView.initCommentList(comments.list);
                        mView.hasMoreData(comments.total_page != mPage);
                        mView.setPostCommentCount(comments.total_count);
                    } else {
                        mView.handleGetDataError();
                    }

                } else {
                    mView.handleGetDataError();
                }

            }

            @Override
            public void onFail(Object data) {
                mView.handleGetDataError();
                if (data instanceof BaseData) {
                    BaseData baseData = (BaseData) data;
                    mView.showToast(baseData.desc);
                }
            }
        });
    }

    /**
     * 发送按钮事件处理
     */
    public void handleSendPost() {
        // Only a user with a mobile login gets the comment dialog; everyone else is sent to the
        // login dialog.
        if (AccountPreference.getInstance(WLReaderAppInfo.sContext).isMobileLogin()) {
            mView.showCommentDialog();
        } else {
            mView.showLoginDialog();
        }
    }

    /**
     * 书评贴子评论内容
     *
     * @param type    (post类型:点评还书评, 9 为书评贴子))
     * @param content (评论内容)
     * @param id      (//点评或者书评ID)
     */
    public void postBookComment(int type, String content, String id) {
        // Type chooses both body and URL: BOOK_COMMENT sends post_id to POST_INVITATION_COMMENT,
        // and any other type sends idea_id to POST_IDEA_COMMENT.
        JsonObject obj = new JsonObject();
        if (type == IBookMomentsView.BOOK_COMMENT) {
            obj.addProperty("post_id", id);
        } else {
            obj.addProperty("idea_id", id);
        }
        obj.addProperty("content", content);
        String href = type == IBookMomentsView.BOOK_COMMENT ? UrlConstant.POST_INVITATION_COMMENT : UrlConstant.POST_IDEA_COMMENT;
        mModel.commitPostComment(href, obj.toString(), new BaseNetUnit.StateRequestListener<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                // Only status 1000 counts as posted; any other status in a successful response
                // produces no view callback.
                if (data.status == 1000) {
                    mView.showPostCommentSuccess();
                }
            }

            @Override
            public void onFail(Object data) {
                // A failure with a BaseData shows its desc; any other failure object shows the
                // generic network error.
                if (data instanceof BaseData) {
                    BaseData baseData = (BaseData) data;
                    mView.showToast(baseData.desc);
                } else {
                    mView.showNetworkError();
                }
            }
        });
    }

    /**
     * 书评评论点赞
     *
     * @param listBeans
     * @param itemId
     */
    public void sendLikeComment(final InvitationCommentListBean listBeans, String itemId) {
        // The star flag is flipped before the request so the new value is the one sent, and every
        // path that does not succeed flips it back, e.g. star 0 becomes 1 and is sent as 1, then
        // returns to 0 on failure.
        listBeans.star = listBeans.star == 1 ? 0 : 1;
        JsonObject object = new JsonObject();
        object.addProperty("comment_id", listBeans.comment_id);
        object.addProperty("item_id", itemId);
        object.addProperty("item_type", "book");
        object.addProperty("star", listBeans.star);
        // Uses the attached id rather than a field of the comment bean, so attachKey must have
        // been given the post id.
        object.addProperty("post_id", mItemId);
        mModel.likeInvitationComment(object.toString(), new BaseNetUnit.StateRequestListener<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                if (data.status == 1000) {
                    // The count follows the new flag: liking moves 5 to 6, unliking moves 5 to 4.
                    listBeans.counter_star = listBeans.star == 1 ? ++listBeans.counter_star : --listBeans.counter_star;
                    // Unliking a count already at 0 would give -1, so it is held at 0.
                    if (listBeans.counter_star < 0) {
                        listBeans.counter_star = 0;
                    }
                    mView.showLikeCommentSuccess(listBeans);
                } else {
                    // A status other than 1000 undoes the optimistic flip without telling the
                    // view.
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

    /**
     * 还书点评点赞
     *
     * @param listBeans
     * @param itemId
     */
    public void sendLikeIdea(final InvitationMasterDetailBean listBeans, String itemId) {
        // Likes the idea itself through likeBookIdea, sending reply_id "0" together with the
        // bean's own idea_id.
        listBeans.star = listBeans.star == 1 ? 0 : 1;
        JsonObject object = new JsonObject();
        object.addProperty("reply_id", "0");
        object.addProperty("item_id", itemId);
        object.addProperty("item_type", "book");
        object.addProperty("star", listBeans.star);
        object.addProperty("idea_id", listBeans.idea_id);
        mModel.likeBookIdea(object.toString(), new BaseNetUnit.StateRequestListener<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                if (data.status == 1000) {
                    listBeans.counter_star = listBeans.star == 1 ? ++listBeans.counter_star : --listBeans.counter_star;
                    if (listBeans.counter_star < 0) {
                        listBeans.counter_star = 0;
                    }
                    Context context = WLReaderAppInfo.sContext;
                    AccountPreference preference = AccountPreference.getInstance(context);
                    // Passes an Avatar of the current user, built from the stored uid and avatar,
                    // to the bean's addOrRemoveUser before the view redraws it.
                    listBeans.addOrRemoveUser(new Avatar(String.valueOf(preference.getUid()), preference.getAvatar()));
                    mView.showLikePostSuccess(listBeans);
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


    /**
     * 底部点赞
     *
     * @param listBeans
     * @param itemId
     */
    public void sendLikePost(final InvitationMasterDetailBean listBeans, String itemId) {

        // Post-level like: it sends the same request as sendLikeComment but with comment_id "0"
        // and the bean's own post_id, and it passes the user Avatar to the bean as sendLikeIdea
        // does.
        listBeans.star = listBeans.star == 1 ? 0 : 1;
        JsonObject object = new JsonObject();
        object.addProperty("comment_id", "0");
        object.addProperty("item_id", itemId);
        object.addProperty("item_type", "book");
        object.addProperty("star", listBeans.star);
        object.addProperty("post_id", listBeans.post_id);
        mModel.likeInvitationComment(object.toString(), new BaseNetUnit.StateRequestListener<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                if (data.status == 1000) {
                    listBeans.counter_star = listBeans.star == 1 ? ++listBeans.counter_star : --listBeans.counter_star;
                    if (listBeans.counter_star < 0) {
                        listBeans.counter_star = 0;
                    }
                    Context context = WLReaderAppInfo.sContext;
                    AccountPreference preference = AccountPreference.getInstance(context);
                    listBeans.addOrRemoveUser(new Avatar(String.valueOf(preference.getUid()), preference.getAvatar()));
                    mView.showLikePostSuccess(listBeans);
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

    /**
     * 点评回复点赞
     *
     * @param listBeans
     * @param itemId
     */
    public void sendLinkIdeaComment(final InvitationCommentListBean listBeans, String itemId) {
        // Reply like for an idea: it sends the reply's reply_id with the attached id as idea_id
        // through likeBookIdea, and reports through showLikeCommentSuccess without passing any
        // Avatar to the bean.
        listBeans.star = listBeans.star == 1 ? 0 : 1;
        JsonObject object = new JsonObject();
        object.addProperty("reply_id", listBeans.reply_id);
        object.addProperty("item_id", itemId);
        object.addProperty("item_type", "book");
        object.addProperty("star", listBeans.star);
        object.addProperty("idea_id", mItemId);
        mModel.likeBookIdea(object.toString(), new BaseNetUnit.StateRequestListener<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                if (data.status == 1000) {
                    listBeans.counter_star = listBeans.star == 1 ? ++listBeans.counter_star : --listBeans.counter_star;
                    if (listBeans.counter_star < 0) {
                        listBeans.counter_star = 0;
                    }
                    mView.showLikeCommentSuccess(listBeans);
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
