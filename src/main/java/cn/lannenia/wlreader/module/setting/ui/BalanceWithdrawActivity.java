/*
 * An Android screen for buying in-app currency that loads the user's account, balance and a grid
 * of purchasable goods from the server, then pays for a tapped item through the Ping++ SDK.
 * Tapping a goods item selects it and at once requests a charge for it with the current channel in
 * mPayType. That charge goes to Pingpp.createPayment. The payment result returns in
 * onActivityResult, which broadcasts refresh events, reloads the data and shows a toast. mPayType,
 * item and mList are shared by the load, selection, channel dialog and result paths, so each can
 * change what the next recharge request sends.
 */
package cn.lannenia.wlreader.module.setting.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.widget.ClassicsHeader;
import cn.lannenia.wlreader.module.setting.component.adapter.BalanceAdapter;
import cn.lannenia.wlreader.module.setting.component.dialog.PayChannelDialog;
import cn.lannenia.wlreader.netunit.GoodsNetUnit;
import cn.lannenia.wlreader.netunit.bean.Goods;
import cn.lannenia.wlreader.netunit.bean.GoodsBean;
import cn.lannenia.wlreader.netunit.bean.RechargeBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshAccountBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshChapterBean;

import com.google.gson.JsonObject;
import com.pingplusplus.android.Pingpp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lannenia.baselib.decoration.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 充值页面
 *
 */

public class BalanceWithdrawActivity extends EFragmentActivity implements View.OnClickListener {

    /**
     * Intent extra keys written by the three-argument start and read in onCreate; both values are
     * forwarded unchanged to every recharge request.
     */
    public static final String EXTRA_LOCATION = "extra_from_location";
    public static final String EXTRA_BOOK_ID = "extra_book_id";

    private TextView tv_account;
    private TextView tv_balance;
    private TextView tv_pay_name;
    private RecyclerView rv_goods;
    private RelativeLayout rl_select_pay;
    private BalanceAdapter adapter;
    /**
     * Goods from the last successful load, with selection held in each element's isSelect flag;
     * null until the first load succeeds.
     */
    private List<Goods> mList;
    /**
     * Goods that the next recharge request pays for: set to a recommended item on load, then
     * replaced by whichever item the user taps.
     */
    private Goods item;
    private Activity act;
    private Context ctx;
    private TextView mTitleTxt;
    /**
     * Payment channel code sent with the recharge. It starts as "wx", is overwritten by the server
     * default on every successful load and is changed by the channel dialog. It also picks the
     * message shown for an "invalid" result.
     */
    private String mPayType = "wx";
    private String mFromLocation;
    private String mFromBook;
    private TextView tv_desc;
    private SmartRefreshLayout smart_recyclerView;


    /**
     * Launches the screen with the source location and book id that later accompany the recharge
     * request.
     */
    public static void start(Activity activity, String fromLocation, String fromBook) {
        Intent mIntent = new Intent(activity, BalanceWithdrawActivity.class);
        mIntent.putExtra(EXTRA_LOCATION, fromLocation);
        mIntent.putExtra(EXTRA_BOOK_ID, fromBook);
        activity.startActivity(mIntent);
    }

    /**
     * Launches without extras, so mFromLocation and mFromBook stay null and are sent as null.
     */
    public static void start(Activity activity) {
        Intent mIntent = new Intent(activity, BalanceWithdrawActivity.class);
        activity.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        ctx = getApplicationContext();
        setContentView(R.layout.activity_balance_withdraw);
        // Extras may be absent when the plain start overload was used, hence the null check.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            mFromLocation = extra.getString(EXTRA_LOCATION);
            mFromBook = extra.getString(EXTRA_BOOK_ID);
        }
        // Views must be bound before initData, because its callbacks write to tv_account, the
        // adapter and the refresh layout.
        initView();
        initData();
        StatisticsAgent.pageView(this, -5L, 85);
    }

    /**
     * 初始化view
     */
    private void initView() {
        findViewById(R.id.back_img).setOnClickListener((view)->finish());
        mTitleTxt = findViewById(R.id.title_txt);
        tv_account = findViewById(R.id.tv_account);
        tv_balance = findViewById(R.id.tv_balance);
        tv_pay_name = findViewById(R.id.tv_pay_name);
        rv_goods = findViewById(R.id.rv_goods);
        tv_desc = findViewById(R.id.tv_desc);
        mTitleTxt.setText(R.string.beans_recharge);

        // The adapter starts empty and is filled only when initData's request succeeds.
        adapter = new BalanceAdapter(new ArrayList<>());
        rv_goods.setLayoutManager(new GridLayoutManager(this,2));
        rv_goods.setAdapter(adapter);
        // 设置item divider
        HorizontalDividerItemDecoration itemDecoration =
                new HorizontalDividerItemDecoration.Builder(this)
                        .drawable(R.drawable.div_trans_10dp)
                        .build();
        rv_goods.addItemDecoration(itemDecoration);
        // Tapping re-flags the whole list by goods_id so that exactly the matching entries are
        // selected. For example, with ids 3, 5 and 8, tapping 5 leaves the flags false, true,
        // false. The list is then pushed back into the adapter to redraw the highlight.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            item = (Goods) adapter.getItem(position);
            if (item != null) {
                if (mList != null && mList.size() > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (item.goods_id == mList.get(i).goods_id) {
                            mList.get(i).isSelect = true;
                        } else {
                            mList.get(i).isSelect = false;
                        }
                    }
                    this.adapter.replaceData(mList);
                }
            }
            // No separate confirm step: each tap immediately starts a recharge with the channel
            // chosen beforehand, so the channel must be set before the item is tapped.
            getRecharge(mPayType);

            // 充值点击数据上报
            JsonObject object = new JsonObject();
            object.addProperty("recharge_num", item.goods_name);
            StatisticsAgent.click(BalanceWithdrawActivity.this, -1040L, 85,
                    "",
                    object.toString(), "");

        });
        rl_select_pay = findViewById(R.id.rl_select_pay);
        rl_select_pay.setOnClickListener(this);
        tv_pay_name = findViewById(R.id.tv_pay_name);

        smart_recyclerView = findViewById(R.id.smart_recyclerView);
        //设置下拉刷新及 Header
        smart_recyclerView.setOnRefreshListener(refreshLayout -> initData());
        smart_recyclerView.setRefreshHeader(new ClassicsHeader(ctx));
        //设置Header 高度
        smart_recyclerView.setHeaderHeight(80f);

    }


    /**
     * 渠道选择订单
     *
     * @param type 支付渠道
     */
    private void getRecharge(String type) {
        // A goods_id of 0 is treated as no selection, and then no request is sent.
        if (item != null && item.goods_id != 0) {
            GoodsNetUnit.recharge(item.goods_id, type, mFromLocation, mFromBook,
                    new BaseNetUnit.StateRequestListener() {
                        @Override
                        public void onStart(Object object) {
                        }

                        @Override
                        public void onSuccess(Object object) {
                            // The server returns a charge object that Pingpp.createPayment uses to
                            // open the payment flow; its outcome arrives later in
                            // onActivityResult.
                            RechargeBean data = (RechargeBean) (object);
                            Pingpp.createPayment(act,
                                    data.data.charge); // 第二个参数是在 Charge 对象中获取到的
                        }

                        @Override
                        public void onFail(Object object) {
                            // Shows the server's own failure text when one is present, otherwise a
                            // generic retry message.
                            BaseData data = (BaseData) object;
                            if (null != data && !TextUtils.isEmpty(data.desc)) {
                                UtilsManager.toast(ctx, data.desc);
                            } else {
                                UtilsManager.toast(ctx, "网络请求失败，请重试");
                            }
                        }

                        @Override
                        public void onTaskCancel() {
                        }
                    });
        }
    }


    /**
     * 获取列表
     */
    private void initData() {
        GoodsNetUnit.getGoods(ctx, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object object) {
            }

            @Override
            public void onSuccess(Object object) {
                GoodsBean data = (GoodsBean) object;
                if (null != data && null != data.data) {
                    tv_account.setText("我的账户：" + data.data.user_id);
                    tv_balance.setText(data.data.balance + "鲤豆");
                    // The server's default channel replaces any choice the user made, including on
                    // the reload that follows a payment, and the label is redrawn to match.
                    mPayType = data.data.default_pay_channel;
                    setSelectPayType();
                }
                if (null != data && null != data.data) {
                    // Every recommended goods item is flagged as selected. If several are
                    // recommended, item ends up as the last one in list order.
                    if (data.data.goods != null) {
                        mList = data.data.goods;
                        for (Goods goods : mList) {
                            if (goods.recommend) {
                                item = goods;
                                goods.isSelect = true;
                            }
                        }
                        // Replaces the adapter contents with the server list, so the adapter and
                        // mList hold the same element objects.
                        adapter.replaceData(mList);
                    }
                }

                // Stops the pull-to-refresh animation whether or not the response carried data.
                smart_recyclerView.finishRefresh();
            }

            @Override
            public void onFail(Object object) {
                BaseData data = (BaseData) object;
                if (null != data && !TextUtils.isEmpty(data.desc)) {
                    UtilsManager.toast(ctx, data.desc);
                } else {
                    UtilsManager.toast(ctx, "网络请求失败，请刷新重试");
                }
                // Passing false ends the refresh in its failed state.
                smart_recyclerView.finishRefresh(false);
            }

            @Override
            public void onTaskCancel() {
                smart_recyclerView.finishRefresh();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付页面返回处理
        if (data == null) {
            // With no result Intent there is no pay_result to read, so nothing is refreshed.
            return;
        }
        // Only results from the Ping++ payment request are handled; other request codes are
        // ignored.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            String result = data.getExtras().getString("pay_result");
            if (result != null) {
                // For any non-null result, including fail and cancel, chapter and account
                // listeners are notified and the goods and balance are reloaded before the toast.
                EventBus.getDefault().post(new RefreshChapterBean());
                EventBus.getDefault().post(new RefreshAccountBean());
                initData();
                if ("success".equals(result)) {
                    UtilsManager.toast(ctx, "支付成功");
                } else if ("fail".equals(result)) {
                    UtilsManager.toast(ctx, "支付失败");
                } else if ("cancel".equals(result)) {
                    UtilsManager.toast(ctx, "取消支付");
                } else if ("invalid".equals(result)) {
                    // "invalid" gets a message naming the app for the current channel; a channel
                    // value outside the three known codes gets no toast.
                    if (mPayType != null) {
                        if ("wx".equals(mPayType)) {
                            UtilsManager.toast(ctx, "微信未安装");
                        } else if ("alipay".equals(mPayType)) {
                            UtilsManager.toast(ctx, "支付宝未安装");
                        } else if ("qpay".equals(mPayType)) {
                            UtilsManager.toast(ctx, "QQ未安装");
                        }
                    }
                } else if ("unknown".equals(result)) {
                    UtilsManager.toast(ctx, "未知错误导致支付失败");
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_pay:
                if (mPayType != null) {
                    // Converts the channel code to the dialog's index: wx is 0, alipay is 1, qpay
                    // is 2, and any other value falls back to 0.
                    int mType = 0;
                    if ("wx".equals(mPayType)) {
                        mType = 0;
                    } else if ("alipay".equals(mPayType)) {
                        mType = 1;
                    } else if ("qpay".equals(mPayType)) {
                        mType = 2;
                    }
                    // The dialog calls back with the same index scheme. Each known index sets the
                    // label, the icons and mPayType together, and any other index changes nothing.
                    PayChannelDialog dialog = new PayChannelDialog(act, new PayChannelDialog.ClickListener() {
                        @Override
                        public void buttonClick(int type) {
                            if(type == 1){
                                tv_pay_name.setText("支付宝支付");
                                final Drawable left_icon = act.getResources().getDrawable(R.mipmap.icon_payment_alipay);
                                final Drawable right_icon = act.getResources().getDrawable(R.mipmap.icon_arrow_gray);
                                tv_pay_name.setCompoundDrawablesWithIntrinsicBounds(left_icon, null, right_icon, null);
                                tv_pay_name.setCompoundDrawablePadding(10);
                                mPayType = "alipay";
                            } else if (type == 0) {
                                tv_pay_name.setText("微信支付");
                                final Drawable left_icon = act.getResources().getDrawable(R.mipmap.icon_payment_wechat);
                                final Drawable right_icon = act.getResources().getDrawable(R.mipmap.icon_arrow_gray);
                                tv_pay_name.setCompoundDrawablesWithIntrinsicBounds(left_icon, null, right_icon, null);
                                tv_pay_name.setCompoundDrawablePadding(10);
                                mPayType = "wx";
                            } else if (type == 2) {
                                tv_pay_name.setText("QQ钱包支付");
                                final Drawable left_icon = act.getResources().getDrawable(R.mipmap.icon_recharge_qq);
                                final Drawable right_icon = act.getResources().getDrawable(R.mipmap.icon_arrow_gray);
                                tv_pay_name.setCompoundDrawablesWithIntrinsicBounds(left_icon, null, right_icon, null);
                                tv_pay_name.setCompoundDrawablePadding(10);
                                mPayType = "qpay";
                            }
                        }
                    }, mType);
                    dialog.show();
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Draws the channel row for the current mPayType with the same text and icons as the dialog
     * branches. An unknown or null value leaves the row as it was.
     */
    public void setSelectPayType() {
        if (mPayType != null) {
            if (mPayType.equals("wx")) {
                tv_pay_name.setText("微信支付");
                final Drawable left_icon = act.getResources().getDrawable(R.mipmap.icon_payment_wechat);
                final Drawable right_icon = act.getResources().getDrawable(R.mipmap.icon_arrow_gray);
                tv_pay_name.setCompoundDrawablesWithIntrinsicBounds(left_icon, null, right_icon, null);
                tv_pay_name.setCompoundDrawablePadding(10);
            } else if (mPayType.equals("alipay")) {
                tv_pay_name.setText("支付宝支付");
                final Drawable left_icon = act.getResources().getDrawable(R.mipmap.icon_payment_alipay);
                final Drawable right_icon = act.getResources().getDrawable(R.mipmap.icon_arrow_gray);
                tv_pay_name.setCompoundDrawablesWithIntrinsicBounds(left_icon, null, right_icon, null);
                tv_pay_name.setCompoundDrawablePadding(10);
            } else if (mPayType.equals("qpay")) {
                tv_pay_name.setText("QQ钱包支付");
                final Drawable left_icon = act.getResources().getDrawable(R.mipmap.icon_recharge_qq);
                final Drawable right_icon = act.getResources().getDrawable(R.mipmap.icon_arrow_gray);
                tv_pay_name.setCompoundDrawablesWithIntrinsicBounds(left_icon, null, right_icon, null);
                tv_pay_name.setCompoundDrawablePadding(10);
            }
        }
    }

}
