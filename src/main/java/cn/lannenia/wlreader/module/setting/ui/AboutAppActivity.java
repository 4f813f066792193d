/*
 * Shows the app's about screen: the title, the version name, and a table of five rows. The last
 * three rows open web pages. Tapping the icon six times within two seconds opens a dialog with
 * package, channel, version, OS and brand details. A separate link opens a fixed
 * personal-information rules page.
 */
package cn.lannenia.wlreader.module.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.common.PackageHelper;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.ui.CustomDialog;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;

import com.lannenia.baselib.widget.tabview.UITableView;

public class AboutAppActivity extends EFragmentActivity {

    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.versionCode_txt)
    TextView mVersionCodeTxt;
    @BindView(R.id.uiTabView)
    UITableView mTableModel;
    @BindString(R.string.about_user_protocol)
    String mUserProtocol;
    @BindString(R.string.about_privacy_policy)
    String mPrivacyPolicy;
    @BindString(R.string.about_copyright_notice)
    String mCopyrightNotice;

    /**
     * Timestamps of the last six icon taps, oldest first; all entries start at 0.
     */
    private long[] mHits = new long[6];

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AboutAppActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        mTitleTxt.setText(getString(R.string.about_app));
        // The version name from UtilsManager is placed into a formatted string resource.
        mVersionCodeTxt.setText(getString(R.string.about_version_name, UtilsManager.getVerName(this)));

        mTableModel.addBasicItem(getString(R.string.about_weChat_ID), getString(R.string.about_weLi_boy), false);
        mTableModel.addBasicItem(getString(R.string.about_cooperation), getString(R.string.about_cooperation_email), false);
        mTableModel.addBasicItem(mUserProtocol);
        mTableModel.addBasicItem(mPrivacyPolicy);
        mTableModel.addBasicItem(mCopyrightNotice);
        mTableModel.commit();
        // Positions follow the order the rows were added above. Rows 0 and 1 only display text, so
        // tapping them matches no case and does nothing.
        mTableModel.setClickListener(position -> {
            switch (position) {
                case 2:
                    WebViewActivity.startActivity(this, ApiManager.parseStaticUrlWithAuthToken(this, HttpConstant.H5_URL_USER_AGREEMENT), mUserProtocol);
                    break;
                case 3:
                    WebViewActivity.startActivity(this, ApiManager.parseStaticUrlWithAuthToken(this, HttpConstant.H5_URL_POLICY), mPrivacyPolicy);
                    break;
                case 4:
                    WebViewActivity.startActivity(this, ApiManager.parseStaticUrlWithAuthToken(this, HttpConstant.H5_URL_COPYRIGHT), mCopyrightNotice);
            }
        });
    }

    @OnClick(R.id.back_img)
    public void onBackImgClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the views can be found, and initView
        // must run after the bind because it uses the bound fields.
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick(R.id.icon_img)
    public void onIconImgClicked() {
        // 2秒内连续点击6次显示包信息
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] > SystemClock.uptimeMillis() - 2000) {
            CustomDialog dialog = new CustomDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setLeftButton(null, null);
            dialog.setRightButton("OK", v -> {
                dialog.dismiss();
            });
            dialog.setTitle("Confirm Information");
            PackageHelper helper = new PackageHelper(AboutAppActivity.this);
            // The channel, version, OS and brand come from PackageHelper. The release time and the
            // two mode lines are fixed text and are not read from the build.
            dialog.setMessage("Package: " + AboutAppActivity.this.getPackageName() +
                    "\nChannel: " + PackageHelper.getSettedUmengChannel(AboutAppActivity.this) +
                    "\nVersionCode: " + helper.getLocalVersionCode() +
                    "\nVersionName: " + helper.getLocalVersionName() +
                    "\nOSVersion: " + helper.getOSVersion() +
                    "\nBrand: " + helper.getBrand() +
                    "\nReleaseTime: 2020/04/21" +
                    "\nDevelopMode: false"
                    + "\nTEST_API_MODE: false");
            dialog.show();
        }
    }

    @OnClick(R.id.userInfo_protect_rule)
    public void onUserInfoProtectRuleClicked() {
        // The address and title are hard-coded here, not taken from HttpConstant or string
        // resources like the table rows.
        WebViewActivity.startActivity(this, "http://www.cac.gov.cn/2012-07/29/c_133142088.htm", "互联网个人信息保护规定");
    }
}
