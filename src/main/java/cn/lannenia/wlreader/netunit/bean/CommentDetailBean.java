package cn.lannenia.wlreader.netunit.bean;

import cn.lannenia.wlreader.basecomponent.common.ApiError;

public class CommentDetailBean extends ApiError{
    public CommentDetailBeans data;
    public  class CommentDetailBeans{
        /**
         * Each part is null when its key is missing from the response.
         */
        public CommentMasterDetailBean master_comment;
        /**
         * replies reuses CommentsListBean, which holds one page of replies with its paging totals.
         */
        public CommentsListBean replies;
        public CommentBookInfoBean book_info;
        /*
        master_comment	实体	主评论
replies	分页	回复评论
book_info	实体	被评论的目标 eg，章节评论
replies 分页
page	长整型	页码
total_count	长整型	总计
total_page	长整型	总页数
page_size	整数	分页大小
list	List<实体>	列表
            uid	整数	uid
            nickname	字符串	昵称
            content	字符串	内容
            star	整数	点赞数
            status	整数	0（当前登录用户未赞），1（当前登录用户已赞）
            avatar	字符串	头像
            create_time	长整型	创建时间
            parent_nickname	字符串	父级昵称
            reply_id	字符串	回复id
            counter_star	整数	点赞数
            vip	整数	是否vip
            comment_id	字符串	评论id

        * */

    }
}
