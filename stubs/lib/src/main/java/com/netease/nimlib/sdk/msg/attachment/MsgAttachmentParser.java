// Stand-in for the NIM IM SDK (not served by any registry here): reads custom payloads back from JSON.
package com.netease.nimlib.sdk.msg.attachment;

/** Turns a payload's JSON back into an attachment. */
public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
