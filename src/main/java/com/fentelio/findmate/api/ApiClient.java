package com.fentelio.findmate.api;

import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.NetworkStatus;

/**
 * The app's client of the API server.
 */
public final class ApiClient {
    public final GameScreen app;
    /**
     * The connectivity status (NetworkStatus) the user sync last saw.
     */
    public int syncState;

    public ApiClient(GameScreen app) {
        this.app = app;
        this.syncState = app.dependencies.requestCode;
    }

    /**
     * The device is back online: the user sync may run again.
     */
    public final void requestSyncUsers() {
        syncState = NetworkStatus.CONNECTED;
    }

    /**
     * The device went offline: the user sync stops.
     */
    public final void interruptSync() {
        syncState = NetworkStatus.NOT_CONNECTED;
    }
}
