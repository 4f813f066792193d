/*
 * Shows the user's id and balance with a two-column grid of recharge goods from WithdrawApi, and
 * starts a Ping++ payment as soon as a goods item is tapped. onCreate runs initView before
 * initData because the request callbacks write into the views that initView looks up.
 * Pull-to-refresh and each non-null payment result call initData again. The payChannel field is
 * shared state: initData sets it from the server's default, the channel dialog in onClick
 * overwrites it, and startPayment sends it with the selected goods id. Payment outcomes come back
 * through onActivityResult, which posts EventBus events and shows a toast for each outcome.
 */
package cn.lannenia.wlreader.module.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.api.event.BookUnlockedEvent;
import cn.lannenia.wlreader.api.event.OrderChangeEvent;
import cn.lannenia.wlreader.api.WithdrawApi;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.network.callback.RequestCallback2;
import cn.lannenia.wlreader.basecomponent.manager.ToastUtils;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.DmpStatistics;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.mine.FullyGridLayoutManager;
import cn.lannenia.wlreader.module.smartrefresh.ClassicsHeader;
import cn.lannenia.wlreader.netunit.bean.Goods;
import cn.lannenia.wlreader.netunit.bean.GoodsBean;
import cn.lannenia.wlreader.netunit.bean.RechargeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.netease.nim.uikit.R;
import com.pingplusplus.android.Pingpp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BalanceWithdrawActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Activity reference for the channel dialog, drawable lookups and Pingpp.createPayment, which
     * need an Activity rather than the application context.
     */
    private Activity hostActivity;
    /**
     * Application context used for API calls, toasts, the adapter and the refresh header.
     */
    private Context appContext;
    private ImageView backButton;
    private TextView userIdView;
    private TextView balanceView;
    private RelativeLayout payChannelLayout;
    private TextView payChannelView;
    private RecyclerView goodsRecycler;
    private TextView tipView;
    private GoodsAdapter goodsAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Channel sent with every recharge request, replaced by the server default on each load. If
     * the server sends null, refreshPayChannelView and the channel dialog both do nothing.
     */
    private String payChannel = "";
    /**
     * Holds the list from the last successful load; the same instance is handed to the adapter, so
     * isSelect flags changed here appear after setNewData.
     */
    private List<Goods> goodsList;
    /**
     * The goods item that startPayment charges; it is set to the last item on load and to the
     * tapped item on click.
     */
    private Goods selectedGoods;

    /**
     * Fetches account info and goods. On success it fills the header, the channel row and the
     * grid; on failure it toasts the server's desc when one exists. It is called from onCreate, on
     * pull-to-refresh and after a payment result.
     */
    private void initData() {
        WithdrawApi.requestGoods(appContext, new RequestCallback2() {
            @Override
            public void onStart(Object object) {
            }

            @Override
            public void onSuccess(Object object) {
                GoodsBean goodsBean = (GoodsBean)object;
                // User id, balance and channel are applied even when the goods list is absent, so
                // the header updates independently of the grid.
                if (goodsBean != null && goodsBean.data != null) {
                    userIdView.setText(goodsBean.data.user_id + "");
                    balanceView.setText(goodsBean.data.balance + "");
                    payChannel = goodsBean.data.default_pay_channel;
                    // Must follow the assignment above, since it reads payChannel to pick the
                    // label and icon.
                    refreshPayChannelView();
                }

                if (goodsBean != null && goodsBean.data != null && goodsBean.data.goods != null) {
                    goodsList = goodsBean.data.goods;
                    if (goodsList != null && goodsList.size() > 0) {
                        // Defaults the purchase target to the last entry; with three goods this is
                        // index 2.
                        selectedGoods = (Goods)goodsList.get(goodsList.size() - 1);
                    }

                    // The last goods item starts out selected and marked as the best value
                    if (goodsList != null && goodsList.size() > 0) {
                        for(int i = 0; i < goodsList.size(); ++i) {
                            if (i == goodsList.size() - 1) {
                                ((Goods)goodsList.get(goodsList.size() - 1)).isSelect = true;
                                ((Goods)goodsList.get(goodsList.size() - 1)).isCostEffective = true;
                            } else {
                                ((Goods)goodsList.get(goodsList.size() - 1)).isSelect = false;
                                ((Goods)goodsList.get(goodsList.size() - 1)).isCostEffective = false;
                            }
                        }
                    }

                    // Replaces the adapter's data with this list so the grid redraws with the new
                    // flags.
                    goodsAdapter.setNewData(goodsList);
                }

                refreshLayout.c();
            }

            @Override
            public void onFail(Object object) {
                // The failure object is cast to ApiError; a null error or an empty desc falls back
                // to a fixed toast.
                ApiError apiError = (ApiError)object;
                if (apiError != null && !TextUtils.isEmpty(apiError.desc)) {
                    ToastUtils.showToast(appContext, apiError.desc);
                } else {
                    ToastUtils.showToast(appContext, "");
                }

                refreshLayout.i(false);
            }
        });
    }

    /**
     * Looks up the views and wires the click listeners. It creates the adapter with no data; the
     * list is filled only when initData succeeds.
     */
    private void initView() {
        backButton = (ImageView)this.findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(this);
        userIdView = (TextView)this.findViewById(R.id.user_id);
        balanceView = (TextView)this.findViewById(R.id.balance);
        payChannelView = (TextView)this.findViewById(R.id.pay_change);
        goodsRecycler = (RecyclerView)this.findViewById(R.id.goods_list);
        tipView = (TextView)this.findViewById(R.id.balance_notice_tip);
        String tip = "";
        tipView.setText(Html.fromHtml(tip));
        goodsAdapter = new GoodsAdapter(appContext, null);
        // Two goods per row.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(appContext, 2);
        goodsRecycler.setLayoutManager(layoutManager);
        goodsRecycler.setAdapter(goodsAdapter);
        goodsRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap both selects and buys. The tapped item becomes selectedGoods, the flags
                // are redrawn, and a charge is requested right away with the current payChannel.
                selectedGoods = (Goods)adapter.getItem(position);
                if (goodsList != null && goodsList.size() > 0) {
                    for(int i = 0; i < goodsList.size(); ++i) {
                        // Matching is by goods_id, so every entry sharing the tapped id is marked
                        // selected.
                        if (selectedGoods.goods_id == ((Goods)goodsList.get(i)).goods_id) {
                            ((Goods)goodsList.get(i)).isSelect = true;
                        } else {
                            ((Goods)goodsList.get(i)).isSelect = false;
                        }
                    }

                    adapter.setNewData(goodsList);
                }

                // Uses whatever channel is set at tap time, so the channel has to be changed
                // before tapping a goods item.
                startPayment(payChannel);

                // The click report runs after the payment request is sent, and its exceptions are
                // swallowed so they cannot disturb the tap.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("recharge_id", selectedGoods.goods_id);
                    DmpStatistics.reportClick("", "", "", jsonObject.toString());
                } catch (Exception e) {
                }

            }
        });
        payChannelLayout = (RelativeLayout)this.findViewById(R.id.pay_channel_layout);
        payChannelLayout.setOnClickListener(this);
        payChannelView = (TextView)this.findViewById(R.id.pay_change);
        refreshLayout = (SmartRefreshLayout)this.findViewById(R.id.refreshlayout);
        // Pull-to-refresh reloads both the account info and the goods.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(appContext));
        refreshLayout.e(80.0F);
    }

    /**
     * Starts the screen with no extras; all its data comes from its own request.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BalanceWithdrawActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no result data, there is no reload and no toast.
        if (data == null) {
            return;
        }

        // Under this request code, Ping++ returns its outcome as the "pay_result" string extra.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            String result = data.getExtras().getString("pay_result");
            if (result != null) {
                // The events and the reload happen for any non-null result, including fail and
                // cancel, before the outcome-specific toast.
                EventBus.getDefault().post(new BookUnlockedEvent());
                EventBus.getDefault().post(new OrderChangeEvent());
                initData();
                if ("success".equals(result)) {
                    ToastUtils.showToast(appContext, "");
                } else if ("fail".equals(result)) {
                    ToastUtils.showToast(appContext, "");
                } else if ("onCancel".equals(result)) {
                    ToastUtils.showToast(appContext, "");
                } else if ("invalid".equals(result)) {
                    // For "invalid" the toast depends on the current channel; a channel value
                    // matching none of these shows nothing.
                    if (payChannel != null) {
                        if ("".equals(payChannel)) {
                            ToastUtils.showToast(appContext, "");
                        } else if ("alipay".equals(payChannel)) {
                            ToastUtils.showToast(appContext, "");
                        } else if ("qpay".equals(payChannel)) {
                            ToastUtils.showToast(appContext, "");
                        }
                    }
                } else if ("unknown".equals(result)) {
                    ToastUtils.showToast(appContext, "");
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Handles the back button and the channel row; the back case falls through to the default
        // break.
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
            default:
                break;
            case R.id.pay_channel_layout:
                if (payChannel != null) {
                    // Converts the channel string to the dialog's index: "alipay" gives 1, "qpay"
                    // gives 2, and any other value stays 0. The index is passed as the dialog's
                    // initial choice.
                    int payChannelInt = 0;
                    if ("".equals(payChannel)) {
                        payChannelInt = 0;
                    } else if ("alipay".equals(payChannel)) {
                        payChannelInt = 1;
                    } else if ("qpay".equals(payChannel)) {
                        payChannelInt = 2;
                    }

                    (new PayChannelDialog(hostActivity, new PayChannelDialog.PayChannelListener() {
                        @Override
                        public void onChannelSelected(int channelInt) {
                            if (channelInt == 1) {
                                payChannelView.setText("");
                                Drawable drawable = hostActivity.getResources().getDrawable(R.drawable.pay_channel_alipay);
                                Drawable rightDrawable = hostActivity.getResources().getDrawable(R.mipmap.nim_icon_arrow_gray);
                                payChannelView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, rightDrawable, null);
                                payChannelView.setCompoundDrawablePadding(10);
                                payChannel = "alipay";
                            } else if (channelInt == 0) {
                                payChannelView.setText("");
                                Drawable drawable = hostActivity.getResources().getDrawable(R.drawable.pay_channel_wechat);
                                Drawable rightDrawable = hostActivity.getResources().getDrawable(R.mipmap.nim_icon_arrow_gray);
                                payChannelView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, rightDrawable, null);
                                payChannelView.setCompoundDrawablePadding(10);
                                payChannel = "";
                            } else if (channelInt == 2) {
                                payChannelView.setText("");
                                Drawable drawable = hostActivity.getResources().getDrawable(R.drawable.pay_channel_qpay);
                                Drawable rightDrawable = hostActivity.getResources().getDrawable(R.mipmap.nim_icon_arrow_gray);
                                payChannelView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, rightDrawable, null);
                                payChannelView.setCompoundDrawablePadding(10);
                                payChannel = "qpay";
                            }

                        }
                    }, payChannelInt)).show();
                }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView and initData, which use these two context fields.
        hostActivity = this;
        appContext = this.getApplicationContext();
        // The layout must be inflated before initView calls findViewById.
        this.setContentView(R.layout.activity_balance_withdraw);
        initView();
        initData();
        DmpStatistics.reportPageView("70005", "-6", "", "");
    }

    /**
     * Redraws the channel row from payChannel with the same icons as the dialog callback; an
     * unrecognised value leaves the row as it was.
     */
    public void refreshPayChannelView() {
        if (payChannel != null) {
            Drawable drawable;
            Drawable rightDrawable;
            if (payChannel.equals("")) {
                payChannelView.setText("");
                drawable = hostActivity.getResources().getDrawable(R.drawable.pay_channel_wechat);
                rightDrawable = hostActivity.getResources().getDrawable(R.mipmap.nim_icon_arrow_gray);
                payChannelView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, rightDrawable, null);
                payChannelView.setCompoundDrawablePadding(10);
            } else if (payChannel.equals("alipay")) {
                payChannelView.setText("");
                drawable = hostActivity.getResources().getDrawable(R.drawable.pay_channel_alipay);
                rightDrawable = hostActivity.getResources().getDrawable(R.mipmap.nim_icon_arrow_gray);
                payChannelView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, rightDrawable, null);
                payChannelView.setCompoundDrawablePadding(10);
            } else if (payChannel.equals("qpay")) {
                payChannelView.setText("");
                drawable = hostActivity.getResources().getDrawable(R.drawable.pay_channel_qpay);
                rightDrawable = hostActivity.getResources().getDrawable(R.mipmap.nim_icon_arrow_gray);
                payChannelView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, rightDrawable, null);
                payChannelView.setCompoundDrawablePadding(10);
            }
        }

    }

    /**
     * The parameter shadows the field of the same name. A request is sent only when an item is
     * selected and its goods_id is nonzero; otherwise the tap ends silently.
     */
    private void startPayment(String payChannel) {
        if (selectedGoods != null && selectedGoods.goods_id != 0) {
            WithdrawApi.requestRecharge(appContext, selectedGoods.goods_id, payChannel, new RequestCallback2() {
                @Override
                public void onStart(Object object) {
                }

                @Override
                public void onSuccess(Object object) {
                    RechargeBean rechargeBean = (RechargeBean)object;
                    // Ping++ opens its payment screen from hostActivity, and the result returns to
                    // onActivityResult.
                    Pingpp.createPayment(hostActivity, rechargeBean.data.charge);
                }

                @Override
                public void onFail(Object object) {
                    ApiError apiError = (ApiError)object;
                    if (apiError != null && !TextUtils.isEmpty(apiError.desc)) {
                        ToastUtils.showToast(appContext, apiError.desc);
                    } else {
                        ToastUtils.showToast(appContext, "");
                    }
                }
            });
        }
    }
}
