/*
 * Shows a push as a full-width, top-anchored activity styled like a dialog, with an image, title
 * and content taken from intent extras. Tapping the action area routes the stored action URL
 * through ActionRouter and falls back to WebViewActivity with a URL built by UrlBuilder. When
 * AppStateChecker reports the app as not running, it first logs in with the stored login key.
 * Routing then happens in the success callback, after the returned token, phone binding and
 * teenager flag are saved. Every tap on the action area also closes the dialog and records a click
 * statistic.
 */
package cn.lannenia.wlreader.module.push;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.app.AppStateChecker;
import cn.lannenia.wlreader.repository.AccountRepository;
import cn.lannenia.wlreader.basecomponent.storage.AccountManager;
import cn.lannenia.wlreader.basecomponent.storage.ConfigProvider;
import cn.lannenia.wlreader.basecomponent.network.callback.RequestCallback2;
import cn.lannenia.wlreader.basecomponent.manager.ToastUtils;
import cn.lannenia.wlreader.basecomponent.manager.UrlBuilder;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.DmpStatistics;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.module.ActionRouter;
import cn.lannenia.wlreader.module.webview.WebViewActivity;
import cn.lannenia.wlreader.netunit.bean.LoginBean;

public class PushActivityDialog extends Activity implements View.OnClickListener {

    private CustomETImageView imageView;
    private TextView title;
    private TextView content;
    private RelativeLayout actionRl;
    /**
     * Set in initViews from the intent and read by onClick, including inside the login callback.
     */
    private String actionUrl;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_layout) {
            try {
                if (!AppStateChecker.isAppRunning(getApplicationContext())) {
                    // 先登录再跳转
                    AccountRepository accountRepository = new AccountRepository(getApplicationContext());
                    accountRepository.login(ConfigProvider.getInstance(getApplicationContext()).getLoginKey(), new RequestCallback2() {
                        @Override
                        public void onStart(Object request) {
                        }

                        @Override
                        public void onSuccess(Object data) {
                            LoginBean bean = (LoginBean) data;
                            // Account fields are saved only when a non-empty token arrives, but
                            // routing still goes ahead without them.
                            if (bean.data != null && bean.data.auth_token != null && !bean.data.auth_token.equals("")) {
                                AccountManager.getInstance(getApplicationContext()).saveAuthToken(bean.data.auth_token);
                                AccountManager.getInstance(getApplicationContext()).setBindPhone(bean.data.bind_phone);
                                // Any nonzero teenager value counts as true.
                                AccountManager.getInstance(getApplicationContext()).setTeenager(bean.data.teenager == 0 ? false : true);
                            }

                            // ActionRouter gets the first try; a false result means it did not
                            // take the URL, so the web view opens instead.
                            if (!ActionRouter.handleAction(PushActivityDialog.this, actionUrl)) {
                                WebViewActivity.open(PushActivityDialog.this,
                                        UrlBuilder.build(getApplicationContext(), actionUrl));
                            }
                        }

                        @Override
                        public void onFail(Object data) {
                            // When login fails, no routing happens and only a toast is shown.
                            ToastUtils.showToast(getApplicationContext(), "");
                        }
                    });
                } else {
                    if (!ActionRouter.handleAction(this, actionUrl)) {
                        WebViewActivity.open(this,
                                UrlBuilder.build(getApplicationContext(), actionUrl));
                    }
                }
            } catch (Exception e) {
            }
            // Runs even when routing threw, because the catch above swallows the exception, so a
            // tap on the action area always closes the dialog.
            onBackPressed();
            DmpStatistics.logClickEvent("", "", "", "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_push);

        Window window = this.getWindow();
        // The attributes are edited in place and then written back with setAttributes, which is
        // what applies the full width and top gravity.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        window.setBackgroundDrawableResource(R.color.color_transparent);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        this.getWindow().setAttributes(lp);

        // Must come after setContentView, since initViews looks up views in that layout.
        initViews();

        DmpStatistics.logShowEvent("70010", "-1003", "", "");
    }

    private void initViews() {
        actionRl = (RelativeLayout) findViewById(R.id.action_layout);
        actionRl.setOnClickListener(this);
        imageView = (CustomETImageView) findViewById(R.id.img);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);

        String imgUrl = getIntent().getStringExtra("imgUrl");
        actionUrl = getIntent().getStringExtra("actionUrl");
        String titleStr = getIntent().getStringExtra("title");
        String contentStr = getIntent().getStringExtra("content");
        int type = getIntent().getIntExtra("type", 0);
        // Type 11 shows the bundled icon; any other type, including a missing extra that defaults
        // to 0, loads imgUrl with a placeholder drawable.
        if (type != 11) {
            imageView.loadImage(imgUrl, R.drawable.background_no_cover_corner);
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon));
        }
        title.setText(titleStr);
        content.setText(contentStr);
    }
}
