package cn.lannenia.wlreader.utils;

import android.content.Context;

import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;

import com.lannenia.baselib.utils.StringUtil;

public class LoginUtils {
    /** Logged in, as a visitor or by phone, once a token is stored. */
    public static boolean isLogin(Context context) {
        return !StringUtil.isEmpty(AccountPreference.getInstance(context).getAuthToken());
    }
}
