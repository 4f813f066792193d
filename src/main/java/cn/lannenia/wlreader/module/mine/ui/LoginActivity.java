/*
 * Drives phone-number login: the user types a number, the presenter is told of each edit, and
 * ILoginView callbacks from the presenter toggle the login button, report errors, or report
 * success. A successful code request opens VerificationCodeActivity with the number and the
 * visitor flag, then closes this screen. The visitor flag is read from the launching intent in
 * onCreate and is only used when that hand-over happens. A separate visitor-login success path
 * rebinds the push alias, broadcasts a refresh and returns RESULT_OK to the caller.
 */
package cn.lannenia.wlreader.module.mine.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.common.constant.HttpConstant;
import cn.lannenia.wlreader.common.mvp.ui.BaseActivity;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.module.mine.component.widget.SeparatorPhoneEditView;
import cn.lannenia.wlreader.module.mine.presenter.LoginPresenter;
import cn.lannenia.wlreader.module.mine.view.ILoginView;
import cn.lannenia.wlreader.push.PushManager;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户登录界面
 */
public class LoginActivity extends BaseActivity<LoginPresenter, ILoginView> implements ILoginView, SeparatorPhoneEditView.OnPhoneEditTxtChangedListener {

    @BindView(R.id.login_phone_edit)
    SeparatorPhoneEditView mLoginPhoneEdit;
    @BindView(R.id.login_phone_clear_img)
    ImageView mLoginPhoneClearImg;
    @BindView(R.id.login_txt)
    TextView mLoginTxt;
    @BindView(R.id.policy_txt)
    TextView mPolicyTxt;
    /**
     * Taken from the "isfromVisitor" extra in initData; it stays false when the extra is absent,
     * as with start(Context).
     */
    private boolean isFromVisitor;

    /**
     * The extra key "isfromVisitor" must match the key read in initData, or the flag silently
     * falls back to false.
     */
    public static void start(Activity activity, boolean isFromVisitor) {
        Intent intent = new Intent(activity, LoginActivity.class);
        //是否来自游客登录
        intent.putExtra("isfromVisitor", isFromVisitor);
        activity.startActivity(intent);
    }

    /**
     * Puts no visitor extra, so isFromVisitor ends up false.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Class<LoginPresenter> getPresenterClass() {
        return LoginPresenter.class;
    }

    @Override
    protected Class<ILoginView> getViewClass() {
        return ILoginView.class;
    }

    @Override
    public void handleGetVerifyCodeSuccess() {
        // Hands the formatted number and the visitor flag to the code-entry screen, then this
        // screen finishes so back navigation skips it.
        VerificationCodeActivity.start(this, mLoginPhoneEdit.getPhoneCode(), 0, isFromVisitor);
        showToast(R.string.login_verify_code_success);
        // Skips finish() when the activity is already closing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void handleVisitorLoginSuccess() {
        //游客登录之后重新绑定username
        PushManager.bindAlias(this);
        showToast(R.string.login_success);
        // Any receiver registered for "ACTION_GROUPCHANGE" gets isrefresh=true; RESULT_OK is what
        // a caller using startActivityForResult sees.
        Intent intent = new Intent("ACTION_GROUPCHANGE");
        intent.putExtra("isrefresh", true);
        sendBroadcast(intent);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initView, which touches the bound fields; initData only reads
        // the intent, so it can run last.
        setContentView(R.layout.activity_login_copy);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            isFromVisitor = getIntent().getBooleanExtra("isfromVisitor", false);
        }
    }

    private void initView() {
        // Every edit in the phone field now reaches onPhoneEditChanged.
        mLoginPhoneEdit.setTxtChangedListener(this);
        LinkBuilder.on(mPolicyTxt)
                .addLinks(createProtocolLinks())
                .build();
        // The screen starts with login disabled and the clear icon hidden until the presenter
        // reports a usable number.
        setLoginStatus(false);
    }

    /**
     * Each Link matches its string inside mPolicyTxt; a tap opens the matching H5 page, with the
     * URL built by ApiManager.parseStaticUrlWithAuthToken.
     */
    private List<Link> createProtocolLinks() {
        List<Link> links = new ArrayList<>();

        Link userProtocolLink = new Link(getString(R.string.common_user_protocol)).setTextColor(ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.color151515));
        userProtocolLink.setUnderlined(false);
        userProtocolLink.setOnClickListener(v -> {
            String url = ApiManager.parseStaticUrlWithAuthToken(WLReaderAppInfo.sContext, HttpConstant.H5_URL_USER_AGREEMENT);
            WebViewActivity.startActivity(LoginActivity.this, url);
        });
        links.add(userProtocolLink);

        Link privacyPolicy = new Link(getString(R.string.common_privacy_policy)).setTextColor(ContextCompat.getColor(WLReaderAppInfo.sContext, R.color.color151515));
        privacyPolicy.setUnderlined(false);
        privacyPolicy.setOnClickListener(v -> {
            String url = ApiManager.parseStaticUrlWithAuthToken(WLReaderAppInfo.sContext, HttpConstant.H5_URL_POLICY);
            WebViewActivity.startActivity(LoginActivity.this, url);
        });
        links.add(privacyPolicy);
        return links;
    }

    @Override
    public void onPhoneEditChanged(String phone) {
        // Sends the edit view's getPhoneCode() value and ignores the phone argument.
        mPresenter.handleLoginPhoneChanged(mLoginPhoneEdit.getPhoneCode());
    }

    @Override
    public void setLoginStatus(boolean canLogin) {
        // The clear icon follows the same flag as the button, so it is hidden whenever login is
        // not allowed, including for empty input.
        mLoginPhoneClearImg.setVisibility(canLogin ? View.VISIBLE : View.GONE);
        mLoginTxt.setEnabled(canLogin);
    }

    @OnClick({R.id.login_phone_clear_img, R.id.login_txt, R.id.login_back_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_phone_clear_img:
                mLoginPhoneEdit.setText("");
                break;
            case R.id.login_txt:
                // The presenter receives the number; its outcome comes back through
                // handleGetVerifyCodeSuccess, showGetVerifyCodeError or showPhoneNumberErrorTip.
                mPresenter.handleGetVerifyCode(mLoginPhoneEdit.getPhoneCode());
                break;
            case R.id.login_back_img:
                // RESULT_CANCELED lets a caller that waits for a result tell a back press apart
                // from a successful login.
                setResult(RESULT_CANCELED);
                finish();
            default:
                break;
        }
    }

    @Override
    public void showGetVerifyCodeError() {
        showToast(R.string.login_verify_code_error);
    }

    @Override
    public void showPhoneNumberErrorTip() {
        showToast(R.string.login_phone_error);
    }

}
