/*
 * Declares a comment-publishing screen with shared argument names, a request code and a success
 * callback.
 */
package cn.lannenia.wlreader.module.community.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;

public interface IPublishCommentView extends IBaseView {
    String ARG_BOOK_ID = "arg_book_id";
    String ARG_BOOK = "arg_book";

    int REQUEST_PUBLISH = 1001;

    void showCommentSuccess();
}
