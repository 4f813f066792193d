/*
 * Shows a confirm dialog with a title, a description and two buttons, routing the buttons to the
 * overridable ok and onCancel hooks. The cancel button dismisses the dialog before calling
 * onCancel. The ok button only calls ok, so an override must dismiss the dialog itself if that is
 * wanted.
 */
package cn.lannenia.wlreader.module.reader.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lannenia.wlreader.R;

import com.lannenia.baselib.utils.StringUtil;

/**
 * 取消 or 确定
 */
public class CancelOrOkDialog extends Dialog {

    public CancelOrOkDialog(Activity activity, String title, String okText, String cancelText, String descrip) {
        super(activity);

        // The window feature must be requested before setContentView, so the theme setup runs
        // first.
        setDialogTheme();
        setContentView(R.layout.dialog_cancel_or_ok);
        setCanceledOnTouchOutside(true);

        // Without a description, the title moves into the description slot and the title view
        // keeps its layout text. For example, a title of "Delete?" with an empty description shows
        // "Delete?" as the body.
        if (StringUtil.isEmpty(descrip)) {
            descrip = title;
            title = "";
        }

        TextView dialogTitleTv = (TextView) findViewById(R.id.dialog_title_tv);
        if (!StringUtil.isEmpty(title)) {
            dialogTitleTv.setText(title);
        }

        TextView dialogdescripTv = (TextView) findViewById(R.id.dialog_desc_tv);
        if (!TextUtils.isEmpty(descrip)) {
            dialogdescripTv.setVisibility(View.VISIBLE);
            dialogdescripTv.setText(descrip);
        } else {
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            dialogdescripTv.setVisibility(View.INVISIBLE);
        }

        TextView okTv = (TextView) findViewById(R.id.ok_tv);
        // A null or empty label falls back to the default "OK" text, and the cancel label below
        // falls back to "Cancel" the same way.
        if (!TextUtils.isEmpty(okText)) {
            okTv.setText(okText);
        } else {
            okTv.setText("确定");
        }

        TextView cancelTv = (TextView) findViewById(R.id.cancel_tv);
        if (!TextUtils.isEmpty(cancelText)) {
            cancelTv.setText(cancelText);
        } else {
            cancelTv.setText("取消");
        }


        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onCancel();
            }
        });

        findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ok();
            }
        });
    }

    public void ok() {
    }

    public void onCancel() {
    }

    private void setDialogTheme() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // The fully transparent window background lets the layout's own shape show, while
        // FLAG_DIM_BEHIND darkens the screen behind the dialog.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
