/*
 * One notification about a user, of a NotificationType, with entity and target ids, a read flag
 * and a badge count. Only time and priority can change after construction, and compareTo sorts
 * newest first.
 */
package com.fentelio.findmate.model;

public class Notification implements Comparable {
    public final UserProfile user;
    public final NotificationType kind;
    public final long entityId;
    public final long targetId;
    public long time;
    public final boolean read;
    public final int badgeCount;
    public int priority = 1;

    /**
     * The argument order differs from the fields: entityId first, then kind, then user.
     */
    public Notification(long entityId, NotificationType kind, UserProfile user, long targetId,
                        long time, boolean read, int count) {
        this.user = user;
        this.kind = kind;
        this.entityId = entityId;
        this.targetId = targetId;
        this.time = time;
        this.read = read;
        this.badgeCount = count;
    }

    @Override
    public int compareTo(Object o) {
        Notification other = (Notification) o;
        if (other.time > time) {
            return 1;

        } else if (other.time < time) {
            return -1;

        } else {
            return 0;
        }
    }

    public enum NotificationType {
        MESSAGE,
        INTEREST,
        VIEW,
        APP,
        PROFILE_IMAGE_APPROVED,
        PROFILE_IMAGE_REJECTED
    }
}
