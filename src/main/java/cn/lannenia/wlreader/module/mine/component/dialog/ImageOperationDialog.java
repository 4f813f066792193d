/*
 * Shows a single image in a dialog whose content is built in the constructor, so it can be shown
 * straight away. One show overload loads an image from a URL. A tap on that image opens the given
 * link, either through the app's scheme handler or as a web page with an auth token, then closes
 * the dialog and records a click tagged with the given type. The other overload, when asked, shows
 * a fixed local drawable whose tap starts login. The cancel view and taps outside also close it.
 */
package cn.lannenia.wlreader.module.mine.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.common.help.ProtocolHelper;
import cn.lannenia.wlreader.module.main.ui.WebViewActivity;
import cn.lannenia.wlreader.module.mine.ui.LoginActivity;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

public class ImageOperationDialog extends Dialog implements View.OnClickListener {

    private ViewGroup rootView;
    private final View iv_cancel;
    private final CustomETImageView iv_container;
    private Activity mActivity;

    public ImageOperationDialog(Activity activity) {
        super(activity, R.style.loading_dialog);
        mActivity = activity;

        // Inflated with a null parent, so the root's own layout attributes are not applied and the
        // dialog window sizes it.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.dialog_operation_image, null);
        iv_container = (CustomETImageView) rootView.findViewById(R.id.iv_container);
        iv_cancel = rootView.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_cancel) {
            dismiss();
        }
    }

    /**
     * The dialog appears before the image loads; Glide fills iv_container asynchronously, and
     * setImageUrl also receives the URL along with a transparent drawable.
     */
    public void show(String imageUrl, final String url, final String type) {
        super.show();
        Glide.with(mActivity).load(imageUrl).into(iv_container);
        iv_container.setImageUrl(imageUrl, R.drawable.shape_transparent);
        iv_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ProtocolHelper.parseSchemeUrl(mActivity, url)) {
                    // not an app scheme, open it in WebViewActivity
                    WebViewActivity.startActivity(mActivity, ApiManager.parseStaticUrlWithAuthToken(mActivity, url));
                }
                // Runs whether the link went to the scheme handler or to the web page, and before
                // logging, so a logging failure cannot keep the dialog open.
                dismiss();

                try {
                    JSONObject object = new JSONObject();
                    object.put("type", type);
                    StatisticUtils.onSimpleClick("70014", "-1001", "", object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * When isLoginOpt is false nothing on iv_container changes, so any image and click listener
     * left by an earlier show call stay in place.
     */
    public void show(boolean isLoginOpt) {
        super.show();
        if (isLoginOpt) {
            iv_container.setImageDrawable(mActivity.getApplicationContext().getResources().getDrawable(R.mipmap.img_my_setmobile));
            iv_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.start(mActivity);
                    dismiss();
                }
            });
        }
    }
}
