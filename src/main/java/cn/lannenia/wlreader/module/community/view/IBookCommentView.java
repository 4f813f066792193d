/*
 * Declares what a book-review post detail screen must do: show the post with its book, fill and
 * page its comment list, report errors, open login or comment prompts, and reflect a posted
 * comment, the comment count and likes on the post or a comment.
 */
package cn.lannenia.wlreader.module.community.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.netunit.bean.InvitationBookInfoBean;
import cn.lannenia.wlreader.netunit.bean.InvitationCommentListBean;
import cn.lannenia.wlreader.netunit.bean.InvitationMasterDetailBean;

import java.util.List;

/**
 * @Description: 书评帖子详情
 */
public interface IBookCommentView extends IBaseView {
    String ARGS_MOMENTS = "args_moments";
    String ARGS_POST_ID = "args_post_id";

    void initCommentList(List<InvitationCommentListBean> items);

    void setMoreData(List<InvitationCommentListBean> items);

    /**
     * Reports whether further comment pages exist, separately from setMoreData delivering them.
     */
    void hasMoreData(boolean isHasMore);

    void handleGetDataError();

    void initBookPostInfo(InvitationBookInfoBean bean, InvitationMasterDetailBean detailBean);

    void showPostCommentSuccess();

    void showCommentDialog();

    void showLoginDialog();

    void showNetworkError();

    void setPostCommentCount(int count);

    void showLikePostSuccess(InvitationMasterDetailBean b);

    void showLikeCommentSuccess(InvitationCommentListBean t);
}
