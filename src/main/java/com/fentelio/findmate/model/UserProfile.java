/*
 * Mutable record of a user's profile: photos, location, demographics, flags about the viewer,
 * timestamps and presence. It holds an optional list of CardKind listeners, created on the first
 * add, that notifyListeners calls with an event code. hasLocation and isComplete derive status
 * from the coordinates and bio.
 */
package com.fentelio.findmate.model;

import com.badlogic.gdx.utils.a_2;

public class UserProfile {
    /**
     * photos and recentPhotos are final and created with each profile, while pendingPhotos and
     * listeners start null.
     */
    public final a_2<ImageInfo> photos = new a_2<ImageInfo>(true, 1, ImageInfo.class);
    public final a_2<ImageInfo> recentPhotos = new a_2<ImageInfo>(true, 1, ImageInfo.class);
    public a_2<ImageInfo> pendingPhotos;
    /**
     * Static, so a single counter is shared by all profiles.
     */
    public static int approvedCounter;
    public int photoCount;
    /**
     * Not derived from photos or mainPhoto here; it holds whatever was last assigned.
     */
    public boolean hasPhoto = false;
    public ImageInfo mainPhoto;

    public int id;
    public int rating;
    public int ageTo;
    public boolean facebookVerified;
    public boolean emailVerified;

    public String cityName = null;
    public String city = null;
    public String firstName = null;
    public String countryName = null;
    public String country = null;

    public int ageFrom;
    public int countryId;
    public int cityId;

    /**
     * Locations
     */
    public float latitude;
    public float longitude;

    public int age;
    public int responsiveness;

    public boolean favorite;
    public boolean blocked;
    public boolean youInterested;
    public boolean theyInterested;
    public boolean match;
    public boolean interactionDisabled;

    public long createdAt;
    public long updatedAt;
    public long lastSeenTime;
    public long lastOnlineTime;
    public long lastActive;
    public long lastChatTime;
    public long cachedAt;
    public long viewedAt;
    public long interactedAt;
    public long visitedAt;
    // Set from the full profile by ProfileLoader.updateProfile.
    public int interestCount;
    public String distance;
    public long created;

    public long lastUpdateTime;
    public long lastRequestTime;
    public long lastSyncTime;
    public long lastCheckTime;
    public long lastPushTime;

    public String occupation = null;
    public String religion = null;
    /**
     * gender and seeking default to Gender.NOT_SET, which is 4.
     */
    public int gender = Gender.NOT_SET;
    public int seeking = Gender.NOT_SET;
    /**
     * Current Presence Status
     */
    public PresenceStatus presence = PresenceStatus.NOT_AVAILABLE;
    public String bio = null;
    public com.badlogic.gdx.utils.k interests = new com.badlogic.gdx.utils.k();

    public a_2<CardKind> listeners;

    public final boolean hasLocation() {
        // Both coordinates must be non-zero: latitude 0 with any longitude returns false.
        return latitude != 0 && longitude != 0;
    }

    public final void addListener(CardKind listener) {
        // Created on the first add, so listeners stays null for profiles with no subscriber;
        // removeListener and notifyListeners then return early.
        if (listeners == null) {
            listeners = new a_2<CardKind>(CardKind.class);
        }
        if (listeners.a(listener, true)) {
            return;
        }
        listeners.a(listener);
    }

    public final void removeListener(CardKind listener) {
        if (listeners == null) {
            return;
        }
        listeners.c(listener, true);
    }

    public final void notifyListeners(int event) {
        if (listeners == null) {
            return;
        }
        CardKind[] ins = listeners.a;
        // Walks the first listeners.b slots of listeners.a in order, and each listener receives
        // the same event code.
        for (int i = 0, n = listeners.b; i < n; i++) {
            ins[i].onProfileChanged(event);
        }
    }

    public UserProfile() {
    }

    /** Set once the user has reported this profile (ReportScreen); the card then drops its report row. */
    public boolean reported;

    /** A full profile (profile/get) has been applied, or restored from the database with it. */
    public final boolean isComplete() {
        // Only a null bio counts as incomplete; an empty bio string counts as complete.
        return bio != null;
    }
}
