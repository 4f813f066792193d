package cn.lannenia.wlreader.wxapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;

import java.io.File;

/**
 * Shares a picture file to WeChat with an Android share intent: type 0 to a friend, 1 to the
 * moments timeline. The share counts as done once WeChat has taken it.
 */
public class WXShare {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_SHARE_FRIEND = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_SHARE_TIMELINE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    private final Activity mActivity;
    private WXShareListener mListener;
    private boolean mRegistered;

    public WXShare(Activity activity) {
        mActivity = activity;
    }

    /** Starts handing share results to the listener. */
    public void register() {
        mRegistered = true;
    }

    /** Stops handing share results on, e.g. when the screen closes. */
    public void unregister() {
        mRegistered = false;
    }

    public void setListener(WXShareListener listener) {
        mListener = listener;
    }

    public void shareImage(String imagePath, int type) {
        imageShare(imagePath, type);
    }

    public void imageShare(String imagePath, int type) {
        if (imagePath == null || !new File(imagePath).exists()) {
            deliverError("image not found");
            return;
        }
        Uri uri = UtilsManager.getUriFromFile(mActivity, new File(imagePath));
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, type == 1 ? WECHAT_SHARE_TIMELINE : WECHAT_SHARE_FRIEND));
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            // Let WeChat pick the target itself when the screen above is not there.
            intent.setComponent(null).setPackage(WECHAT_PACKAGE);
        }
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            deliverError("WeChat is not installed");
            return;
        }
        try {
            mActivity.startActivity(intent);
        } catch (Exception e) {
            deliverError(e.getMessage());
            return;
        }
        if (mRegistered && mListener != null) {
            mListener.onSuccess();
        }
    }

    private void deliverError(String errorInfo) {
        if (mRegistered && mListener != null) {
            mListener.onError(errorInfo);
        }
    }
}
