// Stand-in for the NIM IM SDK (not served by any registry here): user profiles.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/** Profiles of known users. */
public interface UserService {
    /** The profile of an account that has logged in or joined a team here, or null. */
    NimUserInfo getUserInfo(String account);
}
