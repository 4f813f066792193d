package cn.lannenia.wlreader.module.mine;

import android.app.Activity;

import cn.lannenia.wlreader.module.reader.widget.dialog.CancelOrOkDialog;

/**
 * 代金券兑换结果弹窗；确定时调用 {@link #onConfirm()}
 */
public class VoucherExchangeDialog extends CancelOrOkDialog {

    /** @param success whether the exchange went through */
    public VoucherExchangeDialog(Activity activity, boolean success) {
        super(activity, success ? "兑换成功" : "兑换失败", success ? "去书架" : "", "", "");
    }

    @Override
    public void ok() {
        onConfirm();
    }

    /** Closes the dialog; callers add what follows the confirmation. */
    public void onConfirm() {
        dismiss();
    }
}
