package cn.lannenia.wlreader.module.message.customer;

/**
 * 简述：自定义消息类型
 */

public interface CustomAttachmentType {

    //群红包
    public static final String RedPacket = "group_red_packet";
    //抢过的红包
    public static final String OpenedRedPacket = "open_group_reb_packet";
    //书籍更新通知
    public static final String updatabook = "book_update_notice";
    //用户分享
    public static final String sharebook = "book_share";
    //书籍内搜
    public static final String innersearch = "attach_group_inner_search";
    //运营图文
    public static final String imageandtext = "image_and_text";
    //章节评论
    public static final String comment = "chapter_comment";

}
