/*
 * String names of the events sent on the realtime connection, and what each payload carries.
 */
package com.fentelio.findmate.core.sync;

/**
 * Events the app sends on its realtime connection.
 */
public final class SyncEvent {
    /** The user has read a conversation up to a message; the payload is that message's id. */
    public static final String READ_RECEIPT = "read-receipt";
    /** The user is typing to another user; the payload is that user's id. */
    public static final String TYPING = "client-typing";

    /**
     * No instances are made; only the constants are used.
     */
    private SyncEvent() {
    }
}
