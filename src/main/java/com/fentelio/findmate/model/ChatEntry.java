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
        // Never returns 0, so equal entries compare as -1 both ways. Every entry must have a
        // non-null message.
        return other.message.sentAt > message.sentAt ? 1
                : other.message.sentAt >= message.sentAt && other.message.timestamp > message.timestamp ? 1 : -1;
    }

    public ChatEntry(UserProfile user) {
        this.user = user;
    }
}
