/*
 * Keeps the client's server endpoints as public static strings that other code reads directly,
 * each one a shared base followed by a fixed path under /wlnovel/api/wlreader/app. At class load
 * the base is empty, so each endpoint holds either a bare path or an empty string. initUrl then
 * stores the real base and reassigns every endpoint field from it. Some endpoints are format
 * templates with %s slots that callers fill before use. Each value is copied into its field when
 * assigned, so initUrl has to run before any endpoint is read for a request, and a later base
 * change reaches only fields rebuilt by another initUrl call.
 */
package cn.lannenia.wlreader.common.constant;

import cn.ralvitor.logger.Logger;

/**
 * Holds every server endpoint as a mutable static string. Each field is built twice: once at class
 * load from an empty base, and again in initUrl from the real base. A new endpoint has to be added
 * in both places, or it keeps a host-less or empty value after initUrl.
 */
public class UrlConstant {
    /**
     * Must stay declared above the fields that read it. Java rejects a simple-name forward
     * reference in a static initializer, so moving it lower breaks compilation. It starts as "" so
     * that the initializers below produce bare paths rather than "null/...".
     */
    private static String sBaseUrl = "";
    /**
     * Until initUrl runs, fields built here hold only the path, because sBaseUrl is still "" at
     * class load. For example, GET_SEARCH_RESULT is "/wlnovel/api/wlreader/app/search/v1" with no
     * scheme or host.
     */
    public static String GET_SEARCH_RESULT = sBaseUrl + "/wlnovel/api/wlreader/app/search/v1";
    /**
     * The audio endpoints form one group under /audio, apart from this purchase record, which sits
     * under /audio/order. The detail, catalog and chapter entries below are templates whose slots
     * follow /audio/ directly.
     */
    public static String GET_BUY_AUDIO_RECORD = sBaseUrl + "/wlnovel/api/wlreader/app/audio/order/recent_books";
    /**
     * With initUrl("b") already run, String.format(GET_AUDIO_DETAIL, "42") gives
     * "b/wlnovel/api/wlreader/app/audio/42/detail". Before initUrl, the same call gives
     * "/wlnovel/api/wlreader/app/audio/42/detail", a path with no host.
     */
    public static String GET_AUDIO_DETAIL = sBaseUrl + "/wlnovel/api/wlreader/app/audio/%s/detail";
    public static String GET_AUDIO_CATALOG = sBaseUrl + "/wlnovel/api/wlreader/app/audio/%s/catalog";
    /**
     * Two bare %s slots, the first after /audio/ and the second after /chapter/. Filled through
     * String.format, a call with only one argument throws MissingFormatArgumentException rather
     * than leaving the slot in the text, and extra arguments are ignored.
     */
    public static String GET_AUDIO_CHAPTER = sBaseUrl + "/wlnovel/api/wlreader/app/audio/%s/chapter/%s";
    /**
     * The segment here is orders, plural, under /auth, unlike the singular order used by
     * POST_RECHARGE and the batch endpoints. The copy in initUrl must keep exactly the same text,
     * because the path is matched as a literal string.
     */
    public static String GET_BUY_BOOK_RECORD = sBaseUrl + "/wlnovel/api/wlreader/app/auth/orders/recent_books";
    /**
     * Its copy in initUrl sits near the end, beside GET_CATEGORY_TAB, not next to the fields
     * declared here. The two lists run in different orders, so match fields by name, not by
     * position.
     */
    public static String GET_RANK_TAB = sBaseUrl + "/wlnovel/api/wlreader/app/category/rank/param";
    // Only set once initUrl has run
    public static String SEARCH_RANK_BOOKS = "";
    /**
     * The community endpoints below, and their copies in initUrl, all sit under /community.
     * Several pairs differ by one segment, such as post_comment versus post_comments, so a typo in
     * a copy points at another route instead of failing to compile.
     */
    public static String GET_INVITATION_DETAIL = sBaseUrl + "/wlnovel/api/wlreader/app/community/post/detail";
    public static String GET_CHAPTER_COMMENT_SHARE = sBaseUrl + "/wlnovel/api/wlreader/app/community/chapter_comment_share";
    /**
     * Plural replies here for the reply list, singular reply for
     * POST_COMMIT_CHAPTER_COMMENT_REPLY. The two fields differ only by that final s.
     */
    public static String GET_CHAPTER_COMMENT_REPLY = sBaseUrl + "/wlnovel/api/wlreader/app/community/chapter_comment_replies";
    public static String GET_CATEGORY_TAB = sBaseUrl + "/wlnovel/api/wlreader/app/category/info/param";
    public static String SEARCH_CATEGORY_BOOKS = sBaseUrl + "/wlnovel/api/wlreader/app/category/cate/book/search";
    /**
     * The profile endpoints share the /auth/user/profile prefix with GET_PERSONAL_INFO, whose path
     * stops at profile. Each profile field here and below adds one segment to it.
     */
    public static String GET_PERSONAL_CHAPTER_COMMENTS = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/profile/chapter_comments";
    public static String GET_PERSONAL_PARAGRAPH_COMMENTS = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/profile/paragraph_comments";
    public static String GET_CHAPTER_END_IDEAS = sBaseUrl + "/wlnovel/api/wlreader/app/community/chapter_end_ideas";
    /**
     * Like endpoints in this class end in _star: chapter_comment_star here, with
     * paragraph_comment_star, post_comment_star and idea_star further down.
     */
    public static String POST_CHAPTER_COMMENT_LIKE = sBaseUrl + "/wlnovel/api/wlreader/app/community/chapter_comment_star";
    public static String GET_PARAGRAPH_ALL_INFO = sBaseUrl + "/wlnovel/api/wlreader/app/community/paragraph_comment_summary";
    /**
     * The placeholder makes this a format template, not a usable URL, until it is filled. In a
     * Java format string, "%1s" is a %s with minimum width one, not an argument index, so
     * arguments fill placeholders left to right.
     */
    public static String GET_CHAPTERS_LOCK = sBaseUrl + "/wlnovel/api/wlreader/app/book/%1s/chapters_lock";
    /**
     * One %1s slot, as in GET_CHAPTERS_LOCK. For any non-empty argument it formats the same as a
     * plain %s, because width one only pads an empty argument, which becomes a single space.
     */
    public static String GET_CHAPTER_LIST_V2 = sBaseUrl + "/wlnovel/api/wlreader/app/book/%1s/chapters_v2";
    public static String GET_CATEGORY_CHANNEL = sBaseUrl + "/wlnovel/api/wlreader/app/category/channels";
    /**
     * Its path is GET_CATEGORY_CHANNEL's path plus /modify, so the two must change together, in
     * the declarations and in initUrl.
     */
    public static String POST_CHANGE_CATEGORY_CHANNEL = sBaseUrl + "/wlnovel/api/wlreader/app/category/channels/modify";
    /**
     * Fields initialised to "" have no path at all before initUrl. Read early, they give an empty
     * string rather than a relative path like the fields above.
     */
    public static String GET_HOME_LIST = "";
    /**
     * Gets its value far down in initUrl, after most other assignments, with the same
     * /category/list path that GET_BOOK_CATEGORY receives earlier in that method.
     */
    public static String GET_CATEGORY_LIST = "";
    /**
     * Shares the /auth/order/recharge prefix with GET_GOODS_LIST, which adds /goods in initUrl.
     * This one has a bare path before initUrl, while GET_GOODS_LIST is still "".
     */
    public static String POST_RECHARGE = sBaseUrl + "/wlnovel/api/wlreader/app/auth/order/recharge";
    public static String POST_VIP = sBaseUrl + "/wlnovel/api/wlreader/app/auth/order/buy/membership";
    public static String GET_PROMOTION_DETAIL = "";
    /**
     * initUrl gives it a versioned path, /auth/v2/shelf/list, whereas the shelf add and remove
     * templates use /auth/shelf without v2.
     */
    public static String GET_BOOK_SHELF = "";
    public static String GET_READ_HISTORY = "";
    public static String GET_NOVELETTE = "";
    public static String GET_BOOKS = "";
    /**
     * Bare /recommend path. The related, membership, personal, rank, search, shelf,
     * search_no_result and events endpoints each extend it with one more segment.
     */
    public static String GET_BOOKCITY_RECOMMENT = sBaseUrl + "/wlnovel/api/wlreader/app/recommend";
    public static String GET_RECOMMENT_BOOK = "";
    public static String GET_RECOMMENT_MEMBER = sBaseUrl + "/wlnovel/api/wlreader/app/recommend/membership";
    public static String GET_RECOMMENT_PERSONAL = sBaseUrl + "/wlnovel/api/wlreader/app/recommend/personal";
    public static String GET_SEARCH_KEYWORDS = "";
    /**
     * Suggest, author, v1 (GET_SEARCH_RESULT) and v2 (below) all sit under /search.
     * GET_SEARCH_KEYWORDS and POST_SEARCH_BOOK use /book paths instead and stay "" until initUrl.
     */
    public static String GET_SEARCH_RELATION = sBaseUrl + "/wlnovel/api/wlreader/app/search/suggest";
    public static String GET_SEARCH_BY_AUTHOR = sBaseUrl + "/wlnovel/api/wlreader/app/search/author";
    public static String GET_SEARCH_BY_KEYWORD = sBaseUrl + "/wlnovel/api/wlreader/app/search/v2";
    /**
     * Filled in initUrl with /books/rank_list, plural books, which differs from the /book/... form
     * that most other book endpoints use.
     */
    public static String GET_BOOK_RANK = "";
    public static String GET_BOOK_LIST = "";
    public static String GET_SYSTEM_CONFIG = "";
    public static String GET_MAIN_CONFIG = "";
    public static String GET_BOOK_DATA_FLOW = "";
    /**
     * Once initUrl has run, this resolves to the same path as GET_BOOKS.
     */
    @Deprecated
    public static String GET_BOOKS_LIST = "";
    public static String POST_SEARCH_BOOK = "";
    /**
     * GET_POPUP and GET_CLIENT_CONTROL share the /popup prefix, while GET_OPERATE between them
     * uses /operate.
     */
    public static String GET_POPUP = sBaseUrl + "/wlnovel/api/wlreader/app/popup/list";
    public static String GET_OPERATE = sBaseUrl + "/wlnovel/api/wlreader/app/operate/list";
    public static String GET_CLIENT_CONTROL = sBaseUrl + "/wlnovel/api/wlreader/app/popup/client_control";
    public static String POST_CLEAR_READ_TIME = sBaseUrl + "/wlnovel/api/wlreader/app/auth/read_time/clear";
    /**
     * gt/config here and gt/init in GET_GT_INIT sit under /auth/msg, alongside the message summary
     * and list endpoints.
     */
    public static String GET_GT_CONFIG = sBaseUrl + "/wlnovel/api/wlreader/app/auth/msg/gt/config";
    public static String GET_MESSAGE = sBaseUrl + "/wlnovel/api/wlreader/app/auth/msg/summary";
    public static String GET_MESSAGE_CATEGORY = sBaseUrl + "/wlnovel/api/wlreader/app/auth/msg/list";
    public static String GET_GOODS_LIST = "";
    public static String GET_VIP_GOODS = "";
    public static String GET_HOME_RED_POINT = sBaseUrl + "/wlnovel/api/wlreader/app/auth/red_point";
    public static String GET_CUSTOME_LIKE = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/read_preference";
    /**
     * Same path as GET_CUSTOME_LIKE and GET_CHANNEL_CATEGORY. Changing that path means editing all
     * three, both here and in initUrl.
     */
    public static String POST_CUSTOME_LIKE = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/read_preference";
    /**
     * After initUrl("b") this becomes a template with one slot in the middle, and formatting with
     * "9" gives "b/wlnovel/api/wlreader/app/auth/shelf/9/add". Before initUrl it is "", and
     * formatting "" returns "" whatever the argument.
     */
    public static String POST_ADD_BOOK_SHELF = "";
    /**
     * Resolves to the same template as POST_ADD_BOOK_SHELF once initUrl has run.
     */
    public static String POST_ADD_SHELF = "";
    /**
     * Same slot position as the add templates, with /remove in place of /add. POST_DELETE_BOOK
     * removes through /auth/shelf/batch_remove and has no slot.
     */
    public static String POST_DELETE_SHELF = "";
    public static String POST_BUY_BOOK = "";
    /**
     * Paired with POST_BATCH_BUY. Both sit under /auth/order/batch and differ only in the last
     * segment, which initUrl must copy exactly as declared.
     */
    public static String POST_BATCH_BUY_GOODS = sBaseUrl + "/wlnovel/api/wlreader/app/auth/order/batch/caculate";
    public static String POST_BATCH_BUY = sBaseUrl + "/wlnovel/api/wlreader/app/auth/order/batch/buy";
    public static String GET_CANBUY_STATUS = sBaseUrl + "/wlnovel/api/wlreader/app/book/check_buy_book";
    public static String POST_AVATAR = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/info/upload_avatar";
    /**
     * All login-related fields are "" before initUrl. This one and POST_CHANGE_ACCOUNT get
     * /user/... paths outside /auth, while POST_BIND_PHONE gets /auth/user/bind_mobile.
     */
    public static String POST_LOGIN = "";
    public static String POST_CHANGE_ACCOUNT = "";
    public static String POST_BIND_PHONE = "";
    /**
     * Becomes a one-slot template under /user/ in initUrl. POST_EXIT_CHILD_VERIFY has the same
     * /%1s/verify_code tail under /teenager, so a format call on the wrong field still succeeds
     * but targets the other route.
     */
    public static String POST_MESSAGE_CODE = "";
    public static String POST_CHANGE_USERINFO = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/info/modify";
    public static String GET_USER_INFO = "";
    /**
     * After initUrl this is a one-slot template, /book/%1s/detail, in the same form as
     * GET_AUDIO_DETAIL but under /book instead of /audio.
     */
    public static String GET_BOOL_DETAIL = "";
    public static String GET_RECOMMEND_RELATED = sBaseUrl + "/wlnovel/api/wlreader/app/recommend/related";
    /**
     * Resolves to the same path as GET_CATEGORY_LIST once initUrl has run.
     */
    public static String GET_BOOK_CATEGORY = "";
    public static String GET_RECOMMENT_HOT = sBaseUrl + "/wlnovel/api/wlreader/app/recommend/rank";
    public static String GET_HOT_SEARCH = sBaseUrl + "/wlnovel/api/wlreader/app/recommend/search";
    public static String GET_SHELF_RECOMMENDS = sBaseUrl + "/wlnovel/api/wlreader/app/recommend/shelf";
    public static String GET_SEARCH_NO_RESULT = sBaseUrl + "/wlnovel/api/wlreader/app/recommend/search_no_result";
    /**
     * The /auth/user/free_book group spans books, books_v2, receive, candidates, recommend/check
     * and give/recommend. Its fields are scattered through the class, so search by that segment
     * when changing it.
     */
    public static String GET_FREE_BOOK_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/free_book/books";
    public static String GET_SHARE_INFO = sBaseUrl + "/wlnovel/api/wlreader/app/book/share_info";
    /**
     * Same path as POST_FEEDBACK, and both are rebuilt in initUrl. Keep them in step if the path
     * changes.
     */
    public static String POST_FEED_BACK = sBaseUrl + "/wlnovel/api/wlreader/app/feedback";
    public static String POST_RECEIVE_FREE_BOOK = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/free_book/receive";
    /**
     * Empty until initUrl, which makes it a two-slot template, /book/%1s/chapter/%2s. Unlike
     * GET_CHAPTER_INFO_V3, whose slots are bare %s, these slots carry widths 1 and 2, and both are
     * still filled in argument order.
     */
    public static String GET_CHAPTER_CONTENT = "";
    public static String GET_CHAPTER_LIST = "";
    /**
     * Two placeholders, filled in order by the first and second format arguments. A single
     * argument would leave the second one unfilled.
     */
    public static String GET_CHAPTER_INFO_V3 = sBaseUrl + "/wlnovel/api/wlreader/app/book/%s/chapterV3/%s";
    public static String GET_SHARE_URL = sBaseUrl + "/wlnovel/api/wlreader/app/share_wx_gift/inner_url";
    public static String GET_SHARE_READTIME = sBaseUrl + "/wlnovel/api/wlreader/app/auth/read_time/share";
    public static String GET_RECENT_READ = sBaseUrl + "/wlnovel/api/wlreader/app/auth/read_history/last";
    public static String GET_GT_INIT = sBaseUrl + "/wlnovel/api/wlreader/app/auth/msg/gt/init";
    public static String POST_SHARE_VOUCHER = sBaseUrl + "/wlnovel/api/wlreader/app/auth/read_time/receive_share_reward";
    public static String POST_ADS_REPORT = sBaseUrl + "/wlnovel/api/wlreader/app/book/chapter_ad/report";
    public static String GET_MEMBERSHIP = sBaseUrl + "/wlnovel/api/wlreader/app/auth/membership/info";
    public static String POST_RECOMMENT_EVENT = sBaseUrl + "/wlnovel/api/wlreader/app/recommend/events";
    public static String VIP_TAG_INFO = sBaseUrl + "/wlnovel/api/wlreader/app/auth/membership/tag_info";
    public static String POST_RED_PACKET = sBaseUrl + "/wlnovel/api/wlreader/app/reader/receive_red_packet";
    public static String POST_EXCHANGE_MEMBER = sBaseUrl + "/wlnovel/api/wlreader/app/auth/order/membership/voucher_exchange_action";
    /**
     * Shares its path with GET_CUSTOME_LIKE and POST_CUSTOME_LIKE.
     */
    public static String GET_CHANNEL_CATEGORY = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/read_preference"; // 获取用户喜欢的分类标签（书架）
    public static String POST_SELECT_BOOK_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/free_book/books_v2"; // 提交关联的书籍列表（设置我的喜好）
    public static String GET_READING_REPORT = sBaseUrl + "/wlnovel/api/wlreader/app/reader/reading_report"; // 应用统计相关入口
    public static String GET_EXCHANGE_MEMBER_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/auth/order/membership/voucher_exchange_goods";
    public static String GET_PROMOTION = sBaseUrl + "/wlnovel/api/wlreader/app/promotion/detail_v2";
    /**
     * Two chapter-comment families exist: this list and POST_CHAPTER_COMMENT under /book_chapter,
     * and POST_CHAPTER_COMMENT_V2 under /community/chapter_comment. Only the V2 suffix tells the
     * posting fields apart.
     */
    public static String GET_COMMENT_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/book_chapter/comment/list";
    public static String POST_CHAPTER_COMMENT = sBaseUrl + "/wlnovel/api/wlreader/app/book_chapter/comment";
    public static String GET_COMMENT_INFO = sBaseUrl + "/wlnovel/api/wlreader/app/community/comment/detail";
    /**
     * is_member here and is_member_v2 in GET_BOOK_GROUP_PERSONS sit under the same /im/group
     * prefix and differ only by the suffix.
     */
    public static String GET_IS_MEMBER = sBaseUrl + "/wlnovel/api/wlreader/app/im/group/is_member";
    public static String GET_BOOK_BY_FAVORITE = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/free_book/candidates";
    public static String POST_SHARE_REDPACKET_GROUP = sBaseUrl + "/wlnovel/api/wlreader/app/reader/red_packet/share";
    public static String GET_GROUP_BY_BOOK = sBaseUrl + "/wlnovel/api/wlreader/app/im/group/item/available";
    public static String GET_URGE_BOOK_DETAIL = sBaseUrl + "/wlnovel/api/wlreader/app/book/urge/book_info";
    public static String POST_URGE_BOOK = sBaseUrl + "/wlnovel/api/wlreader/app/book/urge_update";
    public static String GET_GROUP_CATE = sBaseUrl + "/wlnovel/api/wlreader/app/im/group/cate";
    public static String GET_CIRCLE_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/im/group/circles";
    public static String POST_JOIN_CIRCLE = sBaseUrl + "/wlnovel/api/wlreader/app/im/group/enter_with_item";
    public static String GET_BOOK_GROUP_PERSONS = sBaseUrl + "/wlnovel/api/wlreader/app/im/group/is_member_v2";
    public static String GET_CHECK_IN_GROUP = sBaseUrl + "/wlnovel/api/wlreader/app/im/group/user_in_group/check";
    /**
     * Duplicate of POST_FEED_BACK's path under another name.
     */
    public static String POST_FEEDBACK = sBaseUrl + "/wlnovel/api/wlreader/app/feedback";
    public static String GET_ADS_FREE_STATUS = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/privilege_info";
    /**
     * The /teenager group is mode_enter, mode_exit, the verify_code template and bookstore, and
     * initUrl rebuilds all four in consecutive lines.
     */
    public static String POST_ENTER_CHILD = sBaseUrl + "/wlnovel/api/wlreader/app/teenager/mode_enter";
    public static String POST_EXIT_CHILD = sBaseUrl + "/wlnovel/api/wlreader/app/teenager/mode_exit";
    /**
     * Template with one placeholder under the teenager path. It has the same form as
     * POST_MESSAGE_CODE, but the two prefixes differ.
     */
    public static String POST_EXIT_CHILD_VERIFY = sBaseUrl + "/wlnovel/api/wlreader/app/teenager/%1s/verify_code";
    public static String GET_CHILD_BOOKCITY = sBaseUrl + "/wlnovel/api/wlreader/app/teenager/bookstore";
    public static String POST_FEEDBACK_MESSAGE = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/feedback/commit";
    public static String POST_COMMIT_PARAGRAPH = sBaseUrl + "/wlnovel/api/wlreader/app/community/paragraph_comment";
    /**
     * Holds the same path as GET_PARAGRAPHS_COMMENT_REPLY_LIST,
     * /community/paragraph_comment_replies, both in its declaration and in its initUrl copy.
     */
    public static String GET_PARAGRAPH_LIST_REPLIES = sBaseUrl + "/wlnovel/api/wlreader/app/community/paragraph_comment_replies";
    public static String POST_REPLY_PARAGRAPH = sBaseUrl + "/wlnovel/api/wlreader/app/community/paragraph_comment_reply";
    public static String GET_PARAGRAPH_SHAREINFO = sBaseUrl + "/wlnovel/api/wlreader/app/community/paragraph_comment_share";
    public static String POST_PARAGRAPH_LIKE = sBaseUrl + "/wlnovel/api/wlreader/app/community/paragraph_comment_star";
    public static String GET_PARAGRAPHS_COMMENT_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/community/paragraph_comments";
    /**
     * Changing this path without also changing GET_PARAGRAPH_LIST_REPLIES splits two fields that
     * currently resolve to the same route.
     */
    public static String GET_PARAGRAPHS_COMMENT_REPLY_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/community/paragraph_comment_replies";
    public static String POST_INVITATION_COMMENT = sBaseUrl + "/wlnovel/api/wlreader/app/community/post_comment";
    public static String POST_IDEA_COMMENT = sBaseUrl + "/wlnovel/api/wlreader/app/community/idea_reply";
    public static String POST_INVITATION_LIKE = sBaseUrl + "/wlnovel/api/wlreader/app/community/post_comment_star";
    public static String POST_IDEA_LIKE = sBaseUrl + "/wlnovel/api/wlreader/app/community/idea_star";
    public static String GET_INVITATION_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/community/post_comments";
    public static String POST_COMMIT_INVITATION = sBaseUrl + "/wlnovel/api/wlreader/app/community/post_publish";
    public static String GET_INVITATION_BY_PAGE = sBaseUrl + "/wlnovel/api/wlreader/app/community/posts";
    public static String GET_IDEAS_BY_PAGE = sBaseUrl + "/wlnovel/api/wlreader/app/community/ideas";
    public static String POST_CHAPTER_COMMENT_V2 = sBaseUrl + "/wlnovel/api/wlreader/app/community/chapter_comment";
    public static String POST_COMMIT_CHAPTER_COMMENT_REPLY = sBaseUrl + "/wlnovel/api/wlreader/app/community/chapter_comment_reply";
    public static String GET_INVITATION_INFO = sBaseUrl + "/wlnovel/api/wlreader/app/community/post_info";
    public static String GET_CHAPTER_INFO = sBaseUrl + "/wlnovel/api/wlreader/app/community/chapter_info";
    public static String POST_COMMIT_REPORT = sBaseUrl + "/wlnovel/api/wlreader/app/report/commit";
    /**
     * /community/paragraphs differs from /community/paragraph_comments, used by
     * GET_PARAGRAPHS_COMMENT_LIST, only in its last segment.
     */
    public static String GET_PARAGRAPHS_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/community/paragraphs";
    public static String GET_PERSONAL_INFO = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/profile";
    public static String GET_PERSONAL_INVITATIONS = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/profile/posts";
    public static String GET_PERSONAL_BOOKSHELF = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/profile/shelves";
    public static String POST_PRIVATE_READ_BATCH_SET = sBaseUrl + "/wlnovel/api/wlreader/app/auth/private_reading/batch_set";
    public static String POST_DELETE_BOOK = sBaseUrl + "/wlnovel/api/wlreader/app/auth/shelf/batch_remove";
    public static String GET_CHECK_CANLOAD = sBaseUrl + "/wlnovel/api/wlreader/app/book/download/check";
    /**
     * Its path is GET_CHECK_CANLOAD's path without the /check tail, so moving the download route
     * means editing both fields.
     */
    public static String GET_DOWNLOAD_CHAPTER = sBaseUrl + "/wlnovel/api/wlreader/app/book/download";
    public static String GET_COMMUNITY_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/community/list";
    public static String GET_IM_P2P_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/auth/msg/robots";
    public static String CHECK_HAS_RECEIVE_FREEBOOK = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/free_book/recommend/check";
    public static String RECEIVE_RECOMMEND_BOOKS = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/free_book/give/recommend";
    /**
     * Declared among the last fields, and rebuilt among the last assignments of initUrl alongside
     * GET_BOOKSHELF_FLOWWINDOW and GET_INVITE_SHARE.
     */
    public static String GET_MY_TICKETS = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/bean_voucher/list";
    public static String GET_BOOKSHELF_FLOWWINDOW = sBaseUrl + "/wlnovel/api/wlreader/app/float_window";
    public static String GET_INVITE_SHARE = sBaseUrl + "/wlnovel/api/wlreader/app/auth/invite/share/conf";
    /**
     * The last declared field, but its copy in initUrl sits in the middle of the community block
     * next to GET_INVITATION_DETAIL, not at the end.
     */
    public static String GET_IDEAS_DETAIL = sBaseUrl + "/wlnovel/api/wlreader/app/community/idea/detail";

    /**
     * Sets the base and rebuilds every endpoint from it. Each endpoint is the base followed by a
     * path that starts with "/". With base "b", GET_BOOKS becomes
     * "b/wlnovel/api/wlreader/app/books". A base ending in "/" yields a double slash, such as
     * "b//wlnovel/...". A null base yields strings starting with "null", because Java string
     * concatenation renders null that way. The method can be called again to switch hosts, but any
     * URL string already copied elsewhere keeps the old base.
     */
    public static void initUrl(String url) {
        // The base must be assigned before the rebuild below, because every assignment reads it.
        sBaseUrl = url;
        // Runs after the base is stored, so the message shows the value the assignments below
        // combine with, including "null" when url is null.
        Logger.d("begin init url------------------->" + sBaseUrl);
        // This is the only place fields initialised to "" get a value. Each assignment overwrites
        // the load-time value, so an endpoint left out of this list would keep its host-less path.
        GET_CHAPTER_CONTENT = sBaseUrl + "/wlnovel/api/wlreader/app/book/%1s/chapter/%2s";
        // Template with one placeholder. It is filled like the other "%1s" templates, with the
        // digit setting a width, not an argument position.
        GET_CHAPTER_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/book/%1s/chapters";
        // Every assignment from the top of the method through GET_VIP_GOODS targets a field
        // declared as "", so this block is where those endpoints first get a path. Below it, only
        // GET_CATEGORY_LIST and SEARCH_RANK_BOOKS are in the same position.
        POST_LOGIN = sBaseUrl + "/wlnovel/api/wlreader/app/user/login_visitor";
        POST_ADD_BOOK_SHELF = sBaseUrl + "/wlnovel/api/wlreader/app/auth/shelf/%1s/add";
        // /auth/order/buy. POST_VIP extends it with /membership, while POST_BATCH_BUY uses
        // /auth/order/batch/buy instead.
        POST_BUY_BOOK = sBaseUrl + "/wlnovel/api/wlreader/app/auth/order/buy";
        GET_BOOK_SHELF = sBaseUrl + "/wlnovel/api/wlreader/app/auth/v2/shelf/list";
        // Same template as POST_ADD_BOOK_SHELF two lines up.
        POST_ADD_SHELF = sBaseUrl + "/wlnovel/api/wlreader/app/auth/shelf/%1s/add";
        POST_DELETE_SHELF = sBaseUrl + "/wlnovel/api/wlreader/app/auth/shelf/%1s/remove";
        POST_MESSAGE_CODE = sBaseUrl + "/wlnovel/api/wlreader/app/user/%1s/verify_code";
        POST_CHANGE_ACCOUNT = sBaseUrl + "/wlnovel/api/wlreader/app/user/login_mobile";
        GET_RECOMMENT_BOOK = sBaseUrl + "/wlnovel/api/wlreader/app/book/recommends";
        GET_BOOL_DETAIL = sBaseUrl + "/wlnovel/api/wlreader/app/book/%1s/detail";
        GET_USER_INFO = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/info";
        GET_READ_HISTORY = sBaseUrl + "/wlnovel/api/wlreader/app/auth/read_history/list";
        // /book/custom_board differs from GET_MAIN_CONFIG's /book_board/conf and
        // GET_BOOK_DATA_FLOW's /book_board/data_flow a few lines down, which use book_board with
        // an underscore.
        GET_HOME_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/book/custom_board";
        GET_BOOKS = sBaseUrl + "/wlnovel/api/wlreader/app/books";
        GET_BOOK_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/book/sheet/book_list";
        POST_BIND_PHONE = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/bind_mobile";
        GET_BOOK_CATEGORY = sBaseUrl + "/wlnovel/api/wlreader/app/category/list";
        // /promotion/detail here and /promotion/detail_v2 for GET_PROMOTION later in the method.
        // The two fields differ only by that suffix.
        GET_PROMOTION_DETAIL = sBaseUrl + "/wlnovel/api/wlreader/app/promotion/detail";
        GET_NOVELETTE = sBaseUrl + "/wlnovel/api/wlreader/app/book/short_list";
        GET_BOOK_RANK = sBaseUrl + "/wlnovel/api/wlreader/app/books/rank_list";
        GET_SYSTEM_CONFIG = sBaseUrl + "/wlnovel/api/wlreader/app/config/system";
        GET_MAIN_CONFIG = sBaseUrl + "/wlnovel/api/wlreader/app/book_board/conf";
        GET_BOOK_DATA_FLOW = sBaseUrl + "/wlnovel/api/wlreader/app/book_board/data_flow";
        // Same path as GET_BOOKS, assigned ten lines earlier.
        GET_BOOKS_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/books";
        GET_SEARCH_KEYWORDS = sBaseUrl + "/wlnovel/api/wlreader/app/book/query_hot_keywords";
        POST_SEARCH_BOOK = sBaseUrl + "/wlnovel/api/wlreader/app/book/user_submit";
        // Recharge goods and membership goods extend /auth/order/recharge and
        // /auth/order/membership. GET_EXCHANGE_MEMBER_LIST also uses /auth/order/membership,
        // ending in voucher_exchange_goods.
        GET_GOODS_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/auth/order/recharge/goods";
        GET_VIP_GOODS = sBaseUrl + "/wlnovel/api/wlreader/app/auth/order/membership/goods";
        // From here down, most fields already had a path at class load. These assignments only add
        // the base in front of that path, so the path must match the field's declaration above.
        POST_RECHARGE = sBaseUrl + "/wlnovel/api/wlreader/app/auth/order/recharge";
        POST_VIP = sBaseUrl + "/wlnovel/api/wlreader/app/auth/order/buy/membership";
        GET_POPUP = sBaseUrl + "/wlnovel/api/wlreader/app/popup/list";
        GET_OPERATE = sBaseUrl + "/wlnovel/api/wlreader/app/operate/list";
        GET_CLIENT_CONTROL = sBaseUrl + "/wlnovel/api/wlreader/app/popup/client_control";
        POST_CLEAR_READ_TIME = sBaseUrl + "/wlnovel/api/wlreader/app/auth/read_time/clear";
        GET_GT_CONFIG = sBaseUrl + "/wlnovel/api/wlreader/app/auth/msg/gt/config";
        GET_MESSAGE = sBaseUrl + "/wlnovel/api/wlreader/app/auth/msg/summary";
        GET_MESSAGE_CATEGORY = sBaseUrl + "/wlnovel/api/wlreader/app/auth/msg/list";
        GET_HOME_RED_POINT = sBaseUrl + "/wlnovel/api/wlreader/app/auth/red_point";
        GET_CUSTOME_LIKE = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/read_preference";
        POST_CUSTOME_LIKE = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/read_preference";
        GET_CANBUY_STATUS = sBaseUrl + "/wlnovel/api/wlreader/app/book/check_buy_book";
        POST_AVATAR = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/info/upload_avatar";
        POST_CHANGE_USERINFO = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/info/modify";
        POST_BATCH_BUY_GOODS = sBaseUrl + "/wlnovel/api/wlreader/app/auth/order/batch/caculate";
        POST_BATCH_BUY = sBaseUrl + "/wlnovel/api/wlreader/app/auth/order/batch/buy";
        // Both %1s templates are rebuilt with the same text as their declarations. If a copy
        // dropped the slot, String.format would ignore the id and return the path unchanged.
        GET_CHAPTERS_LOCK = sBaseUrl + "/wlnovel/api/wlreader/app/book/%1s/chapters_lock";
        GET_CHAPTER_LIST_V2 = sBaseUrl + "/wlnovel/api/wlreader/app/book/%1s/chapters_v2";
        GET_FREE_BOOK_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/free_book/books";
        POST_RECEIVE_FREE_BOOK = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/free_book/receive";
        GET_SHARE_INFO = sBaseUrl + "/wlnovel/api/wlreader/app/book/share_info";
        POST_FEED_BACK = sBaseUrl + "/wlnovel/api/wlreader/app/feedback";
        GET_SHELF_RECOMMENDS = sBaseUrl + "/wlnovel/api/wlreader/app/recommend/shelf";
        GET_HOT_SEARCH = sBaseUrl + "/wlnovel/api/wlreader/app/recommend/search";
        GET_SEARCH_NO_RESULT = sBaseUrl + "/wlnovel/api/wlreader/app/recommend/search_no_result";
        GET_BOOKCITY_RECOMMENT = sBaseUrl + "/wlnovel/api/wlreader/app/recommend";
        // Same path as GET_BOOK_CATEGORY.
        GET_CATEGORY_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/category/list";
        GET_CATEGORY_CHANNEL = sBaseUrl + "/wlnovel/api/wlreader/app/category/channels";
        POST_CHANGE_CATEGORY_CHANNEL = sBaseUrl + "/wlnovel/api/wlreader/app/category/channels/modify";
        GET_RECOMMEND_RELATED = sBaseUrl + "/wlnovel/api/wlreader/app/recommend/related";
        GET_RECOMMENT_MEMBER = sBaseUrl + "/wlnovel/api/wlreader/app/recommend/membership";
        GET_RECOMMENT_PERSONAL = sBaseUrl + "/wlnovel/api/wlreader/app/recommend/personal";
        POST_RECOMMENT_EVENT = sBaseUrl + "/wlnovel/api/wlreader/app/recommend/events";
        GET_SHARE_URL = sBaseUrl + "/wlnovel/api/wlreader/app/share_wx_gift/inner_url";
        GET_SHARE_READTIME = sBaseUrl + "/wlnovel/api/wlreader/app/auth/read_time/share";
        GET_RECENT_READ = sBaseUrl + "/wlnovel/api/wlreader/app/auth/read_history/last";
        // Placed apart from the other /im/group assignments further down, so searching by that
        // prefix is the reliable way to find every group endpoint.
        GET_GROUP_CATE = sBaseUrl + "/wlnovel/api/wlreader/app/im/group/cate";
        POST_SHARE_VOUCHER = sBaseUrl + "/wlnovel/api/wlreader/app/auth/read_time/receive_share_reward";
        POST_ADS_REPORT = sBaseUrl + "/wlnovel/api/wlreader/app/book/chapter_ad/report";
        // Same path as GET_CUSTOME_LIKE and POST_CUSTOME_LIKE.
        GET_CHANNEL_CATEGORY = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/read_preference";
        POST_SELECT_BOOK_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/free_book/books_v2";
        GET_READING_REPORT = sBaseUrl + "/wlnovel/api/wlreader/app/reader/reading_report";
        POST_RED_PACKET = sBaseUrl + "/wlnovel/api/wlreader/app/reader/receive_red_packet";
        GET_MEMBERSHIP = sBaseUrl + "/wlnovel/api/wlreader/app/auth/membership/info";
        VIP_TAG_INFO = sBaseUrl + "/wlnovel/api/wlreader/app/auth/membership/tag_info";
        // Two "%s" placeholders, filled in argument order.
        GET_CHAPTER_INFO_V3 = sBaseUrl + "/wlnovel/api/wlreader/app/book/%s/chapterV3/%s";
        GET_RECOMMENT_HOT = sBaseUrl + "/wlnovel/api/wlreader/app/recommend/rank";
        GET_PROMOTION = sBaseUrl + "/wlnovel/api/wlreader/app/promotion/detail_v2";
        GET_SEARCH_RESULT = sBaseUrl + "/wlnovel/api/wlreader/app/search/v1";
        GET_BUY_AUDIO_RECORD = sBaseUrl + "/wlnovel/api/wlreader/app/audio/order/recent_books";
        GET_AUDIO_DETAIL = sBaseUrl + "/wlnovel/api/wlreader/app/audio/%s/detail";
        GET_AUDIO_CATALOG = sBaseUrl + "/wlnovel/api/wlreader/app/audio/%s/catalog";
        // With initUrl("b") and arguments "3" and "5", String.format gives
        // "b/wlnovel/api/wlreader/app/audio/3/chapter/5".
        GET_AUDIO_CHAPTER = sBaseUrl + "/wlnovel/api/wlreader/app/audio/%s/chapter/%s";
        GET_BUY_BOOK_RECORD = sBaseUrl + "/wlnovel/api/wlreader/app/auth/orders/recent_books";
        GET_SEARCH_RELATION = sBaseUrl + "/wlnovel/api/wlreader/app/search/suggest";
        GET_SEARCH_BY_AUTHOR = sBaseUrl + "/wlnovel/api/wlreader/app/search/author";
        GET_SEARCH_BY_KEYWORD = sBaseUrl + "/wlnovel/api/wlreader/app/search/v2";
        GET_GT_INIT = sBaseUrl + "/wlnovel/api/wlreader/app/auth/msg/gt/init";
        GET_EXCHANGE_MEMBER_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/auth/order/membership/voucher_exchange_goods";
        POST_EXCHANGE_MEMBER = sBaseUrl + "/wlnovel/api/wlreader/app/auth/order/membership/voucher_exchange_action";
        GET_IS_MEMBER = sBaseUrl + "/wlnovel/api/wlreader/app/im/group/is_member";
        GET_BOOK_BY_FAVORITE = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/free_book/candidates";
        POST_SHARE_REDPACKET_GROUP = sBaseUrl + "/wlnovel/api/wlreader/app/reader/red_packet/share";
        GET_GROUP_BY_BOOK = sBaseUrl + "/wlnovel/api/wlreader/app/im/group/item/available";
        GET_URGE_BOOK_DETAIL = sBaseUrl + "/wlnovel/api/wlreader/app/book/urge/book_info";
        POST_URGE_BOOK = sBaseUrl + "/wlnovel/api/wlreader/app/book/urge_update";
        GET_COMMENT_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/book_chapter/comment/list";
        POST_CHAPTER_COMMENT = sBaseUrl + "/wlnovel/api/wlreader/app/book_chapter/comment";
        GET_CIRCLE_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/im/group/circles";
        POST_JOIN_CIRCLE = sBaseUrl + "/wlnovel/api/wlreader/app/im/group/enter_with_item";
        GET_BOOK_GROUP_PERSONS = sBaseUrl + "/wlnovel/api/wlreader/app/im/group/is_member_v2";
        GET_CHECK_IN_GROUP = sBaseUrl + "/wlnovel/api/wlreader/app/im/group/user_in_group/check";
        // Same path as POST_FEED_BACK.
        POST_FEEDBACK = sBaseUrl + "/wlnovel/api/wlreader/app/feedback";
        GET_ADS_FREE_STATUS = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/privilege_info";
        POST_ENTER_CHILD = sBaseUrl + "/wlnovel/api/wlreader/app/teenager/mode_enter";
        POST_EXIT_CHILD = sBaseUrl + "/wlnovel/api/wlreader/app/teenager/mode_exit";
        POST_EXIT_CHILD_VERIFY = sBaseUrl + "/wlnovel/api/wlreader/app/teenager/%1s/verify_code";
        GET_CHILD_BOOKCITY = sBaseUrl + "/wlnovel/api/wlreader/app/teenager/bookstore";
        POST_FEEDBACK_MESSAGE = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/feedback/commit";
        POST_COMMIT_PARAGRAPH = sBaseUrl + "/wlnovel/api/wlreader/app/community/paragraph_comment";
        GET_PARAGRAPH_LIST_REPLIES = sBaseUrl + "/wlnovel/api/wlreader/app/community/paragraph_comment_replies";
        POST_REPLY_PARAGRAPH = sBaseUrl + "/wlnovel/api/wlreader/app/community/paragraph_comment_reply";
        GET_PARAGRAPH_SHAREINFO = sBaseUrl + "/wlnovel/api/wlreader/app/community/paragraph_comment_share";
        POST_PARAGRAPH_LIKE = sBaseUrl + "/wlnovel/api/wlreader/app/community/paragraph_comment_star";
        GET_PARAGRAPH_ALL_INFO = sBaseUrl + "/wlnovel/api/wlreader/app/community/paragraph_comment_summary";
        GET_PARAGRAPHS_COMMENT_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/community/paragraph_comments";
        GET_PARAGRAPHS_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/community/paragraphs";
        GET_PARAGRAPHS_COMMENT_REPLY_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/community/paragraph_comment_replies";
        POST_INVITATION_COMMENT = sBaseUrl + "/wlnovel/api/wlreader/app/community/post_comment";
        POST_IDEA_COMMENT = sBaseUrl + "/wlnovel/api/wlreader/app/community/idea_reply";
        POST_INVITATION_LIKE = sBaseUrl + "/wlnovel/api/wlreader/app/community/post_comment_star";
        POST_IDEA_LIKE = sBaseUrl + "/wlnovel/api/wlreader/app/community/idea_star";
        GET_INVITATION_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/community/post_comments";
        POST_COMMIT_INVITATION = sBaseUrl + "/wlnovel/api/wlreader/app/community/post_publish";
        GET_INVITATION_BY_PAGE = sBaseUrl + "/wlnovel/api/wlreader/app/community/posts";
        GET_IDEAS_BY_PAGE = sBaseUrl + "/wlnovel/api/wlreader/app/community/ideas";
        // The community chapter-comment fields are rebuilt in a run from here down: post, replies,
        // reply, share, star, then end ideas.
        POST_CHAPTER_COMMENT_V2 = sBaseUrl + "/wlnovel/api/wlreader/app/community/chapter_comment";
        GET_CHAPTER_COMMENT_REPLY = sBaseUrl + "/wlnovel/api/wlreader/app/community/chapter_comment_replies";
        POST_COMMIT_CHAPTER_COMMENT_REPLY = sBaseUrl + "/wlnovel/api/wlreader/app/community/chapter_comment_reply";
        GET_CHAPTER_COMMENT_SHARE = sBaseUrl + "/wlnovel/api/wlreader/app/community/chapter_comment_share";
        POST_CHAPTER_COMMENT_LIKE = sBaseUrl + "/wlnovel/api/wlreader/app/community/chapter_comment_star";
        GET_CHAPTER_END_IDEAS = sBaseUrl + "/wlnovel/api/wlreader/app/community/chapter_end_ideas";
        GET_CHAPTER_INFO = sBaseUrl + "/wlnovel/api/wlreader/app/community/chapter_info";
        POST_COMMIT_REPORT = sBaseUrl + "/wlnovel/api/wlreader/app/report/commit";
        GET_INVITATION_INFO = sBaseUrl + "/wlnovel/api/wlreader/app/community/post_info";
        GET_INVITATION_DETAIL = sBaseUrl + "/wlnovel/api/wlreader/app/community/post/detail";
        GET_IDEAS_DETAIL = sBaseUrl + "/wlnovel/api/wlreader/app/community/idea/detail";
        GET_COMMENT_INFO = sBaseUrl + "/wlnovel/api/wlreader/app/community/comment/detail";
        GET_PERSONAL_INFO = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/profile";
        GET_PERSONAL_CHAPTER_COMMENTS = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/profile/chapter_comments";
        GET_PERSONAL_PARAGRAPH_COMMENTS = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/profile/paragraph_comments";
        GET_PERSONAL_INVITATIONS = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/profile/posts";
        GET_PERSONAL_BOOKSHELF = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/profile/shelves";
        POST_PRIVATE_READ_BATCH_SET = sBaseUrl + "/wlnovel/api/wlreader/app/auth/private_reading/batch_set";
        POST_DELETE_BOOK = sBaseUrl + "/wlnovel/api/wlreader/app/auth/shelf/batch_remove";
        GET_CHECK_CANLOAD = sBaseUrl + "/wlnovel/api/wlreader/app/book/download/check";
        GET_DOWNLOAD_CHAPTER = sBaseUrl + "/wlnovel/api/wlreader/app/book/download";
        GET_COMMUNITY_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/community/list";
        GET_IM_P2P_LIST = sBaseUrl + "/wlnovel/api/wlreader/app/auth/msg/robots";
        CHECK_HAS_RECEIVE_FREEBOOK = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/free_book/recommend/check";
        RECEIVE_RECOMMEND_BOOKS = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/free_book/give/recommend";
        // These three sit under /category like GET_BOOK_CATEGORY's /category/list. The info/param
        // and rank/param tabs differ only in their middle segment.
        GET_CATEGORY_TAB = sBaseUrl + "/wlnovel/api/wlreader/app/category/info/param";
        GET_RANK_TAB = sBaseUrl + "/wlnovel/api/wlreader/app/category/rank/param";
        SEARCH_CATEGORY_BOOKS = sBaseUrl + "/wlnovel/api/wlreader/app/category/cate/book/search";
        // This is the only assignment of SEARCH_RANK_BOOKS that gives it a path.
        SEARCH_RANK_BOOKS = sBaseUrl + "/wlnovel/api/wlreader/app/category/channels/search";
        // The last three assignments close the rebuild. After initUrl returns, every field
        // declared in this class holds sBaseUrl followed by its path.
        GET_MY_TICKETS = sBaseUrl + "/wlnovel/api/wlreader/app/auth/user/bean_voucher/list";
        GET_BOOKSHELF_FLOWWINDOW = sBaseUrl + "/wlnovel/api/wlreader/app/float_window";
        // With an empty base, initUrl("") leaves each path-initialised field with the bare path it
        // had at load, and gives each "" field its bare path too.
        GET_INVITE_SHARE = sBaseUrl + "/wlnovel/api/wlreader/app/auth/invite/share/conf";
    }
}
