/*
 * Static helpers that send statistic events through PeacockManager without a StatisticLayout:
 * clicks, views, page views, close events and push-message events. Each builds an ADEventBean with
 * the event name, the current time and integer ids parsed from the cid and md strings, fills pos,
 * args and sometimes c_m, and hands it to addAdEventUGC. Exceptions, number-format errors
 * included, are printed and the event is dropped. viewAllStatisticLayouts walks a view tree and
 * lets each StatisticLayout it reaches run its own position and time checks in onView.
 */
package cn.lannenia.wlreader.basecomponent.statistic.dmp;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.common.MLog;
import cn.lannenia.wlreader.basecomponent.common.MidData;

public class StatisticUtils {

    /**
     * Compared only against String tags; a visible ViewGroup child carrying this tag is not
     * descended into.
     */
    public static final String TAG_SKIP = "skip"; //带此tag的view及其子view不记录曝光
    public static final String CONTENT_CLOSE = "close";
    public static final String PUSH_MESSAGE_CLICK = "push-message-click";
    public static final String PUSH_MESSAGE_ACK = "push-message-ack";
    public static final String PUSH_MESSAGE_VIEW = "push-message-view";

    /**
     * 简化版点击上报
     *
     * @param md
     * @param cid
     * @param pos
     * @param args
     */
    public static void onSimpleClick(String md, String cid, String pos, String args) {
        MLog.d("simple点击统计!!!!" + "click cid:" + cid + " md:" + md + " pos:" + pos + " args:" + args);
        try {
            // An empty cid is sent as 0, but md is still parsed, so an empty or non-numeric md
            // throws and the click is dropped.
            if (TextUtils.isEmpty(cid)) {//无cid时传0
                cid = "0";
            }
            ADEventBean adEventBean = new ADEventBean("click", System.currentTimeMillis(), Integer.valueOf(cid).intValue(), Integer.valueOf(md), 1);
            adEventBean.pos = pos;
            adEventBean.args = args;
            PeacockManager.getInstance(WLReaderAppInfo.sContext, MidData.exitPageDir).addAdEventUGC(WLReaderAppInfo.sContext, adEventBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 简化版关闭上报
     *
     * @param cid
     * @param pos
     * @param args
     */
    public static void onSimpleClose(String cid, String pos, String args) {
        // md in the close event is fixed to 70011 whatever the caller passes; only cid, pos and
        // args come from the arguments.
        MLog.d("simple点击close !!!!" + "click cid:" + cid + " md:" + 70011 + " pos:" + pos + " args:" + args);
        try {
            if (TextUtils.isEmpty(cid)) {//无cid时传0
                cid = "0";
            }
            ADEventBean adEventBean = new ADEventBean(CONTENT_CLOSE, System.currentTimeMillis(), Integer.valueOf(cid).intValue(),
                    70011, 1);
            adEventBean.pos = pos;
            adEventBean.args = args;
            PeacockManager.getInstance(WLReaderAppInfo.sContext, MidData.exitPageDir).addAdEventUGC(WLReaderAppInfo.sContext, adEventBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 推送点击上报(c_id传-1)
     *
     * @param args
     */
    public static void onSimpleMsgClick(String args) {
        MLog.d("simple推送点击!!!!" + " args:" + args);
        try {
            // Push events carry -1 for both ids and put all their detail in args.
            ADEventBean adEventBean = new ADEventBean(PUSH_MESSAGE_CLICK, System.currentTimeMillis(), -1L, -1, 1);
            adEventBean.args = args;
            PeacockManager.getInstance(WLReaderAppInfo.sContext, MidData.exitPageDir).addAdEventUGC(WLReaderAppInfo.sContext, adEventBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 到达上报
     *
     * @param args
     */
    public static void onSimpleMsgRecevice(String args) {
        MLog.d("simple推送到达!!!!" + " args:" + args);
        try {
            // Uses the same fixed -1 ids as the push click, with only the event name changed to
            // the ack constant.
            ADEventBean adEventBean = new ADEventBean(PUSH_MESSAGE_ACK, System.currentTimeMillis(), -1L, -1, 1);
            adEventBean.args = args;
            PeacockManager.getInstance(WLReaderAppInfo.sContext, MidData.exitPageDir).addAdEventUGC(WLReaderAppInfo.sContext, adEventBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示上报
     *
     * @param args
     */
    public static void onSimpleMsgView(String args) {
        MLog.d("simple推送显示!!!!" + " args:" + args);
        try {
            ADEventBean adEventBean = new ADEventBean(PUSH_MESSAGE_VIEW, System.currentTimeMillis(), -1L, -1, 1);
            adEventBean.args = args;
            PeacockManager.getInstance(WLReaderAppInfo.sContext, MidData.exitPageDir).addAdEventUGC(WLReaderAppInfo.sContext, adEventBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 简化版页面浏览上报
     */

    public static void onSimplePageView(String md, String cid, String pos, String args) {
        // Page views with an empty cid or md are skipped rather than sent with 0.
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(md)) {
            return;
        }
        MLog.d("PV统计!!!!" + " cid:" + cid + " title:" + " md:" + md + " args:" + args);

        try {
            ADEventBean adEventBean = new ADEventBean("page_view", System.currentTimeMillis(), Integer.valueOf(cid).intValue(), Integer.valueOf(md), 1);
            adEventBean.pos = pos;
            adEventBean.args = args;
            PeacockManager.getInstance(WLReaderAppInfo.sContext, MidData.exitPageDir).addAdEventUGC(WLReaderAppInfo.sContext, adEventBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 简化版内容/活动图显示上报
     *
     * @param md
     * @param cid
     * @param pos
     * @param args
     */
    public static void onSimpleView(String md, String cid, String pos, String args) {

        MLog.d("simple展示统计!!!!" + "view cid:" + cid + " md:" + md + " pos:" + pos + " args:" + args);

        try {

            // Unlike page views, views with an empty cid are still sent, with cid 0.
            if (TextUtils.isEmpty(cid)) {//无cid时传0
                cid = "0";
            }
            ADEventBean adEventBean = new ADEventBean("view", System.currentTimeMillis(), Integer.valueOf(cid).intValue(), Integer.valueOf(md), 1);
            adEventBean.pos = pos;
            adEventBean.args = args;
            PeacockManager.getInstance(WLReaderAppInfo.sContext, MidData.exitPageDir).addAdEventUGC(WLReaderAppInfo.sContext, adEventBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static synchronized, so two calls of this walk never run at the same time; any exception
     * aborts the rest of the walk.
     */
    public static synchronized void viewAllStatisticLayouts(ViewGroup viewGroup, int topDis, int bottomDis) {
        try {
            if (viewGroup == null) {
                MLog.d("viewAllStatisticLayouts: group == null");
                return;
            }

            // A visible root that is itself a StatisticLayout gets onView, and the walk ends
            // there.
            if (viewGroup.getVisibility() == View.VISIBLE && viewGroup instanceof StatisticLayout) {
                ((StatisticLayout) viewGroup).onView(topDis, bottomDis);
                MLog.d("viewAllStatisticLayouts: group not visiable");
                return;
            }

            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                //如果子view的tag是skip，表示里面的所有内容都不需要统计
                if (child.getVisibility() == View.VISIBLE && child instanceof ViewGroup
                        && (child.getTag() == null || !(child.getTag() instanceof String)
                        || !((String) child.getTag()).equals(TAG_SKIP))) {
                    // Descent stops at the first StatisticLayout on each branch, so a
                    // StatisticLayout nested inside another is not reached by this walk.
                    if (child instanceof StatisticLayout) {
                        ((StatisticLayout) child).onView(topDis, bottomDis);
                    } else {
                        // 递归调用,逐个向下寻找StatisticLayout
                        viewAllStatisticLayouts((ViewGroup) child, topDis, bottomDis);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void onSimpleMsgClick(Intent intent) {
        boolean isFromPush = intent.getBooleanExtra("isFromPush", false);
        if (isFromPush) {
            // Only intents flagged isFromPush report. The message id becomes a JSON args string,
            // for example pushMsgId 42 gives {"msg_id":42}, and a missing id gives -1.
            onSimpleMsgClick(String.format("{\"msg_id\":%d}", intent.getIntExtra("pushMsgId", -1)));
        }
    }

    /**
     * 简化版点击上报
     *
     * @param md
     * @param cid
     * @param pos
     * @param args
     */
    public static void onSimpleClick(String md, String cid, String pos, String args, String contentModel) {
        MLog.d("simple点击统计!!!!" + "click cid:" + cid + " md:" + md + " pos:" + pos + " args:" + args + " c_m:" + contentModel);
        try {
            // Follows the same empty-cid rule as the four-argument version; this overload also
            // sends contentModel as c_m.
            if (TextUtils.isEmpty(cid)) {//无cid时传0
                cid = "0";
            }
            ADEventBean adEventBean = new ADEventBean("click", System.currentTimeMillis(), Integer.valueOf(cid).intValue(), Integer.valueOf(md), 1);
            adEventBean.pos = pos;
            adEventBean.args = args;
            adEventBean.c_m = contentModel;
            PeacockManager.getInstance(WLReaderAppInfo.sContext, MidData.exitPageDir).addAdEventUGC(WLReaderAppInfo.sContext, adEventBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onSimpleView(String md, String cid, String pos, String args, String contentModel) {

        MLog.d("simple展示统计!!!!" + "view cid:" + cid + " md:" + md + " pos:" + pos + " args:" + args + " c_m:" + contentModel);

        try {

            // Follows the same empty-cid rule as the four-argument onSimpleView, and sends
            // contentModel as c_m as well.
            if (TextUtils.isEmpty(cid)) {//无cid时传0
                cid = "0";
            }
            ADEventBean adEventBean = new ADEventBean("view", System.currentTimeMillis(), Integer.valueOf(cid).intValue(), Integer.valueOf(md), 1);
            adEventBean.pos = pos;
            adEventBean.args = args;
            adEventBean.c_m = contentModel;
            PeacockManager.getInstance(WLReaderAppInfo.sContext, MidData.exitPageDir).addAdEventUGC(WLReaderAppInfo.sContext, adEventBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean onSimpleView(String md, String cid, String pos, String args, long adTimestamp) {

        // Skips and returns false when less than 10000 ms have passed since adTimestamp; for
        // example, an adTimestamp 4000 ms ago returns false with nothing sent.
        if (System.currentTimeMillis() - adTimestamp < 10000) {
            MLog.d("simple展示统计!!!!" + "view cid:" + cid + " md:" + md + " pos:" + pos + " args:" + args
                    + " [[[10秒内去重]]]" );
            return false;
        }

        MLog.d("simple展示统计!!!!" + "view cid:" + cid + " md:" + md + " pos:" + pos + " args:" + args );

        try {

            if (TextUtils.isEmpty(cid)) {//无cid时传0
                cid = "0";
            }
            ADEventBean adEventBean = new ADEventBean("view", System.currentTimeMillis(), Integer.valueOf(cid).intValue(), Integer.valueOf(md), 1);
            adEventBean.pos = pos;
            adEventBean.args = args;
            PeacockManager.getInstance(WLReaderAppInfo.sContext, MidData.exitPageDir).addAdEventUGC(WLReaderAppInfo.sContext, adEventBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True only means the interval check passed; a send that fails inside the try above is
        // swallowed and still returns true.
        return true;
    }
}
