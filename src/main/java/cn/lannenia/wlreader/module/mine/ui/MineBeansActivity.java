/*
 * Screen that shows the stored account balance, a two-row table leading to recharge-record and
 * consumption-record web pages, and a recharge button. actionStart opens it; onCreate inflates the
 * layout, binds the annotated fields, records a page view, and only then fills the views in
 * initView, which depends on the binding having run.
 */
package cn.lannenia.wlreader.module.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.statistic.v3statistic.StatisticsAgent;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;

import com.lannenia.baselib.widget.tabview.UITableView;

public class MineBeansActivity extends EFragmentActivity {

    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.value_beans_txt)
    TextView mValueBeansTxt;
    @BindView(R.id.record_table)
    UITableView mRecordTable;

    /**
     * Starts the screen with no extras, since everything shown is read from preferences.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MineBeansActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_beans);
        // Must follow setContentView because the lookups search the just-inflated layout, and must
        // precede initView, which uses the bound fields.
        ButterKnife.bind(this);

        StatisticsAgent.pageView(this, -2L, 85);
        initView();
    }

    private void initView() {
        mTitleTxt.setText(R.string.mine_account);

        // The balance is read only once, when the screen is created, so it stays the same while
        // the screen is open.
        int conbeans = AccountPreference.getInstance(this).getBalance();
        mValueBeansTxt.setText(String.valueOf(conbeans));

        // Rows are added before commit, and the click indexes below follow this order: 0 is
        // recharge records, 1 is consumption records.
        mRecordTable.addBasicItem(R.drawable.ic_recharge_record, getString(R.string.beans_recharge_record));
        mRecordTable.addBasicItem(R.drawable.ic_consume_record, getString(R.string.beans_consume_record));
        mRecordTable.commit();
        // Any index other than 0 or 1 does nothing; each branch reuses the row's label string as
        // the web page title.
        mRecordTable.setClickListener(index -> {
            if (index == 0) {
                WebViewActivity.startActivity(this, ApiManager.parseStaticUrlWithAuthToken(this, HttpConstant.H5_URL_RECHARGE_RECORD),
                        getString(R.string.beans_recharge_record));
            } else if (index == 1) {
                WebViewActivity.startActivity(this, ApiManager.parseStaticUrlWithAuthToken(this, HttpConstant.H5_URL_MY_CONSUMPTION),
                        getString(R.string.beans_consume_record));
            }
        });
    }

    @OnClick(R.id.back_img)
    public void onBackImgClicked() {
        finish();
    }

    @OnClick(R.id.recharge_btn)
    public void onRechargeBtnClicked() {
        RechargeBeansActivity.actionStart(MineBeansActivity.this, "mine_tab", "");
        // The click statistic is recorded after the recharge screen is launched.
        StatisticsAgent.click(this, -2000L, 85);
    }

}
