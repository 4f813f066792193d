package cn.lannenia.wlreader.module.reader.view;

import cn.lannenia.wlreader.netunit.bean.InvitationListBeans;

import java.util.List;

/**
 * View for paragraph and chapter comments; unlike the other views here it does not extend
 * IBaseView. ARG_TYPE is put as an int, e.g. 1002 from ChapterCommentView for the per-chapter
 * list.
 */
public interface IParagraphCommentView {

    /**
     * 初始化评论列表数据
     *
     * @param list 评论列表
     */
    void initCommentList(List<InvitationListBeans> list);

    /**
     * 展示发表评论列表的回调, 提供更新接口
     *
     * @param isPublish true 发布评论 false 回复评论
     */
    void postParagraphCommentSuccess(boolean isPublish);

    /**
     * 为列表是否还有数据
     *
     * @param hasMore present 控制多次上拉加载数据
     */
    void hasMoreData(boolean hasMore);

    /**
     * 展示喜欢成功的页面
     *
     * @param listBeans 评论列表
     */
    void showLikeCommentSuccess(InvitationListBeans listBeans);

    /**
     * 参数类型：book_id
     */
    String ARG_BOOK_ID = "book_id";
    /**
     * 参数类型: chapter_id
     */
    String ARG_CHAPTER_ID = "chapter_id";

    /**
     * 参数类型: paragraph_id
     */
    String ARG_PARAGRAPH_ID = "paragraph_id";

    /**
     * 参数类型: type 1001 全本  1002 分章
     */
    String ARG_TYPE = "type";

    /**
     * 参数类型  当前段落的评论数量
     */
    String ARG_START = "start";


    /**
     * 参数类型：  当前行坐标
     */
    String ARG_END = "end";

    /**
     * 参数类型： content
     */
    String ARG_CONTENT = "content";

    /**
     * 单个段落评论的TAG值
     */
    String TAG_COMMENT_FRAGMENT = "comment_fragment";
}
