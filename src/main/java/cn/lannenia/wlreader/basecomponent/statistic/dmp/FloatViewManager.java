/*
 * Shows a debug overlay window that lists reported statistic events in a RecyclerView, built once
 * as an application-wide singleton. The constructor inflates the view and wires the adapter to the
 * shared LinkedList, so addEvent can append events before or after addWindow puts the view on
 * screen. addWindow creates the window layout params, attaches the view, applies the remembered
 * mode and installs the switch, drag and clear handlers. turnOff and turnOn resize that same
 * params object and push it through updateViewLayout, so they need addWindow to have run first.
 * removeView detaches the window, while the list and the mode survive for the next addWindow.
 */
package cn.lannenia.wlreader.basecomponent.statistic.dmp;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;

import java.util.LinkedList;

public class FloatViewManager {

    private FloatViewAdapter mAdapter;
    private ImageView iv_tongji_clear;
    private View rootView;
    private WindowManager windowManager;
    private RecyclerView listView;
    private boolean isAdded = false; // 是否已增加悬浮窗
    private WindowManager.LayoutParams params;
    private Context mContext;
    private ImageView iv_tongji_switch;

    /**
     * Kept across removeView and addWindow so the window reopens in the mode last chosen; it
     * starts true, so the first addWindow shows the small button.
     */
    private boolean miniMode = true;

    /**
     * Backing list shared by reference with the adapter; every change here must be followed by a
     * notify call on mAdapter so the RecyclerView stays in step with it.
     */
    private LinkedList<EventDataBean> mData = new LinkedList<>();

    /**
     * Private so that instances come only from getInstance; the view is inflated here, before any
     * window exists, which is why events can be queued and shown later.
     */
    private FloatViewManager (Context mContext) {
        this.mContext = mContext;
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        rootView = createFloatView();

    }

    private View createFloatView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_float_view,null);
        listView = view.findViewById(R.id.listView);
        iv_tongji_switch = (ImageView) view.findViewById(R.id.iv_tongji_switch);
        iv_tongji_clear = (ImageView) view.findViewById(R.id.iv_tongji_clear);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new FloatViewAdapter(mContext,mData);
        listView.setAdapter(mAdapter);
        return view;
    }

    private static FloatViewManager mInstance;

    /**
     * Creation is double-checked under the class lock. Only the first caller's context is used,
     * and it is reduced to the application context so the singleton does not hold on to an
     * Activity.
     */
    public static FloatViewManager getInstance(Context mContext){
        if(mInstance == null){
            synchronized (FloatViewManager.class){
                if(mInstance == null){
                    mInstance = new FloatViewManager(mContext.getApplicationContext());
                }
            }
        }
        return mInstance;

    }

    /**
     * 缩小模式
     */
    private void turnOff() {
        // Collapses the window to a 30dp square anchored top-right, 60dp below the top edge, and
        // hides the list so that only the switch icon shows.
        params.width = UtilsManager.dip2px(mContext, 30);
        params.height = UtilsManager.dip2px(mContext, 30);
        params.y = UtilsManager.dip2px(mContext, 60);
        params.x = 0;
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        windowManager.updateViewLayout(rootView, params);
        iv_tongji_switch.setImageResource(R.drawable.debug_black);
        rootView.setBackgroundColor(mContext.getResources().getColor(R.color.black_bg_tran10));
        listView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) iv_tongji_switch.getLayoutParams();
        param.topMargin = 0;
        iv_tongji_switch.setLayoutParams(param);
    }

    /**
     * 全屏模式
     */
    private void turnOn() {
        // Expands the window to full width and 250dp height at the top edge; the switch gets a
        // 60dp top margin so it sits lower inside the expanded panel.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = UtilsManager.dip2px(mContext, 250);
        params.y =  0;
        params.x = 0;
        params.gravity = Gravity.TOP;
        windowManager.updateViewLayout(rootView, params);
        iv_tongji_switch.setImageResource(R.drawable.debug_green);
        rootView.setBackgroundColor(mContext.getResources().getColor(R.color.black_bg_tran80));
        listView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) iv_tongji_switch.getLayoutParams();
        param.topMargin = UtilsManager.dip2px(mContext, 60);
        iv_tongji_switch.setLayoutParams(param);
    }


    /**
     * checkDumplicate only sets the bean's duplicate flag; the bean is appended either way, so
     * nothing is dropped here.
     */
    public void addEvent(String eventType, long ts, int cid, String md) {
        EventDataBean bean = new EventDataBean(eventType, ts, cid, md);
        checkDumplicate(bean);
        mData.add(bean);
        mAdapter.notifyItemInserted(mData.size()-1);
        // The scroll is posted so it runs after the inserted row has been laid out, keeping the
        // newest event in view.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.scrollToPosition(mData.size() - 1);
            }
        });
    }

    /**
     * 显示弹出窗口
     */
    public void addWindow() {
        if (isAdded) {
            return;
        }

        // The window type is chosen by API level: TYPE_APPLICATION_OVERLAY from Android O on,
        // TYPE_PHONE before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_PHONE);
        }
        // Not focusable, so focus and key input stay with the app underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.RGBA_8888;
        windowManager.addView(rootView, params);
        isAdded = true;


        // This must come after addView, because updateViewLayout inside turnOff and turnOn only
        // works on an attached view.
        if (miniMode) {
            turnOff();
        } else {
            turnOn();
        }

        iv_tongji_switch.setImageResource(R.drawable.debug_black);
        iv_tongji_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list's visibility serves as the current mode, and miniMode is kept in step
                // with it for the next addWindow.
                if (listView.getVisibility() == View.VISIBLE) {
                    miniMode = true;
                    turnOff();
                } else {
                    miniMode = false;
                    turnOn();
                }
            }
        });

        iv_tongji_switch.setOnTouchListener(new View.OnTouchListener() {
            float touchDownY = 0;
            float startY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Drags the window vertically. On ACTION_DOWN the finger's raw Y and the window's
                // y are saved, and each event then sets y to the saved y plus the finger's travel.
                // For example, down at rawY 500 with y 60, then a move to rawY 620, gives y 180.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownY = event.getRawY();
                    startY = params.y;
                }
                params.y = (int) (startY + (event.getRawY() - touchDownY));
                windowManager.updateViewLayout(rootView, params);
                // Returning false leaves the event to the view's own handling, so the click
                // listener above still receives taps.
                return false;
            }
        });



        iv_tongji_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing an empty list does nothing, so no toast appears.
                if (mData.size() > 0){
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    UtilsManager.toast(mContext,"清空已有日志");
                }
            }
        });

    }


    /**
     * Flags the bean as a duplicate when it matches the last stored event on event_type, args,
     * c_id and md and its timestamp is less than 1200 ms after that event's. For example, last at
     * ts 1000 and new at 2000 gives 1000 < 1200, so duplicate; new at 2300 gives 1300, so not a
     * duplicate. An empty list, any differing field, or a gap of 1200 ms or more sets the flag to
     * false.
     */
    public boolean checkDumplicate(EventDataBean bean) {
        EventDataBean last = null;
        if  (mData.size() > 0) {
            last = mData.getLast();
        }
        if (last == null) {
            bean.duplicate = false;
        } else {
            if (checkStrEqual(last.event_type,bean.event_type) && checkStrEqual(last.args,bean.args) && last.c_id == bean.c_id && last.md == bean.md) {
                if (bean.timestamp - last.timestamp < 1200L) { //比上一条重复
                    bean.duplicate = true;
                } else {
                    bean.duplicate = false;
                }
            } else {
                bean.duplicate = false;
            }
        }
        return bean.duplicate;
    }

    /**
     * Null-aware equality: two nulls count as equal, and a null never equals a non-null.
     */
    public boolean checkStrEqual(String a, String b) {
        if (a == null) {
            return b == null;
        } else {
            return a.equals(b);
        }
    }

    /**
     * 移除弹出窗口
     */
    public void removeView() {
        // isAdded is cleared after removal, so a later addWindow adds the window again.
        windowManager.removeView(rootView);
        isAdded = false;
    }

    /**
     * Appends the bean as given, without the duplicate check, so its duplicate flag is whatever
     * the caller set.
     */
    public void addEvent(EventDataBean bean) {
        mData.add(bean);
        mAdapter.notifyItemInserted(mData.size()-1);
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.scrollToPosition(mData.size() - 1);
            }
        });

    }
}
