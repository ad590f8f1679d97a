/*
 * Holds a job's state, texture and progress, and passes every change of state or texture to each
 * registered callback. Cards register and unregister themselves. They may remove themselves while
 * they are being told, because each notification walks a copy of the list. A subclass may override
 * setState to record more before the callbacks are told, as uploads do. The progress field is only
 * read: no method here sets it.
 */
package com.fentelio.findmate.photoloader;

import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.utils.a_2;

/**
 * An observable image job (a photo download or a photo upload). The cards that show it register
 * as callbacks and follow its state: they start it while it is idle, draw a progress bar while it
 * runs, fade their overlay out once it has loaded and offer a retry button when it failed.
 */
public abstract class LoadTask {
    /**
     * Task states, one set of values under the names the task, the card and the upload status
     * give them: idle = NOT_STARTED = CLOSED = CANCELLED (a cancelled task can be started again),
     * running = LOADING = ANIMATING = UPLOADING, loaded = LOADED = FADE_IN, failed = FAILED = OPEN
     * (the card shows its retry button). Uploads go on to PENDING (= FINISHED, awaiting approval),
     * then APPROVED (= COMPLETED) or REJECTED.
     */
    public static final class CountType {
        /**
         * Several names share one value, so a switch can use only one name per value: CLOSED,
         * CANCELLED and IDLE are all 1, like NOT_STARTED.
         */
        public static final int NOT_STARTED = 1;
        public static final int CLOSED = NOT_STARTED;
        public static final int CANCELLED = NOT_STARTED;
        public static final int IDLE = NOT_STARTED;
        public static final int LOADING = 2;
        public static final int ANIMATING = LOADING;
        public static final int UPLOADING = LOADING;
        public static final int BUSY = LOADING;
        public static final int LOADED = 3;
        public static final int FADE_IN = LOADED;
        public static final int FAILED = 4;
        public static final int OPEN = FAILED;
        /**
         * HIDDEN, FADE_SWAP and FADE_OUT (5 to 7) have no other names.
         */
        public static final int HIDDEN = 5;
        public static final int FADE_SWAP = 6;
        public static final int FADE_OUT = 7;
        public static final int PENDING = 8;
        public static final int FINISHED = PENDING;
        public static final int REJECTED = 9;
        public static final int APPROVED = 10;
        public static final int COMPLETED = APPROVED;

        /**
         * Holds constants only, so it is never instantiated.
         */
        private CountType() {
        }
    }

    /** What a task tells the cards that show it. */
    public interface Callback {
        /**
         * The defaults are empty, so a card overrides only the notifications it needs.
         */
        default void setState(int state) {
        }

        default void onTextureLoaded(l texture) {
        }

        default void onProgress(int progress) {
        }
    }

    /**
     * Set through setTexture so that the callbacks hear of it; assigning the field directly tells
     * nobody.
     */
    public l texture;
    /**
     * Starts idle; as with texture, only setState tells the callbacks of a change.
     */
    public int state = CountType.NOT_STARTED;
    /** From 0 to 1; the cards read it when they draw their progress bar. */
    public float progress;
    private final a_2<Callback> callbacks = new a_2<>(true, 4, Callback.class);

    /** A callback is kept once, however often it is added. */
    public final void addCallback(Callback callback) {
        if (!callbacks.a(callback, true)) {
            callbacks.a(callback);
        }
    }

    public final void removeCallback(Callback callback) {
        callbacks.c(callback, true);
    }

    /**
     * Not final, unlike the other methods here, so a subclass can record the state before the
     * callbacks are told.
     */
    public void setState(int state) {
        this.state = state;
        // A copy is walked, because a callback may remove itself while it is told.
        Callback[] listeners = java.util.Arrays.copyOf(callbacks.a, callbacks.b);
        for (Callback callback : listeners) {
            callback.setState(state);
        }
    }

    /**
     * The field is set before any callback runs, so a callback that reads task.texture sees the
     * new one; a callback added during the loop is not told this time.
     */
    public final void setTexture(l texture) {
        this.texture = texture;
        Callback[] listeners = java.util.Arrays.copyOf(callbacks.a, callbacks.b);
        for (Callback callback : listeners) {
            callback.onTextureLoaded(texture);
        }
    }
}
