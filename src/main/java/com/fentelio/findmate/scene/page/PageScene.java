/*
 * Shows a page of StatusCards built from ImageInfo or CacheEntry sources, and tells subclasses how
 * many cards are expanded and how many are in each upload status. Each card reports back through
 * onStateChanged and onProgress. countItems walks the children in t for both kinds of count.
 * uploadRunnable locks input and the container and collects the expanded cards. After an action
 * built from 0.7f, it starts their uploads with this scene as the callback. Status changes then
 * come in through setState, which recomputes all counts.
 */
package com.fentelio.findmate.scene.page;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.ah;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.photoloader.LoadTask.CountType;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.cache.model.CacheEntry;
import com.fentelio.findmate.screen.GameScreen;

public abstract class PageScene extends ItemCard implements LoadTask.Callback {

    /**
     * Receives the number of uploading, pending, approved, and rejected or failed cards.
     */
    public abstract void setCounts(int idle, int failed, int busy, int finished);

    /**
     * Called with the number of expanded StatusCards once the page is filled, and again whenever a
     * card reports a state change.
     */
    public abstract void onExpandedCountChanged(int count);

    /**
     * Texture callbacks are ignored; this scene reacts only through setState.
     */
    @Override
    public final void onTextureLoaded(l texture) {
    }

    private final GameScreen game;

    /**
     * Fills the page with placeholder images and schedules itself again after four seconds.
     */
    ah.a placeholderTask = new ah.a() {
        @Override
        public final void run() {
            PageScene.this.u();
            int count = com.badlogic.gdx.math.f.a(1, 20);
            for (int i = 0; i < count; i++) {
                g drawable = game.assets.createWhiteImage(Theme.placeholderColor);
                com.badlogic.gdx.math.f.a(200, 500);
                com.badlogic.gdx.math.f.a(200, 500);
                drawable.e(200f);
                drawable.f(400f);
                h image = new h(drawable);
                image.c(200f, 400f);
                PageScene.this.c(image);
            }
            com.badlogic.gdx.utils.ai.a(PageScene.this.placeholderTask, 4f);
        }
    };

    public PageScene(GameScreen game, ListItem container) {
        super(container, 2);
        this.game = game;
    }

    /**
     * Container selection is reset, and y.f_3 stays false while the cards are added and is then
     * set back. The last call reports the expanded count once, after all cards exist.
     */
    final public void showPages(a_2<ImageInfo> items) {
        container.a(0, false, true);
        g(CARD_WIDTH, CARD_WIDTH);
        y.f_3 = false;

        u();

        for (final ImageInfo source : items) {
            c(new StatusCard(game, source) {
                @Override
                final void onStateChanged() {
                    PageScene.this.onExpandedCountChanged(countItems(true, 0));
                }

                @Override
                final void onProgress(float progress) {
                    // Widens the scene from CARD_WIDTH by up to 200 as progress rises; progress
                    // 0.5 gives CARD_WIDTH + 100, while the second value stays CARD_WIDTH.
                    PageScene.this.g(CARD_WIDTH + 200 * progress, CARD_WIDTH);
                    PageScene.this.B_();
                }
            });
        }

        y.f_3 = true;
        onExpandedCountChanged(countItems(true, 0));
    }

    /**
     * Same sequence as showPages, but each card is built from a CacheEntry.
     */
    final public void showItems(CacheEntry... items) {
        container.a(0, false, true);
        g(CARD_WIDTH, CARD_WIDTH);
        y.f_3 = false;

        u();

        for (final CacheEntry source : items) {
            c(new StatusCard(game, source) {
                @Override
                final void onStateChanged() {
                    PageScene.this.onExpandedCountChanged(countItems(true, 0));
                }

                @Override
                final void onProgress(float progress) {
                    PageScene.this.g(CARD_WIDTH + 200 * progress, CARD_WIDTH);
                    PageScene.this.B_();
                }
            });
        }

        y.f_3 = true;
        onExpandedCountChanged(countItems(true, 0));
    }

    /**
     * A statusId of 0 selects the expanded test, which counts cards whose expanded flag equals
     * expanded. Any other statusId counts cards with a non-null item in that status, whatever
     * their expanded flag. Children that are not StatusCards are skipped, and with no children the
     * result is 0.
     */
    private int countItems(boolean expanded, int statusId) {
        b_2[] children = t.a;
        int n = t.b;

        int count = 0;
        final boolean skipExpand = statusId == 0;

        for (int i = 0; i < n; i++) {
            final b_2 child = children[i];
            if (child instanceof StatusCard) {
                StatusCard card = (StatusCard) child;

                if (skipExpand) {
                    if (card.expanded == expanded)
                        count++;
                } else if (card.item != null && card.item.status == statusId) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public final void setState(int status) {
        setCounts(countIdle(), countFailed(), countBusy(), countFinished());
    }

    private int countIdle() {
        return countItems(false, CountType.UPLOADING);
    }

    private int countBusy() {
        return countItems(false, CountType.APPROVED);
    }

    /**
     * Both REJECTED and FAILED are reported as finished.
     */
    private int countFinished() {
        // For example, 2 rejected cards and 1 failed card give 3.
        return countItems(false, CountType.REJECTED) +
                countItems(false, CountType.FAILED);
    }

    private int countFailed() {
        return countItems(false, CountType.PENDING);
    }

    /**
     * Input, selection and the busy state are set before any card is touched. They are undone only
     * inside the inner Runnable, so they stay locked for the whole wait.
     */
    final public Runnable uploadRunnable = new Runnable() {
        @Override
        public final void run() {
            game.inputHandler.lockInput();
            container.selectable = false;
            container.setBusy(true);

            container.setProgress(0);
            final a_2<StatusCard> expandedCards = new a_2<>();

            final b_2[] children = t.a;
            final int n = t.b;

            // Before uploads start, setCounts gets the number of expanded cards as its first
            // value, not the UPLOADING count.
            final int total = countItems(true, 0);
            setCounts(total, countFailed(), countBusy(), countFinished());

            // Expanded cards are gathered into expandedCards now, and the delayed step reads only
            // this list, so the cards that upload are fixed when run() executes. All other cards
            // get l_().
            for (int i = 0; i < n; i++) {
                final b_2 child = children[i];
                if (child instanceof StatusCard) {

                    final StatusCard card = (StatusCard) child;

                    if (card.expanded) {
                        expandedCards.a(card);
                    } else {
                        card.l_();
                    }
                }
            }

            // The inner Runnable comes only after the action built from 0.7f and its run step. It
            // is then passed to com.badlogic.gdx.g_2.a.a, which unlocks input and starts the
            // uploads.
            a(com.badlogic.gdx.f.a.a.a.a(.7f, com.badlogic.gdx.f.a.a.a.a(new Runnable() {
                @Override
                public final void run() {
                    com.badlogic.gdx.g_2.a.a(new Runnable() {
                        @Override
                        public final void run() {
                            game.inputHandler.unlockInput();
                            container.selectable = true;
                            container.setBusy(false);
                            for (final StatusCard card : expandedCards) {
                                // Each upload is given this scene as its callback.
                                card.startUpload(PageScene.this);
                            }
                            // Counts are refreshed again, so the status groups replace the
                            // expanded total sent at the start.
                            setCounts(countIdle(), countFailed(), countBusy(), countFinished());
                        }
                    });
                }
            })));
        }
    };

}
