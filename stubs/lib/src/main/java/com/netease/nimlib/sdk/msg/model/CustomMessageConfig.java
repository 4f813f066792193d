// Stand-in for the NIM IM SDK (not served by any registry here): how a custom message is kept and announced.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** Whether a message is kept in history, counts as unread and is pushed. */
public class CustomMessageConfig implements Serializable {
    public boolean enableHistory = true;
    public boolean enableUnreadCount = true;
    public boolean enablePush = true;
}
