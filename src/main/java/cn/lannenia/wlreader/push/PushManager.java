/*
 * Wraps the Getui SDK's push manager for the app. init initializes the SDK with DemoPushService
 * and registers DemoIntentService to receive its callbacks, and on request also binds alias and
 * tags. bindAlias does nothing for a logged-out user; otherwise it asks LoginNetUnit.getGtConfig
 * for a GtConfigBean and applies its alias and tag list. SDK calls use the fully qualified
 * com.igexin class because this class has the same simple name.
 */
package cn.lannenia.wlreader.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.netunit.LoginNetUnit;
import cn.lannenia.wlreader.netunit.bean.GtConfigBean;
import cn.lannenia.wlreader.utils.LoginUtils;

import com.igexin.sdk.Tag;

import java.util.List;

public class PushManager {

    public static void bindAlias(final Context context) {
        if (LoginUtils.isLogin(context)) {
            new LoginNetUnit(context);
            LoginNetUnit.getGtConfig(context, new BaseNetUnit.StateRequestListener() {
                @Override
                public void onStart(Object obj) {

                }

                @Override
                public void onSuccess(Object object) {
                    GtConfigBean gtConfigBean = (GtConfigBean) object;
                    GtConfigBean.GtConfigBeans mTags = gtConfigBean.data;
                    // The alias is bound only when both alias and alias_type are non-empty;
                    // alias_type itself is never passed to the SDK.
                    if (!TextUtils.isEmpty(mTags.alias) && !TextUtils.isEmpty(mTags.alias_type)) {
                        setAlias(context, mTags.alias);
                    }
                    // A null or empty tag list skips setTag, so the SDK is never called with zero
                    // tags.
                    if (mTags.tags != null && mTags.tags.size() > 0) {
                        setTag(context, mTags.tags);
                    }
                }

                @Override
                public void onFail(Object obj) {

                }

                @Override
                public void onTaskCancel() {

                }
            });
        }
    }

    public static void init(Context context, boolean isrefresh) {
        com.igexin.sdk.PushManager.getInstance().initialize(context.getApplicationContext(), DemoPushService.class);

        com.igexin.sdk.PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), DemoIntentService.class);

        // With isrefresh false the SDK is only initialized; with true, alias and tags are also
        // fetched and applied for a logged-in user.
        if (isrefresh) {
            bindAlias(context.getApplicationContext());
        }
    }

    private static void setAlias(final Context context, final String alias) {
        boolean result = com.igexin.sdk.PushManager.getInstance().bindAlias(context, alias);
        // On failure a new thread sleeps 100 seconds (1000 * 100 ms) and calls setAlias again,
        // repeating for as long as binding keeps failing; an interrupt during the sleep ends the
        // retries.
        if (!result) {
            // 绑定失败时延迟后重试
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1000 * 100);
                        Log.e("bindAlias === ", "重新登录");
                        setAlias(context, alias);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            Log.e("bindAlias === ", result + "");
        }
    }

    public static int setTag(Context context, List<String> mTags) {
        // Each name becomes one Tag in the same order; for example, the list [a, b] gives a
        // two-element array with a first.
        Tag[] tagArr = new Tag[mTags.size()];
        for (int i = 0; i < mTags.size(); i++) {
            Tag tag = new Tag();
            tag.setName(mTags.get(i));
            tagArr[i] = tag;
        }
        // The SDK's int result is logged and returned unchanged to the caller.
        int result = com.igexin.sdk.PushManager.getInstance().setTag(context, tagArr, "");
        Log.d("setTag === ", "result" + result);
        return result;
    }

}
