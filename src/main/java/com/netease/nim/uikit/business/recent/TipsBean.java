/*
 * Serializable holder of a tips string, an IMMessage, a type defaulting to 0, a count and an
 * account.
 */
package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public class TipsBean implements Serializable {
    public String tips;
    public IMMessage ims;
    public int type = 0;
    public int num;
    public String account;

}
