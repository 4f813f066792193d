/*
 * One message entry whose many biz_type codes are folded by getItemType into a few item-type
 * codes. The remaining fields are plain message data: text, image, time, action URL, source text
 * and availability.
 */
package cn.lannenia.wlreader.netunit.bean;

/**
 * @Descrip: 消息子列表
 */
public class MessageChildBean extends BaseItemBean {
    public int id;//消息id
    public String title;//标题
    public String content;//内容
    public String image_url;//图片
    public long create_time;//创建时间
    public String action_url;//跳转链接
    public int biz_type;//1:弹窗提醒 2:吐槽回复 3:复看提醒 4:段落评论回复 5:段评收藏 6:吧评回复 7:吧评点赞 8:折叠评论回复 9:折叠评论点赞 10:充值提醒 11:书单审核通过提醒 12:官方通知 13:榜单通知 14:审核通过通知 15:封禁通知 16:禁言、解封通知 17:到帖子的评论回复 18:到帖子详情页的回复 19:到帖子的点赞 20:推荐帖子
    public String icon;//biz_type是4-11时，代表消息的原文
    public SubContentBean sub_content;//书评回复原文
    public int available;//1:有效历史 0:无效历史

    /**
     * Maps biz_type to an item type. Codes 2 and 3 give 1; 1 and 12 to 15 give 2; 4 to 10 and 16
     * give 3; 11 gives 11; 17 to 20 give 4. Any other value, including the default 0, gives 0. For
     * example, biz_type 16 yields 3, and 21 falls through to 0.
     */
    @Override
    public int getItemType() {
        if (biz_type == 1) {
            return 2;
        } else if (biz_type == 2) {
            return 1;
        } else if (biz_type == 3) {
            return 1;
        } else if (biz_type == 4) {
            return 3;
        } else if (biz_type == 5) {
            return 3;
        } else if (biz_type == 6) {
            return 3;
        } else if (biz_type == 7) {
            return 3;
        } else if (biz_type == 8) {
            return 3;
        } else if (biz_type == 9) {
            return 3;
        } else if (biz_type == 10) {
            return 3;
        } else if (biz_type == 11) {
            return 11;
        } else if (biz_type == 12) {
            return 2;
        } else if (biz_type == 13) {
            return 2;
        } else if (biz_type == 14) {
            return 2;
        } else if (biz_type == 15) {
            return 2;
        } else if (biz_type == 16) {
            return 3;
        } else if (biz_type == 17) {
            return 4;
        } else if (biz_type == 18) {
            return 4;
        } else if (biz_type == 19) {
            return 4;
        } else if (biz_type == 20) {
            return 4;
        }
        return 0;
    }
}
