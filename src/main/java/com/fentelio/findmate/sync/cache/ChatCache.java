/*
 * Keeps the own user's pictures whose status became PENDING (pendingChats) or REJECTED
 * (rejectedChats) and tells the registered Listener objects when one is added or changes. The
 * Listener objects live in approvedChats; findApprovedChat searches pendingChats and
 * findPendingChat searches rejectedChats. ProfileCache.updateProfilePhoto drives it through
 * addPending, addRejected, approve and makePrivate, and every lookup compares fileId.
 */
package com.fentelio.findmate.sync.cache;

import com.badlogic.gdx.utils.a_2;
import com.fentelio.findmate.photoloader.ImageUploader;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.screen.GameScreen;

public final class ChatCache {
    public final a_2<Listener> approvedChats;
    public final a_2<ImageInfo> pendingChats;
    public final a_2<ImageInfo> rejectedChats;
    public ImageUploader listener;
    public final GameScreen owner;
    private final ProfileCache ownerCache;

    ChatCache(GameScreen owner, ProfileCache ownerCache) {
        approvedChats = new a_2(Listener.class);
        pendingChats = new a_2(ImageInfo.class);
        rejectedChats = new a_2(ImageInfo.class);
        this.owner = owner;
        this.ownerCache = ownerCache;
    }

    /**
     * Calls every listener in registration order with the same image; nothing is filtered by
     * fileId.
     */
    public final void notifyListeners(ImageInfo messageImage) {
        Listener[] listeners = this.approvedChats.a;
        int count = this.approvedChats.b;

        for (int index = 0; index < count; ++index) {
            listeners[index].onImageChanged(messageImage);
        }

    }

    /**
     * Searches the own profile's photos, not the two lists here; returns null when there is no own
     * profile or ownProfile.photos.b is 0.
     */
    public final ImageInfo findOwnChat(long fileId) {
        if (ownerCache.ownProfile != null && ownerCache.ownProfile.photos.b != 0) {
            ImageInfo[] photos = ownerCache.ownProfile.photos.a;
            int photosLength = ownerCache.ownProfile.photos.b;

            for (int index = 0; index < photosLength; ++index) {
                ImageInfo image = photos[index];
                if (image.fileId == fileId) {
                    return image;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Pending entries are checked before rejected ones, so a fileId present in both resolves to
     * the pending one.
     */
    public final ImageInfo findChat(long fileId) {
        ImageInfo message = findApprovedChat(fileId);
        if (message == null) {
            message = findPendingChat(fileId);
        }

        return message;
    }

    public final ImageInfo findApprovedChat(long messageId) {
        ImageInfo[] images = this.pendingChats.a;
        int count = this.pendingChats.b;

        for (int index = 0; index < count; ++index) {
            ImageInfo image = images[index];
            if (image.fileId == messageId) {
                return image;
            }
        }

        return null;
    }

    public final ImageInfo findPendingChat(long diskId) {
        ImageInfo[] images = this.rejectedChats.a;
        int count = this.rejectedChats.b;

        for (int index = 0; index < count; ++index) {
            ImageInfo image = images[index];
            if (image.fileId == diskId) {
                return image;
            }
        }

        return null;
    }

    /**
     * The status is set on the cached entry found by fileId, which may be a different object from
     * image, and listeners receive that cached entry; nothing happens when no pending entry
     * matches.
     */
    public final void approve(ImageInfo image) {
        ImageInfo messageImage;
        if ((messageImage = findApprovedChat(image.fileId)) != null) {
            messageImage.approval = ImageInfo.ApprovalStatus.APPROVED;
            pendingChats.c(messageImage, true);
            notifyListeners(messageImage);
        }

    }

    public final void makePrivate(ImageInfo image) {
        ImageInfo messageImage;
        if ((messageImage = findApprovedChat(image.fileId)) != null) {
            messageImage.approval = ImageInfo.ApprovalStatus.PRIVATE;
            pendingChats.c(messageImage, true);
            notifyListeners(messageImage);
        }

    }

    /**
     * A fileId already pending is ignored without notifying listeners.
     */
    public final void addPending(ImageInfo image) {
        if (findApprovedChat(image.fileId) != null) {
            return;
        }

        pendingChats.a(image);
        notifyListeners(image);

    }

    /**
     * A fileId already rejected is neither added again nor announced.
     */
    public final void addRejected(ImageInfo image) {
        ImageInfo messageImage;
        if ((messageImage = findApprovedChat(image.fileId)) != null) {
            pendingChats.c(messageImage, true);
        }

        if (findPendingChat(image.fileId) == null) {
            rejectedChats.a(image);
            notifyListeners(image);
        }

    }

    public interface Listener {
        void onImageChanged(ImageInfo messageImage);
    }
}
