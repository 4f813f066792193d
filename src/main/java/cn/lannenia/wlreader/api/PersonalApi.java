/*
 * Fetches a user's profile and their paged lists through the shared GET helper. The four list
 * calls share the query built by page and differ only in URL and bean class.
 */
package cn.lannenia.wlreader.api;

import android.content.Context;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.netunit.bean.PersonalBean;
import cn.lannenia.wlreader.netunit.bean.PersonalBookShelfBean;
import cn.lannenia.wlreader.netunit.bean.PersonalChapterCommentBean;
import cn.lannenia.wlreader.netunit.bean.PersonalInvitationBean;
import cn.lannenia.wlreader.netunit.bean.PersonalParagraphCommentBean;

import java.util.HashMap;
import java.util.Map;

/**
 * A user's personal centre: the profile and its lists (shelf, posts, chapter and paragraph comments).
 */
public class PersonalApi {

    /** The profile of master_id (or of the IM account accid); onSuccess gets a PersonalBean. */
    public static void getPersonalInfo(Context context, String masterId, String accid, StateRequestListener listener) {
        // Both keys are always sent; a null id becomes an empty string. So a lookup by accid alone
        // sends master_id as an empty string.
        Map<String, String> params = new HashMap<>();
        params.put("master_id", masterId == null ? "" : masterId);
        params.put("accid", accid == null ? "" : accid);
        ApiRequests.get(context, UrlConstant.GET_PERSONAL_INFO, params, PersonalBean.class, listener);
    }

    public static void getBookShelfList(Context context, String userId, String page, StateRequestListener listener) {
        // Each list call sends the same two keys from page; only the URL and the bean class
        // change.
        ApiRequests.get(context, UrlConstant.GET_PERSONAL_BOOKSHELF, page(userId, page), PersonalBookShelfBean.class, listener);
    }

    public static void getInvitationList(Context context, String userId, String page, StateRequestListener listener) {
        ApiRequests.get(context, UrlConstant.GET_PERSONAL_INVITATIONS, page(userId, page), PersonalInvitationBean.class, listener);
    }

    public static void getChapterCommentList(Context context, String userId, String page, StateRequestListener listener) {
        ApiRequests.get(context, UrlConstant.GET_PERSONAL_CHAPTER_COMMENTS, page(userId, page), PersonalChapterCommentBean.class, listener);
    }

    public static void getParagraphCommentList(Context context, String userId, String page, StateRequestListener listener) {
        ApiRequests.get(context, UrlConstant.GET_PERSONAL_PARAGRAPH_COMMENTS, page(userId, page), PersonalParagraphCommentBean.class, listener);
    }

    /**
     * Unlike getPersonalInfo, nulls are not replaced here; HashMap keeps a null value as it is.
     * Example: page("42", "2") gives {master_id=42, page=2}.
     */
    private static Map<String, String> page(String userId, String page) {
        Map<String, String> params = new HashMap<>();
        params.put("master_id", userId);
        params.put("page", page);
        return params;
    }
}
