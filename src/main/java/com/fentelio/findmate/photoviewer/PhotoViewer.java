/*
 * Full-screen photo viewer that opens one photo out of a list of source actors, lets the user
 * swipe to neighbouring photos, zoom by pinch or double tap, pan while zoomed, and close by
 * button, back key or a fast vertical fling. setPhotos must run before showPhotoActor or
 * showPhotoAt, because it builds photoViews in the same order as photos and every index is shared
 * between the two arrays. showPhoto attaches the drag, zoom and fling listeners to whichever photo
 * is current. The listeners coordinate through the shared fields isShowing, isZoomed, isZooming
 * and zoomScale. close animates the photo out, and onHideFinished then resets the views and
 * cancels the picker's loaders.
 */
package com.fentelio.findmate.photoviewer;

import com.badlogic.gdx.f.a.a.g;
import com.badlogic.gdx.f.a.a.o;
import com.badlogic.gdx.f.a.a.p;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.c.f;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.badlogic.gdx.utils.z;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.photoloader.PhotoLoadTask;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.imageutil.LayoutMath;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.ui.action.ClampedMoveAction;
import com.fentelio.findmate.core.ui.layout.AlignedLayerAlt;
import com.fentelio.findmate.core.ui.layout.StackGroup;
import com.fentelio.findmate.imageclip.AvatarImage;
import com.fentelio.findmate.imageclip.FadingImage;
import com.fentelio.findmate.imageclip.StatefulCardActor;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.popup.Closable;

/**
 * Popup layer that the screen can close. onBackPressed reports whether it consumed the key, and
 * close(boolean) chooses between an animated exit and an immediate reset.
 */
public final class PhotoViewer extends e implements Closable {

    /**
     * Static, so every viewer instance shares it. computePhotoBounds writes into it on each call
     * to read a source actor's position without allocating.
     */
    private static final l scratchVector = new l();
    private final GameScreen app;
    private final PhotoPicker galleryState;

    private final h background;
    /**
     * Source actors given to setPhotos. Index i here matches photoViews index i, and
     * computePhotoBounds reads a source's size and position through it.
     */
    private a_2<h> photos;
    a_2<FadingImage> photoViews;
    /**
     * Chooses the open and close style. When true, the photo grows out of and shrinks back into
     * its source actor's bounds. When false, it fades and scales around the screen center.
     */
    boolean useSourceBounds = true;
    final float smallScale;

    /**
     * True from animateOpen until close. While false, dragListener ignores releases and
     * onBackPressed returns false.
     */
    boolean isShowing = false;
    private float offsetX = 0f;

    /**
     * isZoomed means the scale is above 1. isZooming means the scale differs from 1, so a pinch
     * down to 0.8 still blocks swiping. zoomScale is the last scale the zoom code applied.
     */
    private boolean isZoomed = false;
    private boolean isZooming = false;
    private float zoomScale = 1f;
    /**
     * Bounds passed with the pinch scale. The double tap uses its own fixed 3.0 and 1.9 values.
     */
    private final float maxZoomScale;
    private final float minZoomScale;

    /**
     * Neighbours of currentIndex. previousPhoto is null at index 0, and nextPhoto is null at the
     * last index. showPhoto reassigns all three each time.
     */
    private FadingImage currentPhoto;
    private FadingImage previousPhoto;
    private FadingImage nextPhoto;
    private int currentIndex;

    /**
     * Duration of a page change and of the input block that follows a drag release.
     */
    private final float transitionDuration;

    private w controlsTable;
    private h closeButton;
    private j counterLabel;
    w hintTable;
    /**
     * Sizes the close button, the drawable behind it and the counter label's offset (-thumbSize -
     * 30).
     */
    int thumbSize = (int) ScreenScale.minSize(160f, ScreenScale.fontScale(160f));

    /**
     * When false, showControls returns at once, so touches no longer bring the controls back.
     */
    boolean interactive;
    /**
     * Set while the controls fade in. A second showControls call is ignored until onHintEnd or
     * close clears the flag.
     */
    private boolean hintAnimating;

    private final Runnable onHintEnd;

    /**
     * Scheduled by showControls. It fades the controls and hint down to 0.2 over fadeDuration, so
     * they dim once the user stops touching.
     */
    private final ah.a hintTask;

    private final float hideDuration;

    private final float fadeDuration;

    private final float previousSlideX;

    /**
     * slideX and slideY are where the next photo rests (baseWidth, halfScaledWidth). The previous
     * photo rests at (0, slideY).
     */
    private final float slideX;

    private final float slideY;

    private com.badlogic.gdx.graphics.b backgroundColor;

    private final Runnable onHideFinished;

    private final ButtonListener flingListener;

    private final f dragListener;

    private final ButtonListener zoomListener;

    {
        // Instance initializer; it runs before the constructor body. The listener and runnable
        // bodies read fields such as transitionDuration only when events fire, so the order of
        // assignments here does not matter to them.
        maxZoomScale = 3f;
        minZoomScale = .8f;
        interactive = true;
        hintAnimating = false;
        onHintEnd = new Runnable() {
            @Override
            public final void run() {
                hintAnimating = false;
            }
        };
        smallScale = 0.6f;
        previousSlideX = 0f;
        slideX = ScreenScale.baseWidth;
        slideY = ScreenScale.halfScaledWidth;
        backgroundColor = com.badlogic.gdx.graphics.b.c;
        // Runs after the animated close, or directly for close(false). It undoes what the close
        // animations changed on the viewer, every photo view, the controls and the hint.
        onHideFinished = new Runnable() {
            @Override
            public final void run() {
                q.L = 1f;
                f_3 = false;
                for (FadingImage photoView : photoViews) {
                    photoView.f_3 = false;
                }
                controlsTable.H_();
                controlsTable.q.L = 1f;
                if (hintTable != null) {
                    hintTable.H_();
                    hintTable.q.L = 1f;
                }

                // Each entry's loader is cancelled before the list is emptied, so no loader stays
                // running without a reference. Only then is the picker's listener told the page
                // closed.
                PhotoPicker picker = galleryState;
                for (PhotoPicker.Entry entry : picker.entries) {
                    entry.loader.cancel();
                }
                picker.entries.d();
                picker.listener.onPageClosed(picker.page);
                // hintTable is passed to d and then nulled. Later showPhoto, showControls and
                // close calls skip it until a new one is assigned.
                d(hintTable);
                hintTable = null;
            }
        };
        currentPhoto = null;
        previousPhoto = null;
        nextPhoto = null;
        flingListener = new ButtonListener() {
            @Override
            public final void a(com.badlogic.gdx.f.a.f f1, float f2, float f3, int i) {
                super.a(f1, f2, f3, i);
                // A fast downward fling closes the viewer unless the photo is zoomed in.
                if (f3 > Math.abs(f2 * 3) && f3 > 3000 && !isZoomed) {
                    close(true);
                }
            }
        };
        // touchX and touchY anchor the drag start. dragX is the photo center's horizontal distance
        // from screen center, updated on each move and read on release to decide between a page
        // change and a snap back.
        dragListener = new f() {
            float touchX;
            float touchY;
            float dragX;

            @Override
            public final void b(float x, float y) {
                // Deltas are measured from where the drag began, not from the last move event.
                float dragY = y - touchY;
                float dragX = x - touchX;

                // While the scale is not 1, panning belongs to zoomListener, so the swipe drag
                // does nothing.
                if (isZooming) return;

                if (!isZooming)
                    currentPhoto.b(dragX, dragY);

                this.dragX = currentPhoto.a(1) - ScreenScale.halfBaseWidth;
                float offsetY = currentPhoto.b(1) - ScreenScale.halfScaledWidth;

                // The third argument is the fraction of screen width dragged. Half a screen gives
                // 0.5, and 1 and 0.8 are the photo's scale bounds.
                float scale = com.badlogic.gdx.math.f.b(1f, 0.8f, Math.abs(this.dragX) / ScreenScale.baseWidth);
                if (!isZooming)
                    currentPhoto.f(scale);

                if (previousPhoto != null) {
                    // The previous photo uses the positive fraction, because dragging right
                    // reveals it. The next photo uses the negated fraction. Both follow half of
                    // the current photo's vertical offset.
                    float dragPercent = this.dragX / ScreenScale.baseWidth;
                    previousPhoto.f(com.badlogic.gdx.math.f.b(0.6f, 1f, dragPercent));
                    previousPhoto.a(com.badlogic.gdx.math.f.b(0f, ScreenScale.halfBaseWidth, dragPercent),
                            ScreenScale.halfScaledWidth + offsetY / 2, 1);
                }

                if (nextPhoto != null) {
                    float dragPercent = -this.dragX / ScreenScale.baseWidth;
                    nextPhoto.f(com.badlogic.gdx.math.f.b(0.6f, 1f, dragPercent));
                    nextPhoto.a(ScreenScale.baseWidth - com.badlogic.gdx.math.f.b(0f, ScreenScale.halfBaseWidth, dragPercent),
                            ScreenScale.halfScaledWidth + offsetY / 2, 1);
                }
            }

            @Override
            public final boolean a(com.badlogic.gdx.f.a.f f1, float f2, float f3, int i, int i1) {
                currentPhoto.H_();
                return super.a(f1, f2, f3, i, i1);
            }

            @Override
            public final void a(float x, float y) {
                touchX = x;
                touchY = y;
            }

            @Override
            public final void b() {
                // A release after close has started must not start new page animations.
                if (!isShowing) return;

                if (isZooming) {
                    // Only a pinch that ended at or below 1 is handled here: zoom state is reset
                    // and all three photos spring back to their resting places in 0.3 s. A scale
                    // above 1 falls through, and zoomListener's touch-up handles it.
                    if (zoomScale <= 1f) {
                        isZooming = false;
                        isZoomed = false;
                        zoomScale = 1f;
                        currentPhoto.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth, 1, 0.3f, com.badlogic.gdx.math.e.M),
                                com.badlogic.gdx.f.a.a.a.d(1f, 1f, 0.3f, com.badlogic.gdx.math.e.M)));
                        if (previousPhoto != null) {
                            previousPhoto.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(0f, slideY, 1, 0.3f, com.badlogic.gdx.math.e.M),
                                    com.badlogic.gdx.f.a.a.a.d(0.6f, 0.6f, 0.3f, com.badlogic.gdx.math.e.M),
                                    com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.l.b)));
                        }
                        if (nextPhoto != null) {
                            nextPhoto.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(slideX, slideY, 1, 0.3f, com.badlogic.gdx.math.e.M),
                                    com.badlogic.gdx.f.a.a.a.d(0.6f, 0.6f, 0.3f, com.badlogic.gdx.math.e.M),
                                    com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.l.b)));
                        }
                        hideInputAfter(currentPhoto, transitionDuration);
                        return;
                    }
                } else {
                    // For example, with halfBaseWidth 360 the threshold is 120, so a drag further
                    // left than -120 moves forward only if a next photo exists.
                    float dragThreshold = ScreenScale.halfBaseWidth / 3f;
                    if (dragX < -dragThreshold && nextPhoto != null) {
                        // The index moves before showPhoto, so the old current photo becomes
                        // previousPhoto and is sent to the left resting place, while the new
                        // current photo animates to center.
                        currentIndex++;
                        showPhoto(currentIndex);
                        previousPhoto.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(0f, slideY, 1, transitionDuration, com.badlogic.gdx.math.e.x),
                                com.badlogic.gdx.f.a.a.a.d(0.6f, 0.6f, transitionDuration, com.badlogic.gdx.math.e.x),
                                com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.graphics.b.e, transitionDuration, com.badlogic.gdx.math.e.e),
                                com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.l.b)));
                        currentPhoto.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth, 1, transitionDuration, com.badlogic.gdx.math.e.x),
                                com.badlogic.gdx.f.a.a.a.d(1f, 1f, transitionDuration, com.badlogic.gdx.math.e.x),
                                com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.graphics.b.c, transitionDuration, com.badlogic.gdx.math.e.e),
                                com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.l.a)));
                        // The new next neighbour is placed off screen and slid in. Then the
                        // picker's listener gets the new index.
                        preparePhotoAfter(currentIndex);
                        galleryState.listener.onModeChanged(currentIndex);
                        hideInputAfter(currentPhoto, transitionDuration);
                    } else if (dragX > dragThreshold && previousPhoto != null) {
                        // Mirror of the forward case: the old current photo becomes nextPhoto, and
                        // preparePhotoBefore brings in the new previous neighbour.
                        currentIndex--;
                        showPhoto(currentIndex);
                        nextPhoto.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(slideX, slideY, 1, transitionDuration, com.badlogic.gdx.math.e.x),
                                com.badlogic.gdx.f.a.a.a.d(0.6f, 0.6f, transitionDuration, com.badlogic.gdx.math.e.x),
                                com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.graphics.b.e, transitionDuration, com.badlogic.gdx.math.e.e),
                                com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.l.b)));
                        currentPhoto.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth, 1, transitionDuration, com.badlogic.gdx.math.e.x),
                                com.badlogic.gdx.f.a.a.a.d(1f, 1f, transitionDuration, com.badlogic.gdx.math.e.x),
                                com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.graphics.b.c, transitionDuration, com.badlogic.gdx.math.e.e),
                                com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.l.a)));
                        preparePhotoBefore(currentIndex);
                        galleryState.listener.onModeChanged(currentIndex);
                        hideInputAfter(currentPhoto, transitionDuration);
                    } else {
                        // Not dragged far enough: snap everything back into place.
                        currentPhoto.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth, 1, 0.3f, com.badlogic.gdx.math.e.M),
                                com.badlogic.gdx.f.a.a.a.d(1f, 1f, 0.3f, com.badlogic.gdx.math.e.M)));
                        if (previousPhoto != null) {
                            previousPhoto.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(0f, slideY, 1, 0.3f, com.badlogic.gdx.math.e.M),
                                    com.badlogic.gdx.f.a.a.a.d(0.6f, 0.6f, 0.3f, com.badlogic.gdx.math.e.M),
                                    com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.l.b)));
                        }
                        if (nextPhoto != null) {
                            nextPhoto.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(slideX, slideY, 1, 0.3f, com.badlogic.gdx.math.e.M),
                                    com.badlogic.gdx.f.a.a.a.d(0.6f, 0.6f, 0.3f, com.badlogic.gdx.math.e.M),
                                    com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.l.b)));
                        }
                        // Touches on the photo stay blocked for transitionDuration while it snaps
                        // back.
                        hideInputAfter(currentPhoto, transitionDuration);
                    }
                }
            }
        };
        transitionDuration = 0.26f;
        hideDuration = 0.3f;
        fadeDuration = 0.3f;
        hintTask = new ah.a() {
            @Override
            public final void run() {
                controlsTable.a(com.badlogic.gdx.f.a.a.a.b(0.2f, fadeDuration, com.badlogic.gdx.math.e.e));

                if (hintTable != null) {
                    hintTable.a(com.badlogic.gdx.f.a.a.a.b(0.2f, fadeDuration, com.badlogic.gdx.math.e.e));
                }
            }
        };
    }

    /**
     * Builds the view tree. The photos come later through setPhotos, and listeners are attached
     * per photo in showPhoto.
     */
    PhotoViewer(GameScreen screen, PhotoPicker picker) {
        app = screen;
        galleryState = picker;
        // Full-screen backdrop in black at 80 % opacity, sized to the viewer.
        background = new h(screen.assets.createWhiteImage(new com.badlogic.gdx.graphics.b(0f, 0f, 0f, 0.8f)));
        background.a(z.fill);
        background.E = true;
        c(background);
        // The viewer covers baseWidth by scaledWidth starting at the origin, and the photo centers
        // are computed from those same values.
        c(ScreenScale.baseWidth, ScreenScale.scaledWidth);
        a(0f, 0f);
        f_3 = false;
        photoViews = new a_2<FadingImage>(FadingImage.class);
        controlsTable = new w();

        controlsTable.U = true;
        controlsTable.F.i(30f);

        // The close button stacks three layers: a translucent fill, an inset reddish fill and a
        // cross icon.
        com.badlogic.gdx.f.a.c.l closeBackground = screen.assets.builder.labelFactory.createDrawable(thumbSize / 2, com.badlogic.gdx.graphics.b.f.c().b(1f, 1f, 1f, 0.6f));
        AlignedLayerAlt closeBg = new AlignedLayerAlt(screen.assets.builder.labelFactory.createDrawable(thumbSize / 2, Theme.softRed.c().b(1f, 1f, 1f, 0.6f)), 16f, 16f, 16f, 16f);
        AlignedLayerAlt closeIcon = new AlignedLayerAlt(screen.assets.createImageActor("icons/cross-icon", new com.badlogic.gdx.graphics.b(1f, 1f, 1f, 0.7f)), 50f, 50f, 50f, 50f);
        closeButton = new h(new StackGroup(closeBackground, closeBg, closeIcon));
        closeButton.a(new ButtonListener() {
            @Override
            public final void d(com.badlogic.gdx.f.a.f f1, float f2, float f3, int i, int i1) {
                close(true);
            }
        });
        ButtonStyleFactory.addPressScale(closeButton);

        com.badlogic.gdx.f.a.c.j counterBg = screen.assets.builder.imageFactory.createRoundedDrawable(30, com.badlogic.gdx.graphics.b.f.c().b(1f, 1f, 1f, 0.6f));
        // Starts empty. showPhoto writes "Photo n of m" into it.
        counterLabel = screen.assets.builder.newTextLabelWithStyle("", AvatarSize.LARGE, com.badlogic.gdx.graphics.b.c, 1, counterBg);

        com.badlogic.gdx.f.a.b_2 spacer = new com.badlogic.gdx.f.a.b_2();
        // The spacer gets the same e_3 value that hideInputAfter sets at the start of its delay.
        spacer.e_3 = com.badlogic.gdx.f.a.l.b;

        controlsTable.e(counterLabel).j().m(-thumbSize - 30).a(1);
        controlsTable.e(closeButton).a((float) thumbSize).a(1).o();
        controlsTable.e(spacer).a(2).i().b().o();

        // Any touch down on the viewer calls showControls before the normal handling, so the
        // dimmed controls come back.
        a(new com.badlogic.gdx.f.a.c.d() {
            @Override
            public final boolean a(com.badlogic.gdx.f.a.f f1, float f2, float f3, int i, int i1) {
                showControls();
                return super.a(f1, f2, f3, i, i1);
            }
        });

        // zoomListener holds all gesture state for the current photo. Touch-down records fingers
        // and the pivot, pinch scales around the pivot, touch-up recenters after a pinch, tap
        // count 2 toggles zoom, and the drag callback pans within limits.
        zoomListener = new ButtonListener(screen, Screens.photoViewer, 40f, 0.4f, 1.1f, 0.1f) {
            float lastX;
            float lastY;
            float firstX;
            float firstY;
            float secondX;
            float secondY;
            float pivotDx;
            float pivotDy;
            float scaledDx;
            float scaledDy;
            float photoX;
            float photoY;
            float scale = 1f;
            boolean pinched = false;
            boolean pinchPending = false;

            boolean overflowX = false;
            boolean overflowY = false;

            // Stores the pivot's offset from the photo's l_2 and m_2 values. It also stores that
            // offset multiplied by the scale in effect when the gesture began, which scaledOffset
            // needs.
            private void setPivot(float fingerX, float fingerY) {
                pivotDx = fingerX - currentPhoto.l_2;
                pivotDy = fingerY - currentPhoto.m_2;
                scaledDx = pivotDx * scale;
                scaledDy = pivotDy * scale;
            }

            // Photo center that keeps the pivot point in place at the new scale.
            private float[] scaledOffset(float newScale) {
                // For example, with scale 1, photoX 360, scaledDx 100 and newScale 2: scaledX =
                // 100 - 200 = -100, so the center moves to 260 and the point under the pivot stays
                // put.
                float scaledX = scaledDx - scaledDx * newScale / scale;
                float scaledY = scaledDy - scaledDy * newScale / scale;
                return new float[]{photoX + scaledX, photoY + scaledY};
            }

            @Override
            public final void b(com.badlogic.gdx.f.a.f f1, float x, float y, int i, int i1) {
                super.b(f1, x, y, i, i1);
                // Gesture start values: the scale comes from the photo, and the photo center is
                // captured once per touch. Later pinch and pan math is relative to them.
                scale = currentPhoto.n_2;
                if (zoomScale >= 1f) {
                    currentPhoto.H_();
                }
                lastX = x;
                lastY = y;
                photoX = currentPhoto.a(1);
                photoY = currentPhoto.b(1);
                if (i == 0) {
                    firstX = x;
                    firstY = y;
                }
                // Once the second finger lands, the pivot is the midpoint of the two fingers.
                if (i == 1) {
                    secondX = x;
                    secondY = y;
                    setPivot((secondX + firstX) / 2f, (secondY + firstY) / 2f);
                }
            }

            @Override
            public final void a(com.badlogic.gdx.f.a.f f1, float f2, float amount) {
                super.a(f1, f2, amount);
                // The candidate scale is the start scale times amount over f2. With scale 1 and
                // amount twice f2 it is 2, and it is then passed with minZoomScale and
                // maxZoomScale.
                float newScale = com.badlogic.gdx.math.f.a(scale * (amount / f2), minZoomScale, maxZoomScale);
                zoomScale = newScale;
                isZoomed = newScale > 1f;
                isZooming = newScale != 1f;

                float[] offset = scaledOffset(newScale);
                currentPhoto.a(offset[0], offset[1], 1);
                currentPhoto.f(newScale);
                // Marks whether the scaled photo is wider or taller than the screen. Touch-up and
                // pan use these flags to choose which axes to clamp and which to recenter.
                overflowX = currentPhoto.j_2 * zoomScale > ScreenScale.baseWidth;
                overflowY = currentPhoto.k_2 * zoomScale > ScreenScale.scaledWidth;

                // pinched keeps the pan and the next a(..., int) callback from moving the photo.
                // pinchPending lets exactly one touch-up run the recentering below.
                pinched = true;
                pinchPending = true;
            }

            @Override
            public final void c(com.badlogic.gdx.f.a.f f1, float x, float y, int i, int i1) {
                super.c(f1, x, y, i, i1);
                if (!isZoomed) return;
                if (!pinchPending) return;
                pinchPending = false;
                // Keeps a zoomed photo from showing gaps. An axis that fits the screen returns to
                // center. An overflowing axis is moved only when an edge has pulled inside the
                // screen. For example, width 600 at zoom 2 gives a half extent of 600, so a center
                // at 700 leaves the left edge at 100 and the target becomes 600.
                if (zoomScale > 1f) {
                    g move = new g();
                    float targetX = overflowX ? currentPhoto.a(1) : ScreenScale.halfBaseWidth;
                    float targetY = overflowY ? currentPhoto.b(1) : ScreenScale.halfScaledWidth;
                    if (overflowX) {
                        if (currentPhoto.a(1) - currentPhoto.j_2 / 2f * zoomScale > 0f) {
                            targetX = currentPhoto.j_2 / 2f * zoomScale;
                        }
                        if (currentPhoto.a(1) + currentPhoto.j_2 / 2f * zoomScale < ScreenScale.baseWidth) {
                            targetX = ScreenScale.baseWidth - currentPhoto.j_2 / 2f * zoomScale;
                        }
                    }
                    if (overflowY) {
                        if (currentPhoto.b(1) - currentPhoto.k_2 / 2f * zoomScale > 0f) {
                            targetY = currentPhoto.k_2 / 2f * zoomScale;
                        }
                        if (currentPhoto.b(1) + currentPhoto.k_2 / 2f * zoomScale < ScreenScale.scaledWidth) {
                            targetY = ScreenScale.scaledWidth - currentPhoto.k_2 / 2f * zoomScale;
                        }
                    }
                    move.a(targetX, targetY);
                    move.i = 1;
                    move.j = 0.3f;
                    move.k = com.badlogic.gdx.math.e.M;
                    currentPhoto.a(move);
                }
            }

            @Override
            public final void d(com.badlogic.gdx.f.a.f f1, float x, float y, int i, int i1) {
                super.d(f1, x, y, i, i1);
                // Double tap toggles between full size and 3x zoom.
                if (i == 2) {
                    setPivot(x, y);
                    pinchPending = false;
                    // Below 1.9 the tap zooms to 3 around the tap point; otherwise it resets to 1.
                    // A pinch to 2.5 therefore resets on the next double tap.
                    boolean shouldZoom = zoomScale < 1.9f;
                    if (shouldZoom) {
                        isZooming = true;
                        isZoomed = true;
                        zoomScale = 3.0f;
                        float[] offset = scaledOffset(3.0f);
                        float targetX = ScreenScale.halfBaseWidth;
                        float targetY = ScreenScale.halfScaledWidth;
                        float scaledW = currentPhoto.j_2 * 3.0f;
                        float scaledH = currentPhoto.k_2 * 3.0f;
                        // On an overflowing axis, the target is bounded by baseWidth - halfW and
                        // halfW, the centers at which an edge meets the screen edge. A 1800-wide
                        // result on a 720-wide screen gives -180 and 900.
                        if (scaledW > ScreenScale.baseWidth) {
                            float halfW = scaledW / 2f;
                            targetX = com.badlogic.gdx.math.f.a(offset[0], ScreenScale.baseWidth - halfW, halfW);
                        }
                        if (scaledH > ScreenScale.scaledWidth) {
                            float halfH = scaledH / 2f;
                            targetY = com.badlogic.gdx.math.f.a(offset[1], ScreenScale.scaledWidth - halfH, halfH);
                        }
                        currentPhoto.H_();
                        currentPhoto.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(targetX, targetY, 1, 0.4f, com.badlogic.gdx.math.e.M),
                                com.badlogic.gdx.f.a.a.a.d(3f, 3f, 0.4f, com.badlogic.gdx.math.e.M)));
                        // Touches are blocked for the 0.4 s zoom animation, and for 0.2 s on the
                        // way out.
                        hideInputAfter(currentPhoto, 0.4f);
                    } else {
                        isZooming = false;
                        isZoomed = false;
                        zoomScale = 1.0f;
                        currentPhoto.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth, 1, 0.2f, com.badlogic.gdx.math.e.h),
                                com.badlogic.gdx.f.a.a.a.d(1f, 1f, 0.2f, com.badlogic.gdx.math.e.h)));
                        hideInputAfter(currentPhoto, 0.2f);
                    }
                    // Recomputed for the new zoomScale so later pans and touch-ups clamp the right
                    // axes.
                    overflowX = currentPhoto.j_2 * zoomScale > ScreenScale.baseWidth;
                    overflowY = currentPhoto.k_2 * zoomScale > ScreenScale.scaledWidth;
                }
            }

            @Override
            public final void a(com.badlogic.gdx.f.a.f f1, float x, float y, int i) {
                super.a(f1, x, y, i);
                // The first call after a pinch only clears the flag, so the pinch's end does not
                // also glide the photo.
                if (pinched) {
                    pinched = false;
                } else if (isZoomed) {
                    // Overflowing axes glide on by x and y. Axes that fit the screen return to
                    // center. ClampedMoveAction gets the scaled size and the screen rectangle,
                    // with clamping turned on only for overflowing axes.
                    float targetX = overflowX ? currentPhoto.a(1) + x : ScreenScale.halfBaseWidth;
                    float targetY = overflowY ? currentPhoto.b(1) + y : ScreenScale.halfScaledWidth;
                    ClampedMoveAction mover = new ClampedMoveAction();
                    mover.a(targetX, targetY);
                    mover.i = 1;
                    mover.k = com.badlogic.gdx.math.e.x;
                    mover.j = 0.5f;
                    float w = currentPhoto.j_2 * zoomScale;
                    float h = currentPhoto.k_2 * zoomScale;
                    mover.width = w;
                    mover.height = h;
                    mover.minX = 0f;
                    mover.maxX = ScreenScale.baseWidth;
                    mover.minY = 0f;
                    mover.maxY = ScreenScale.scaledWidth;
                    mover.clampX = overflowX;
                    mover.clampY = overflowY;
                    currentPhoto.a(mover);
                }
            }

            @Override
            public final void a(com.badlogic.gdx.f.a.f f1, float x, float y, float deltaX, float deltaY) {
                super.a(f1, x, y, deltaX, deltaY);
                // Panning happens only while zoomed and not during a pinch.
                if (!isZoomed) return;
                if (pinched) return;

                float moveY = y - lastY;
                float moveX = x - lastX;

                float leftLimit;
                float rightLimit;
                // When the photo is wider than the screen, the allowed move keeps both edges
                // outside the screen. For example, with an extent of 1200, left at -200 and right
                // at 1000 on a 720 screen, the limits are -280 and 200. When it is narrower, the
                // roles swap, so the photo stays inside the screen.
                if (currentPhoto.j_2 * zoomScale > ScreenScale.baseWidth) {
                    float left = currentPhoto.a(1) - currentPhoto.j_2 / 2f * zoomScale;
                    float right = left + currentPhoto.j_2 * zoomScale;
                    leftLimit = ScreenScale.baseWidth - right;
                    rightLimit = -left;
                } else {
                    float left = currentPhoto.a(1) - currentPhoto.j_2 / 2f * zoomScale;
                    float right = left + currentPhoto.j_2 * zoomScale;
                    rightLimit = ScreenScale.baseWidth - right;
                    leftLimit = -left;
                }

                float bottomLimit;
                float topLimit;
                if (currentPhoto.k_2 * zoomScale > ScreenScale.scaledWidth) {
                    float bottom = currentPhoto.b(1) - currentPhoto.k_2 / 2f * zoomScale;
                    float top = bottom + currentPhoto.k_2 * zoomScale;
                    topLimit = ScreenScale.scaledWidth - top;
                    bottomLimit = -bottom;
                } else {
                    float bottom = currentPhoto.b(1) - currentPhoto.k_2 / 2f * zoomScale;
                    float top = bottom + currentPhoto.k_2 * zoomScale;
                    bottomLimit = ScreenScale.scaledWidth - top;
                    topLimit = -bottom;
                }

                // The move is limited to the range [leftLimit, rightLimit], and likewise
                // [topLimit, bottomLimit] vertically.
                float clampedX = Math.min(rightLimit, Math.max(leftLimit, moveX));
                float clampedY = Math.min(bottomLimit, Math.max(topLimit, moveY));
                currentPhoto.b(clampedX, clampedY);
            }
        };
    }

    /**
     * Fades the controls, and the hint if present, up to full over fadeDuration. onHintEnd clears
     * hintAnimating when the fade ends. hintTask is then rescheduled with a 1.6 s delay, so the
     * dim-down runs after the latest touch.
     */
    private void showControls() {
        if (!interactive) return;
        if (hintAnimating) return;

        hintAnimating = true;
        controlsTable.H_();
        controlsTable.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(1f, fadeDuration, com.badlogic.gdx.math.e.e),
                com.badlogic.gdx.f.a.a.a.a(onHintEnd)));

        if (hintTable != null) {
            hintTable.H_();
            hintTable.a(com.badlogic.gdx.f.a.a.a.b(1f, fadeDuration, com.badlogic.gdx.math.e.e));
        }

        ai.b(hintTask);
        ai.a(hintTask, 1.6f);
    }

    /**
     * Replaces all photo views. The old ones are released first, then one FadingImage is built per
     * source in the same order, so indices match photos.
     */
    public final void setPhotos(a_2<h> sources) {
        photos = sources;

        for (FadingImage view : photoViews) {
            view.l_();
        }
        photoViews.d();

        for (h photo : sources) {
            FadingImage fadingImage = new FadingImage(app, photo);
            fadingImage.a(z.fit);

            float[] size = LayoutMath.actorSize(photo);
            // Fits the source's aspect ratio into the screen. For a 1000x1000 source on 720x1280:
            // widthScale 0.72 and heightScale 1.28, so fitHeight = 1280 * 0.72 / 1.28 = 720,
            // giving 720x720.
            float widthScale = ScreenScale.baseWidth / size[0];
            float heightScale = ScreenScale.scaledWidth / size[1];
            float fitWidth = ScreenScale.baseWidth;
            float fitHeight = ScreenScale.scaledWidth;
            if (heightScale > widthScale) {
                fitHeight = fitHeight * widthScale / heightScale;
            } else {
                fitWidth = fitWidth * heightScale / widthScale;
            }
            fadingImage.c(fitWidth, fitHeight);
            fadingImage.h(0.5f);
            fadingImage.f_(1);
            fadingImage.f_3 = false;
            fadingImage.f(1f);
            fadingImage.q.L = 1f;
            fadingImage.g(0f);

            photoViews.a(fadingImage);
        }
    }

    // Blocks touch input on the actor until the delay has passed.
    private void hideInputAfter(h actor, float delay) {
        actor.e_3 = com.badlogic.gdx.f.a.l.b;
        ai.a(new ah.a() {
            @Override
            public final void run() {
                actor.e_3 = com.badlogic.gdx.f.a.l.a;
            }
        }, delay);
    }

    /**
     * Does nothing on the last photo. Otherwise it opens an AvatarImage neighbour at once, places
     * the next view beyond the right edge at 0.6 scale, and slides it to (slideX, slideY) while
     * its color animates over 0.3 s.
     */
    private void preparePhotoAfter(int index) {
        if (index != photoViews.b - 1) {
            if (photos.a(index + 1) instanceof AvatarImage) {
                ((AvatarImage) photos.a(index + 1)).openNow();
            }
            photoViews.a(index + 1).a(com.badlogic.gdx.f.a.a.a.a(
                    com.badlogic.gdx.f.a.a.a.b(
                            com.badlogic.gdx.f.a.a.a.a(ScreenScale.baseWidth, slideY, 8),
                            com.badlogic.gdx.f.a.a.a.d(0.6f, 0.6f, 0f, null),
                            com.badlogic.gdx.f.a.a.a.a(true),
                            com.badlogic.gdx.f.a.a.a.b(0f, 0f, null)
                    ),
                    com.badlogic.gdx.f.a.a.a.b(
                            com.badlogic.gdx.f.a.a.a.a(slideX, slideY, 1, 0.3f, com.badlogic.gdx.math.e.x),
                            com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.graphics.b.e, 0.3f, com.badlogic.gdx.math.e.x)
                    )));
        }
    }

    /**
     * Mirror of preparePhotoAfter for index - 1. It does nothing at index 0, and the view starts
     * at -baseWidth and slides to (0, slideY).
     */
    private void preparePhotoBefore(int index) {
        if (index != 0) {
            if (photos.a(index - 1) instanceof AvatarImage) {
                ((AvatarImage) photos.a(index - 1)).openNow();
            }
            photoViews.a(index - 1).a(com.badlogic.gdx.f.a.a.a.a(
                    com.badlogic.gdx.f.a.a.a.b(
                            com.badlogic.gdx.f.a.a.a.a(-ScreenScale.baseWidth, slideY, 16),
                            com.badlogic.gdx.f.a.a.a.d(0.6f, 0.6f, 0f, null),
                            com.badlogic.gdx.f.a.a.a.a(true),
                            com.badlogic.gdx.f.a.a.a.b(0f, 0f, null)
                    ),
                    com.badlogic.gdx.f.a.a.a.b(
                            com.badlogic.gdx.f.a.a.a.a(0f, slideY, 1, 0.3f, com.badlogic.gdx.math.e.x),
                            com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.graphics.b.e, 0.3f, com.badlogic.gdx.math.e.x)
                    )));
        }
    }

    /**
     * Clears and detaches the old three views before picking new neighbours, so listeners never
     * pile up on a view that stops being current. Only the current photo gets the drag, zoom and
     * fling listeners.
     */
    private void showPhoto(int index) {
        if (previousPhoto != null) {
            previousPhoto.g();
            previousPhoto.l_();
        }
        if (nextPhoto != null) {
            nextPhoto.g();
            nextPhoto.l_();
        }
        if (currentPhoto != null) {
            currentPhoto.g();
            currentPhoto.l_();
        }
        currentPhoto = photoViews.a(index);
        previousPhoto = index == 0 ? null : photoViews.a(index - 1);
        nextPhoto = index == photoViews.b - 1 ? null : photoViews.a(index + 1);
        currentPhoto.a(dragListener);
        currentPhoto.a(zoomListener);
        currentPhoto.a(flingListener);
        // The neighbours are passed to c first, then the current photo, then the controls and
        // hint. Keep this order.
        if (previousPhoto != null) c(previousPhoto);
        if (nextPhoto != null) c(nextPhoto);
        c(currentPhoto);
        c(controlsTable);
        if (hintTable != null) c(hintTable);
        // Index 2 of five views reads "Photo 3 of 5".
        counterLabel.a("Photo " + (index + 1) + " of " + photoViews.b);
    }

    /**
     * Returns the same static rectangle on every call, with c, d, e and f holding x, y, width and
     * height. Callers must read it before the next call. When useSourceBounds is false, all four
     * are 0.
     */
    private com.badlogic.gdx.math.j computePhotoBounds(int index) {
        com.badlogic.gdx.math.j rect = com.badlogic.gdx.math.j.a;
        rect.a(0f, 0f, 0f, 0f);
        if (useSourceBounds) {
            h source = photos.a(index);
            float srcWidth = source.j_2;
            float srcHeight = source.k_2;
            // Sizes from u() and v() win when nonzero. If a dimension is still 0 and the source is
            // a card whose load task is a PhotoLoadTask, the loaded photo's width and height are
            // used instead.
            float sizedWidth = source.u();
            float sizedHeight = source.v();
            if (sizedWidth != 0) srcWidth = sizedWidth;
            if (sizedHeight != 0) srcHeight = sizedHeight;
            if (srcWidth == 0 || srcHeight == 0) {
                if (source instanceof StatefulCardActor) {
                    LoadTask task = ((StatefulCardActor) source).getLoadTask();
                    if (task instanceof PhotoLoadTask) {
                        PhotoLoadTask photoTask = (PhotoLoadTask) task;
                        srcWidth = photoTask.photo.width;
                        srcHeight = photoTask.photo.height;
                    }
                }
            }
            // Position is the converted origin held in scratchVector plus the source's v and w
            // values.
            source.c(scratchVector.a(0f, 0f));
            float srcX = scratchVector.d + source.v;
            float srcY = scratchVector.e + source.w;
            rect.c = srcX;
            rect.d = srcY;
            rect.e = srcWidth;
            rect.f = srcHeight;
        }
        return rect;
    }

    final void showPhotoActor(h actor) {
        // Looks up the actor's index in photos with b(actor, true) and opens at that index.
        showPhotoAt(photos.b(actor, true));
    }

    final void showPhotoAt(int index) {
        com.badlogic.gdx.math.j bounds = computePhotoBounds(index);
        animateOpen(index, bounds.c, bounds.d, bounds.e, bounds.f);
    }

    /**
     * Announces the popup, drops any running animations, marks the viewer as showing, and lays out
     * the three views before building the open animation.
     */
    private void animateOpen(int index, float srcX, float srcY, float srcWidth, float srcHeight) {
        app.listener.onPopupShown();
        ActionUtils.clearActionsRecursively(this);
        isShowing = true;
        currentIndex = index;
        showPhoto(index);
        f_3 = true;
        currentPhoto.f_3 = true;
        currentPhoto.e_3 = com.badlogic.gdx.f.a.l.a;
        currentPhoto.z();

        // Growing from a source lasts 0.28 s; the centered fade uses hideDuration (0.3 s).
        float animDuration = useSourceBounds ? 0.28f : hideDuration;
        // Its percent drives currentPhoto.fadeAmount from 0 to 1 alongside the scale, so the fade
        // follows the same curve as the growth.
        o scaleAction = new o() {
            @Override
            protected final void b(float percent) {
                super.b(percent);
                currentPhoto.fadeAmount = percent;
            }
        };

        scaleAction.a(1f, 1f);
        scaleAction.j = animDuration;
        scaleAction.k = com.badlogic.gdx.math.e.e;

        com.badlogic.gdx.f.a.a.h photoAnim;
        // The start scale is the source size over the photo size. For example, a 180-wide source
        // with a 720-wide photo starts at 0.25 and grows to 1 while moving to screen center.
        if (useSourceBounds) {
            // Grow the photo out of the thumbnail it was opened from.
            float photoW = currentPhoto.j_2;
            float photoH = currentPhoto.k_2;
            photoAnim = com.badlogic.gdx.f.a.a.a.a(
                    com.badlogic.gdx.f.a.a.a.a(srcX + srcWidth / 2f, srcY + srcHeight / 2f, 1),
                    com.badlogic.gdx.f.a.a.a.d(srcWidth / photoW, srcHeight / photoH, 0f, null),
                    com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.graphics.b.c, 0f, null),
                    com.badlogic.gdx.f.a.a.a.b(
                            com.badlogic.gdx.f.a.a.a.a(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth, 1, animDuration, com.badlogic.gdx.math.e.e),
                            scaleAction
                    )
            );
        } else {
            // Without source bounds, the photo starts centered at 0.8 scale and fully transparent,
            // then scales and fades in together.
            photoAnim = com.badlogic.gdx.f.a.a.a.a(
                    com.badlogic.gdx.f.a.a.a.b(
                            com.badlogic.gdx.f.a.a.a.a(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth, 1),
                            com.badlogic.gdx.f.a.a.a.d(0.8f, 0.8f, 0f, null),
                            com.badlogic.gdx.f.a.a.a.b(0f, 0f, null)
                    ),
                    com.badlogic.gdx.f.a.a.a.b(
                            scaleAction,
                            com.badlogic.gdx.f.a.a.a.b(1f, animDuration, com.badlogic.gdx.math.e.e)
                    )
            );
        }

        currentPhoto.a(photoAnim);
        // Both neighbours are positioned right away, so a swipe during the open already finds
        // them.
        preparePhotoAfter(index);
        preparePhotoBefore(index);

        background.z();
        // showControls also schedules the dim-down. The explicit 0-to-1 fades below then make the
        // controls rise with the backdrop.
        showControls();
        background.a(
                com.badlogic.gdx.f.a.a.a.a(
                        com.badlogic.gdx.f.a.a.a.b(0f, 0f, null),
                        com.badlogic.gdx.f.a.a.a.b(1f, animDuration, com.badlogic.gdx.math.e.e)
                )
        );
        controlsTable.a(
                com.badlogic.gdx.f.a.a.a.a(
                        com.badlogic.gdx.f.a.a.a.b(0f, 0f, null),
                        com.badlogic.gdx.f.a.a.a.b(1f, animDuration, com.badlogic.gdx.math.e.e)
                )
        );
        if (hintTable != null) {
            hintTable.a(
                    com.badlogic.gdx.f.a.a.a.a(
                            com.badlogic.gdx.f.a.a.a.b(0f, 0f, null),
                            com.badlogic.gdx.f.a.a.a.b(1f, animDuration, com.badlogic.gdx.math.e.e)
                    )
            );
        }
        // The photo ignores touches until the open animation finishes.
        hideInputAfter(currentPhoto, animDuration);
    }

    @Override
    public final boolean onBackPressed() {
        if (!isShowing) {
            return false;
        }
        close(true);
        return true;
    }

    @Override
    public final void close(boolean animate) {
        ActionUtils.clearActionsRecursively(this);
        isShowing = false;
        isZooming = false;
        isZoomed = false;
        zoomScale = 1f;
        hintAnimating = false;
        ai.b(hintTask);
        if (animate) {
            // Uses photoViews[currentIndex], so setPhotos and an open must have happened first.
            FadingImage closingPhoto = photoViews.a(currentIndex);
            o fadeAnim = new o() {
                @Override
                protected final void b(float percent) {
                    super.b(percent);
                    // fadeAmount runs from 1 down to 0; at percent 0.25 it is 0.75.
                    closingPhoto.fadeAmount = 1f - percent;
                }
            };
            fadeAnim.j = hideDuration;
            fadeAnim.k = com.badlogic.gdx.math.e.e;

            p finishAction;
            // Shrinks back into the source's current bounds: the scale target is the bounds size
            // over the photo size, and the move target is the bounds center. The position is then
            // reset to (0, 0) and the scale to 1 for the next open.
            if (useSourceBounds) {
                com.badlogic.gdx.math.j target = computePhotoBounds(currentIndex);
                fadeAnim.a(target.e / closingPhoto.j_2, target.f / closingPhoto.k_2);
                finishAction = com.badlogic.gdx.f.a.a.a.a(
                        com.badlogic.gdx.f.a.a.a.b(
                                com.badlogic.gdx.f.a.a.a.a(target.c + target.e / 2f, target.d + target.f / 2f, 1, hideDuration, com.badlogic.gdx.math.e.e),
                                fadeAnim
                        ),
                        com.badlogic.gdx.f.a.a.a.b(
                                com.badlogic.gdx.f.a.a.a.a(0f, 0f, 0f, null),
                                com.badlogic.gdx.f.a.a.a.d(1f, 1f, 0f, null)
                        )
                );
            } else {
                // Without source bounds, the photo shrinks to 0.8 while fading out, then its
                // position, scale and color are reset.
                fadeAnim.a(0.8f, 0.8f);
                finishAction = com.badlogic.gdx.f.a.a.a.a(
                        com.badlogic.gdx.f.a.a.a.b(
                                fadeAnim,
                                com.badlogic.gdx.f.a.a.a.b(0f, hideDuration, com.badlogic.gdx.math.e.e)
                        ),
                        com.badlogic.gdx.f.a.a.a.b(
                                com.badlogic.gdx.f.a.a.a.a(0f, 0f, 0f, null),
                                com.badlogic.gdx.f.a.a.a.d(1f, 1f, 0f, null),
                                com.badlogic.gdx.f.a.a.a.b(1f, 0f, null)
                        )
                );
            }
            closingPhoto.a(finishAction);

            if (currentIndex != 0) {
                photoViews.a(currentIndex - 1).f_3 = false;
            }
            if (currentIndex != photoViews.b - 1) {
                photoViews.a(currentIndex + 1).f_3 = false;
            }

            // onHideFinished runs only after the backdrop's hideDuration fade, so the picker
            // cleanup and onPageClosed wait for the animation.
            background.a(
                    com.badlogic.gdx.f.a.a.a.a(
                            com.badlogic.gdx.f.a.a.a.b(0f, hideDuration, com.badlogic.gdx.math.e.e),
                            com.badlogic.gdx.f.a.a.a.a(onHideFinished)
                    )
            );
            controlsTable.H_();
            controlsTable.a(com.badlogic.gdx.f.a.a.a.b(0f, hideDuration, com.badlogic.gdx.math.e.e));
            if (hintTable != null) {
                hintTable.H_();
                hintTable.a(com.badlogic.gdx.f.a.a.a.b(0f, hideDuration, com.badlogic.gdx.math.e.e));
            }
        } else {
            // Without animation, the reset and picker cleanup happen at once.
            onHideFinished.run();
        }
    }
}
