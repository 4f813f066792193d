/*
 * Shows the user's message categories in a pull-to-refresh list and opens MessageCategoryActivity
 * for a tapped entry. initData fetches the list through LoginNetUnit; the success callback stores
 * it in messages and posts message 1001, and the handler then passes it to the adapter. The list
 * reloads on swipe and whenever EventBus delivers a MessageReadEvent, with registration tied to
 * onCreate and onDestroy. An offline bar slides in or out according to network availability,
 * checked in onCreate and again in onResume.
 */
package cn.lannenia.wlreader.module.bookcity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.AppUtils;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.netunit.LoginNetUnit;
import cn.lannenia.wlreader.netunit.eventbean.MessageReadEvent;
import cn.lannenia.wlreader.netunit.bean.MessageBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MessageActivity extends EFragmentActivity implements  View.OnClickListener {

    private Activity activity;
    private Context appContext;
    private ImageView backButton;
    private MessageAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Written by the network callback and read by the handler when message 1001 arrives.
     */
    private List<MessageBean.MessageBeans> messages;

    private RelativeLayout offlineBar;
    private TextView networkSettingsButton;
    private ImageView closeBarButton;

    /**
     * Created on the main thread with no Looper argument, so handleMessage runs on the main
     * thread's Looper, where the adapter can be updated.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null or empty result leaves the list on screen unchanged.
            if(msg.what == 1001){
                if (messages != null && messages.size() > 0) {
                    adapter.setNewData(messages);
                }
            }
        }
    };

    private void initData() {
        LoginNetUnit.getMessages(appContext, new StateRequestListener() {

            @Override
            public void onStart(Object tag) {
                // initView already turns the spinner on, so this only matters for reloads started
                // by an event rather than by a swipe.
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onSuccess(Object data) {
                MessageBean result = (MessageBean) data;
                messages = result.data;
                // The adapter update goes through the handler, while the spinner is stopped
                // directly in this callback.
                handler.sendEmptyMessage(1001);
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFail(Object tag) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }



    private void initView() {
        offlineBar = (RelativeLayout) findViewById(R.id.offline_layout);
        // offlineBar must be looked up before this call, since setOfflineBarVisible reads its
        // visibility.
        if (AppUtils.isNetworkAvailable(appContext)) {
            setOfflineBarVisible(false);
        } else {
            setOfflineBarVisible(true);
        }

        networkSettingsButton = (TextView) findViewById(R.id.networkSettingsButton);
        networkSettingsButton.setOnClickListener(this);
        closeBarButton = (ImageView) findViewById(R.id.closeNetTip);
        closeBarButton.setOnClickListener(this);

        TextView tvTitle = (TextView) findViewById(R.id.activity_title_name);
        backButton = (ImageView) findViewById(R.id.activity_back);
        backButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.message_recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(appContext, null);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageBean.MessageBeans bean = (MessageBean.MessageBeans) adapter.getItem(position);
                // Uses the activity rather than appContext, because starting an activity needs an
                // activity context.
                MessageCategoryActivity.startWithTypeAndTitle(activity, bean.type, bean.title, bean.icon);
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.blue0289e6,R.color.blue49aa);
        // The spinner shows from the start and is turned off by the success or failure callback of
        // initData.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    /**
     * Opens this screen from any activity; no extras are passed.
     */
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity, MessageActivity.class));
    }

    @Override
    public void onClick(View v) {
       if (v.getId() == R.id.activity_back) {
            onBackPressed();
        } else if (v.getId() == R.id.networkSettingsButton) { // 网络设置按钮
            AppUtils.openNetworkSettings(appContext);
        } else if (v.getId() == R.id.closeNetTip) { // 关闭网络提醒
            setOfflineBarVisible(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        appContext = getApplicationContext();
        // Registered before any data loads so a MessageReadEvent is never missed; onDestroy
        // removes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_message);
        initView();
        initData();
        StatisticUtils.onSimpleView("70010", "-1", "", "");
    }

    @Override
    protected void onDestroy() {
        // Without this EventBus would keep a reference to the destroyed activity and keep calling
        // onEvent.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus of this library finds handlers by the method name onEvent and the event type; each
     * read event reloads the whole list.
     */
    public void onEvent(MessageReadEvent event) {
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on each return to the screen, for example after the user comes back from
        // network settings.
        if (AppUtils.isNetworkAvailable(appContext)) {
            setOfflineBarVisible(false);
        } else {
            setOfflineBarVisible(true);
        }
    }
    /**
     * Does nothing if the bar is already in the requested state, so repeated calls from onCreate
     * and onResume do not replay the animation.
     */
    public void setOfflineBarVisible(boolean show) {
        if (show) {
            if (offlineBar.getVisibility() == View.VISIBLE) return;
            offlineBar.setVisibility(View.VISIBLE);
        } else {
            if (offlineBar.getVisibility() != View.VISIBLE) {
                return;
            }
        }
        // All offsets are fractions of the bar's own size: showing moves it on Y from 0 to 1 bar
        // height, and hiding from 1 to 0, over 500 ms.
        TranslateAnimation mShowAnim =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, show ? 0 : 1,
                        Animation.RELATIVE_TO_SELF, show ? 1 : 0);
        mShowAnim.setDuration(500);
        // Keeps the bar at the animation's end position once it finishes.
        mShowAnim.setFillAfter(true);
        offlineBar.startAnimation(mShowAnim);

        if (!show) {
            // GONE is set right after the animation starts, in the same call.
            offlineBar.setVisibility(View.GONE);
        }
    }

}
