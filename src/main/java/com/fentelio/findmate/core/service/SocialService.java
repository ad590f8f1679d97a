/*
 * Shares a link by opening Android's share chooser with the link as plain text. Callers go through
 * Platform, and its one built-in implementation needs the libGDX application object to be the
 * Android Activity.
 */
package com.fentelio.findmate.core.service;

import android.app.Activity;
import android.content.Intent;
import com.badlogic.gdx.Gdx;

/**
 * Shares links through the platform: on Android, the system share sheet (ACTION_SEND with the
 * link as plain text) over the app's activity.
 */
public final class SocialService {

    public interface Platform {
        void shareLink(String url, ShareResultHandler handler);
    }

    /**
     * Receives the outcome of one share; the share sheet reports nothing back, so it only ties
     * the share to its service.
     */
    public static class ShareResultHandler {
        public final SocialService service;

        public ShareResultHandler(SocialService service) {
            this.service = service;
        }
    }

    public final Platform platform = new Platform() {
        @Override
        public void shareLink(String url, ShareResultHandler handler) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, url);
            // The cast throws ClassCastException when Gdx.app is not an Activity.
            final Activity activity = (Activity) Gdx.app;
            final Intent chooser = Intent.createChooser(send, null);
            // The chooser is started from the activity's UI thread rather than from the calling
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(chooser);
                }
            });
        }
    };
}
