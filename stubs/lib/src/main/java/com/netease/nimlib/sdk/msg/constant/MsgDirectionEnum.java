// Stand-in for the NIM IM SDK (not served by any registry here): whether a message was sent or received.
package com.netease.nimlib.sdk.msg.constant;

/** Out: sent by the logged-in account; In: received. */
public enum MsgDirectionEnum {
    Out, In
}
