/*
 * Shows a screen where the user spends vouchers on goods. On creation it lays out the views, then
 * fetches the goods list and the voucher balance through ExchangeRepository, saves the balance in
 * AccountPreference and fills the adapter. Tapping an item compares the saved balance with the
 * item's cost and may send an exchange request. A successful exchange posts a BookUnlockedEvent,
 * reloads the list and shows a success dialog. Pull-to-refresh reruns the same load and is enabled
 * only while the list is at its top.
 */
package cn.lannenia.wlreader.module.mine;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.mine.component.adapter.ExchangeAdapter;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.bookcity.ExchangeSuccessDialog;
import cn.lannenia.wlreader.common.widget.ClassicsHeader;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.netunit.bean.ExchangeGoodsBean;
import cn.lannenia.wlreader.api.ExchangeRepository;
import cn.lannenia.wlreader.api.event.BookUnlockedEvent;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.json.JSONObject;

/**
 * 积分兑换界面
 */
public class ExchangeActivity extends EFragmentActivity implements View.OnClickListener {

    /**
     * Shows the voucher balance from the last successful load.
     */
    private TextView voucherText;
    private RelativeLayout helpCenterLayout;
    private RecyclerView goodsList;
    /**
     * Created with no data; each successful goods load replaces its items through setNewData.
     */
    private ExchangeAdapter goodsAdapter;

    private ImageView backButton;
    private SmartRefreshLayout refreshLayout;
    /**
     * Application context from getApplicationContext, used for network calls, preferences and
     * toasts; dialogs and page launches use activity instead.
     */
    private Context context;
    private RelativeLayout titleBar;
    /**
     * This activity itself, kept for calls that need an Activity: the status bar, the help page
     * and the success dialog.
     */
    private Activity activity;

    /**
     * 开启兑换界面
     *
     * @param activity 活动
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ExchangeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        activity = this;
        setContentView(R.layout.activity_exchange);
        StatusBarUtil.setStatusBarColor(activity, 0);
        // initView must run before initData, because the load callbacks use voucherText,
        // goodsAdapter and refreshLayout.
        initView();
        initData();

        // Records a page-view statistic with fixed event codes.
        StatisticUtils.onSimpleView("70005", "-15", "", "");
    }

    /**
     * 进行数据的刷新
     */
    private void initData() {
        // The same load serves the first display, pull-to-refresh and the reload after an
        // exchange.
        ExchangeRepository.getExchangeGoods(context, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object object) {

            }

            @Override
            public void onSuccess(Object object) {
                ExchangeGoodsBean goodsBean = (ExchangeGoodsBean) object;
                // A null bean or null data leaves the list and balance unchanged, but the refresh
                // is still ended below.
                if (goodsBean != null && goodsBean.data != null) {
                    // The item click handler reads the balance back from here to decide whether an
                    // exchange is allowed.
                    AccountPreference.getInstance(context).setVoucher(goodsBean.data.voucher);
                    // Appending "" turns the balance into a String for display.
                    voucherText.setText(goodsBean.data.voucher + "");
                    List<ExchangeGoodsBean.ExchangeGoods> goods = goodsBean.data.goods;
                    // An empty or missing goods list keeps the items already shown and only shows
                    // a toast.
                    if (goods != null && goods.size() > 0) {
                        goodsAdapter.setNewData(goods);
                    } else {
                        UtilsManager.toast(context, "当前暂无商品可兑换");
                    }
                }
                // Closes the pull-to-refresh header on every success path, including when the data
                // was missing.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFail(Object object) {
                // Shows the server's description when one is present, otherwise a generic network
                // message; finishRefresh(false) ends the refresh as failed.
                BaseData error = (BaseData) object;
                if (error != null && error.desc != null) {
                    UtilsManager.toast(context, error.desc);
                } else {
                    UtilsManager.toast(context, "当前网络不好，请稍后重试");
                }
                refreshLayout.finishRefresh(false);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 初始化状态栏
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        // Assumes the title bar sits in a LinearLayout; a top margin of the status bar's height
        // places the bar below the status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(context);
        TextView titleName = (TextView) findViewById(R.id.title_text);
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        voucherText = (TextView) findViewById(R.id.tv_voucher);
        helpCenterLayout = (RelativeLayout) findViewById(R.id.rl_help_center);
        helpCenterLayout.setOnClickListener(this);
        goodsList = (RecyclerView) findViewById(R.id.rv_goods);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        goodsAdapter = new ExchangeAdapter(context, null);
        goodsList.setLayoutManager(layoutManager);
        goodsList.setAdapter(goodsAdapter);
        goodsList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                ExchangeGoodsBean.ExchangeGoods goods = (ExchangeGoodsBean.ExchangeGoods) adapter.getItem(position);
                // The exchange is sent only when the saved balance is strictly greater than the
                // cost; for example, a balance of 50 against a cost of 50 shows the
                // insufficient-balance toast.
                if (AccountPreference.getInstance(context).getVoucher() > goods.cost_voucher) {
                    if (goods != null) {
                        // The request is sent before the click statistic is built, so a JSON error
                        // in the statistic is only printed and does not stop the exchange.
                        exchangeGoods(goods.id + "");
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("exchange_id", goods.id);
                            StatisticUtils.onSimpleClick("", "", "", jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    UtilsManager.toast(context, "很遗憾，您的书券余额不足，无法兑换");
                }
            }
        });
        goodsList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Returns -1 when no item is fully visible, for example when the list is empty.
                int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();


                // Pull-to-refresh is allowed only when the first fully visible position is 0 or
                // -1; once the list scrolls down it is disabled, so a downward drag scrolls the
                // list instead.
                if (firstVisibleItem <= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }

            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // initData's callbacks call finishRefresh, which closes this refresh.
                initData();
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setHeaderHeight(80.0F);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.rl_help_center:
                // Builds the help-center address through UrlBuilder and opens it in
                // WebViewActivity with an empty title.
                String helpCenter = UrlBuilder.buildUrl(context, "https://static.reader.example/static/helpCenter");
                WebViewActivity.openWithTitle(activity,helpCenter, "", false);
                break;
            default:
        }
    }

    /**
     * 兑换商品
     *
     * @param goodsId 兑换id
     */
    private void exchangeGoods(String goodsId) {
        ExchangeRepository.exchangeGoods(context, goodsId, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object object) {

            }

            @Override
            public void onSuccess(Object object) {
                // The event is posted before the isFinishing check, so subscribers learn of the
                // unlock even when this screen is closing.
                org.greenrobot.eventbus.EventBus.getDefault().post(new BookUnlockedEvent());
                // A finishing activity skips the reload and the dialog, which need a live screen.
                if (isFinishing()) {
                    return;
                }
                // Reloads so that the balance and goods reflect the vouchers just spent.
                initData();
                new ExchangeSuccessDialog(activity).show();
                StatisticUtils.onSimpleView("70005", "-1044", "", "");
            }

            @Override
            public void onFail(Object object) {
                // Shows the server's description when one is present; unlike a load failure, there
                // is no refresh state to end here.
                BaseData error = (BaseData) object;
                if (error != null && error.desc != null) {
                    UtilsManager.toast(context, error.desc);
                } else {
                    UtilsManager.toast(context, "");
                }
            }
        });
    }
}
