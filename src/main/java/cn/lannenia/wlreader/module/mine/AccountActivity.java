/*
 * Shows the wallet page: balance and income amounts read from AccountPreference, plus rows leading
 * to withdrawal, vouchers, purchase records and transaction history. onCreate fetches the
 * AccountPreference instance, inflates the layout and styles the status bar, then initView fills
 * in the amounts and registers this activity as the click listener for the rows, so onClick
 * dispatches by view id. Withdrawal opens BalanceWithdrawActivity when the stored withdraw mode is
 * "native" and a web page otherwise; several actions also call StatisticUtils.
 */
package cn.lannenia.wlreader.module.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.ChannelUtil;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.module.setting.ui.BalanceWithdrawActivity;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;

/**
 * 钱包页面（资金流水页）
 */
public class AccountActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Same object as this, used wherever another activity or web page is started.
     */
    private Activity activity;
    /**
     * Application context, used for the preference store, status bar height, channel lookup and
     * URL parameters.
     */
    private Context mContext;

    private RelativeLayout titleLayout;
    private RelativeLayout withdrawLayout;
    private RelativeLayout voucherLayout;
    private ImageView backImage;
    private TextView balanceText;
    private TextView incomeText;
    private RelativeLayout transactionLayout;
    private RelativeLayout buyRecordLayout;
    /**
     * Preference store holding balance, income and withdraw mode; assigned in onCreate before
     * initView, which reads it at once.
     */
    private AccountPreference mAccountManager;
    private RelativeLayout adVoucherLayout;

    /**
     * Needs setContentView and mAccountManager in place first. The amounts are read once here, so
     * they show the values stored when the page was created and are not refreshed while it stays
     * open.
     */
    private void initView() {
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title_title);
        withdrawLayout =  findViewById(R.id.rl_withdraw);
        withdrawLayout.setOnClickListener(this);
        voucherLayout = findViewById(R.id.rl_voucher);
        voucherLayout.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        // Shift the title bar below the status bar; set during onCreate, before the first layout
        // pass, so the change is applied.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mContext);
        backImage = findViewById(R.id.basetitle_back_image);
        backImage.setOnClickListener(this);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        // The balance becomes a string by concatenation, so the span offsets below count
        // characters of that string.
        String balanceStr=mAccountManager.getBalance() + "";
        // 数字部分用大号字，单位部分用小号字
        SpannableStringBuilder balanceSStr = new SpannableStringBuilder(balanceStr);
        // indexOf with an empty search string returns 0, so startIndex is 0 and endIndex is 1: the
        // 26dp span covers 0 to 0 and the 12dp span runs from index 1 to the end. For "12.5" the
        // first character keeps the default size and "2.5" is set at 12dp.
        int startIndex = balanceStr.indexOf("");
        int endIndex = startIndex + 1;
        balanceSStr.setSpan(new AbsoluteSizeSpan
                (DensityUtil.dp2px(26f)),0,startIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // AbsoluteSizeSpan with an int takes pixels, so dp2px converts the dp size first.
        balanceSStr.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(12f)), 
                endIndex,balanceStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        balanceText.setText(balanceSStr);
        balanceText.setOnClickListener(this);

        incomeText = (TextView) findViewById(R.id.tv_income);
      String incomeStr=mAccountManager.getIncome() + "";
        SpannableStringBuilder incomeSStr = new SpannableStringBuilder(incomeStr);
        // Same offset calculation as for the balance, applied to the income string.
        int incomeStartIndex = incomeStr.indexOf("");
        int incomeEndIndex = incomeStartIndex + 1;
        incomeSStr.setSpan(new AbsoluteSizeSpan
                (DensityUtil.dp2px(26f)),0,incomeStartIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        incomeSStr.setSpan(new AbsoluteSizeSpan
                (DensityUtil.dp2px(12f)),incomeEndIndex, incomeStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        incomeText.setText(incomeSStr);
        incomeText.setOnClickListener(this);

        transactionLayout = findViewById(R.id.rl_transaction_record);
        transactionLayout.setOnClickListener(this);

        buyRecordLayout = findViewById(R.id.rl_buy_record);
        buyRecordLayout.setOnClickListener(this);

        adVoucherLayout = findViewById(R.id.rl_ad_voucher);
        adVoucherLayout.setOnClickListener(this);
    }

    /**
     * 作为一个工具方法，在指定的activity上弹出
     *
     * @param activity 当前的activity
     */
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, AccountActivity.class);
        activity.startActivity(starter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.basetitle_back_image:
                AccountActivity.this.onBackPressed();
                break;
            case R.id.rl_withdraw:
                // Only the exact string "native" picks the in-app withdraw screen; null, empty or
                // any other value falls back to the web page.
                if ((mAccountManager.getWithdrawMode() != null) && "native".equals(mAccountManager
                        .getWithdrawMode())) {
                    BalanceWithdrawActivity.start(activity);
                } else {
                    // The channel and package fragments are concatenated onto the string returned
                    // by appendCommonParams, after the common parameters have been added.
                    WebViewActivity.open(activity,
                            UrlBuilder.appendCommonParams(mContext,
                                    "https://static.reader.example/static/rechargeCenter/0") + "from=" + ChannelUtil.getChannel
                                    (mContext) + "&wlnovel_pkg=" +
                                    "com.example.novel");
                }
                break;
            // Both voucher rows lead to the same AdVoucherActivity.
            case R.id.rl_voucher:
                AdVoucherActivity.start(activity);
                break;
            case R.id.rl_ad_voucher:
                AdVoucherActivity.start(activity);
                break;
            case R.id.rl_buy_record:
                BuyBookRecordActivity.start(activity);
                StatisticUtils.onSimpleView("",  "",  "",  "");
                break;
            case R.id.tv_withdraw:
                if ((mAccountManager.getWithdrawMode() != null) && "native".equals(mAccountManager
                        .getWithdrawMode())) {
                    BalanceWithdrawActivity.start(activity);
                } else {
                    WebViewActivity.open(activity,
                            UrlBuilder.appendCommonParams(mContext,
                                    "https://static.reader.example/static/rechargeCenter/0") + "from=" + ChannelUtil.getChannel
                                    (mContext) + "&wlnovel_pkg=" +
                                    "com.example.novel");
                }
                StatisticUtils.onSimpleView("",
                        "",
                        "",
                        "");
                break;
            case R.id.rl_transaction_record:
                WebViewActivity.openWithTitle(activity,
                        UrlBuilder.appendCommonParams(mContext,
                                "https://static.reader.example/static/transaction"), "", false);

                StatisticUtils.onSimpleView("",
                        "",
                        "",
                        "");
                // Uses the same "70005" first argument as the call in onCreate, with a different
                // second value.
                StatisticUtils.onSimpleView("70005", "-12",  "",  "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mContext = getApplicationContext();
        // Must be set before initView, which reads balance and income from it, and before any
        // click, which reads the withdraw mode.
        mAccountManager = AccountPreference.getInstance(mContext);
        setContentView(R.layout.activity_account_manager);
        // If the dark status bar theme cannot be applied the bar is painted black; otherwise color
        // 0, fully transparent.
        if (!StatusBarUtil.setStatusBarDarkTheme(AccountActivity.this, true)) {
            StatusBarUtil.setStatusBarColor(this, Color.BLACK);
        } else {
            StatusBarUtil.setStatusBarColor(this, 0);
        }
        initView();
        // Made after initView, so it runs once each time the page is created and its views are set
        // up.
        StatisticUtils.onSimpleView("70005", "-11",  "",  "");
    }
}
