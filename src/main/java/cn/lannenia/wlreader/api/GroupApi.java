package cn.lannenia.wlreader.api;

import android.content.Context;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.netunit.bean.BookTeamBean;
import cn.lannenia.wlreader.netunit.bean.CheckGroupBean;
import cn.lannenia.wlreader.netunit.bean.GrabRedpacketBean;
import cn.lannenia.wlreader.netunit.bean.GroupBean;
import cn.lannenia.wlreader.netunit.bean.GroupSuqarBean;
import cn.lannenia.wlreader.netunit.bean.ImLoginBean;
import cn.lannenia.wlreader.netunit.bean.JoinTeamBean;
import cn.lannenia.wlreader.netunit.bean.RedpacketInfoBean;
import cn.lannenia.wlreader.netunit.bean.RedpacketInfoRecordBean;
import cn.lannenia.wlreader.netunit.bean.RedpacketStatusBean;
import cn.lannenia.wlreader.netunit.bean.SendRedpacketBean;
import cn.lannenia.wlreader.netunit.bean.ShareRedpacketBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The reading groups (IM teams) on the app server: the IM account, the group square, joining,
 * group red packets and sharing to groups.
 */
public class GroupApi {

    /** The IM account (accid) and token of the user; onSuccess gets an ImLoginBean. */
    public static void imLogin(Context context, StateRequestListener listener) {
        ApiRequests.get(context, ApiRequests.url("/auth/im/login"), null, ImLoginBean.class, listener);
    }

    /** Same as {@link #imLogin}. */
    public static void getImAccount(Context context, StateRequestListener listener) {
        imLogin(context, listener);
    }

    /** One page of the group square of a category; onSuccess gets a GroupSuqarBean. */
    public static void getGroupSquare(Context context, int page, int pageSize, int cateId, boolean refresh, StateRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("page_size", pageSize + "");
        params.put("cate_id", cateId + "");
        params.put("refresh", refresh ? "1" : "0");
        ApiRequests.get(context, ApiRequests.url("/im/group/square"), params, GroupSuqarBean.class, listener);
    }

    /** Joins the group of this IM team id; onSuccess gets a JoinTeamBean (status 110002 full, 110003 joined). */
    public static void joinTeam(Context context, String tid, StateRequestListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("nim_tid", tid);
        ApiRequests.post(context, ApiRequests.url("/auth/im/group/join"), body, JoinTeamBean.class, listener);
    }

    /** The groups a share of this kind may go to; onSuccess gets a GroupBean. */
    public static void getShareGroups(Context context, String type, StateRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        ApiRequests.get(context, ApiRequests.url("/auth/im/group/share_list"), params, GroupBean.class, listener);
    }

    /** The group of a book; onSuccess gets a BookTeamBean. */
    public static void getBookTeam(Context context, String itemId, StateRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", itemId);
        ApiRequests.get(context, UrlConstant.GET_GROUP_BY_BOOK, params, BookTeamBean.class, listener);
    }

    /** Whether the user is in the group of a book; onSuccess gets a CheckGroupBean. */
    public static void checkGroup(Context context, String itemId, String itemType, StateRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", itemId);
        params.put("item_type", itemType);
        ApiRequests.get(context, UrlConstant.GET_IS_MEMBER, params, CheckGroupBean.class, listener);
    }

    /** Tells the server the reading red packet was shared to a group; onSuccess gets a ShareRedpacketBean. */
    public static void shareToGroup(Context context, String mode, String teamId, StateRequestListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("mode", mode);
        body.put("team_id", teamId);
        ApiRequests.post(context, UrlConstant.POST_SHARE_REDPACKET_GROUP, body, ShareRedpacketBean.class, listener);
    }

    /** Sends a group red packet; onSuccess gets a SendRedpacketBean. */
    public static void sendRedPacket(Context context, String desc, String rewardKind, String teamId, String totalAmount,
                                     String totalCopy, StateRequestListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("desc", desc);
        body.put("reward_kind", rewardKind);
        body.put("team_id", teamId);
        body.put("total_amount", totalAmount);
        body.put("total_copy", totalCopy);
        ApiRequests.post(context, ApiRequests.url("/auth/im/red_packet/send"), body, SendRedpacketBean.class, listener);
    }

    /** Whether the user may still open a red packet; onSuccess gets a RedpacketStatusBean. */
    public static void getRedpacketStatus(Context context, String redPacketId, StateRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("red_packet_id", redPacketId);
        ApiRequests.get(context, ApiRequests.url("/auth/im/red_packet/status"), params, RedpacketStatusBean.class, listener);
    }

    /** Opens a red packet; onSuccess gets a GrabRedpacketBean. */
    public static void grabRedpacket(Context context, int redPacketId, String teamId, StateRequestListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("red_packet_id", redPacketId + "");
        body.put("team_id", teamId);
        ApiRequests.post(context, ApiRequests.url("/auth/im/red_packet/grab"), body, GrabRedpacketBean.class, listener);
    }

    /** A red packet and what the user got; onSuccess gets a RedpacketInfoBean. */
    public static void getRedpacketInfo(Context context, String redPacketId, StateRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("red_packet_id", redPacketId);
        ApiRequests.get(context, ApiRequests.url("/auth/im/red_packet/info"), params, RedpacketInfoBean.class, listener);
    }

    /** One page of who opened a red packet, before the record id max (0 = newest); onSuccess gets a RedpacketInfoRecordBean. */
    public static void getRedpacketRecords(Context context, String redPacketId, int page, long max, StateRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("red_packet_id", redPacketId);
        params.put("page", page + "");
        params.put("max", max + "");
        ApiRequests.get(context, ApiRequests.url("/auth/im/red_packet/records"), params, RedpacketInfoRecordBean.class, listener);
    }
}
