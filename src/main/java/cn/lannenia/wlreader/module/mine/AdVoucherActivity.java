/*
 * Shows a two-column grid of goods that can be bought with vouchers, and lets a tap exchange one
 * of them. onCreate builds the views and then calls initData, which loads the goods and the
 * voucher balance. initData runs again on pull-to-refresh and after each successful exchange, so
 * the grid and balance follow the latest server reply. Tapping an item sends its id to
 * exchangeVoucher. On success, exchangeVoucher shows a confirmation dialog, reloads the data and
 * posts a BookUnlockedEvent on the EventBus. The balance first comes from AccountPreference and is
 * replaced by the value in each successful response.
 */
package cn.lannenia.wlreader.module.mine;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.api.RedpacketRewardApi;
import cn.lannenia.wlreader.api.event.BookUnlockedEvent;
import cn.lannenia.wlreader.common.widget.ClassicsHeader;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.netunit.bean.AdVoucherBeans;
import cn.lannenia.wlreader.netunit.bean.AdsVoucher;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.json.JSONObject;

/**
 * 代金券兑换界面
 */
public class AdVoucherActivity extends EFragmentActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private AdVoucherAdapter adapter;
    /**
     * Application context, set in onCreate and used for toasts, preferences and network calls; the
     * activity field holds this Activity for things that need a window or an activity to start
     * from (the dialog, WebViewActivity).
     */
    private Context context;
    private ImageView backButton;
    private TextView exchangeRecordLink;
    private TextView helpLink;
    private Activity activity;
    private TextView voucherCountView;
    private SmartRefreshLayout refreshLayout;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AdVoucherActivity.class));
    }

    private void initView() {
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        exchangeRecordLink = findViewById(R.id.tv_exchange_record);
        exchangeRecordLink.setOnClickListener(this);

        voucherCountView = findViewById(R.id.tv_voucher_count);

        // Cached balance shown until the network reply arrives; appending an empty string turns it
        // into a String so it is shown as text.
        voucherCountView.setText(AccountPreference.getInstance(context).getVoucher() + "");

        helpLink = findViewById(R.id.tv_help);
        helpLink.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);

        FullyGridLayoutManager mLayoutManager = new FullyGridLayoutManager(context, 2);

        recyclerView.setLayoutManager(mLayoutManager);
        // Starts with no data; initData fills it through setNewData once the goods arrive.
        adapter = new AdVoucherAdapter(context, null);
        recyclerView.setAdapter(adapter);

        // A tap sends the exchange request straight away with the item's id, then logs a click
        // whose extra field is JSON such as {"exchange_id": 12}; the empty catch keeps a
        // statistics failure from affecting the exchange, which has already been sent.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                AdsVoucher adsVoucher = (AdsVoucher) adapter.getItem(position);
                exchangeVoucher(adsVoucher.id);
                try {
                    JSONObject itemPosition = new JSONObject();
                    itemPosition.put("exchange_id", adsVoucher.id);
                    StatisticUtils.onSimpleClick("", "", "", itemPosition.toString());
                } catch (Exception e) {
                }
            }
        });

        StatisticUtils.onSimplePageView("70005", "-15", "", "");

        refreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh reloads through initData, and both of its result paths call
        // finishRefresh so the header is released.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                initData();
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));

        refreshLayout.setHeaderHeight(80.0F);
    }

    /**
     * Requests the goods list and balance. Failure shows the server's desc when there is one,
     * otherwise a generic message, and ends the refresh as failed. Success updates the balance,
     * marks each good as affordable or not, and hands the list to the adapter.
     */
    private void initData() {
        RedpacketRewardApi.getVoucherGoods(context, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object data) {

            }

            @Override
            public void onFail(Object code) {
                BaseData error = (BaseData) code;
                if (error != null && error.desc != null) {
                    UtilsManager.toast(context, error.desc);
                } else {
                    UtilsManager.toast(context, "网络请求出错，请稍后重试");
                }
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(Object request) {
                AdVoucherBeans adVoucherBeans = (AdVoucherBeans) request;
                if (adVoucherBeans != null) {
                    AdVoucherBeans.AdVoucherBean bean = adVoucherBeans.data;
                    if (bean != null) {
                        List<AdsVoucher> list = bean.goods;
                        // flag marks whether the balance covers an item's cost; with voucher 30,
                        // an item costing 50 gets false and one costing 30 gets true, since
                        // equality counts as affordable.
                        int voucher = bean.voucher;
                        voucherCountView.setText(voucher + "");
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                if (voucher < list.get(i).cost_voucher) {
                                    list.get(i).flag = false;
                                } else {
                                    list.get(i).flag = true;
                                }
                            }
                            // The adapter data is replaced only when a list came back; a null list
                            // keeps the items already shown.
                            adapter.setNewData(list);
                        }
                    }
                }
                // Reached even when the response or its data is null, so the refresh header is
                // still closed.
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.tv_exchange_record:
                // Both links go through UrlBuilder.build with the application context before
                // opening; the help page is opened with an empty title and false.
                WebViewActivity.open(activity, UrlBuilder.build(context, "https://static.app.example/static/exchangeRecord"));
                break;
            case R.id.tv_help:
                WebViewActivity.openWithTitle(activity,
                        UrlBuilder.build(context, "https://static.app.example/static/helpCenter/voucher"), "", false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_voucher);
        activity = this;
        context = getApplicationContext();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Exchanges one good by id. Failure only shows a toast and leaves the grid as it is. Success
     * shows a VerificationCodeActivity-free confirm dialog whose confirm button opens
     * MainHomeActivity with scheme "shelf", then reloads balance and flags through initData and
     * posts BookUnlockedEvent for other listeners.
     */
    private void exchangeVoucher(int exchangeId) {
        RedpacketRewardApi.exchangeVoucher(context, exchangeId, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object data) {

            }

            @Override
            public void onFail(Object code) {
                BaseData error = (BaseData) code;
                if (error != null && error.desc != null) {
                    UtilsManager.toast(context, error.desc);
                } else {
                    UtilsManager.toast(context, "网络请求出错，请稍后重试");
                }
            }

            @Override
            public void onSuccess(Object request) {
                Dialog unionPackageDialog = new VoucherExchangeDialog(activity, true) {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        Intent intent = new Intent(activity, MainHomeActivity.class);
                        intent.putExtra("scheme", "shelf");
                        activity.startActivity(intent);
                    }
                };
                // The reply can arrive after the activity started finishing; showing a dialog on a
                // finishing activity can fail because its window is going away, so it is skipped
                // then.
                if (!isFinishing()) {
                    unionPackageDialog.show();
                }
                initData();
                org.greenrobot.eventbus.EventBus.getDefault().post(new BookUnlockedEvent());
            }
        });
    }
}
