package cn.lannenia.wlreader.common.constant;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import cn.lannenia.wlreader.R;

/**
 * 业务常量
 */
public class BusinessConst {

    /**
     * 支付方式. type is the Ping++ channel sent with a payment request and returned by the server
     * as the default channel; rows of the payment dialog follow the declaration order.
     */
    public enum Payment {
        WeChat("wx", R.string.payment_wechat, R.mipmap.ic_payment_wechat),
        AliPay("alipay", R.string.payment_alipay, R.mipmap.ic_payment_alipay),
        QQ("qpay", R.string.payment_qq, R.mipmap.ic_payment_qq);

        public final String type;
        @StringRes
        public final int resName;
        @DrawableRes
        public final int resIcon;

        Payment(String type, @StringRes int resName, @DrawableRes int resIcon) {
            this.type = type;
            this.resName = resName;
            this.resIcon = resIcon;
        }
    }

    /**
     * 频道分类. key is the gender code the app stores and sends ("M" / "W"), name the tab title.
     */
    public enum Classify {
        MALE("M", "男生"),
        FEMALE("W", "女生");

        public final String key;
        public final String name;

        Classify(String key, String name) {
            this.key = key;
            this.name = name;
        }
    }

    /**
     * 分享渠道, in the order of the share grid: WeChat, moments, Weibo, copy link.
     */
    public enum Share {
        WeChat(R.string.share_wechat, R.mipmap.ic_share_wechat),
        WeChatCircle(R.string.share_wechat_circle, R.mipmap.ic_share_wechat_circle),
        Sina(R.string.share_sina, R.mipmap.ic_share_sina),
        CopyLink(R.string.share_copy_link, R.mipmap.ic_share_copy_link);

        @StringRes
        public final int resName;
        @DrawableRes
        public final int resIcon;

        Share(@StringRes int resName, @DrawableRes int resIcon) {
            this.resName = resName;
            this.resIcon = resIcon;
        }
    }
}
