package cn.lannenia.wlreader.module.audio;

import android.app.Activity;

import cn.lannenia.wlreader.netunit.bean.AudioPaymentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Buy an audio chapter (payType 0) or the whole book (payType 1): price and balance, one row per payment way
 * ({@link #onPay(String)} with its type) and a recharge row ({@link #onRecharge()}).
 */
public abstract class BuyChapterDialog extends AudioListDialog {
    private final List<AudioPaymentBean> payment;

    public BuyChapterDialog(Activity activity, int price, int payType, int balance, int voucherBalance,
                            List<AudioPaymentBean> payment) {
        super(activity, (payType == 1 ? "购买全本：" : "购买本章：") + price + "书豆\n余额：" + balance + "书豆 "
                + voucherBalance + "书券", rows(payment), -1);
        this.payment = payment == null ? new ArrayList<AudioPaymentBean>() : payment;
    }

    private static List<String> rows(List<AudioPaymentBean> payment) {
        List<String> rows = new ArrayList<>();
        if (payment != null) {
            for (AudioPaymentBean bean : payment) {
                rows.add(bean.desc);
            }
        }
        rows.add("充值");
        return rows;
    }

    @Override
    void onItem(int index) {
        if (index < payment.size()) {
            onPay(payment.get(index).type);
        } else {
            onRecharge();
        }
    }

    public abstract void onRecharge();

    public abstract void onPay(String prizeId);
}
