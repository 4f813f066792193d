/*
 * Collects the fixed statistics codes in four nested holders, for conversion, click events,
 * exposure and page views, with one interface per screen or feature inside each. Every interface
 * has an MD value, and most add CID values for single actions; all are Strings except four int
 * CIDs in TypeView.ReaderView. The same MD often appears in several interfaces across the holders,
 * so a CID only identifies an action together with its MD. Members named POS*, ARG_*, ARGS,
 * ARY_BUY_NOW or *_MODEL are java.util.Formatter patterns that callers fill through String.format,
 * producing a position string or a JSON-shaped argument string.
 */
package cn.lannenia.wlreader.basecomponent.statistic.dmp;

/**
 * Holds nothing itself; every code is reached through a nested path such as
 * DmpStatisticConstant.TypeEvent.ReaderClick.MD. Interface fields are implicitly public static
 * final, so each one is a compile-time constant.
 */
public class DmpStatisticConstant {
    /**
     * 转化统计
     */
    public static class TypeConversion {
        public interface WorthDoingItem {
            String MD = "10006";
            /**
             * Fills one value after the fixed prefix: String.format(POS, 3) gives "-60.3".
             */
            String POS = "-60.%s";
        }

        /**
         * Holds only an MD, the same 10007 that SplashAD carries.
         */
        public interface OperationDialog {
            String MD = "10007";
        }

        public interface SplashAD {
            String MD = "10007";
        }

        public interface WorthReadingImportDialog {
            String MD = "10006";
            /**
             * Both CIDs sit under MD 10006, the value that WorthDoingItem and WorthReadingItem
             * also use.
             */
            String CID_SHOW = "-301";
            String CID_OK = "-302";
        }

        public interface WorthReadingItem {
            String MD = "10006";
            /**
             * Each pattern puts one value after its own prefix: String.format(POS_FROM_RECOMMEND,
             * 4) gives "-1.4", and POS_FROM_RESOURCE with 4 gives "-2.4".
             */
            String POS_FROM_RECOMMEND = "-1.%s";
            String POS_FROM_RESOURCE = "-2.%s";
            /**
             * In Formatter syntax %1d and %2s are minimum widths, not argument indexes (those
             * would read %1$d), so values fill in order and short ones are left-padded with
             * spaces. tag_id needs an integral argument, or String.format throws
             * IllegalFormatConversionException. Example: String.format(ARGS, 12, "x") gives
             * {"tag_id":12,"source":" x"}, with the one-character source padded to width 2.
             */
            String ARGS = "{\"tag_id\":%1d,\"source\":\"%2s\"}";
        }

        public interface TaskTopRightIcon {
            String MD = "10004";
            /**
             * MD 10004 is shared with Announcement and TaskBanner, which carry a fixed POS instead
             * of a CID.
             */
            String CID = "-101";
        }

        public interface MyTabBanner {
            String MD = "10005";
        }

        public interface Announcement {
            String MD = "10004";
            /**
             * A fixed position with no placeholder, so it is used as is rather than passed through
             * String.format.
             */
            String POS = "-1.3";
        }

        public interface TaskBanner {
            String MD = "10004";
            String POS = "-1.2";
        }

        /**
         * ArticleRecommentItem, VideoItem and ArticleItem leave CID blank under MD 10001 and are
         * told apart by their POS patterns. ArticleAdBtm and ArticleAdTop use CIDs -303 and -302
         * instead.
         */
        public interface ArticleRecommentItem {
            String MD = "10001";
            String CID = "";
            /**
             * String.format(POS, 7) gives "-3.4.7".
             */
            String POS = "-3.4.%s";
        }

        public interface ArticleAdBtm {
            String MD = "10001";
            String CID = "-303";
        }

        public interface ArticleAdTop {
            String MD = "10001";
            String CID = "-302";
        }

        public interface VideoItem {
            String MD = "10001";
            String CID = "";
            /**
             * String.format(POS, 7) gives "-2.3.7", a different prefix from ArticleRecommentItem
             * under the same MD.
             */
            String POS = "-2.3.%s";
        }

        public interface ArticleItem {
            String MD = "10001";
            String CID = "";
            /**
             * Takes two values in order, and %2s pads the second to two characters:
             * String.format(POS, "5", "2") gives "-1.5. 2", while ("5", "12") gives "-1.5.12".
             */
            String POS = "-1.%1s.%2s";
            /**
             * Needs an integral argument: String.format(ARGS, 8) gives {"category_id":8}, and a
             * String argument makes String.format throw IllegalFormatConversionException.
             */
            String ARGS = "{\"category_id\":%d}";
        }
    }

    /**
     * 事件默认组合常量
     * c_id md 固定值的统计项 没有括号{}
     * args 根据具体的参数完成拼装
     */
    public static class TypeEvent {
        /**
         * 书城tab - 分类界面
         */
        public interface BookCityClick {
            /**
             * MD 70011 also heads TypeView.BookCityView and TypePageView.BookCityTab.
             */
            String MD = "70011";
            String SEARCH_CID = "-1001";
            String CHANNEL_CID = "-1003";
            String MESSAGE_CID = "-1002";

            String MAN_CID = "-1046";
            String WOMAN_CID = "-1047";

            String ERROR_CID = "-1052";
            String ERROR_CHAPTER_CID = "-1054";
            String ERROR_WORD_CID = "-1055";
            String BLUE_CONTENT_CID = "-1053";
            String DISLIKE_BOOK_CID = "-1050";
            String DISLIKE_AUTHOR_CID = "-1051";

            String BACK_TOP_CID = "-1057";
            String OTHER_CID = "-1056";
            String CHANNEL_COMMIT_CID = "-1060";

            /**
             * HOT_BUY_CID through DISCOUNT_BOOK_CID are the consecutive codes -1030 to -1034.
             */
            String HOT_BUY_CID = "-1030";
            String HOT_CLICK_CID = "-1031";
            String NEW_BOOK_CID = "-1032";
            /**
             * 限时免费
             */
            String FREE_BOOK_CID = "-1033";
            /**
             * 限时折扣
             */
            String DISCOUNT_BOOK_CID = "-1034";
            String ACCEPT_FREE_BOOK_CID = "-1061";

            /**
             * Both values go in unquoted and in order, so the result is valid JSON when both are
             * numeric text. The width-2 pad only adds a space before a one-character novel_id.
             * String.format(ARG_BOOK, "3", "1001") gives {"category_id":3,"novel_id":1001}.
             */
            String ARG_BOOK = "{\"category_id\":%1s,\"novel_id\":%2s}";
            /**
             * Adds source_id as a third value, padded to width 3: ("3", "1001", "7") gives
             * {"category_id":3,"novel_id":1001,"source_id":  7}.
             */
            String ARG_RANK_BOOK = "{\"category_id\":%1s,\"novel_id\":%2s,\"source_id\":%3s}";

        }

        /**
         * 书架tab
         */
        public interface ShelfClick {
            /**
             * MD 70004 also heads TypeView.ShelfTabView and TypePageView.ShelfTab.
             */
            String MD = "70004";
            String CHANGE_CID = "-1001";    //切换位置
            String EDIT_CID = "-1002";      //编辑
            String ADD_CID = "-1003";       //添加
            String RECOMMENT_CID = "-1004"; //为你推荐
            String SHELF_CID = "-1005";     //书架
            String READ_TIME_CID = "-1016"; //读书时长
            String HISTORY_CID = "-1014";   //阅读历史
            String SIGN_CID = "-1015";      //签到
            /**
             * 为您推荐的书
             */
            String RECOMMENT_BOOK_CID = "-1017";
            String RECOMMENT_WOMAN_CID = "-1019";   //女生
            String RECOMMENT_MAN_CID = "-1018";     //男生
            /**
             * RECOMMENT_HISTORY_CID and RECOMMENT_BOOKCITY_CID continue the recommendation codes
             * after RECOMMENT_MAN_CID -1018 and RECOMMENT_WOMAN_CID -1019.
             */
            String RECOMMENT_HISTORY_CID = "-1021";
            String RECOMMENT_BOOKCITY_CID = "-1020";
            String SEARCH_CID = "-1022";
            String MORE_CID = "-1023";

            String WX_CICLE_CID = "-1026";
            String WX_CID = "-1025";
            String SHARE_IM_CID = "-1027";


            /**
             * 绑定手机号
             */
            String BIND_PHONE_CID = "-1028";

            /**
             * 绑定手机号弹框关闭
             */
            String BIND_PHONE_CANCLE_CID = "-1029";
            /**
             * 领取福利
             */
            String RECEIVE_FULI_CID = "-1030";

            /**
             * Takes four unquoted values for project, table, id and md, filled in order with
             * widths 1 to 4. For example ("1", "2", "3", "4") gives {"project":1,"table": 2,"id":
             * 3,"md":   4}. Values containing letters land in the text without quotes.
             */
            String SHELF_CONTENT_MODEL = "{\"project\":%1s,\"table\":%2s,\"id\":%3s,\"md\":%4s}";
        }

        /**
         * 书详情
         */
        public interface BookDetailClick {
            /**
             * MD 70006 also heads TypeView.BookDetaiView and TypePageView.BookDetail.
             */
            String MD = "70006";
            /**
             * Takes one unquoted value: String.format(ARG_NOVELID, "1001") gives
             * {"novel_id":1001}. TypePageView.BookDetail.ARG_BOOKDETAI is the same pattern.
             */
            String ARG_NOVELID = "{\"novel_id\":%1s}";

            String SHARE_CID = "-1001";
            /**
             * 开通vip
             */
            String MEMBER_CID = "-1002";
            /**
             * 购买全本
             */
            String BUY_CID = "-1003";
            /**
             * 换源
             */
            String CHANGE_CID = "-1004";
            /**
             * 添加到书架
             */
            String ADD_SHELF_CID = "-1005";
            /**
             * 开始阅读
             */
            String START_READ_CID = "-1006";
            /**
             * 查看目录
             */
            String DIR_CID = "-1007";
            /**
             * 为你推荐
             */
            String RECOMMENT_CID = "-1008";
            /**
             * 分享书籍到好友
             */
            String SHARE_IM_CID = "-1009";
            /**
             * SHARE_HY_CID and SHARE_PYQ_CID take -1010 and -1011, between SHARE_IM_CID -1009 and
             * SHARE_COPY_CID -1012.
             */
            String SHARE_HY_CID = "-1010";
            String SHARE_PYQ_CID = "-1011";
            /**
             * 复制书籍信息
             */
            String SHARE_COPY_CID = "-1012";
            /**
             * 分享书籍到群里
             */
            String SHARE_IM_GROUP_CID = "-1013";


        }

        /**
         * 阅读界面
         */
        public interface ReaderClick {
            /**
             * MD 70008 also heads TypeView.ReaderView and TypePageView.ReaderPay. The CIDs across
             * these three groups do not overlap.
             */
            String MD = "70008";
            /**
             * Together with WRITE_RECOMMENT_CID and RECOMMENT_CID below, this code completes the
             * run -1055 to -1057.
             */
            String COMMIT_RECOMMENT_CID = "-1057";
            /**
             * 写书评
             */
            String WRITE_RECOMMENT_CID = "-1056";
            /**
             * 你我讨论间
             */
            String RECOMMENT_CID = "-1055";
            /**
             * 返回书详界面
             */
            String BACK_BOOKDETAIL_CID = "-1026";
            /**
             * 批量购买
             */
            String BATCH_BUY_CID = "-1003";
            /**
             * 购买
             */
            String BUY_CID = "-1002";
            /**
             * 购买当前章节
             */
            String BUY_NOW = "-1007";
            /**
             * 购买10章（还需特殊处理）
             */
            String BUY_TEN = "-1008";
            /**
             * 购买20章（还需特殊处理）
             */
            String BUY_TWENTY = "-1009";
            /**
             * 购买30章（还需特殊处理）
             */
            String BUY_THIRTY = "-1010";
            /**
             * 购买50章（还需特殊处理）
             */
            String BUY_FIFTY = "-1011";
            /**
             * 购买100章（还需特殊处理）
             */
            String BUY_HUNDRED = "-1012";
            /**
             * 开通自动购买
             * （还需特殊处理，再加个参数）
             */
            String OPEN_AUTOBUY_CID = "-1018";
            /**
             * 去充值
             */
            String GOTO_RECHARGE = "-1004";
            /**
             * 点击章节页错误
             */
            String ERROR_CID = "-1019";
            /**
             * 错误类型{“reply_type”:“章节跳转错误”}
             */
            String ERROR_CHAPTER_CID = "-1021";
            /**
             * 错误类型{"reply_type":文字模糊"}
             */
            String ERROR_WORD_CID = "-1022";
            /**
             * 错误内容从{"reply_type"”:“版权内容”}
             */
            String ERROR_CONTENT_CID = "-1020";
            /**
             * 其他
             */
            String ERROR_OTHER_CID = "-1023";
            /**
             * Pairs with MORE_DIALOG_CID -1024 just below.
             */
            String MORE_CID = "-1014";
            /**
             * 更多弹框（还需特殊处理）
             */
            String MORE_DIALOG_CID = "-1024";

            /**
             * 分享给好友
             */
            String SHARE_PY_CID = "-1015";
            /**
             * SHARE_PYQ_CID and COPY_LINK_CID follow SHARE_PY_CID, giving the run -1015 to -1017.
             */
            String SHARE_PYQ_CID = "-1016";
            String COPY_LINK_CID = "-1017";

            /**
             * 分享书籍页
             */
            String SHARE_PAGE_CID = "-3";
            /**
             * 推荐网络书籍页
             */
            String RECOMMENT_PACGE_CID = "-5";

            /**
             * 加入书架
             */
            String ADD_BOOKSHELF = "-1006";
            /**
             * ADD_BOOKSHELF_ICON and ADD_BOOKSHELF keep separate codes, -1005 and -1006, so the
             * two entry points are counted apart.
             */
            String ADD_BOOKSHELF_ICON = "-1005";
            /**
             * 点过作者头像或名称后的加入书架
             */
            String LIKE_BOOK_CID = "-1032";
            /**
             * 章节尾点击看书
             */
            String LOOK_BOOK_CID = "-1033";
            /**
             * 章节尾点击红包
             */
            String RED_PACKET_CID = "-1031";
            /**
             * 作者红包弹框
             */
            String RED_DIALOG_CID = "-1034";
            /**
             * 兑换会员
             */
            String EXCHANGE_VIP_CID = "-1036";
            /**
             * 分享弹框
             */
            String SHARE_IM_DIALOG_CID = "-1037";
            /**
             * Sits between SHARE_IM_DIALOG_CID -1037 and SHREW_RIGHT_CID -1039.
             */
            String CHAPTER_END_CID = "-1038";
            /**
             * 查看会员权益
             */
            String SHREW_RIGHT_CID = "-1039";
            /**
             * Follows SHREW_RIGHT_CID -1039 as the next code.
             */
            String SHREW_COMMIT_CID = "-1040";
            /**
             * 优惠活动
             */
            String WITHDRAW_VIP_CID = "-1054";
            /**
             * 背景
             */
            String READER_BG_CID = "-1059";
            /**
             * 阅读设置
             */
            String READER_SETTING_CID = "-1060";
            /**
             * 日间
             */
            String READER_DAY_CID = "-1061";
            /**
             * 纸质
             */
            String READER_OLDPAPER_CID = "-1062";
            /**
             * 护眼
             */
            String READER_EYE_CID = "-1063";
            /**
             * 夜间
             */
            String READER_NIGHT_CID = "-1064";
            /**
             * 无效果
             */
            String READER_NONE_CID = "-1065";
            /**
             * 仿真翻页
             */
            String READER_PAGESLIDER_CID = "-1066";
            /**
             * 上下翻页
             */
            String READER_OVER_CID = "-1067";
            /**
             * 评论书评评论区
             */
            String READER_COMMENT_CID = "-1068";
            /**
             * 点击屏幕
             */
            String READER_CLICK_CID = "-1069";
            /**
             * 翻页方式（滚动）
             */
            String READER_SCROLLER_CID = "-1070";

            /**
             * 意见反馈
             */
            String READER_FEEDBACK_CID = "-1073";

            /**
             * 开关选择行弹框
             */
            String READER_SWITCH_CLOSE_COMMENT_DILOG_CID = "-1075";
            /**
             * 开关选则行（段落）
             */
            String READER_SWITCH_CLOSE_COMMENT_PARAGRAPH_CID = "-1076";

            /**
             * 开关选择页（章节）
             */
            String READER_SWITCH_CLOSE_COMMENT_CHAPTER_CID = "-1077";

            /**
             * 开关选择提示
             */
            String READER_SWITCH_CLOSE_COMMENT_NOTICE_CID = "-1078";
            /**
             * 点击提示后的确定
             */
            String READER_SWITCH_CLOSE_COMMENT_NOTICE_TRUE_CID = "-1079";

            /**
             * 点击开关（切换后的打开）
             */
            String READER_SWITCH_CLOSE_COMMENT_CID = "-1074";

            /**
             * “讨论”
             */
            String READER_SWITCH_CLOSE_COMMENT_DISCUSS_CID = "-1081";
            /**
             * “邀请你发表意见”
             */
            String READER_SWITCH_CLOSE_COMMENT_INVITIATION_CID = "-1080";
            /**
             * “举报”
             */
            String READER_SWITCH_CLOSE_COMMENT_REPORT_CID = "-1083";
            /**
             * “说两句”
             */
            String READER_SWITCH_CLOSE_COMMENT_SAY_CID = "-1082";
            /**
             * “我要写书评”
             */
            String READER_SWITCH_CLOSE_COMMENT_WRITE_CID = "-1084";
            /**
             * 举报
             */
            String READER_SWITCH_CLOSE_COMMENT_JUBAO_CID = "-1085";
            /**
             * 不喜欢这段，举报具体内容
             */
            String READER_SWITCH_CLOSE_COMMENT_REPORT_MENU_CID = "-1086";

            /**
             * 划线菜单
             */
            String READER_PARAGRAPH_BUDDLE_CID = "-1200";
            /**
             * 段落评论弹框
             */
            String READER_PARAGRAPH_DIALOG_CID = "-1201";
            /**
             * 段落评论弹框确认
             */
            String READER_PARAGRAPH_DIALOG_COMMIT_CID = "-1202";
            /**
             * Takes one unquoted value: String.format(ARG_OPEN_CLOSE, "1") gives {"status_id":1}.
             */
            String ARG_OPEN_CLOSE = "{\"status_id\":%1s}";
            /**
             * The value goes in bare, so a text reply type must be passed with its own quotes:
             * String.format(ARG_TYPE, "\"other\"") gives {"reply_type":"other"}.
             */
            String ARG_TYPE = "{\"reply_type\":%1s}";

            /**
             * chapter_num is %1d, so it needs an int, long or similar; a String makes
             * String.format throw IllegalFormatConversionException. String.format(ARY_BUY_NOW, 10,
             * "1001") gives {"chapter_num":10,"novel_id":1001}.
             */
            String ARY_BUY_NOW = "{\"chapter_num\":%1d,\"novel_id\":%2s}";

        }

        /**
         * 男生频道
         */
        public interface ManClick {
            /**
             * ManClick, WomanClick and PubClick hold the same CIDs, -1001 to -1007, and differ
             * only in MD (70002, 70001 and 70003), so the MD alone tells the channels apart.
             */
            String MD = "70002";
            String HISTORY_CID = "-1002";
            String SEARCH_CID = "-1001";
            String CATEGORY_CID = "-1003";
            String RANK_CID = "-1004";
            String RANK_RECHARGE = "-1005";
            String RANK_RESTRICTION = "-1006";
            String RANK_NOVELETTE = "-1007";
        }

        /**
         * 女生频道
         */
        public interface WomanClick {
            /**
             * Same CID set as ManClick, under MD 70001.
             */
            String MD = "70001";
            String HISTORY_CID = "-1002";
            String SEARCH_CID = "-1001";
            String CATEGORY_CID = "-1003";
            String RANK_CID = "-1004";
            String RANK_RECHARGE = "-1005";
            String RANK_RESTRICTION = "-1006";
            String RANK_NOVELETTE = "-1007";
        }

        /**
         * 出版
         */
        public interface PubClick {
            /**
             * Same CID set as ManClick, under MD 70003.
             */
            String MD = "70003";
            String HISTORY_CID = "-1002";
            String SEARCH_CID = "-1001";
            String CATEGORY_CID = "-1003";
            String RANK_CID = "-1004";
            String RANK_RECHARGE = "-1005";
            String RANK_RESTRICTION = "-1006";
            String RANK_NOVELETTE = "-1007";
        }

        /**
         * 设置
         */
        public interface SettingClick {
            /**
             * MD 70005 is shared by SettingClick, BindphoneClick, ChangeAccountClick,
             * RechargeClick, MemberClick, MineClick and TypePageView.MineTab.
             */
            String MD = "70005";
            String MY_FAV_CID = "-1011";
            String AUTO_BUY_CID = "-1010";
            /**
             * 账号管理
             */
            String CHANGE_ACCOUNT_CID = "-1012";
        }

        /**
         * 绑定手机号
         */
        public interface BindphoneClick {
            String MD = "70005";
            /**
             * BindphoneClick, ChangeAccountClick, RechargeClick and MemberClick each hold one
             * COMMIT_CID, numbered -1013 to -1016 in that order.
             */
            String COMMIT_CID = "-1013";
        }

        /**
         * 切换账号
         */
        public interface ChangeAccountClick {
            String MD = "70005";
            String COMMIT_CID = "-1014";
        }

        public interface RechargeClick {
            String MD = "70005";
            String COMMIT_CID = "-1015";
        }

        public interface MemberClick {
            String MD = "70005";
            String COMMIT_CID = "-1016";
            /**
             * Takes one value inserted bare: String.format(ARG_BUY, "[1,2]") gives
             * {"recharge_ids":[1,2]}.
             */
            String ARG_BUY = "{\"recharge_ids\":%1s}";
        }

        /**
         * 筛选书籍
         */
        public interface ScreenClick {
            /**
             * MD 70009 also heads TypePageView.Screen.
             */
            String MD = "70009";
            String IMG_CLICK = "-1001";
            /**
             * 小说
             */
            String OPEN_MYNOVEL = "-1002";
            String JUMP_CLICK = "-1003";
            /**
             * 性别
             */
            String SEX_CLICK = "-1004";
            /**
             * Takes one bare value: String.format(ARG_NOVEL, "[5,9]") gives {"novel_ids":[5,9]}.
             */
            String ARG_NOVEL = "{\"novel_ids\":%1s}";
            String NEXT_CLICK = "-1005";
            /**
             * 免费书籍
             */
            String FREE_CLICK = "-1006";
            /**
             * 男
             */
            String MAN_CLICK = "-1007";
            /**
             * 女
             */
            String WOMEN_CLICK = "-1008";
            /**
             * Takes one bare value: String.format(ARG_SEX, "1") gives {"sex_id":1}.
             */
            String ARG_SEX = "{\"sex_id\":%1s}";
            String JUMP_TO_CLICK = "-1009";
            String CHANGE_CLICK = "-1010";
            /**
             * Same shape as ARG_NOVEL: "[2,4]" gives {"category_ids":[2,4]}.
             */
            String ARG_CATEGORY = "{\"category_ids\":%1s}";
            /**
             * 点击男女性别按钮
             */
            String GENDER_CLICK = "-1012";
        }

        /**
         * 消息中心
         */
        public interface MessageCenterClick {
            /**
             * MD 70010 also heads TypePageView.MessageCenter.
             */
            String MD = "70010";
            /**
             * 频道消息
             */
            String CID = "-1001";
            /**
             * 自动连载通知
             */
            String DAY_CID = "-1002";
            String RED_CID = "-1003";
        }

        /**
         * 听书
         */
        public interface AudioPlayClick {
            /**
             * MD 70015 also heads TypePageView.AudioPlay. The CIDs here cover every value from
             * -1001 to -1028, plus -1030.
             */
            String MD = "70015";
            /**
             * 直接购买
             */
            String COMMIT_BUY = "-1005";
            /**
             * 自动购买确认购买
             */
            String AUTO_BUY = "-1015";

            /**
             * GO_RECHARGE -1007 and TO_RECHARGE -1006 are separate codes, so the two recharge
             * paths are counted apart.
             */
            String GO_RECHARGE = "-1007";
            /**
             * SHARE_PY, SHAPE_PYQ and SHAPE_LINK run -1012 to -1014.
             */
            String SHARE_PY = "-1012";
            String SHAPE_PYQ = "-1013";
            String SHAPE_LINK = "-1014";
            String BUY_DIALOG = "-1004";
            /**
             * 购买弹框去充值
             */
            String TO_RECHARGE = "-1006";
            /**
             * 设置倍速
             */
            String SET_SPEED = "-1003";
            /**
             * 点击更多
             */
            String MORE_CID = "-1009";
            /**
             * 后点击更多弹框
             */
            String MORE_DIALOG = "-1010";
            /**
             * Fills -1011, between MORE_DIALOG -1010 and SHARE_PY -1012.
             */
            String AUDIO_DETAIL = "-1011";
            /**
             * 点击加入书架
             */
            String ADD_SHELF = "-1002";
            /**
             * Kept separate from ADD_SHELF -1002, so the button and the dialog are counted apart.
             */
            String ADD_SHELF_DIALOG = "-1008";

            /**
             * 定时控制入口
             */
            String TIMER_CLICK_CID = "-1022";
            /**
             * 定时关闭弹框
             */
            String TIMER_DIALOG_CID = "-1023";
            /**
             * 定时关闭一章
             */
            String TIMER_CHAPER_ONE = "-1024";
            /**
             * 定时关闭两章
             */
            String TIMER_CHAPER_TWO = "-1025";
            /**
             * 定时关闭十分钟
             */
            String TIMER_TEN_CID = "-1026";

            /**
             * 定时关闭30分钟
             */
            String TIMER_THIRTY_CID = "-1027";
            /**
             * 定时关闭60分钟
             */
            String TIMER_SIXTY_CID = "-1028";

            /**
             * 播放点击
             */
            String CHAPTER_COMMIT = "-1001";
            /**
             * 播放报错
             */
            String COMMIT_ERROR = "-1016";
            /**
             * 播放失败弹框
             */
            String COMMIT_ERROR_DIALOG = "-1017";
            /**
             * 播放失败去重试
             */
            String COMMIT_ERROR_BLUE = "-1018";
            /**
             * 播放失败去播放其他语音
             */
            String COMMIT_ERROR_FALSE = "-1019";
            /**
             * 播放失败还是播放
             */
            String COMMIT_ERROR_ERROR_PLAY = "-1020";
            /**
             * 播放失败去播放其他
             */
            String COMMIT_ERROR_ERROR_OTHER = "-1021";

            /**
             * 分享到听书详情
             */
            String SHARE_IM_CID = "-1030";

        }

        /**
         * 个人中心
         */
        public interface MineClick {
            /**
             * Carries the largest CID set under MD 70005, ranging from -1001 to -1051 with gaps.
             */
            String MD = "70005";
            String COMMIT_CID = "-1010";
            /**
             * 自动购买
             */
            String AUTO_BUY = "-1037";

            /**
             * 充值记录
             */
            String RECHARGE_RECORD_CID = "-1035";
            /**
             * 购买记录
             */
            String BUY_RECORD_CID = "-1036";
            /**
             * 我的余额
             */
            String MY_YUE_CID = "-1033";

            /**
             * 充值入口
             */
            String RECHARGE_CID = "-1001";
            /**
             * 消费入口
             */
            String CONSUME_CID = "-1003";

            /**
             * 会员入口
             */
            String MEMBER_CID = "-1005";

            /**
             * 权益券
             */
            String VOUCHER_CID = "-1002";

            /**
             * READ_TIME_CID -1004 fills the gap between CONSUME_CID -1003 and MEMBER_CID -1005.
             */
            String READ_TIME_CID = "-1004";

            String HISTORY_CID = "-1009";
            //福利
            String FULI_CID = "-1008";
            String SETTING_CID = "-1011";
            String BIND_PHONE_CID = "-1007";
            /**
             * SIGIN_CID, BOOK_CID and AUDIO_CID take -1040, -1039 and -1038, next to AUTO_BUY
             * -1037.
             */
            String SIGIN_CID = "-1040";
            String BOOK_CID = "-1039";
            String AUDIO_CID = "-1038";
            String LOGOUT_CID = "-1041";
            /**
             * 充值成功入口
             */
            String RECHARGE_SUCCESS_CID = "-1017";
            /**
             * 账户充值
             */
            String ACCOUNT_RECHARGE_CID = "-1034";
            /**
             * 兑换权益券入口
             */
            String EXCHANGE_VIP_CID = "-1042";
            /**
             * EXCHANGE_BUTTON_CID and EXCHANGE_DIALOG_CID follow EXCHANGE_VIP_CID -1042 as -1043
             * and -1044.
             */
            String EXCHANGE_BUTTON_CID = "-1043";
            String EXCHANGE_DIALOG_CID = "-1044";
            String FEEDBACK_COMMIT_CID = "-1049";
            String CHECK_UPDATE_CID = "-1048";
            /**
             * OPEN_CHILD_CID and OPEN_CHILD_BTN_CID are -1050 and -1051, the highest codes in
             * MineClick.
             */
            String OPEN_CHILD_CID = "-1050";
            String OPEN_CHILD_BTN_CID = "-1051";
        }
    }

    /**
     * 曝光
     */
    public static class TypeView {
        /**
         * Shares MD 70011 with TypeEvent.BookCityClick, and its CIDs are values that group does
         * not use.
         */
        public interface BookCityView {
            String MD = "70011";

            /**
             * 限时免费曝光
             */
            String FREE_BOOK_CID = "-1045";
            String DISLIKE_CID = "-1048";
            String JUBAO_CID = "-1049";
            String REFRESH_CID = "-1062";
        }

        /**
         * 阅读曝光
         */
        public interface ReaderView {
            String MD = "70008";

            /**
             * These four CIDs are int rather than String, so they can go straight into the long id
             * of EventDataBean's four-argument constructor; the String codes here would first need
             * parsing.
             */
            int WITHDRAW_CID = -1052;
            int BUY_CID = -1050;
            int CAN_BUY_CID = -1051;
            int CID = -1001;
            String ADS_CID = "-1029";
            String ADS_RECHARGE_CID = "-1030";
            String ADD_SHELF_V3 = "-1035";
            String FREE_VOUCHER_ID = "-1071";
            //书签菜单
            String MENU_CID = "-1058";

            /**
             * A short code like TypeEvent.ReaderClick's -3 and -5, outside the -1000 range of the
             * other CIDs here.
             */
            String MISS_CHAPTER_ID = "-6";
            /**
             * Same pattern as TypePageView.ReaderPay.ARG_READ, taking three values in order padded
             * to widths 1 to 3: ("1001", "5", "3") gives {"novel_id":1001,"chapter_id":
             * 5,"chapter_order":  3}.
             */
            String ARG_READER = "{\"novel_id\":%1s,\"chapter_id\":%2s,\"chapter_order\":%3s}";
        }

        /**
         * MD 70004 matches TypeEvent.ShelfClick, but RECOMMENT_CID is -1001 here and -1004 there.
         */
        public interface ShelfTabView {
            String MD = "70004";
            String RECOMMENT_CID = "-1001";
            String SHARE_DIALOG_CID = "-1024";

        }

        /**
         * PubView, ManView, WomanView and BookDetaiView hold only an MD, with the same values as
         * the matching click and page groups.
         */
        public interface PubView {
            String MD = "70003";
        }

        public interface ManView {
            String MD = "70002";
        }

        public interface WomanView {
            String MD = "70001";
        }

        public interface BookDetaiView {
            String MD = "70006";
        }

        public interface ImageDialogView {
            /**
             * MD 70014 appears only in this interface.
             */
            String MD = "70014";
            String SHARE_CANCLE_CID = "-1009";
            String SHARE_SEND_CID = "-1008";
            /**
             * 底部分享
             */
            String SHARE_SEND_DIALOG_CID = "-1007";

            String SHARE_WXPYQ_CID = "-1006";
            /**
             * SHARE_SQUARE_CID -1010 and COPY_CID -1011 continue the share run that starts at
             * SHARE_WX_CID -1005.
             */
            String SHARE_SQUARE_CID = "-1010";

            String SHARE_WX_CID = "-1005";
            String CID = "-1001";
            String COPY_CID = "-1011";
            /**
             * 分享规则明细弹框
             */
            String SHARE_VIEW_CID = "-3";
        }

        /**
         * MD 70016 appears only here and differs from the 70010 of MessageCenterClick and
         * TypePageView.MessageCenter.
         */
        public interface MessageView {
            String SQUARE_CID = "-1002";
            String MESSAGE_CID = "-1001";
            String CHANNEL_CID = "-1005";
            String MD = "70016";
        }
    }


    /**
     * 页面访问和页面间跳转流拼接
     */
    public static class TypePageView {
        /**
         * 主界面
         */
        public interface Main {
            /**
             * MD 70012 appears only here. Instead of CID -1, this group has four codes, -101 to
             * -104, one per main tab.
             */
            String MD = "70012";
            String SHELF_CID = "-101";
            String BOOKCITY_CID = "-102";
            String MINE_CID = "-103";
            String MESSAGE_CID = "-104";
        }

        public interface BookCityTab {
            String FREE_CID = "-3";
            /**
             * Every page group except Main uses CID "-1", and any extra codes continue as -2, -3
             * and so on.
             */
            String CID = "-1";
            String MD = "70011";
            String CHANNEL_CID = "-2";

        }

        /**
         * 男
         */
        public interface ManTab {
            String CID = "-1";
            String MD = "70002";
        }

        /**
         * 女
         */
        public interface WomanTab {
            String CID = "-1";
            String MD = "70001";
        }

        public interface PublicTab {
            String CID = "-1";
            String MD = "70003";
        }

        /**
         * 书架
         */
        public interface ShelfTab {
            String CID = "-1";
            String MD = "70004";
            String HOSTORY_CID = "-2";
        }

        /**
         * MineTab numbers its page codes -2 to -18, with -10 and -14 skipped, all under MD 70005.
         */
        public interface MineTab {
            String CID = "-1";
            String MD = "70005";
            String SETTING_CID = "-2";
            String MEMBER_CID = "-3";
            String FAVORITE_CID = "-4";
            String CHANGE_ACCOUNT_CID = "-5";
            String RECHARGE_CID = "-6";
            String BIND_PHONE_CID = "-7";
            String SHARE_CID = "-8";
            String VIP_CID = "-9";
            String MY_ACCOUNT = "-11";
            /**
             * 充值记录
             */
            String MINE_RECHARGE = "-12";
            String MINE_BUY = "-13";
            String EXCHANGE_CID = "-15";
            String EDITE_TEXT_CID = "-16";
            String FEEDBACK_CID = "-17";
            String CHILD_CID = "-18";
        }

        /**
         * 书详
         */
        public interface BookDetail {
            String MD = "70006";
            String CID = "-1";
            /**
             * Same pattern as TypeEvent.BookDetailClick.ARG_NOVELID: "1001" gives
             * {"novel_id":1001}.
             */
            String ARG_BOOKDETAI = "{\"novel_id\":%1s}";
        }

        /**
         * 搜索
         */
        public interface Search {
            /**
             * MD 70007 appears only here.
             */
            String MD = "70007";
            String CID = "-1";
        }

        /**
         * 阅读界面
         */
        public interface ReaderPay {
            String MD = "70008";
            String CID = "-1";
            /**
             * Takes three values in order, with widths 1 to 3 padding short ones: ("1001", "12",
             * "4") gives {"novel_id":1001,"chapter_id":12,"chapter_order":  4}.
             */
            String ARG_READ = "{\"novel_id\":%1s,\"chapter_id\":%2s,\"chapter_order\":%3s}";
            /**
             * 广告曝光
             */
            String ARG_ADS = "{\"ad_id\":%1s,\"adstatus_id\":%2s}";
            /**
             * from goes in bare like novel_id, so a text value must carry its own quotes: ("1001",
             * "\"shelf\"") gives {"novel_id":1001,"from":"shelf"}.
             */
            String ARG_READ_V3 = "{\"novel_id\":%1s,\"from\":%2s}";
            /**
             * Takes two values in order: ("1001", "12") gives {"novel_id":1001,"chapter_id":12}.
             */
            String ARG_READ_PAY = "{\"novel_id\":%1s,\"chapter_id\":%2s}";
        }

        /**
         * 筛选页
         */
        public interface Screen {
            String MD = "70009";
            String CID = "-1";
            /**
             * The COLD_* codes take -2 to -5, after the plain page code -1.
             */
            String COLD_START_CID = "-2";
            String COLD_LIKE_CID = "-3";
            String COLD_CATEGORY_CID = "-4";
            String COLD_BOOK_CID = "-5";
        }

        /**
         * 通知界面
         */
        public interface MessageCenter {
            String MD = "70010";
            String CID = "-1";
            /**
             * DAY_CID and ACCOUNT_CID add -2 and -3 under MD 70010.
             */
            String DAY_CID = "-2";
            String ACCOUNT_CID = "-3";

        }

        /**
         * 听书
         */
        public interface AudioPlay {
            String MD = "70015";
            String CID = "-1";
            /**
             * Second page code under MD 70015, after CID -1.
             */
            String NODATA_CID = "-2";
        }
    }
}
