// Stand-in for the NIM IM SDK (not served by any registry here): sending and storing messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/** Messages of the logged-in account. */
public interface MsgService {
    /**
     * Stores the message in its session and hands it to the MsgServiceObserve observers. Fails
     * with 1001 when logged out, 404 for an unknown team, 403 when not a member of it.
     */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Stores a changed message (e.g. its local extension). */
    void updateIMMessage(IMMessage message);

    /** The parser that reads custom attachments back from JSON (used when forwarding). */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /** Up to limit messages of a session, oldest first, skipping the newest offset ones. */
    InvocationFuture<List<IMMessage>> queryMessageList(String sessionId, SessionTypeEnum type, long offset, int limit);
}
