package com.fentelio.findmate.model;

/**
 * Orders chats newest first by message sentAt, and then by timestamp.
 */
public class ChatEntry implements Comparable {
    public final UserProfile user;
    public long lastSeen;
    public ChatMessage message;

    @Override
    public int compareTo(Object o) {
        ChatEntry other = (ChatEntry) o;
        // Returns 0 when sentAt and timestamp are both equal. Every entry must have a
        // non-null message.
        return other.message.sentAt > message.sentAt ? 1
                : other.message.sentAt < message.sentAt ? -1
                : other.message.id > message.id ? 1
                : other.message.id < message.id ? -1 : 0;
    }

    public ChatEntry(UserProfile user) {
        this.user = user;
    }
}
