/*
 * Butter Knife binding for AboutAppActivity. The constructor finds views by id and assigns them to
 * the activity's fields, and fills the string fields from resources. It also installs debouncing
 * click listeners that call the activity's click methods. unbind reverses this by clearing the
 * view fields and detaching the listeners. unbind may be called only once.
 */
package cn.lannenia.wlreader.module.setting.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;

import com.lannenia.baselib.widget.tabview.UITableView;

public class AboutAppActivity_ViewBinding implements Unbinder {
    private AboutAppActivity target;

    private View backImgView;
    private View iconImgView;
    private View userInfoProtectRuleView;

    @UiThread
    public AboutAppActivity_ViewBinding(AboutAppActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutAppActivity_ViewBinding(final AboutAppActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has the wrong type, and the quoted
        // description appears in that error.
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
        target.mVersionCodeTxt = Utils.findRequiredViewAsType(source, R.id.versionCode_txt, "field 'mVersionCodeTxt'", TextView.class);
        target.mTableModel = Utils.findRequiredViewAsType(source, R.id.uiTabView, "field 'mTableModel'", UITableView.class);
        // One local variable is reused for the three clickable views, and each is also kept in a
        // field so unbind can detach its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onBackImgClicked'");
        backImgView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onBackImgClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_img, "method 'onIconImgClicked'");
        iconImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onIconImgClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.userInfo_protect_rule, "method 'onUserInfoProtectRuleClicked'");
        userInfoProtectRuleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onUserInfoProtectRuleClicked();
            }
        });

        // The strings are read from the resources of the source view's context.
        Resources res = source.getContext().getResources();
        target.mUserProtocol = res.getString(R.string.about_user_protocol);
        target.mPrivacyPolicy = res.getString(R.string.about_privacy_policy);
        target.mCopyrightNotice = res.getString(R.string.about_copyright_notice);
    }

    @CallSuper
    @Override
    public void unbind() {
        AboutAppActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view fields are nulled here; the three string fields keep their values.
        target.mTitleTxt = null;
        target.mVersionCodeTxt = null;
        target.mTableModel = null;

        // Removing the listeners drops the references from the views back to the activity.
        backImgView.setOnClickListener(null);
        backImgView = null;

        iconImgView.setOnClickListener(null);
        iconImgView = null;

        userInfoProtectRuleView.setOnClickListener(null);
        userInfoProtectRuleView = null;
    }
}
