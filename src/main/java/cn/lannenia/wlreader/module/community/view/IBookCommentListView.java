/*
 * Declares the callbacks a screen listing book comment posts must handle: the first page, appended
 * pages, a network error, the end of data and a liked post.
 */
package cn.lannenia.wlreader.module.community.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.netunit.bean.InvitationListBeans;

import java.util.List;

public interface IBookCommentListView extends IBaseView {
    String ARGS_MOMENTS = "args_moments";
    String ARGS_CHAPTER_ID = "args_chapter_id";
    String ARGS_ITEM_ID = "args_item_id";

    void initBookCommentList(List<InvitationListBeans> items);

    void setMoreData(List<InvitationListBeans> items);

    void showNetworkError();

    void showNoMoreData();

    void showLikePostSuccess(InvitationListBeans t);
}
