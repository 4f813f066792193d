/*
 * Lets the user arrange book-city channels in a four-column grid, starting from the channel list
 * cached as JSON in BookCityPreference. Tapping a channel posts a ChannelSelectEvent with its name
 * on the default EventBus and closes the screen. Save sends the channels' ids to the server. Only
 * on success does it write the current list back to the cache and, through message 1001 on the
 * handler, finish with RESULT_OK. A failed save leaves the screen open and the cache unchanged.
 */
package cn.lannenia.wlreader.module.bookcity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.BookNetUnit;
import cn.lannenia.wlreader.common.event.ChannelSelectEvent;
import cn.lannenia.wlreader.basecomponent.preferences.BookCityPreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.netunit.bean.ChannelBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * @desc 书城频道管理页面
 */
public class CategoryChannelActivity extends EFragmentActivity implements View.OnClickListener {
    Context context;
    Activity activity;
    private TextView backButton;
    private TextView saveButton;
    private RecyclerView recyclerView;
    private ChannelAdapter adapter;
    /**
     * Starts empty; initData swaps in the cached list, and this same object is given to the
     * adapter and later serialized on save.
     */
    private ArrayList<ChannelBean.ChannelBeans> channels = new ArrayList<>();
    private BookCityPreference cache;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_activity_category_channel);
        activity = this;
        context = getApplicationContext();
        cache = BookCityPreference.getInstance(context);
        // initData must run before initView, because it replaces the channels reference and the
        // adapter only sees the list it is built with.
        initData();
        initView();

        StatisticUtils.onSimplePageView("", "", "", "");
    }


    private void initView() {
        // The toolbar title doubles as the back control; onClick matches it by this id.
        backButton = (TextView) findViewById(R.id.toolbar_title);
        backButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_category_channels);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        ChannelTouchCallback callback = new ChannelTouchCallback();
        // The helper is attached to the grid and is also passed to the adapter.
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);

        adapter = new ChannelAdapter(this, helper, channels, new ChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                ChannelSelectEvent event = new ChannelSelectEvent();
                event.channelName = channels.get(pos).name;
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        saveButton = (TextView) findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.toolbar_title) {
            onBackPressed();
        } else if (resId == R.id.save_btn) {
            saveChannels(joinChannelIds(channels));
            StatisticUtils.onSimpleClick("", "", "", "");
        }
    }

    private void initData() {
        Gson gson = new Gson();
        String channelsStr = cache.getChannelCache();
        // With no cached string the list stays empty and the grid shows nothing.
        if (!TextUtils.isEmpty(channelsStr)) {
            channels = gson.fromJson(channelsStr, new TypeToken<ArrayList<ChannelBean.ChannelBeans>>() {
            }.getType());
        }
    }

    /**
     * Runs on the main thread once a save succeeds, handing RESULT_OK to the caller before
     * closing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    private void saveChannels(String channels) {
        BookNetUnit.updateChannels(context, channels, new StateRequestListener() {
            @Override
            public void onStart(Object tag) {
            }

            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                // Serializes the activity's field rather than the id string parameter of the same
                // name, so the cache keeps whole channel objects in their current order.
                cache.setChannelCache(gson.toJson(CategoryChannelActivity.this.channels));
                handler.sendEmptyMessage(1001);
            }

            @Override
            public void onFail(Object tag) {
            }
        });
    }

    /**
     * Builds the string that saveChannels sends from each channel's id, in list order; a null or
     * empty list gives an empty string.
     */
    private String joinChannelIds(ArrayList<ChannelBean.ChannelBeans> channels) {
        StringBuilder sb = new StringBuilder();
        if (channels != null && channels.size() > 0) {
            for (int i = 0; i < channels.size(); i++) {
                if (i < channels.size() - 1) {
                    sb.append(channels.get(i).id + "");
                } else {
                    sb.append(channels.get(i).id);
                }
            }
        }
        return sb.toString();
    }

}
