/*
 * Lets the user buy bean packs shown in a three-column grid. Tapping a pack asks the presenter to
 * start a recharge with the payment type chosen in SelectPaymentView. The presenter returns a
 * payment payload, which handlePayGoods passes to Ping++. The payment screen reports back through
 * onActivityResult, where a success calls getGoodsList again. onCreate binds the views and passes
 * the book id and entry point to attachKey before the first getGoodsList call.
 */
package cn.lannenia.wlreader.module.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsUtils;
import cn.lannenia.wlreader.common.constant.BusinessConst;
import cn.lannenia.wlreader.common.mvp.ui.BaseActivity;
import cn.lannenia.wlreader.common.widget.AmountTextView;
import cn.lannenia.wlreader.common.widget.SelectPaymentView;
import cn.lannenia.wlreader.module.mine.component.adapter.BeanGoodsAdapter;
import cn.lannenia.wlreader.module.mine.presenter.RechargeBeansPresenter;
import cn.lannenia.wlreader.module.mine.view.IRechargeBeansView;
import cn.lannenia.wlreader.netunit.bean.Goods;

import com.pingplusplus.android.Pingpp;
import com.lannenia.baselib.decoration.VerticalDividerItemDecoration;
import com.lannenia.baselib.utils.CollectionsUtil;
import com.lannenia.baselib.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeBeansActivity extends BaseActivity<RechargeBeansPresenter, IRechargeBeansView> implements IRechargeBeansView {

    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.beans_balance_txt)
    AmountTextView mBeansBalanceTxt;
    @BindView(R.id.select_payment)
    SelectPaymentView mSelectPayment;
    @BindView(R.id.mobile_txt)
    TextView mMobileTxt;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private BeanGoodsAdapter mGoodsAdapter;

    /**
     * Opens the screen with empty strings for both extras, so the bundle is never null and
     * attachKey still runs.
     */
    public static void actionStart(Context context) {
        actionStart(context, "", "");
    }

    public static void actionStart(Context context, String fromLocation, String bookId) {
        Intent intent = new Intent(context, RechargeBeansActivity.class);
        intent.putExtra("extra_from_location", fromLocation);
        intent.putExtra("extra_book_id", bookId);
        context.startActivity(intent);
    }

    private void initView() {
        mGoodsAdapter = new BeanGoodsAdapter(new ArrayList<>());
        // The recharge request is sent on the first tap. The highlight moves afterwards, and the
        // whole grid is redrawn so the old selection clears.
        mGoodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            Goods goods = mGoodsAdapter.getItem(position);
            // A position that no longer maps to an item is ignored.
            if (goods == null)
                return;
            mPresenter.recharge(goods.goods_id, mSelectPayment.getPaymentType());
            mGoodsAdapter.setSelectPosition(position);
            mGoodsAdapter.notifyDataSetChanged();
            // Logs the tapped pack's goods_name under the "recharge_num" argument.
            StatisticsAgent.click(this, -1040L, 85, "", StatisticsUtils.getArgs("recharge_num", goods.goods_name), "");
        });
        mRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .drawable(R.drawable.div_trans_10dp)
                .build());
        mRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, the grid moves with its scrolling parent instead of scrolling
        // on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        // Three packs per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mGoodsAdapter);
    }

    @Override
    protected Class<RechargeBeansPresenter> getPresenterClass() {
        return RechargeBeansPresenter.class;
    }

    @Override
    protected Class<IRechargeBeansView> getViewClass() {
        return IRechargeBeansView.class;
    }

    @Override
    public void handlePayGoods(String payInfo) {
        Pingpp.createPayment(this, payInfo);
    }

    @Override
    public void initBalanceInfo(String mobile, int dispensable, String payGateways) {
        // AmountTextView shows the balance number and the beans label together.
        mBeansBalanceTxt.setRichText(String.valueOf(dispensable), getString(R.string.beans));
        mMobileTxt.setText(getString(R.string.recharge_current_account, mobile));
        // The gateway string from the presenter sets which payment types are offered.
        mSelectPayment.setPaymentType(payGateways);
    }

    @Override
    public void initBeansGoodsList(List<Goods> beanGoodsList) {
        // A null or empty list leaves the current items in place instead of clearing the grid.
        if (CollectionsUtil.isNullOrEmpty(beanGoodsList)) {
            return;
        }
        mGoodsAdapter.replaceData(beanGoodsList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付页面返回处理
        if (data == null || data.getExtras() == null)
            return;
        // Only results from the Ping++ payment screen are handled, read from the "pay_result"
        // extra.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            String result = data.getExtras().getString("pay_result");
            if (result  == null)
                return;
            /* 处理返回值
             * "success"  - 支付成功
             * "fail"     - 支付失败
             * "onCancel" - 取消支付
             * "invalid"  - 支付插件未安装（微信或支付宝未安装）
             * "unknown"  - 未知错误
             */
            if ("success".equals(result)) {
                // After a success the goods list is requested again from the presenter.
                showToast("支付成功");
                mPresenter.getGoodsList();
            } else if ("fail".equals(result)) {
                showToast("支付失败");
            } else if ("cancel".equals(result)) {
                showToast("取消支付");
            } else if ("invalid".equals(result)) {
                // For an "invalid" result, the missing-app message depends on the selected type:
                // one message when it equals BusinessConst.Payment.WeChat.type, the other message
                // for any other type.
                if (StringUtil.equals(mSelectPayment.getPaymentType(), BusinessConst.Payment.WeChat.type)) {
                    showToast("微信未安装");
                } else {
                    showToast("支付宝未安装");
                }
            } else if ("unknown".equals(result)) {
                showToast("未知错误导致支付失败");
            }
        }
    }

    @OnClick(R.id.back_img)
    public void onBackImgClicked() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_beans);
        ButterKnife.bind(this);
        // Extras are missing only when the screen is started by an intent that did not come from
        // actionStart.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String fromLocation = bundle.getString("extra_from_location");
            String bookId = bundle.getString("extra_book_id");
            // The book id and entry point reach the presenter before the first goods request.
            mPresenter.attachKey(bookId, fromLocation);
        }
        mTitleTxt.setText(R.string.beans_recharge);
        mPresenter.getGoodsList();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page view is logged on every resume, including the return from the payment screen.
        StatisticsAgent.pageView(this, -5L, 85);
    }
}
