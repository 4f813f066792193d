/*
 * Declares a book-review screen that shows post info and opens comment or login dialogs, with
 * shared string and int constants.
 */
package cn.lannenia.wlreader.module.community.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.netunit.bean.InvitationInfoBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description: 书评帖子
 */
public interface IBookMomentsView extends IBaseView {
    /**
     * SOURCE retention drops this annotation at compile time, so reflection cannot see it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MOMENTS {
    }

    String ARGS_ITEM_ID = "args_item_id";
    String ARGS_FROM_READ = "args_from_read";

    int BOOK_COMMENT = 9;
    int BOOK_IDEAS = 16;

    void initPostInfo(InvitationInfoBean.InvitationInfoBeans bean);

    void showCommentDialog();

    void showLoginDialog();
}
