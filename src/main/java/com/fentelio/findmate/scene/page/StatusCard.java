/*
 * Photo card whose image comes either from an ImageInfo loaded through the photo loader or from an
 * already cached texture, sized by LayoutMath.fitScale against 500, with a status label on top. A
 * tap toggles an expanded state, which is drawn as four border strips; animateBorders creates
 * these the first time it runs expanded, colors them by upload status, and either applies actions
 * or sets the sizes at once. startUpload registers both the card and the page as callbacks on a
 * new UploadTask. Each setState call then stores the status, stops further toggling, and updates
 * the label and the borders. Subclasses supply onProgress and onStateChanged.
 */
package com.fentelio.findmate.scene.page;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.f.a.h;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.photoloader.PhotoLoadTask;
import com.fentelio.findmate.photoloader.UploadTask;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.imageclip.AvatarImage;
import com.fentelio.findmate.imageutil.LayoutMath;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.cache.model.CacheEntry;
import com.fentelio.findmate.screen.GameScreen;

abstract class StatusCard extends h implements LoadTask.Callback {
    private static final String[] tempArgs = new String[1];

    /**
     * Tags stored in source: the ImageInfo constructor stores TEXTURE and the CacheEntry
     * constructor stores LAYOUT.
     */
    private static final class Source {
        public static final int LAYOUT = 1;
        public static final int TEXTURE = 2;
    }

    /**
     * Game screen.
     */
    final GameScreen game;

    /**
     * Source image item, if created from an {@link ImageInfo}.
     */
    final ImageInfo layout;

    /**
     * Source texture, if created from a {@link CacheEntry}.
     */
    final com.badlogic.gdx.graphics.l texture;

    /**
     * URL of the cached entry. startUpload passes it when layout is null.
     */
    final String textureName;

    /**
     * Which constructor created the card.
     */
    final int source;
    /**
     * Card image.
     */
    com.badlogic.gdx.f.a.b.h background;
    /**
     * Image width.
     */
    private final float width;
    /**
     * Image height.
     */
    private final float height;

    /**
     * Status label.
     */
    j statusLabel;

    com.badlogic.gdx.f.a.b.h body;

    /**
     * The four strips stay null until animateBorders first runs while expanded, and then they are
     * created together, so checking leftBorder alone covers all four.
     */
    private com.badlogic.gdx.f.a.b.h topBorder;

    private com.badlogic.gdx.f.a.b.h leftBorder;

    private com.badlogic.gdx.f.a.b.h bottomBorder;

    private com.badlogic.gdx.f.a.b.h rightBorder;

    /**
     * True when the card can be expanded and hidden.
     */
    boolean interactive = true;

    /**
     * True if the card is expanded.
     */
    boolean expanded = false;

    /**
     * Upload task, if any.
     */
    UploadTask item = null;

    /**
     * Server status.
     */
    private int status = 0;

    /**
     * Set from item.imageId when the upload reaches PENDING.
     */
    private long submittedAt;

    /**
     * Requests the LARGE image through the photo loader and takes the card's natural size from the
     * ImageInfo dimensions. The card starts collapsed because expanded defaults to false.
     */
    StatusCard(GameScreen game, ImageInfo layout) {
        super(2);
        this.game = game;
        this.source = Source.TEXTURE;
        this.layout = layout;
        this.texture = null;
        this.textureName = null;

        PhotoLoadTask photoTask = game.profileLoader.photoLoader.obtainRequest(layout, ImageInfo.ImageSize.LARGE, false);
        background = new AvatarImage(photoTask, false, true, true, game);
        this.width = layout.width;
        this.height = layout.height;
        background.c(width, height);
        setupLayout();
    }

    /**
     * Uses the cached texture directly and starts expanded without animation, so its borders
     * appear at once.
     */
    StatusCard(GameScreen game, CacheEntry texture) {
        super(2);
        this.game = game;
        this.source = Source.LAYOUT;
        this.layout = null;
        this.texture = texture.texture;
        this.textureName = texture.url;

        this.width = texture.texture.c();
        this.height = texture.texture.d();
        background = new com.badlogic.gdx.f.a.b.h(texture.texture);

        background.c(width, height);

        setupLayout();
        setExpanded(true, false);
    }

    private void setupLayout() {
        // The same factor applies to both dimensions, so the aspect ratio is kept. For example, a
        // factor of 0.5 turns a 1000 by 800 image into 500 by 400.
        float scale = LayoutMath.fitScale(width, height, 500.0F, true);

        c(width * scale, height * scale);
        a(background, 0);
        // The status shows on a dark strip across the bottom of the photo.
        statusLabel = game.assets.builder.newLabelWithStyle(AvatarSize.SMALL, Theme.white, 1, game.assets.createWhiteImage(Theme.translucentBlack));
        statusLabel.d(true);
        statusLabel.f_3 = false;
        a(statusLabel, 1);

        a(new ButtonListener(game, Screens.PHOTO_CARD) {
            @Override
            public void b(f callback, float x, float y, int pointer, int button) {
                super.b(callback, x, y, pointer, button);
            }

            @Override
            public void a(f callback, float x, float y, int pointer, int button) {
                super.a(callback, x, y, pointer, button);

                // After any setState call, interactive is false, so taps no longer toggle the
                // card.
                if (!interactive) {
                    return;
                }
                setExpanded(!expanded, true);
            }
        });
    }

    private void setExpanded(boolean expanded, boolean animated) {
        if (!interactive) {
            return;
        }
        this.expanded = expanded;
        animateBorders(animated);
        // onStateChanged runs after the borders are updated, so subclasses see the new expanded
        // value.
        onStateChanged();
    }

    @Override
    protected final void p() {
        super.p();

        // cardHeight is j_2 divided by the image's width/height ratio, before math.f.f is applied.
        // For example, a j_2 of 400 and a 1200 by 900 image give 400 / 1.333 = 300. The background
        // is then offset by k_2 - cardHeight.
        float ratio = width / height;
        float cardWidth = this.j_2;
        float cardHeight = com.badlogic.gdx.math.f.f(cardWidth / ratio);
        background.c(cardWidth, cardHeight);
        background.a(0.0F, k_2 - cardHeight);
        // Borders are redrawn without animation after every layout pass.
        animateBorders(false);
    }

    /**
     * Updates the upload progress bar.
     *
     * @param scale Scale of the progress bar.
     */
    abstract void onProgress(float scale);

    void animateBorders(boolean animate) {
        boolean expanded = this.expanded;
        // UPLOADING and PENDING use b.v, APPROVED uses b.n, and REJECTED and FAILED use softRed.
        // Any status not listed keeps skyBlue.
        com.badlogic.gdx.graphics.b color = Theme.skyBlue;
        switch (status) {
            case LoadTask.CountType.UPLOADING:
            case LoadTask.CountType.PENDING:
                color = com.badlogic.gdx.graphics.b.v;
                break;
            case LoadTask.CountType.APPROVED:
                color = com.badlogic.gdx.graphics.b.n;
                break;
            case LoadTask.CountType.REJECTED:
            case LoadTask.CountType.FAILED:
                color = Theme.softRed;
                break;
        }
        if (expanded) {
            // The strips are created once, with the color of the first expanded call. After that,
            // only the animated branch passes a color again.
            if (leftBorder == null) {
                leftBorder = game.assets.builder.buttonFactory.createImageAt(j_2, 0, color);
                topBorder = game.assets.builder.buttonFactory.createImageAt(j_2, 0, color);
                bottomBorder = game.assets.builder.buttonFactory.createImageAt(0, k_2, color);
                rightBorder = game.assets.builder.buttonFactory.createImageAt(0, k_2, color);

                leftBorder.a(0, k_2);
                topBorder.a(0, 0);
                bottomBorder.a(0, 0);
                rightBorder.a(j_2, 0);

                a(leftBorder, 1);
                a(topBorder, 1);
                a(bottomBorder, 1);
                a(rightBorder, 1);
            }
            // Both branches bring the strips to the same end values, built from j_2, k_2 and 12.0.
            // The animated branch reaches them over 0.3 with easing e.e and also passes the status
            // color.
            if (animate) {
                topBorder.a(com.badlogic.gdx.f.a.a.a.b(
                        com.badlogic.gdx.f.a.a.a.c(j_2, 12.0F, 0.3F, com.badlogic.gdx.math.e.e),
                        com.badlogic.gdx.f.a.a.a.a(color, 0.3F, com.badlogic.gdx.math.e.e)));
                leftBorder.a(com.badlogic.gdx.f.a.a.a.b(
                        com.badlogic.gdx.f.a.a.a.c(j_2, 12.0F, 0.3F, com.badlogic.gdx.math.e.e),
                        ActionUtils.heightTo(k_2 - 12.0F, 0.3F, com.badlogic.gdx.math.e.e),
                        com.badlogic.gdx.f.a.a.a.a(color, 0.3F, com.badlogic.gdx.math.e.e)));
                bottomBorder.a(com.badlogic.gdx.f.a.a.a.b(
                        com.badlogic.gdx.f.a.a.a.c(12.0F, k_2, 0.3F, com.badlogic.gdx.math.e.e),
                        com.badlogic.gdx.f.a.a.a.a(color, 0.3F, com.badlogic.gdx.math.e.e)));
                rightBorder.a(com.badlogic.gdx.f.a.a.a.b(
                        com.badlogic.gdx.f.a.a.a.c(12.0F, k_2, 0.3F, com.badlogic.gdx.math.e.e),
                        ActionUtils.widthToInterp(j_2 - 12.0F, 0.3F, com.badlogic.gdx.math.e.e),
                        com.badlogic.gdx.f.a.a.a.a(color, 0.3F, com.badlogic.gdx.math.e.e)));
            } else {
                topBorder.c(j_2, 12.0F);
                leftBorder.c(j_2, 12.0F);
                leftBorder.c(k_2 - 12.0F);
                bottomBorder.c(12.0F, k_2);
                rightBorder.c(12.0F, k_2);

                rightBorder.b(j_2 - 12.0F);
            }
        } else {
            // Collapsing before any expansion does nothing, because no strips exist yet.
            if (leftBorder == null) {
                return;
            }
            // Collapsing reverses the expanded end values: the 12.0 sides go back to 0, and the
            // offset sides go back to the full j_2 or k_2.
            if (animate) {
                topBorder.a(com.badlogic.gdx.f.a.a.a.c(j_2, 0.0F, 0.3F, com.badlogic.gdx.math.e.e));
                leftBorder.a(com.badlogic.gdx.f.a.a.a.b(
                        com.badlogic.gdx.f.a.a.a.c(j_2, 0.0F, 0.3F, com.badlogic.gdx.math.e.e),
                        ActionUtils.heightTo(k_2, 0.3F, com.badlogic.gdx.math.e.e)));
                bottomBorder.a(com.badlogic.gdx.f.a.a.a.c(0.0F, k_2, 0.3F, com.badlogic.gdx.math.e.e));
                rightBorder.a(com.badlogic.gdx.f.a.a.a.b(
                        com.badlogic.gdx.f.a.a.a.c(0.0F, k_2, 0.3F, com.badlogic.gdx.math.e.e),
                        ActionUtils.widthToInterp(j_2, 0.3F, com.badlogic.gdx.math.e.e)));
            } else {
                topBorder.c(j_2, 0);
                leftBorder.c(j_2, 0);
                leftBorder.c(k_2);
                bottomBorder.c(0, k_2);
                rightBorder.c(0, k_2);
                rightBorder.b(j_2);
            }
        }
    }

    /**
     * Called by setExpanded after every toggle it accepts.
     */
    abstract void onStateChanged();

    /**
     * Uploads the card's photo; the card and the page follow the upload through its states.
     */
    final void startUpload(LoadTask.Callback page) {
        // A new UploadTask is created on every call, and it carries both callbacks.
        item = new UploadTask();
        item.addCallback(this);
        item.addCallback(page);
        // Cards built from an ImageInfo upload through that layout; cards built from a cached
        // texture upload by textureName.
        if (layout != null) {
            game.profileLoader.userApi.upload(item, layout);
        } else {
            game.profileLoader.userApi.upload(item, textureName);
        }
    }

    @Override
    public void setState(int status) {
        this.status = status;

        // Every state change stops the card from toggling, because setExpanded and the tap handler
        // both return early once interactive is false.
        this.interactive = false;
        // statusLabel.f_3 is false only while the status is UPLOADING.
        statusLabel.f_3 = status != LoadTask.CountType.UPLOADING;
        switch (status) {
            case LoadTask.CountType.PENDING:
                submittedAt = item.imageId;
                statusLabel.a("Pending Approval");
                animateBorders(true);
                break;
            case LoadTask.CountType.REJECTED: {
                // REJECTED and FAILED both show the task's item.message as the label text.
                final String error = item.message;
                statusLabel.a(error);
                animateBorders(true);
                break;
            }
            case LoadTask.CountType.FAILED: {
                final String error = item.message;
                statusLabel.a(error);
                animateBorders(true);
            }
            break;
            case LoadTask.CountType.APPROVED: {
                statusLabel.a("Approved");
                animateBorders(true);
                break;
            }
        }
        statusLabel.d(j_2);
        statusLabel.e(statusLabel.k_());
    }

    @Override
    public void onTextureLoaded(com.badlogic.gdx.graphics.l tex) {
    }
}
