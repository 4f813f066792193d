package cn.lannenia.wlreader.basecomponent.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.lannenia.wlreader.basecomponent.common.MLog;

import com.lannenia.baselib.utils.StringUtil;

/**
 * Shared Preference参数设置和获取类
 */
public class AccountPreference {
    private Context context;
    /**
     * This file name selects the stored account data. Changing it makes values saved under the old
     * name unreadable.
     */
    private String DB_NAME = "UserInfo";

    private static AccountPreference mSynPreferences = null;
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    private AccountPreference(Context mContext) {
        // Keeps the application context, so this long-lived singleton does not hold an Activity.
        this.context = mContext.getApplicationContext();
        settings = this.context.getSharedPreferences(DB_NAME,
                Context.MODE_PRIVATE);
        // One editor is created once and shared by every setter. Each apply or commit writes
        // everything put on it so far.
        editor = settings.edit();
    }

    /**
     * @param ctx 上下文
     * @return AccountPreference
     */
    public static AccountPreference getInstance(Context ctx) {
        // Only the first call builds the instance. Later calls ignore ctx and return the same
        // object.
        if (mSynPreferences == null) {
            mSynPreferences = new AccountPreference(ctx);
        }
        return mSynPreferences;
    }

    /**
     * @param key 键值
     * @return 布尔值
     */
    private boolean getItemBoolean(String key) {
        // Unset keys read back as false, 0, 0L or "". Callers cannot tell a missing value from a
        // stored default.
        return settings.getBoolean(key, false);
    }

    /**
     * @param key 键值
     * @return int
     */
    private int getItemInt(String key) {
        return settings.getInt(key, 0);
    }

    /**
     * @param key 键值
     * @return 长整
     */
    private long getItemLong(String key) {
        return settings.getLong(key, 0);
    }

    /**
     * @param key 键值
     * @return 字符串
     */
    private String getItemString(String key) {
        return settings.getString(key, "");
    }

    /**
     * @param key   键值
     * @param value 布尔值
     */
    private void setItemBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // apply writes to disk in the background. commit, used only below API level 9, blocks
        // until the write finishes.
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * @param key   键值
     * @param value 整值
     */
    private void setItemInt(String key, int value) {
        editor.putInt(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * @param key   键值
     * @param value 长整
     */
    private void setItemLong(String key, long value) {
        editor.putLong(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * @param key   键值
     * @param value 字符串
     */
    private void setItemString(String key, String value) {
        // 只记录键，值可能是令牌或手机号
        MLog.i(key);
        editor.putString(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            //2.3
            editor.apply();
        } else {
            editor.commit();
        }
    }


    public String getAuthToken() {
        // Must stay equal to the key in setAuthToken. If either side is renamed, reads return ""
        // instead of the stored token.
        String key = "auth_token";
        return getItemString(key);
    }

    public String getAvatar() {
        String key = "avatar";
        return getItemString(key);
    }

    /**
     * @return 书币数量
     */
    public int getBalance() {
        String key = "balance";
        return getItemInt(key);
    }

    /**
     * @return 是否进入童书模式(是否青少年模式)
     */
    public boolean getChildModel() {
        String key = "childModel";
        return getItemBoolean(key);
    }

    public int getGender() {
        String key = "gender";
        return getItemInt(key);
    }

    public String getGtCid() {
        return getItemString("gtCid");
    }

    /**
     * @return 获取火站渠道参数
     */
    public String getHZChannel() {
        return getItemString("hz_channel");
    }

    /**
     * @return 是否领取了免费读书活动
     */
    public boolean getHasReceiveFreeBooks() {
        String key = "hasReceiveFreeBooks";
        return getItemBoolean(key);
    }

    /**
     * @return 是否绑定了手机
     */
    public boolean getIsBindPhone() {
        String key = "isBindPhone";
        return getItemBoolean(key);
    }

    /**
     * @return 是否是VIP读者
     */
    public boolean getIsVip() {
        String key = "isVip";
        return getItemBoolean(key);
    }

    /**
     * @return 登录方式:mobile=手机登录
     */
    public String getLoginMode() {
        String key = "loginMode";
        return getItemString(key);
    }

    public String getNickName() {
        String key = "nick";
        return getItemString(key);
    }

    /**
     * @return 搜索历史
     */
    public String getSearchHistory() {
        String key = "searchHistory";
        return getItemString(key);
    }

    public String getTelephone() {
        return getItemString("telephone");
    }

    /**
     * @return 阅读文字大小
     */
    public int getTextsize() {
        String key = "textsize";
        return getItemInt(key);
    }

    public String getToken() {
        String key = "token";
        return getItemString(key);
    }

    /**
     * @return 用户的ID
     */
    public Long getUid() {
        // The stored long is boxed to Long. An unset uid comes back as 0.
        String key = "uid";
        return getItemLong(key);
    }

    /**
     * @return 代金券数量
     */
    public int getVoucher() {
        String key = "voucher";
        return getItemInt(key);
    }

    /**
     * @return 收入 (the older wallet screen)
     */
    public int getIncome() {
        return getItemInt("income");
    }

    /**
     * @return 提现方式, "native" or a web page
     */
    public String getWithdrawMode() {
        return getItemString("withdraw_mode");
    }

    /** The IM (chat) token and account of the user, from the app server's IM login. */
    public String getImToken() {
        return getItemString("im_token");
    }

    public void setImToken(String imToken) {
        setItemString("im_token", imToken);
    }

    public String getImAccid() {
        return getItemString("im_accid");
    }

    public void setImAccid(String accid) {
        setItemString("im_accid", accid);
    }

    /** Whether the message tab's guide has been shown once. */
    public boolean isMessageGuideShown() {
        return getItemBoolean("message_guide_shown");
    }

    public void setMessageGuideShown(boolean shown) {
        setItemBoolean("message_guide_shown", shown);
    }

    /** The kind of account ("native" = local); nothing stores one in this version. */
    public String getAccountType() {
        return getItemString("account_type");
    }

    /**
     * @return 是否为手机登录
     */
    public boolean isMobileLogin() {
        // Reads the same "loginMode" key that setLoginMode writes.
        return StringUtil.equals(getItemString("loginMode"), "mobile");
    }

    public void setAuthToken(String auth_token) {
        String key = "auth_token";
        setItemString(key, auth_token);
    }

    public void setAvatar(String avatar) {
        String key = "avatar";
        setItemString(key, avatar);
    }


    /**
     * @param balance 书币数量
     */
    public void setBalance(int balance) {
        String key = "balance";
        setItemInt(key, balance);
    }

    /**
     * @param isChildModel 是否进入童书模式(是否进入青少年模式)
     */
    public void setChildModel(Boolean isChildModel) {
        String key = "childModel";
        // isChildModel must not be null. It is unboxed to boolean here and null throws
        // NullPointerException. The same applies to every Boolean setter below.
        setItemBoolean(key, isChildModel);
    }

    /**
     * @param position 编辑资料奖励
     */
    public void setEditInfoReward(int position) {
        String key = "edit_info_reward";
        // The value is stored as an int under "edit_info_reward".
        setItemInt(key, position);
    }

    /**
     * @param guide 引导是否显示过
     */
    public void setFreeRideGuide(Boolean guide) {
        String key = "freeRideGuide";
        setItemBoolean(key, guide);
    }

    public void setGender(int gender) {
        String key = "gender";
        setItemInt(key, gender);
    }


    public void setGtCid(String gtCid) {
        setItemString("gtCid", gtCid);
    }

    /**
     * @param channel 设置火站渠道参数
     */
    public void setHZChannel(String channel) {
        setItemString("hz_channel", channel);
    }

    /**
     * Category ids the user picked in the older guide screen, joined as sent to the server.
     */
    public void saveCategoryIds(String categoryIds) {
        setItemString("category_ids", categoryIds);
    }

    /**
     * @param hasReceiveFreeBooks 是否领取免费读书活动
     */
    public void setHasReceiveFreeBooks(Boolean hasReceiveFreeBooks) {
        String key = "hasReceiveFreeBooks";
        setItemBoolean(key, hasReceiveFreeBooks);
    }

    /**
     * @param isBindPhone 设置是否绑定了手机
     */
    public void setIsBindPhone(Boolean isBindPhone) {
        String key = "isBindPhone";
        setItemBoolean(key, isBindPhone);
    }

    /**
     * @param isVip 设置是否是VIP读者
     */
    public void setIsVip(Boolean isVip) {
        String key = "isVip";
        setItemBoolean(key, isVip);
    }

    /**
     * @param loginMode 设置登录方式
     */
    public void setLoginMode(String loginMode) {
        String key = "loginMode";
        setItemString(key, loginMode);
    }


    public void setNickName(String nickName) {
        String key = "nick";
        setItemString(key, nickName);
    }


    /**
     * @param searchHistory 设置搜索的历史记录
     */
    public void setSearchHistory(String searchHistory) {
        String key = "searchHistory";
        setItemString(key, searchHistory);
    }


    public void setTelephone(String telephone) {
        String key = "telephone";
        setItemString(key, telephone);
    }


    /**
     * @param textsize 阅读的字体大小
     */
    public void setTextsize(int textsize) {
        String key = "textsize";
        setItemInt(key, textsize);
    }


    /**
     * @param uid uid
     */
    public void setUid(long uid) {
        String key = "uid";
        // getUid reads this back and defaults to 0 when it was never set.
        setItemLong(key, uid);
    }


    /**
     * @param voucher 代金券数量
     */
    public void setVoucher(int voucher) {
        String key = "voucher";
        setItemInt(key, voucher);
    }


}
