// Stand-in for the NIM IM SDK (not served by any registry here): a user's profile.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

/** Account, name, avatar and extension (JSON) of a user. */
public interface NimUserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();

    String getExtension();
}
