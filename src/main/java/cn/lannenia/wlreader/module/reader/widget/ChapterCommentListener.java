/*
 * Forwards a network request's success callback to a chapter comment view by casting the response
 * to a chapter-end idea bean and passing it to showChapterEndIdeas.
 */
package cn.lannenia.wlreader.module.reader.widget;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.module.reader.model.bean.ChapterEndIdeaBean;

/**
 * @desc 章末想法
 */
public final class ChapterCommentListener implements BaseNetUnit.StateRequestListener {
    private final ChapterCommentView commentView;

    public ChapterCommentListener(ChapterCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onSuccess(Object response) {
        // The cast throws ClassCastException if the request delivers any other response type.
        commentView.showChapterEndIdeas((ChapterEndIdeaBean) response);
    }
}
