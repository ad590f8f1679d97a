/*
 * Profiles arrive through loadUserProfile or getOrCreateProfile, which check the own id first,
 * then the in-memory list, then the database, and only then build a new UserProfile.
 * updateUserProfile applies parsed server data and saves the profile when the shouldSave rule
 * allows. For the own user it also stores city and country in account settings and refreshes the
 * connection. updateProfilePhoto places a photo in photos, recentPhotos or the ChatCache lists by
 * approval status and sets display kinds on all photos. For the own user it then notifies the
 * preferences and the registered ActionListeners through notifyListenersOfReset. The database
 * field is assigned by SyncManager after construction.
 */
package com.fentelio.findmate.sync.cache;

import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.j;
import com.badlogic.gdx.utils.l;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.api.ApiClient;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.event.action.ActionListener;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.chat.bubble.MediaKind;
import com.fentelio.findmate.sync.prefs.local.stores.PrivateAccountSettings;
import com.fentelio.findmate.cache.store.Database;

/**
 * Caches other users' profiles, with list positions kept in step with profileIds, plus the single
 * own profile. It also holds map pictures keyed by cityId and the reset listeners.
 */
public final class ProfileCache {
    public final UserProfile ownProfile;
    public final a_2<UserProfile> profiles;
    public final j profileIds;
    public final OnboardingPrompt db;
    public final ChatCache pictureCache;
    public Database database;
    public final GameScreen app;
    private final ApiClient network;
    private final l<ImageInfo> mapPictures;
    private final a_2<ActionListener> listeners;

    public ProfileCache(GameScreen app) {
        this.profiles = new a_2(false, 20, UserProfile.class);
        this.profileIds = new j( 20);
        this.mapPictures = new l();
        this.listeners = new a_2(ActionListener.class);
        this.app = app;
        this.network = app.profileLoader;
        this.db = new OnboardingPrompt(app);
        // ChatCache only stores this reference in its constructor, so ownProfile being assigned on
        // the next line does not matter to it.
        this.pictureCache = new ChatCache(app, this);
        this.ownProfile = new UserProfile();
    }

    public final void addListener(ActionListener listener) {
        if (listeners.a(listener, true)) {
            return;
        }

        this.listeners.a(listener);

    }

    public final void removeListener(ActionListener listener) {
        if (listeners == null) {
            return;
        }

        this.listeners.c(listener, true);
    }

    /**
     * Preferences always hear the action first, then the listeners from last added to first,
     * skipping null slots; with SyncManager's wiring that is db, then SyncManager.
     */
    public final void notifyListenersOfReset(int event) {
        this.app.serviceLocator.preferences.onAction(event);
        ActionListener[] listeners = this.listeners.a;

        for (int i = this.listeners.b - 1; i >= 0; --i) {
            ActionListener listener = listeners[i];
            if (listener != null) {
                listener.onAction(event);
            }
        }

    }

    public final UserProfile loadUserProfile(n v, int photoCapacity) {
        // userId arrives as a string inside the user object; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException before anything is looked up. All flags are
        // true, so the profile is loaded from the database or created and cached.
        UserProfile user = this.getOrCreateProfile(Integer.parseInt(v.a("user").c("userId")), true, true, true);
        this.updateUserProfile(v, user, photoCapacity);
        return user;
    }

    /**
     * For the own id the flags are ignored and ownProfile comes back with its id set to uid.
     * Example with addToCache false: a profile neither cached nor stored is built but not listed,
     * so the next call for the same uid builds another object; with createNew false the call
     * returns null instead.
     */
    public final UserProfile getOrCreateProfile(int uid, boolean loadFromDb, boolean addToCache, boolean createNew) {
        if (this.isOwnUser(uid)) {
            this.ownProfile.id = uid;
            return this.ownProfile;
        } else {
            int index = this.profileIds.d(uid);
            UserProfile user;
            if (index != -1) {
                this.profiles.a(index);
                user = this.profiles.a(index);
                return user;
            } else {
                // A profile loaded from the database gets its main photo back, but this method does not
                // add it to the list; whether it is cached depends on addToCache inside loadUser.
                if (loadFromDb && (user = this.app.serviceLocator.database.analyticsStore.userDao.loadUser(uid, addToCache)) != null) {
                    this.app.serviceLocator.database.analyticsStore.userAnswerDao.restorePhoto(user);
                    return user;
                }

                if (!createNew) {
                    return null;
                } else {
                    user = new UserProfile();
                    user.id = uid;
                    if (addToCache) {
                        this.profiles.a(user);
                        this.profileIds.a(uid);
                    }

                    return user;
                }
            }
        }
    }

    public final void updateUserProfile(n v, UserProfile aCard, int photoCapacity) {
        int uid = aCard.id;
        boolean isOwn = this.isOwnUser(uid);
        this.network.configApi.updateProfile(uid, v, aCard, photoCapacity);
        // Another user's profile is saved only if they are on one of the lists (interests either
        // way, favorites, the block list) or have at least one stored message; the own profile is always saved.
        boolean shouldSave = !(!aCard.youInterested && !aCard.theyInterested && !aCard.favorite && !aCard.blocked && this.app.serviceLocator.database.analyticsStore.recordDao.getUserMessagesCount(uid, MediaKind.NONE) <= 0);
        if (isOwn || shouldSave) {
            this.database.saveUser(aCard);
        }

        if (!isOwn) {
            // This appends only when the uid is not cached yet, so a profile that is already
            // cached is not added a second time.
            if (this.profileIds.d(uid) == -1) {
                this.profiles.a(aCard);
                this.profileIds.a(uid);
            }
        } else {
            // City and country are stored before connection.refresh() runs.
            this.app.serviceLocator.preferences.settings.userAccount.setPublicChannel(aCard.city);
            this.app.serviceLocator.preferences.settings.userAccount.setSecureChannel(aCard.country);
            this.app.connection.refresh();
        }

    }

    public final void saveProfile(UserProfile card) {
        // Reads rather than writes: when restoreAll returns true, the stored user row and the
        // user's answers are loaded into card; otherwise card keeps what restoreAll left.
        if (this.app.serviceLocator.database.analyticsStore.userAnswerDao.restoreAll(card)) {
            this.app.serviceLocator.database.analyticsStore.userDao.loadUserInto(card, card.id);
            this.app.serviceLocator.database.analyticsStore.questionDao.loadUserAnswers(card);
        }

    }

    private boolean isOwnUser(int userId) {
        // The own user is recognised only by comparing with the USER_ID in account settings, read
        // on every call.
        return userId == this.app.serviceLocator.preferences.settings.userAccount.getInt(PrivateAccountSettings.AccountIntKey.USER_ID);
    }

    private boolean isOwnProfile(UserProfile profile) {
        return this.isOwnUser(profile.id);
    }

    // 将地图与用户关联
    public final void loadMap(UserProfile user) {
        // Map pictures are shared across users with the same cityId and created once at 400x200;
        // cityId is also used as the fileId.
        ImageInfo map = this.mapPictures.b(user.cityId);
        if (map == null) {
            map = new ImageInfo();
            map.orientation = 0;
            map.approval = ImageInfo.ApprovalStatus.APPROVED;
            map.source = ImageInfo.ImageSource.MAP;
            map.fileId = user.cityId;
            map.width = 400;
            map.height = 200;
            this.mapPictures.a(user.cityId, map);
        }

        // Because map is shared by cityId, the variant set next applies to every user of that
        // city, and the last loadMap call decides it.
        user.mainPhoto = map;
        this.updateMapPicture(map);
    }

    private void updateMapPicture(ImageInfo picture) {
        if (this.ownProfile.mainPhoto == picture) {
            picture.variant = ImageInfo.ImageKind.FIRST;
        } else {
            int kind = ImageInfo.ImageKind.FOURTH;
            picture.variant = ImageInfo.ImageKind.values()[kind - 1];
        }

    }
    // 确定照片显示类型
    private int chooseMapPictureType(UserProfile profile) {
        if (this.isOwnProfile(profile)) {
            return ImageInfo.ImageKind.FIRST;
        } else {
            // A user not found interesting, not a favorite and with no messages gets FOURTH; everyone else
            // gets SECOND, and the own profile gets FIRST.
            return !profile.youInterested && !profile.favorite && this.app.serviceLocator.database.analyticsStore.recordDao.getUserMessagesCount(profile.id, MediaKind.NONE) <= 0 ? ImageInfo.ImageKind.FOURTH : ImageInfo.ImageKind.SECOND;
        }
    }

    private void applyPhotoKinds(UserProfile user) {
        // Rejected photos always get FOURTH; all others share the kind chooseMapPictureType picks
        // for this user, which queries the message count once per call.
        int hidden = chooseMapPictureType(user);
        int photoCount = user.photos.b;
        ImageInfo[] photos = user.photos.a;

        for (int i = 0; i < photoCount; ++i) {
            ImageInfo photo = photos[i];
            if (photo.approval != ImageInfo.ApprovalStatus.REJECTED) {
                photo.variant = hidden;
            } else {
                photo.variant = ImageInfo.ImageKind.FOURTH;
            }
        }

    }
    // 更新用户配置照片
    public final void updateProfilePhoto(UserProfile user, boolean placeAtBeginning, boolean useSecondPosition, long fileId, String smallUrl, String mediumUrl, String largeUrl, int width, int height, ImageInfo.ApprovalStatus approvalStatus) {
        boolean isOwn = this.isOwnUser(user.id);
        a_2<ImageInfo> photos = user.photos;
        a_2<ImageInfo> privatePhotos = user.recentPhotos;
        int photosCount = photos.b;
        ImageInfo[] photoArray = photos.a;
        ImageInfo found = null;

        ImageInfo privateFound;
        int i;
        // The photo is looked for first in photos, then in recentPhotos; a match is passed to b(i)
        // on its list and reused as found, keeping its earlier approval for the comparisons below.
        for (i = 0; i < photosCount; ++i) {
            privateFound = photoArray[i];
            if (privateFound.fileId == fileId) {
                photos.b(i);
                found = privateFound;
                break;
            }
        }

        if (found == null) {
            photoArray = privatePhotos.a;

            for (i = 0; i < privatePhotos.b; ++i) {
                privateFound = photoArray[i];
                if (privateFound.fileId == fileId) {
                    privatePhotos.b(i);
                    found = privateFound;
                    break;
                }
            }
        }

        ImageInfo pendingPhoto = null;
        // Only for the own user, a photo in neither list is then looked up in pictureCache,
        // pending before rejected.
        if (isOwn && found == null) {
            found = this.app.serviceLocator.messageCache.pictureCache.findChat(fileId);
        }

        ImageInfo.ApprovalStatus previousApproval;
        if (found == null) {
            pendingPhoto = new ImageInfo();
            previousApproval = null;
        } else {
            previousApproval = found.approval;
            pendingPhoto = found;
        }

        pendingPhoto.orientation = user.id;
        pendingPhoto.fileId = fileId;
        // Null URLs keep the values a reused photo already had, and a new ImageInfo keeps its
        // defaults; a width or height of 0 becomes 300.
        pendingPhoto.smallUrl = smallUrl == null ? pendingPhoto.smallUrl : smallUrl;
        pendingPhoto.mediumUrl = mediumUrl == null ? pendingPhoto.mediumUrl : mediumUrl;
        pendingPhoto.largeUrl = largeUrl == null ? pendingPhoto.largeUrl : largeUrl;
        pendingPhoto.width = width == 0 ? 300 : width;
        pendingPhoto.height = height == 0 ? 300 : height;
        pendingPhoto.source = ImageInfo.ImageSource.PROFILE_PICTURE;
        pendingPhoto.approval = approvalStatus;
        if (isOwn) {
            // A photo newly PENDING or newly REJECTED goes only to pictureCache and the method
            // returns: it is not put in photos or recentPhotos, kinds are not reapplied and no
            // listener is told. Example: previous approval null, status PENDING, leads to
            // addPending.
            if (pendingPhoto.approval == ImageInfo.ApprovalStatus.PENDING && (previousApproval == null || previousApproval != ImageInfo.ApprovalStatus.PENDING)) {
                this.pictureCache.addPending(pendingPhoto);
                return;
            }

            if (pendingPhoto.approval == ImageInfo.ApprovalStatus.REJECTED && (previousApproval == null || previousApproval != ImageInfo.ApprovalStatus.REJECTED)) {
                this.pictureCache.addRejected(pendingPhoto);
                return;
            }

            // Reached for APPROVED or PRIVATE, or for a repeated PENDING or REJECTED; approve and
            // makePrivate act only when a pending entry has the same fileId.
            if (pendingPhoto.approval == ImageInfo.ApprovalStatus.APPROVED) {
                this.pictureCache.approve(pendingPhoto);
            } else if (pendingPhoto.approval == ImageInfo.ApprovalStatus.PRIVATE) {
                this.pictureCache.makePrivate(pendingPhoto);
            }
        }

        // APPROVED with placeAtBeginning goes to index 0; with useSecondPosition and at least two
        // photos it goes to index 1, otherwise to the end. PRIVATE goes to the front of
        // recentPhotos only with useSecondPosition and a non-empty list. Any other status is not
        // reinserted into either list.
        if (placeAtBeginning && approvalStatus == ImageInfo.ApprovalStatus.APPROVED) {
            photos.a(0, pendingPhoto);
        } else if (approvalStatus == ImageInfo.ApprovalStatus.APPROVED) {
            if (useSecondPosition && photos.b > 1) {
                photos.a(1, pendingPhoto);
            } else {
                photos.a(pendingPhoto);
            }
        } else if (approvalStatus == ImageInfo.ApprovalStatus.PRIVATE) {
            if (useSecondPosition && privatePhotos.b > 0) {
                privatePhotos.a(0, pendingPhoto);
            } else {
                privatePhotos.a(pendingPhoto);
            }
        }

        this.applyPhotoKinds(user);
        // The own photos screen reloads the list the photo went to, and Pending.
        if (isOwn && approvalStatus == ImageInfo.ApprovalStatus.APPROVED) {
            notifyListenersOfReset(ActionListener.Action.PUBLIC_PHOTO_CHANGED);
        } else if (isOwn && approvalStatus == ImageInfo.ApprovalStatus.PRIVATE) {
            notifyListenersOfReset(ActionListener.Action.PRIVATE_PHOTO_CHANGED);
        }
    }
}
