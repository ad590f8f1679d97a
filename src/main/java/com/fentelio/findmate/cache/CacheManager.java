/*
 * Holds the cache objects for one GameScreen: an ImageCache for image files and a Database for
 * analytics, both created at construction and exposed as final fields.
 */
package com.fentelio.findmate.cache;

import com.fentelio.findmate.cache.store.Database;
import com.fentelio.findmate.sync.prefs.PreferenceHub;
import com.fentelio.findmate.screen.GameScreen;

public final class CacheManager {
    private final GameScreen app;
    public final ImageCache imageCache;
    public final Database analyticsStore;

    public CacheManager(GameScreen app, PreferenceHub prefHub) {
        this.app = app;
        this.imageCache = new ImageCache(app);
        this.analyticsStore = new Database(app, prefHub);
    }
}
