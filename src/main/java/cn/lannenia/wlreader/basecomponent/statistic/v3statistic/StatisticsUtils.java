/*
 * Turns analytics calls into one JSON property set and hands it to the AnalyticsDataAPI instance
 * obtained from the given context. The set always has the keys content_id, content_model, module,
 * position and args. Custom events go through track under their event type, while page start and
 * end go through trackViewScreen and trackViewScreenEnd. A flush value of 1 then asks the API to
 * send at once. Every entry point catches and prints any exception, so a failed tracking call
 * never reaches the caller. getArgs and getTypeArgs build the small one-key JSON strings that
 * callers pass as args.
 */
package cn.lannenia.wlreader.basecomponent.statistic.v3statistic;

import android.app.Activity;
import android.content.Context;

import cn.lannenia.analytics.AnalyticsDataAPI;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.EventDataBean;

import com.google.gson.JsonObject;

import org.json.JSONObject;

public class StatisticsUtils {
    public static final boolean DEBUG_STATISTICS_MODE = false;

    /**
     * 模块id
     */
    public interface MD {
        int MD_82 = 82;
        int MD_83 = 83;
        int MD_81 = 81;
        int MD_85 = 85;
        int MD_86 = 86;
        int MD_87 = 87;
        int MD_88 = 88;
        int MD_80 = 80;
        int MD_84 = 84;
        int MD_89 = 89;
        int MD_60020 = 60020;
    }

    /**
     * 内容id (content_id)
     */
    public interface CID {
        /**
         * Each content id is the negated number in its name, for example CID_1001 is -1001, so
         * they stay below zero.
         */
        int CID_1 = -1;
        int CID_2 = -2;
        int CID_3 = -3;
        int CID_4 = -4;
        int CID_5 = -5;
        int CID_6 = -6;
        int CID_7 = -7;
        int CID_1001 = -1001;
        int CID_1002 = -1002;
        int CID_1003 = -1003;
        int CID_1004 = -1004;
        int CID_1005 = -1005;
        int CID_1006 = -1006;
        int CID_1007 = -1007;
        int CID_1008 = -1008;
        int CID_1009 = -1009;
        int CID_1010 = -1010;
        int CID_1011 = -1011;
        int CID_1012 = -1012;
        int CID_1013 = -1013;
        int CID_2000 = -2000;
        int CID_2001 = -2001;
        int CID_4000 = -4000;
        int CID_5000 = -5000;
        int CID_5001 = -5001;
        int CID_5002 = -5002;

        int CID_21 = -21;
        int CID_1040 = -1040;

         int CID_1053 = -1053;
         int CID_1054 = -1054;
         int CID_1055 = -1055;
         int CID_1056 = -1056;
         int CID_1057 = -1057;
         int CID_1058 = -1058;
        int CID_1200 = -1200;
        int CID_1201 = -1201;
        int CID_1202 = -1202;
        int CID_1300 = -1300;
        int CID_1301 = -1301;
        int CID_1302 = -1302;
        int CID_1501 = -1501;
        int CID_1502 = -1502;
        int CID_1503 = -1503;
        int CID_1504 = -1504;
        int CID_1505 = -1505;
        int CID_1506 = -1506;
        int CID_1601=-1601;

        int CID_701 = -701;
    }

    /*
     *公共的字段定义
     */
    public interface field {
        /**
         * These strings match the property keys that pageView and eventTongji write, though those
         * methods use literal strings rather than these constants.
         */
        String content_id = "content_id";
        String content_model = "content_model";
        String module = "module";
        String position = "position";
        String args = "args";
    }

    /**
     * 页面开始/结束统计
     *
     * @param activity  activity
     * @param eventType eventType
     * @param c_id      c_id
     * @param md        module
     * @param flush     flush
     * @param position  position
     * @param args      args
     * @param isStart   true 开始，false 结束
     */
    private static void pageView(Activity activity, String eventType, long c_id, int md, int flush, String position, String args, boolean isStart) {
        // JSONObject.put declares JSONException, and the analytics calls can also fail; the catch
        // below covers all of it and only prints.
        try {
            EventDataBean json = new EventDataBean();

            json.event_type = eventType;
            json.c_id = c_id;
            json.position = position;
            json.md = md;
            json.args = args;

            JSONObject properties = new JSONObject();
            // content_id is stored as a number, but module is turned into a string, so md 82 is
            // sent as "82". content_model is always empty on page events.
            properties.put("content_id", c_id);
            properties.put("content_model", "");
            properties.put("module", md + "");
            properties.put("position", position);
            properties.put("args", args);
            // isStart alone picks between the two screen-tracking calls; pageViewStart passes true
            // and pageViewEnd passes false.
            if (isStart) {
                AnalyticsDataAPI.sharedInstance(activity).trackViewScreen(activity, properties);
            } else {
                AnalyticsDataAPI.sharedInstance(activity).trackViewScreenEnd(activity, properties);

            }

            /*只有特殊的事件类型，立即发给服务器*/
            if (flush == 1) {
                AnalyticsDataAPI.sharedInstance(activity).flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the end of a page view and shares its code with pageViewStart through the private
     * pageView.
     */
    public static void pageViewEnd(Activity activity, String eventType, long c_id, int md, int flush, String position, String args) {
        pageView(activity, eventType, c_id, md, flush, position, args, false);
    }

    public static void pageViewStart(Activity activity, String eventType, long c_id, int md, int flush, String position, String args) {
        pageView(activity, eventType, c_id, md, flush, position, args, true);
    }

    /**
     * 获取埋点收集参数
     *
     * @param typeValue 前两个参数分别作为 key 和 value
     * @return String String
     */
    public static String getArgs(Object... typeValue) {
        // Needs at least two elements, and anything after the first two is ignored. Both are
        // stringified with toString, so getArgs("type", 3) gives {"type":"3"}, and a null element
        // throws NullPointerException. Fewer than two throws IllegalStateException, and the caller
        // must handle it because nothing here catches it.
        if (typeValue.length >= 2) {
            JsonObject jsonobject = new JsonObject();
            jsonobject.addProperty(typeValue[0].toString(), typeValue[1].toString());
            return jsonobject.toString();
        } else {
            throw new IllegalStateException(" range of param length is 2");
        }
    }

    /**
     * 获取埋点收集参数
     *
     * @param typeQid type
     * @return String String
     */
    public static String getTypeArgs(Object typeQid) {
        // String.valueOf maps 5 to {"type":"5"} and maps null to the text "null" instead of
        // throwing.
        JsonObject jsonobject = new JsonObject();
        jsonobject.addProperty("type", String.valueOf(typeQid));
        return jsonobject.toString();
    }

    /**
     * 事件统计
     *
     * @param context   context
     * @param eventType 事件类型
     * @param c_id      Long
     * @param md        模块
     * @param flush     是否立即上报
     * @param position  坑位编号
     * @param args      string，参数(json)
     */
    public static void eventTongji(Context context, String eventType, long c_id, int md, int flush, String position, String args) {
        // Overload for callers with no content model, such as StatisticsAgent.view, enter, exit
        // and share. content_model is sent as an empty string.
        try {
            EventDataBean json = new EventDataBean();

            json.event_type = eventType;
            json.c_id = c_id;
            json.position = position;
            json.md = md;
            json.args = args;

            JSONObject properties = new JSONObject();
            properties.put("content_id", c_id);
            properties.put("content_model", "");
            properties.put("module", md + "");
            properties.put("position", position);
            properties.put("args", args);
            // The event type becomes the tracked event name, and the JSON object becomes its
            // properties.
            AnalyticsDataAPI.sharedInstance(context).track(eventType, properties);

            /*只有特殊的事件类型，立即发给服务器*/
            if (flush == 1) {
                AnalyticsDataAPI.sharedInstance(context).flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件统计
     *
     * @param context       context
     * @param eventType     事件类型
     * @param c_id          Long
     * @param md            模块id
     * @param flush         是否立即上报
     * @param position      坑位编号
     * @param args          string，参数(json)
     * @param content_model string
     */
    public static void eventTongji(Context context, String eventType, long c_id, long md, int flush, String position, String args, String content_model) {
        // Overload with a long module and an explicit content_model. StatisticsAgent.click and
        // appStart call it, and appStart passes "app-start" with 0 for the id and the module.
        try {
            EventDataBean json = new EventDataBean();
            json.event_type = eventType;
            json.c_id = c_id;
            json.position = position;
            json.args = args;
            json.md = md;
            json.content_model = content_model;

            JSONObject properties = new JSONObject();
            properties.put("content_id", c_id);
            properties.put("content_model", content_model);
            // The long module is concatenated to a string the same way as the int version, so 0L
            // is sent as "0".
            properties.put("module", md + "");
            properties.put("position", position);
            properties.put("args", args);
            AnalyticsDataAPI.sharedInstance(context).track(eventType, properties);

            /*只有特殊的事件类型，立即发给服务器*/
            if (flush == 1) {
                AnalyticsDataAPI.sharedInstance(context).flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
