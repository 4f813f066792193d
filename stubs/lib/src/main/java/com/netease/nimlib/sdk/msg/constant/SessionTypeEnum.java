// Stand-in for the NIM IM SDK (not served by any registry here): the kind of conversation.
package com.netease.nimlib.sdk.msg.constant;

/** A one-to-one or a team conversation. */
public enum SessionTypeEnum {
    P2P, Team
}
