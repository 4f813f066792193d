/*
 * Holds the server base address and every API and H5 page address built from it, as mutable static
 * strings. All fields start empty and are filled only by initUrls, so initUrls must run before any
 * of them is read. Each address is the base followed by a fixed path, and UrlConstant is then
 * given the same base.
 */
package cn.lannenia.wlreader.common.constant;

import android.content.Context;

import cn.lannenia.wlreader.basecomponent.common.PackageHelper;

/**
 * 服务器地址. The base comes from a setting: the system property {@code wlreader.server} when it is set, else the
 * manifest's WLREADER_SERVER meta-data (the stand-in server on this machine).
 */
public class HttpConstant {
    /**
     * The bare base. Every other address below is this value with a path appended.
     */
    public static String HTTP_URL_WL_READER = "";
    public static String HTTP_URL_CONFIG = "";
    public static String HTTP_URL_FILE_SIGNATURE = "";

    public static String H5_URL_POLICY = "";
    public static String H5_URL_USER_AGREEMENT = "";
    public static String H5_URL_COPYRIGHT = "";
    public static String H5_URL_SHARE = "";
    public static String H5_URL_WEEK_RANK = "";
    public static String H5_URL_QA_LINK = "";
    public static String H5_URL_CONSUMER_RECHARGE_RECORD = "";
    public static String H5_URL_RECHARGE_RECORD = "";
    public static String H5_URL_MY_CONSUMPTION = "";
    public static String H5_URL_SIGN = "";
    public static String H5_URL_VIP_RECORD = "";
    public static String H5_URL_TICKET_RULE = "";
    public static String H5_URL_MESSAGE = "";
    public static String H5_URL_LOGOUT = "";
    public static String H5_URL_FEEDBACK_RECORD = "";

    public static void initUrls(Context context) {
        // System.getProperty returns the meta-data value only when the property is unset. If the
        // resolved base is null, Java string concatenation makes every derived address start with
        // the text null.
        String base = System.getProperty("wlreader.server", PackageHelper.getMetaData(context, "WLREADER_SERVER"));
        HTTP_URL_WL_READER = base;
        HTTP_URL_CONFIG = base + "/wlnovel/api/config/app";
        HTTP_URL_FILE_SIGNATURE = base + "/wlnovel/api/upload/signature";
        H5_URL_POLICY = base + "/static/app/policy";
        H5_URL_USER_AGREEMENT = base + "/static/app/userAgreement";
        H5_URL_COPYRIGHT = base + "/static/app/copyrightStatement";
        H5_URL_SHARE = base + "/static/share";
        H5_URL_WEEK_RANK = base + "/static/weekRank";
        H5_URL_QA_LINK = base + "/static/helpCenter";
        H5_URL_CONSUMER_RECHARGE_RECORD = base + "/static/consumerRechargeRecord";
        H5_URL_RECHARGE_RECORD = base + "/static/rechargeRecord";
        H5_URL_MY_CONSUMPTION = base + "/static/myConsumption";
        H5_URL_SIGN = base + "/static/sign";
        H5_URL_VIP_RECORD = base + "/static/vipRecord";
        H5_URL_TICKET_RULE = base + "/static/helpCenter/voucher";
        H5_URL_MESSAGE = base + "/static/message";
        H5_URL_LOGOUT = base + "/static/logout";
        H5_URL_FEEDBACK_RECORD = base + "/static/feedbackRecord";
        // Runs last so UrlConstant receives the base just resolved. Calling initUrls again
        // re-reads the base and rebuilds every field from it.
        UrlConstant.initUrl(HTTP_URL_WL_READER);
    }
}
