/*
 * Forwards requests from the UIKit screens to the app: the bind-phone check reads the account
 * preference, the three report methods pass straight to StatisticUtils, and the three group
 * getters each build a parameter map and go through one private get. That get derives the server
 * prefix from a known circle-list URL, hands the map to ApiHelper, fires callback.onStart at once
 * and then calls exactly one of onSuccess or onFail when the string answer arrives. A single Api
 * object is shared through the eager singleton.
 */
package com.lannenia.novel.netpluginlibrary;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.help.ApiHelper;
import cn.ralvitor.eloader.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge the UIKit screens call into the app: the bind-phone gate, statistics and the group
 * requests on the app server.
 */
public class NetPluginHelper {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * one Api below.
     */
    private static final NetPluginHelper INSTANCE = new NetPluginHelper();
    private final Api api = new Api();

    public static NetPluginHelper getInstance() {
        return INSTANCE;
    }

    public Api getApi() {
        return api;
    }

    /** What the UIKit screens ask of the app. */
    public static class Api {

        /** Whether the user has bound a phone number (the gate of sending, deleting and sharing). */
        public boolean checkBindPhone(Activity activity) {
            // Reads the stored flag through the activity's AccountPreference; no request is made
            // here.
            return AccountPreference.getInstance(activity).getIsBindPhone();
        }

        public void reportClick(String md, String cid, String pos, String args) {
            StatisticUtils.onSimpleClick(md, cid, pos, args);
        }

        public void reportShow(String md, String cid, String pos, String args) {
            StatisticUtils.onSimpleView(md, cid, pos, args);
        }

        /** An event a user caused (a click, or a dialog shown by it). */
        public void reportEvent(String md, String cid, String pos, String args) {
            // Sent as a click, the same as reportClick, so the statistics see no separate event
            // type.
            StatisticUtils.onSimpleClick(md, cid, pos, args);
        }

        /** How far the user got in the book or audio of a group. */
        public void getReadProgress(String itemType, String itemId, ResponseCallback callback, Context context) {
            // The keys item_type and item_id are the names the group routes read; getCircleNotices
            // builds the same pair.
            Map<String, String> params = new HashMap<>();
            params.put("item_type", itemType);
            params.put("item_id", itemId);
            get(context, "/auth/im/group/read_progress", params, callback);
        }

        /** The notices of a circle (group). */
        public void getCircleNotices(String itemType, String itemId, ResponseCallback callback, Context context) {
            Map<String, String> params = new HashMap<>();
            params.put("item_type", itemType);
            params.put("item_id", itemId);
            get(context, "/im/group/notices", params, callback);
        }

        /** One page of a team's members. */
        public void getTeamMembers(String teamId, int page, int pageSize, ResponseCallback callback, Context context) {
            Map<String, String> params = new HashMap<>();
            params.put("nim_tid", teamId);
            // page and pageSize are sent as decimal strings, for example page 2 and pageSize 20
            // become "2" and "20".
            params.put("page", page + "");
            params.put("page_size", pageSize + "");
            get(context, "/auth/im/group/members", params, callback);
        }

        private void get(Context context, String path, Map<String, String> params, final ResponseCallback callback) {
            // The prefix is everything before "/im/group/circles" in GET_CIRCLE_LIST: if that
            // constant is P + "/im/group/circles", a path of "/im/group/notices" gives P +
            // "/im/group/notices". The constant must contain that segment, or indexOf gives -1 and
            // substring throws.
            String known = UrlConstant.GET_CIRCLE_LIST;
            String url = known.substring(0, known.indexOf("/im/group/circles")) + path;
            // Runs before the query string is built, so whatever addParamsAndSign puts into the
            // map is sent with the request.
            ApiHelper.addParamsAndSign(params, "GET", url);
            // Called synchronously, before the request goes out, with a null argument.
            callback.onStart(null);
            ApiManager.doApiFromNetWorkByString(null, context, ApiManager.TYPE_GET, url + "?" + ApiManager.getParametersToString(params),
                    new ApiManager.RawStringResponseListener() {
                        @Override
                        public void onResponse(String str) {
                            // A body that fastjson cannot parse is caught and leaves answer null,
                            // which falls through to onFail(null).
                            JSONObject answer = null;
                            try {
                                answer = JSON.parseObject(str);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only a parsed answer whose status is 1000 counts as success; any
                            // other status hands the parsed object to onFail, and a missing status
                            // reads as 0.
                            if (answer != null && answer.getIntValue("status") == 1000) {
                                callback.onSuccess(answer);
                            } else {
                                callback.onFail(answer);
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or HTTP error carries no answer, so onFail gets null and
                            // the callers cannot tell it from an unparseable body.
                            callback.onFail(null);
                        }

                        @Override
                        public void onAsyncResponse(String str) {
                        }
                    });
        }
    }
}
