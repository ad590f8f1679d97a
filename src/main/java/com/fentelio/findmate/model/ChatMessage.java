/*
 * Chat message record whose status separates unsent or failed sends from delivered, read and
 * deleted states, with type TEXT or PHOTO. a() clears it to a TEXT message with status
 * USERS_SENT_SEEN.
 */
package com.fentelio.findmate.model;

import com.badlogic.gdx.utils.w;

/**
 * A poolable chat message. a() resets it for reuse, but it leaves outgoing as it was.
 */
public class ChatMessage implements w.a {
    public CharSequence text;
    public MessageType type;

    public long sentAt;
    public long id;
    public long deliveredAt;

    public int userId;
    public MessageStatus status;
    public boolean outgoing;

    /**
     * True for exactly three statuses: USERS_PENDING, USERS_FAILED and
     * USERS_SENT_AWAITING_MESSAGE_ID; DELETE_FAILED and the other delete states return false.
     */
    public final boolean isFailedOrPending() {
        return status == MessageStatus.USERS_PENDING || status == MessageStatus.USERS_FAILED
                || status == MessageStatus.USERS_SENT_AWAITING_MESSAGE_ID;
    }

    @Override
    public final void a() {
        this.id = 0;
        this.userId = 0;
        this.type = MessageType.TEXT;
        this.text = null;
        this.sentAt = 0;
        this.deliveredAt = 0;
        // Because of this status, a reused message is not reported by isFailedOrPending until a
        // new status is set.
        this.status = MessageStatus.USERS_SENT_SEEN;
    }

    public enum MessageStatus {
        USERS_FAILED,
        USERS_PENDING,
        USERS_SENT_NOT_SEEN,
        USERS_SENT_SEEN,
        FRIENDS_NOT_READ,
        FRIENDS_READ,
        PENDING_DELETE,
        DELETE_FAILED,
        DELETED,
        USERS_SENT_AWAITING_MESSAGE_ID
    }

    public enum MessageType {
        TEXT,
        PHOTO
    }
}
