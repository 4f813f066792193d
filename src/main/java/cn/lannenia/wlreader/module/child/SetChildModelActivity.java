/*
 * Screen for turning on child mode. The confirm button calls enterChild, which asks the server
 * and, on success, stores the child-mode flag, opens the child main screen and closes this one.
 * The back icon only closes.
 */
package cn.lannenia.wlreader.module.child;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.ChildNetUtil;

/**
 * 开启青少年模式页：确认后请求进入儿童模式，成功后打开儿童模式主页
 */
public class SetChildModelActivity extends EFragmentActivity implements View.OnClickListener {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SetChildModelActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_child_model);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_open_child).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_open_child) {
            enterChild();
        }
    }

    private void enterChild() {
        ChildNetUtil.enterChild(getApplicationContext(), new BaseNetUnit.StateRequestListener() {
            @Override
            public void onSuccess(Object result) {
                // The flag is stored before the child main screen starts, and this screen finishes
                // so back does not return to it.
                AccountPreference.getInstance(getApplicationContext()).setChildModel(true);
                ChildMainActivity.start(SetChildModelActivity.this);
                finish();
            }

            @Override
            public void onFail(Object failInfo) {
                BaseData data = (BaseData) failInfo;
                // Shows the server's desc when present and non-empty; otherwise, including for a
                // null failInfo, the generic network error text.
                UtilsManager.toast(getApplicationContext(), data != null && data.desc != null && !"".equals(data.desc) ? data.desc : getString(R.string.get_net_err));
            }
        });
    }
}
