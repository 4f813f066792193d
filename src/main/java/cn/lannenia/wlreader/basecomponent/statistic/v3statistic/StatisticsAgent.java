package cn.lannenia.wlreader.basecomponent.statistic.v3statistic;

import android.app.Activity;
import android.content.Context;

import cn.lannenia.analytics.EventName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件跟踪对应如下：
 * 页面流量（进入或退出）：	进入：enter  / 退出：exit
 * 模块展示：					view
 * 内容点击：					click
 **/

public class StatisticsAgent {
    /**
     * start
     *
     * @param context   context
     * @param startType 启动类型
     * @param startNum  第几次打开APP
     */
    public static void appStart(Context context, String startType, int startNum) {
        // A null context drops the event silently, with no exception and nothing tracked.
        if (context == null) {
            return;
        }
        // If a put fails, the partly filled JSON is still sent below rather than the event being
        // dropped.
        JSONObject json = new JSONObject();
        try {
            json.put("start_type", startType);
            json.put("start_num", startNum);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // app-start always goes out with c_id 0, md 0, flush 0 and empty position and
        // content_model. Only args carries data, e.g. startType "a" and startNum 3 give
        // {"start_type":"a","start_num":3}.
        StatisticsUtils.eventTongji(context, "app-start", 0L, 0L, 0, "", json.toString(), "");
    }

    /**
     * 点击事件
     *
     * @param context       context
     * @param c_id          Long
     * @param md            模块id
     * @param position      坑位
     * @param args          参数
     * @param content_model content_model
     */
    public static void click(Context context, long c_id, int md, String position, String args, String content_model) {
        if (context != null) {
            // Only click goes through the overload that forwards content_model. The int md is
            // widened to long there.
            StatisticsUtils.eventTongji(context, EventName.CLICK.getEventName(), c_id, md, 0, position, args, content_model);
        }
    }

    /**
     * The short form sends empty position, args and content_model.
     */
    public static void click(Context context, long c_id, int md) {
        click(context, c_id, md, "", "", "");
    }

    /**
     * 模块展示事件
     *
     * @param context  context
     * @param c_id     Long
     * @param md       模块id
     * @param position 坑位
     * @param args     参数
     */
    public static void view(Context context, long c_id, int md, String position, String args) {
        if (context != null) {
            // view uses the overload that always sends an empty content_model.
            StatisticsUtils.eventTongji(context, EventName.VIEW.getEventName(), c_id, md, 0, position, args);
        }
    }

    public static void view(Context context, long c_id, int md) {
        view(context, c_id, md, "", "");
    }

    /**
     * 页面流量
     *
     * @param context  context
     * @param c_id     Long
     * @param md       int
     * @param position String
     * @param args     String
     */
    public static void enter(Activity context, long c_id, int md, String position, String args) {
        if (context != null) {
            // enter tracks a plain "page_view" event through track(). It does not use the
            // screen-view path that pageView takes.
            StatisticsUtils.eventTongji(context, "page_view", c_id, md, 0, position, args);
        }
    }

    public static void enter(Activity context, long c_id, int md) {
        if (context != null) {
            StatisticsUtils.eventTongji(context, "page_view", c_id, md, 0, "", "");
        }
    }

    public static void exit(Activity context, long c_id, int md, String position, String args) {
        if (context != null) {
            // exit is an ordinary "exit" event, separate from pageEnd's PAGE_VIEW_END.
            StatisticsUtils.eventTongji(context, "exit", c_id, md, 0, position, args);
        }
    }

    /**
     * V3 pageView_start
     *
     * @param context  context
     * @param c_id     Long
     * @param md       模块id
     * @param position 坑位
     * @param args     参数
     */
    public static void pageView(Activity context, long c_id, int md, String position, String args) {
        if (context != null) {
            // Every method here passes flush 0, so none of them forces an immediate upload.
            StatisticsUtils.pageViewStart(context, EventName.PAGE_VIEW_START.getEventName(), c_id, md, 0, position, args);
        }
    }

    /**
     * 页面流量
     *
     * @param context context
     */
    public static void pageView(Activity context, long c_id, int md) {
        if (context != null) {
            StatisticsUtils.pageViewStart(context, EventName.PAGE_VIEW_START.getEventName(), c_id, md, 0, "", "");
        }
    }

    public static void pageEnd(Activity context, long c_id, int md, String position, String args) {
        if (context != null) {
            StatisticsUtils.pageViewEnd(context, EventName.PAGE_VIEW_END.getEventName(), c_id, md, 0, position, args);
        }
    }

    public static void pageEnd(Activity context, long c_id, int md) {
        if (context != null) {
            StatisticsUtils.pageViewEnd(context, EventName.PAGE_VIEW_END.getEventName(), c_id, md, 0, "", "");
        }
    }

    /**
     * 分享
     *
     * @param context  context
     * @param c_id     Long
     * @param md       int
     * @param position String
     * @param args     String
     */
    public static void share(Activity context, long c_id, int md, String position, String args) {
        if (context != null) {
            StatisticsUtils.eventTongji(context, "share", c_id, md, 0, position, args);
        }
    }
}
