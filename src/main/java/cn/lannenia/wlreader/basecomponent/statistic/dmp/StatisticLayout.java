/*
 * A RelativeLayout wrapper that reports user-behavior events for the content it holds through
 * PeacockManager. The events are keyed by cid and md strings, which are parsed to integers at send
 * time. onClick and onPageView send at once. onView also requires the layout's centre to lie
 * inside the given vertical band and the screen width, and allows at most one report per 10
 * seconds. The setStatisticData methods set what gets reported, and changing cid or md clears the
 * last report time so new content can report its view at once. A parse failure or any other
 * exception while reporting is printed and the event is dropped.
 */
package cn.lannenia.wlreader.basecomponent.statistic.dmp;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.common.MLog;
import cn.lannenia.wlreader.basecomponent.common.MidData;

/**
 * Description：统计行为的layout
 */

public class StatisticLayout extends RelativeLayout {

    /**
     * Empty by default, so onPageView and onView stay silent until setStatisticData supplies both
     * cid and md.
     */
    private String cid = "", md = "", contentModel = "";

    private int postViewLimit = -1;
    private long lastPostTs;
    private Context mContext;
    private String pos = "";
    private String args = "";
    private boolean isNeedStatistic = true;

    private String title = "";

    private float dx, dy, ux, uy;
    private boolean adFirstView = false;

    public StatisticLayout(Context context) {
        super(context);
        init(context);
    }

    public StatisticLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatisticLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    //位置校验:控件中心需位于上下边界之间且在屏幕水平范围内
    private boolean checkIsLocateRight(int topDis, int bottomDis) {
        try {
            int[] l = new int[2];
            this.getLocationOnScreen(l);
            // Tests the centre, not the edges. The top edge y must lie between topDis and
            // bottomDis, each minus half the height; for example, with height 200, topDis 100 and
            // bottomDis 1800 the top must fall in (0, 1700). Horizontally the left edge must lie
            // in (-width/2, screen width - width/2).
            if (l[1] > topDis - this.getHeight() / 2 && l[1] < bottomDis - this.getHeight() / 2
                    && l[0] > -this.getWidth() / 2 && l[0] < MidData.main_screenWidth - this.getWidth() / 2) {
                return true;
            } else {
                MLog.d("坐标校验 不满足 " + l[0] + "-" + l[1] );
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.d("坐标校验 不满足 Exception");
            return false;
        }
    }

    private boolean checkIsTimeStampRight() {
        // The first call after a reset always passes; later calls pass only when more than 10000
        // ms have gone by. A pass stores the current time, so the next interval counts from this
        // report.
        if (lastPostTs != 0) {//判断时间是否符合规范 间隔必须大于10秒
            if ((System.currentTimeMillis() - lastPostTs) > 1000 * 10) {
                lastPostTs = System.currentTimeMillis();
                return true;
            } else {
                MLog.d("时间戳校验 不满足");
                return false;
            }
        } else {
            lastPostTs = System.currentTimeMillis();
            return true;
        }
    }

    private void init(Context context) {
        this.mContext = context;
        // Stores the X and Y of down and up events in the fields above. Returning false lets the
        // touch continue to the view's normal handling.
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE: // 移动事件
                        break;
                    case MotionEvent.ACTION_DOWN:
                        dx = event.getX();
                        dy = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        ux = event.getX();
                        uy = event.getY();
                        break;
                }
                return false;
            }
        });
    }


    /**
     * 条目点击上报
     */

    public void onClick() {
        MLog.d("点击统计!!!!" + "click cid:" + cid + " title:" + title + " md:" + md + " pos:" + pos + " args:" + args + " c_m:" + contentModel);
        try {
            // There is no empty check on cid or md here, so an empty or non-numeric value makes
            // Integer.valueOf throw and the click is not reported. isNeedStatistic does not gate
            // clicks.
            ADEventBean adEventBean = new ADEventBean("click", System.currentTimeMillis(), Integer.valueOf(cid).intValue(), Integer.valueOf(md), 1);
            adEventBean.pos = pos;
            adEventBean.args = args;
            adEventBean.c_m = contentModel;
            PeacockManager.getInstance(WLReaderAppInfo.sContext, MidData.exitPageDir).addAdEventUGC(WLReaderAppInfo.sContext, adEventBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面浏览上报
     */

    public void onPageView() {

        // Unlike onView, page views skip the position and time checks.
        if (!isNeedStatistic || TextUtils.isEmpty(cid) || TextUtils.isEmpty(md)) {
            return;
        }
        MLog.d("PV统计!!!!" + " title:" + title + " cid:" + cid + " md:" + md);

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
     * 内容显示上报,需通过位置校验及时间间隔校验
     */

    public void onView(int topDis, int bottomDis) {
        // The checks run left to right and stop at the first failure. The time check stamps
        // lastPostTs when it passes, and it only runs once the position check has passed.
        if (!isNeedStatistic || TextUtils.isEmpty(cid) || TextUtils.isEmpty(md)
                || !checkIsLocateRight(topDis, bottomDis)
                || !checkIsTimeStampRight()) {
            return;
        }
        MLog.d("内容统计!!!!" + "view cid:" + cid + " title:" + title + " md:" + md + " pos:" + pos + " args:" + args + " c_m:" + contentModel);

        try {
            ADEventBean adEventBean = new ADEventBean("view", System.currentTimeMillis(), Integer.valueOf(cid).intValue(), Integer.valueOf(md), 1);
            adEventBean.pos = pos;
            adEventBean.args = args;
            adEventBean.c_m = contentModel;
            PeacockManager.getInstance(WLReaderAppInfo.sContext, MidData.exitPageDir).addAdEventUGC(WLReaderAppInfo.sContext, adEventBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setStatisticData(String md, String cid) {
        // When cid and md are the same, the throttle timer is kept, so binding the same content
        // again does not allow an extra view report.
        if (this.cid.equals(cid) && this.md.equals(md)) {
            return;
        }
        this.cid = cid;
        this.md = md;
        lastPostTs = 0;
    }

    public void setStatisticData(String md,String cid, String pos, String args, String contentModel) {
        // contentModel changes only together with a new cid or md, while pos and args are always
        // overwritten.
        if (!(this.cid.equals(cid) && this.md.equals(md))){
            this.cid = cid;
            this.md = md;
            this.contentModel = contentModel;
            lastPostTs = 0;
        }
        this.pos = pos ;
        this.args = args ;

    }

    public void setAdditionalArgs(String args) {
        // Fills args only when none is set, so it never replaces values given through
        // setStatisticData.
        if (TextUtils.isEmpty(this.args) ) {
            this.args = args;
        }

    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsNeedStatistic(boolean isNeedStatistic) {
        this.isNeedStatistic = isNeedStatistic;

    }
}
