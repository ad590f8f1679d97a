/*
 * Creates and wires the app's data layer: preferences, the database-backed CacheManager, the
 * profile and message caches, the category index and the membership service. The caches can be
 * handed database.analyticsStore only after CacheManager exists, and CategoryIndex reads through
 * this manager's database field. As a listener on the profile cache it handles CLEAR_CACHES. It
 * acts on the fmacache/images/ folder, zeroes the sync timestamps, runs a DELETE on each numbered
 * local table, and resets the in-memory own profile, profile list and conversation state. Every
 * other action is ignored.
 */
package com.fentelio.findmate.sync;

import com.badlogic.gdx.g_2;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.event.action.ActionListener;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.subscription.MembershipService;
import com.fentelio.findmate.core.service.SocialService;
import com.fentelio.findmate.sync.cache.ChatCache;
import com.fentelio.findmate.sync.cache.MessageCache;
import com.fentelio.findmate.sync.cache.ProfileCache;
import com.fentelio.findmate.sync.prefs.PreferenceHub;
import com.fentelio.findmate.sync.prefs.local.stores.DeviceSettings;
import com.fentelio.findmate.cache.CacheManager;
import com.fentelio.findmate.cache.store.Database;
import com.fentelio.findmate.cache.store.MessageDao;
import com.fentelio.findmate.cache.store.UserTable;

public final class SyncManager implements ActionListener {
    public final PreferenceHub preferences;
    public final CacheManager database;
    /**
     * Named messageCache but holds the ProfileCache; chatCache below holds the MessageCache.
     */
    public final ProfileCache messageCache;
    public final MessageCache chatCache;
    public final CategoryIndex categories;
    public final MembershipService membershipService;

    private final GameScreen app;

    public SyncManager(GameScreen app) {
        this.app = app;

        preferences = new PreferenceHub();
        database = new CacheManager(app, preferences);
        messageCache = new ProfileCache(app);
        chatCache = new MessageCache(app);
        // The stores build profiles and messages through the two caches, which write through the
        // database; this manager and the onboarding prompt hear the actions the profile cache sends.
        database.analyticsStore.userDao.userLoader = messageCache;
        database.analyticsStore.recordDao.messageFactory = chatCache;
        messageCache.database = database.analyticsStore;
        chatCache.database = database.analyticsStore;
        messageCache.addListener(this);
        // ProfileCache.notifyListenersOfReset walks its listeners from last added to first, so
        // messageCache.db hears each action before this manager does.
        messageCache.addListener(messageCache.db);
        categories = new CategoryIndex(this);
        membershipService = new MembershipService(app);
    }

    @Override
    public final void onAction(int action) {
        if (action == Action.CLEAR_CACHES) {
            com.badlogic.gdx.c.a imageDir = g_2.e.c("fmacache/images/");
            imageDir.c();
            if (imageDir.d()) {
                imageDir.o();
            }

            // 清空本地数据表
            Database analyticsStore = database.analyticsStore;
            UserTable userTable = analyticsStore.userDao;
            DeviceSettings deviceSettings = userTable.context.serviceLocator.preferences.settings.device;
            // Six list timestamps go back to 0 here and the conversations one below, in the same
            // pass that empties the tables.
            deviceSettings.setInterestedMeUpdated(0L);
            deviceSettings.setViewsUpdated(0L);
            deviceSettings.setMyInterestsUpdated(0L);
            deviceSettings.setFavoritesUpdated(0L);
            deviceSettings.setMyMatchesUpdated(0L);
            deviceSettings.setBlocksUpdated(0L);
            // The numeric table names are backtick-quoted so SQL accepts them as identifiers; each
            // DELETE runs through the DAO that owns that table.
            userTable.database.database.a("DELETE FROM `1000`;");
            MessageDao messageDao = analyticsStore.recordDao;
            messageDao.app.serviceLocator.preferences.settings.device.setConversationsUpdated(0L);
            messageDao.database.database.a("DELETE FROM `2000`;");
            messageDao.database.database.a("DELETE FROM `3000`;");
            analyticsStore.metaDao.database.database.a("DELETE FROM `5000`;");
            analyticsStore.userAnswerDao.database.database.a("DELETE FROM `4000`;");
            analyticsStore.questionDao.database.database.a("DELETE FROM `9000`;");

            // 重置内存中的自身资料与缓存
            ProfileCache profileCache = messageCache;
            // ownProfile is final in ProfileCache, so the same object is cleared field by field
            // instead of being replaced, and every holder of the reference sees the reset values.
            UserProfile ownProfile = profileCache.ownProfile;
            ownProfile.id = 0;
            ownProfile.emailVerified = false;
            ownProfile.firstName = null;
            ownProfile.occupation = null;
            ownProfile.bio = null;
            ownProfile.country = null;
            ownProfile.city = null;
            ownProfile.interests.a();
            ownProfile.photos.d();
            ownProfile.recentPhotos.d();
            if (ownProfile.pendingPhotos != null) {
                ownProfile.pendingPhotos.d();
            }
            ownProfile.favorite = false;
            ownProfile.favorite = false;
            ownProfile.youInterested = false;
            ownProfile.theyInterested = false;
            ownProfile.youInterested = false;
            ownProfile.match = false;
            ownProfile.lastSeenTime = 0L;
            ownProfile.lastOnlineTime = 0L;
            ownProfile.updatedAt = 0L;
            ownProfile.createdAt = 0L;
            ownProfile.visitedAt = 0L;
            ownProfile.viewedAt = 0L;
            ownProfile.cachedAt = 0L;
            ownProfile.interactedAt = 0L;
            ownProfile.lastChatTime = 0L;
            profileCache.profiles.d();
            // profileIds.b is set to 0 alongside profiles.d(), since getOrCreateProfile uses a
            // position found in profileIds as an index into profiles.
            profileCache.profileIds.b = 0;
            ChatCache pictureCache = profileCache.pictureCache;
            pictureCache.pendingChats.d();
            pictureCache.rejectedChats.d();

            MessageCache messages = chatCache;
            // Same pairing: conversationIds is reset together with conversations because
            // obtainChat uses a conversationIds position as an index into conversations.
            messages.conversationIds.b = 0;
            messages.conversations.d();
        }
    }

    /** Shares profile links through the platform's share sheet. */
    public final SocialService social = new SocialService();
}
