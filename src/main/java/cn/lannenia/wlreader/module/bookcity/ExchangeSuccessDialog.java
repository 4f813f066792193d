/*
 * A prompt titled with the success text whose OK button only closes it.
 */
package cn.lannenia.wlreader.module.bookcity;

import android.app.Activity;

import cn.lannenia.wlreader.module.reader.widget.dialog.CancelOrOkDialog;

/**
 * 兑换成功提示
 */
public class ExchangeSuccessDialog extends CancelOrOkDialog {

    public ExchangeSuccessDialog(Activity activity) {
        super(activity, "兑换成功", "", "", "");
    }

    @Override
    public void ok() {
        dismiss();
    }
}
