package cn.lannenia.wlreader.basecomponent.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import cn.lannenia.wlreader.R;

/**
 * A small modal "loading" dialog shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    private final Activity activity;

    /**
     * @param cancelable whether back may close it
     */
    public LoadingDialog(Activity activity, boolean cancelable) {
        super(activity, R.style.LoadingDialog);
        this.activity = activity;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
    }

    /** Shows the dialog unless its activity is going away. */
    public void showLoading() {
        if (activity != null && !activity.isFinishing() && !isShowing()) {
            show();
        }
    }
}
