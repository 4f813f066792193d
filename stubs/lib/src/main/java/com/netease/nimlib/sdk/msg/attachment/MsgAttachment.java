// Stand-in for the NIM IM SDK (not served by any registry here): the payload of a custom message.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** A custom payload that writes itself as JSON. */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
