/*
 * Shows a push message as a full-width dialog-style activity pinned to the top of the screen,
 * filled from the intent extras imgUrl, actionUrl, title, content and type. A tap on the root
 * layout opens the action. If the user is not logged in, it first logs in with the value from
 * DevicePreference.getUserImei, stores the returned token and account flags, and opens the action
 * from the login callback; otherwise it opens the action at once. Opening tries
 * ProtocolHelper.parseSchemeUrl first and falls back to WebViewActivity. onCreate sets the content
 * view and window layout before initView looks up the views.
 */
package cn.lannenia.wlreader.push;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.preferences.DevicePreference;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.netunit.LoginNetUnit;
import cn.lannenia.wlreader.netunit.bean.LoginBean;
import cn.lannenia.wlreader.utils.LoginUtils;

public class PushActivityDialog extends Activity implements View.OnClickListener {
    private RelativeLayout rl_root;
    private CustomETImageView iv_img;
    private TextView tv_title;
    private TextView tv_content;
    /**
     * Read from the actionUrl extra in initView and used only when the root is tapped; null if the
     * extra is absent.
     */
    private String action;



    /**
     * Must run after setContentView, because the findViewById lookups below would otherwise return
     * null.
     */
    private void initView() {
        rl_root = findViewById(R.id.rl_root);
        rl_root.setOnClickListener(this);
        iv_img = findViewById(R.id.iv_img);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);

        String imgUrl = getIntent().getStringExtra("imgUrl");
        action = getIntent().getStringExtra("actionUrl");
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        // A missing type extra defaults to 0, which takes the image-URL branch.
        int push_type = getIntent().getIntExtra("type",0);
        // Type 11 shows the bundled img_reader_message_hongbao drawable instead of loading imgUrl;
        // every other type loads imgUrl, passing R.mipmap.app_icon as the second argument.
        if(push_type != 11) {
            iv_img.setImageUrl(imgUrl, R.mipmap.app_icon);
        }else{
            iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.img_reader_message_hongbao));
        }
        tv_title.setText(title);
        tv_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_root:
                try{
                    // When logged out, login runs asynchronously, so the action opens later from
                    // onSuccess, while onBackPressed below already runs right after the request is
                    // started.
                    if (!LoginUtils.isLogin(getApplicationContext())) {
                        new LoginNetUnit(getApplicationContext()).login(DevicePreference.getInstance(getApplicationContext()).getUserImei(), new BaseNetUnit.StateRequestListener() {
                            @Override
                            public void onStart(Object o) {

                            }

                            @Override
                            public void onSuccess(Object o) {
                                LoginBean bean = (LoginBean) o;
                                // Preferences are written only when a non-empty auth_token comes
                                // back, but the action is opened either way once login succeeds.
                                if (bean.data != null && bean.data.auth_token != null && !bean.data.auth_token.equals("")) {
                                    // 写入本地
                                    AccountPreference.getInstance(getApplicationContext()).setAuthToken(bean.data.auth_token);
                                    AccountPreference.getInstance(getApplicationContext()).setIsBindPhone(bean.data.bind_phone);
                                    AccountPreference.getInstance(getApplicationContext()).setLoginMode(bean.data.login_mode);
                                    // teenager is mapped to a boolean: 0 gives false and any other
                                    // value gives true.
                                    AccountPreference.getInstance(getApplicationContext()).setChildModel(bean.data.teenager == 0 ? false : true);
                                }
                                // A false result from parseSchemeUrl means the action was not
                                // handled as a scheme, so it is opened in WebViewActivity with the
                                // URL built by ApiManager.parseStaticUrlWithAuthToken.
                                if(!ProtocolHelper.parseSchemeUrl(PushActivityDialog.this,action)){
                                    WebViewActivity.startActivity(PushActivityDialog.this, ApiManager.parseStaticUrlWithAuthToken(getApplicationContext(),action));
                                }
                            }

                            @Override
                            public void onFail(Object o) {
                                // On login failure the action is never opened; only this toast is
                                // shown.
                                UtilsManager.toast(getApplicationContext(), "网络异常，请检查重试");
                            }

                            @Override
                            public void onTaskCancel() {

                            }
                        });
                    }else{
                        if(!ProtocolHelper.parseSchemeUrl(this,action)){
                            WebViewActivity.startActivity(this,ApiManager.parseStaticUrlWithAuthToken(getApplicationContext(),action));
                        }
                    }
                }catch (Exception e){
                    // Any exception thrown while starting the login or opening the action is
                    // logged here, and the dialog still closes below.
                    Log.e("PushActivityDialog", "open push action failed", e);
                }
                // Closes the dialog after every tap on the root, whether the action opened, is
                // still waiting on login, or failed.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_base_layout);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        window.setBackgroundDrawableResource(R.color.trans);
        // Width and gravity are changed on the window attributes so the layout spans the screen
        // width and sits at the top.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP;
        // The changed attributes take effect only once they are set back on the window.
        this.getWindow().setAttributes(layoutParams);
        initView();
    }
}
