package com.igexin.sdk.message;

/** Stand-in for the Getui SDK's command result. */
public class GTCmdMessage {
    private final int action;
    private String appid;
    private String clientId;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
