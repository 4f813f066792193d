package com.netease.nim.uikit.business.team.model;

import java.io.Serializable;

/**
 * A team member handed to a screen in an intent extra ("manager").
 */
public class TeamMemberBean implements Serializable {
    private String account;
    private String tid;

    public String getAccount() {
        return account;
    }

    public String getTid() {
        return tid;
    }
}
