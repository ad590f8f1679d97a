/*
 * Shows the photos of parent.currentPage as a horizontal carousel. build() turns each photo into a
 * pooled PageItem holding an AvatarImage, and selectInitial() puts the starting item in the center
 * slot and slides its neighbours in from off screen. moveTo() reassigns items among five slots,
 * and assignSlot() with animateSlot() moves each item between the x positions that p() derives
 * from j_2. Three ButtonListeners follow the center, left and right images: side taps step one
 * page, while the center handles drags and opens the full photo view. Indexes wrap only with more
 * than two photos, and reset() must come before any rebuild.
 */
package com.fentelio.findmate.photo.viewer;

import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.w;
import com.badlogic.gdx.utils.x;
import com.badlogic.gdx.utils.z;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.popup.Closable;
import com.fentelio.findmate.photoviewer.PhotoPicker;
import com.fentelio.findmate.photoviewer.PhotoPickerListener;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.imageclip.AvatarImage;
import com.fentelio.findmate.data.analytics.event.screen.Screens;

/**
 * As the PhotoPicker listener it passes overlays to the parent's screen host carousel and follows
 * the picker's index through moveTo.
 */
final class PageCarousel extends com.badlogic.gdx.f.a.e implements PhotoPickerListener {

    /**
     * Codes stored in PageItem.slot and target; assignSlot maps each code to a start and end x,
     * and PageItem uses 0 for no target yet.
     */
    static final class Slot {

        static final int CENTER = 1;
        static final int LEFT = 2;
        static final int RIGHT = 3;
        static final int FAR_LEFT = 4;
        static final int FAR_RIGHT = 5;

        protected Slot() {
        }
    }

    static final com.badlogic.gdx.graphics.b CLEAR = new com.badlogic.gdx.graphics.b();
    static final com.badlogic.gdx.graphics.b DIMMED = new com.badlogic.gdx.graphics.b(0.6f, 0.6f, 0.6f, 1f);
    static final com.badlogic.gdx.graphics.b BACKGROUND = com.badlogic.gdx.graphics.b.c.c();

    /**
     * Every AvatarImage made by build, in photo order; handed as a whole to photoView.showPage and
     * released one by one in reset.
     */
    private final a_2<com.badlogic.gdx.f.a.b.h> imageActors = new a_2<com.badlogic.gdx.f.a.b.h>();
    /**
     * Pages in photo order, so an index here is also a photo index, and currentIndex points into
     * it.
     */
    final a_2<PageItem> items = new a_2<PageItem>();
    /**
     * Items now in the CENTER, LEFT and RIGHT slots; left and right are null where no neighbour
     * exists, and each holds the matching listener while it sits there.
     */
    private PageItem center;
    private PageItem left;
    private PageItem right;

    private final ProfileScreen parent;
    /**
     * Profile used by the last build; comparing it with parent.currentPage tells a rebuild of the
     * same profile from a new one.
     */
    private UserProfile profile = null;

    int currentIndex;
    /**
     * One less than items.b after build, so -1 with no photos; reset sets it to 0.
     */
    private int lastIndex;
    private int initialIndex = 0;
    /**
     * Set in selectInitial, and true only with more than two items; nextIndex, prevIndex and
     * moveTo wrap only while it is true.
     */
    private boolean looping = false;
    /**
     * X positions set in p(): the hidden ones lie half of leftPad beyond each edge, and the
     * visible side ones sit on the edges.
     */
    private float leftHidden, leftVisible, centerX, rightVisible, rightHidden;

    private final w<PageItem> pool = x.a(PageItem.class);
    private final GameScreen game;

    PageCarousel(final GameScreen game, final ProfileScreen parent) {
        this.parent = parent;
        this.game = game;
        // Listener on the center image: it records the page index, opens the full photo view on
        // tap, drags the visible items and settles on release.
        this.centerListener = new ButtonListener(this.game, Screens.PHOTO_CENTER) {

            @Override
            public final void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                super.b(event, x, y, pointer, button);
                // eventValue carries the page index for the PHOTO_CENTER event.
                eventValue = currentIndex;
            }

            @Override
            public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);
                PageCarousel.this.game.cardsView.photoView.showPage(
                        PageCarousel.this, PageCarousel.this.imageActors, true);
                // The viewer gets every image, then starts at the center image in PICK_ONE mode
                // with a title built from the profile's first name.
                PageCarousel.this.game.cardsView.photoView.showModeWithTable(
                        PageCarousel.this.center.image, PhotoPicker.Mode.PICK_ONE, parent.currentPage.firstName + "'s photos");
            }

            @Override
            public final void a(com.badlogic.gdx.f.a.f event, float x, float y, float deltaX, float deltaY) {
                super.a(event, x, y, deltaX, deltaY);
                // The center follows deltaX scaled by its own n_2, and neighbours move by 0.6 of
                // that, so they trail behind it.
                center.container.b(center.container.n_2 * deltaX, 0);
                if (left != null) {
                    left.container.b(0.6f * deltaX * left.container.n_2, 0);
                }
                if (right != null) {
                    right.container.b(0.6f * deltaX * right.container.n_2, 0);
                }
            }

            @Override
            public final void c(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                super.c(event, x, y, pointer, button);
                final float l = center.container.a(1);
                // Release picks a page by comparing l with half of j_2 and a margin of 100. With
                // j_2 = 720, a value above 460 goes back one page and a value below 260 goes
                // forward one. Anything in between calls moveTo(currentIndex), which leaves the
                // slots unchanged and re-runs their animations.
                if (l > j_2 / 2f + 100f) {
                    moveTo(currentIndex - 1);
                } else if (l < j_2 / 2f - 100f) {
                    moveTo(currentIndex + 1);
                } else {
                    moveTo(currentIndex);
                }
            }
        };
        this.nextListener = new ButtonListener(this.game, Screens.PHOTO_NEXT) {

            @Override
            public final void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                super.b(event, x, y, pointer, button);
                // Recorded before any wrapping, so on the last page this is lastIndex + 1, even
                // though moveTo wraps it to 0 when looping and rejects it otherwise.
                eventValue = currentIndex + 1;
            }

            @Override
            public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);
                moveTo(currentIndex + 1);
            }
        };
        this.prevListener = new ButtonListener(this.game, Screens.PHOTO_PREV) {

            @Override
            public final void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                super.b(event, x, y, pointer, button);
                // Mirror of nextListener; on page 0 the recorded value is -1.
                eventValue = currentIndex - 1;
            }

            @Override
            public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);
                moveTo(currentIndex - 1);
            }
        };
    }

    /**
     * Created in the constructor; selectInitial, moveTo and reset move them between images as
     * items change slots.
     */
    private final ButtonListener centerListener;
    private final ButtonListener nextListener;
    private final ButtonListener prevListener;

    public final void build() {
        // Rebuilding the same profile keeps the current page, clamped to the new last photo: at
        // page 4 with three photos it restarts on page 2. A different profile starts on page 0.
        final boolean update = profile == parent.currentPage;
        profile = parent.currentPage;
        initialIndex = update ? Math.min(currentIndex, parent.currentPage.photos.b - 1) : 0;
        // reset sets currentIndex to zero, so initialIndex has to be computed before this call.
        reset();
        // Width-to-height ratio of the display area, compared below with each photo's own ratio.
        final float aspectRatio = ProfileScreen.leftPad / ProfileScreen.bottomInset;
        for (final ImageInfo photo : parent.currentPage.photos) {
            final AvatarImage image = new AvatarImage(
                    this.game.profileLoader.photoLoader.obtainRequest(photo, ImageInfo.ImageSize.LARGE), true, false, true, this.game);
            // wide photos fill the height, tall ones the width
            if (1f * photo.width / (photo.height * 1f) >= aspectRatio) {
                // The 1f factors keep the division in floating point. If leftPad were 720 and
                // bottomInset 960, the ratio would be 0.75, so a 1000 by 800 photo (ratio 1.25)
                // takes this branch and a 600 by 1000 photo (ratio 0.6) takes the other.
                image.a(z.fillY);
            } else {
                image.a(z.fillX);
            }
            image.c(ProfileScreen.leftPad, ProfileScreen.bottomInset);
            image.f_(1);
            final PageItem item = this.pool.b();
            item.image = image;
            item.width = photo.width;
            item.height = photo.height;
            item.container.d(true);
            item.container.a_(true);
            item.container.c(ProfileScreen.leftPad, ProfileScreen.bottomInset);
            item.container.D();
            item.container.e(image);
            item.container.m_();
            // imageActors and items gain one entry per photo in the same order, so their indexes
            // match.
            this.imageActors.a(image);
            this.items.a(item);
            c(item.container);
            // f_3 starts false for every item; refreshVisibility later sets it true only on the
            // center and on the neighbours that exist.
            item.container.f_3 = false;
            item.container.f_(1);
            item.container.e_3 = com.badlogic.gdx.f.a.l.c;
        }
        // A profile without photos leaves lastIndex at -1, and no initial selection is made.
        lastIndex = items.b - 1;
        if (lastIndex >= 0) {
            selectInitial();
        }
    }

    /**
     * Called only after build has filled items; initialIndex must be a valid index into them.
     */
    final void selectInitial() {
        for (final PageItem item : this.items) {
            // Every container first gets rightHidden, so items outside the three slots wait on the
            // right.
            item.container.b(rightHidden);
        }
        // The near-zero duration makes the opening slot animations finish almost at once; it is
        // set back to 0.3 before refreshVisibility.
        transitionDuration = 0.01f;

        final PageItem initial = this.items.a(initialIndex);
        initial.container.a(centerX, k_2 / 2f, 1);
        initial.container.q.L = 1f;
        center = initial;
        currentIndex = initialIndex;

        // slot and target are both CENTER, so assignSlot runs from centerX to centerX with no
        // jump.
        initial.slot = initial.target = Slot.CENTER;
        assignSlot(center);
        initial.image.openNow();
        initial.image.a(centerListener);

        // Must be set before prevIndex and nextIndex are used. With two photos, page 0 has no left
        // neighbour, while with three photos its left neighbour is page 2.
        looping = items.b > 2;

        final int prevIndex = prevIndex(initialIndex);
        final int nextIndex = nextIndex(initialIndex);
        // The next item starts at FAR_RIGHT with target RIGHT, so assignSlot slides it from
        // rightHidden to rightVisible; the previous item below does the same from the left.
        if (nextIndex != -1) {
            final PageItem next = this.items.a(nextIndex);
            next.container.a(rightHidden, k_2 / 2f, 1);
            next.container.q.L = 1f;
            right = next;
            next.slot = Slot.FAR_RIGHT;
            next.target = Slot.RIGHT;
            assignSlot(next);
            next.image.openNow();
            next.image.a(nextListener);
        }
        if (prevIndex != -1) {
            final PageItem prev = this.items.a(prevIndex);
            prev.container.a(leftHidden, k_2 / 2f, 1);
            prev.container.q.L = 1f;
            left = prev;
            prev.slot = Slot.FAR_LEFT;
            prev.target = Slot.LEFT;
            assignSlot(prev);
            prev.image.openNow();
            prev.image.a(prevListener);
        }
        transitionDuration = 0.3f;
        refreshVisibility();
    }

    /**
     * An index outside 0..lastIndex is accepted only while looping. A rejected or unchanged index
     * re-runs assignSlot on the current items instead.
     */
    private final void moveTo(int index) {
        if (index != currentIndex && (looping || (index >= 0 && index <= lastIndex))) {
            // Listeners come off the old holders before the slots change and go onto the new
            // holders at the end.
            center.image.b(centerListener);
            // Direction is taken before wrapping: with lastIndex 4 on page 4, moving to 5 counts
            // as rightward and then wraps to 0.
            final boolean rightward = index > currentIndex;
            // wrap around at both ends when looping
            if (looping) {
                if (index > lastIndex) {
                    index = 0;
                } else if (index < 0) {
                    index = lastIndex;
                }
            }
            // Neighbour indexes come from the old currentIndex. From page 3 with lastIndex 5 or
            // more, farLeft is 2, oldLeft 1, farRight 4 and oldRight 5.
            final int farLeft = prevIndex(currentIndex);
            final int farLeft2 = prevIndex(currentIndex);
            final int oldLeft = farLeft2 != -1 ? prevIndex(farLeft2) : -1;
            final int farRight = nextIndex(currentIndex);
            final int farRight2 = nextIndex(currentIndex);
            final int oldRight = farRight2 != -1 ? nextIndex(farRight2) : -1;
            currentIndex = index;
            if (left != null) {
                left.image.b(prevListener);
            }
            if (right != null) {
                right.image.b(nextListener);
            }
            left = null;
            right = null;
            // Moving right, the old center becomes LEFT, the old left parks at FAR_LEFT, and the
            // item two past the old center enters as RIGHT.
            if (rightward) {
                left = center; //center is old
                left.target = Slot.LEFT;
                assignSlot(left);

                center = items.a(currentIndex);
                center.target = Slot.CENTER;
                assignSlot(center);

                if (farLeft != -1) {
                    final PageItem leftFarLeft = this.items.a(farLeft);
                    leftFarLeft.target = Slot.FAR_LEFT;
                    assignSlot(leftFarLeft);
                }
                // With three looping items moving from 0 to 1, farLeft and oldRight are both item
                // 2. It is first sent to FAR_LEFT and then retargeted to RIGHT, so assignSlot's
                // jump moves it to rightHidden before it slides in.
                if (oldRight != -1) {
                    right = this.items.a(oldRight);
                    right.target = Slot.RIGHT;
                    assignSlot(right);
                    right.image.openNow();
                }
            } else { //leftward
                // Moving left mirrors this: the old center becomes RIGHT, the old right parks at
                // FAR_RIGHT, and the item two before the old center enters as LEFT.
                right = center;
                right.target = Slot.RIGHT;
                assignSlot(right);
                center = items.a(currentIndex);
                center.target = Slot.CENTER;
                assignSlot(center);
                if (farRight != -1) {
                    final PageItem rightFarRight = this.items.a(farRight);
                    rightFarRight.target = Slot.FAR_RIGHT;
                    assignSlot(rightFarRight);
                }
                if (oldLeft != -1) {
                    left = this.items.a(oldLeft);
                    // With exactly three items, oldLeft is the item just sent to FAR_RIGHT (from
                    // page 1, farRight and oldLeft are both 2). Only in that case does its
                    // container get d(0) before it is retargeted to LEFT.
                    if (items.b == 3) {
                        left.container.d(0);
                    }
                    left.target = Slot.LEFT;
                    assignSlot(left);
                    left.image.openNow();
                }
            }
            // refreshVisibility is wrapped in a Runnable and passed with transitionDuration to
            // a(...), so it does not run inside moveTo itself.
            a(com.badlogic.gdx.f.a.a.a.a(transitionDuration, com.badlogic.gdx.f.a.a.a.a(new Runnable() {
                @Override
                public void run() {
                    refreshVisibility();
                }
            })));
            parent.photo.moveTo(currentIndex, true);
            center.image.a(centerListener);
            if (left != null) {
                left.image.a(prevListener);
            }
            if (right != null) {
                right.image.a(nextListener);
            }
        } else {
            // The slots are unchanged here, so assignSlot re-runs each item's current slot
            // animation, which pulls a dragged center back to centerX.
            assignSlot(center);
            if (left != null) {
                assignSlot(left);
            }
            if (right != null) {
                assignSlot(right);
            }
        }
    }

    /**
     * With lastIndex 4, nextIndex(4) is 0 while looping and -1 otherwise; callers treat -1 as no
     * neighbour.
     */
    private final int nextIndex(final int current) {
        if (current < lastIndex) {
            return current + 1;
        } else if (!looping) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Mirror of nextIndex: prevIndex(0) is lastIndex while looping and -1 otherwise.
     */
    private final int prevIndex(final int current) {
        if (current > 0) {
            return current - 1;
        } else if (!looping) {
            return -1;
        } else {
            return lastIndex;
        }
    }

    /**
     * Length of the slot animations and of the refreshVisibility delay in moveTo; selectInitial
     * lowers it briefly.
     */
    float transitionDuration = 0.3f;
    private final com.badlogic.gdx.math.e interp = com.badlogic.gdx.math.e.x;

    /**
     * Picks a start x f and an end x t from the target slot. CENTER keeps both at centerX, side
     * slots run from hidden to visible, and far slots stay at the hidden x without fading.
     */
    private final void assignSlot(final PageItem item) {
        final int from = item.slot;
        final int to = item.target;
        float f = centerX;
        float t = centerX;
        boolean fade = true;
        switch (to) {
            case Slot.LEFT:
                f = leftHidden;
                t = leftVisible;
                break;
            case Slot.FAR_LEFT:
                f = leftHidden;
                t = leftHidden;
                fade = false;
                break;
            case Slot.RIGHT:
                f = rightHidden;
                t = rightVisible;
                break;
            case Slot.FAR_RIGHT:
                f = rightHidden;
                t = rightHidden;
                fade = false;
                break;
        }
        // items jumping to the opposite side start from that side's hidden position
        if (from == Slot.FAR_LEFT && to == Slot.RIGHT) {
            item.container.b(rightHidden);
        }
        if (from == Slot.FAR_RIGHT && to == Slot.LEFT) {
            item.container.b(leftHidden);
        }
        animateSlot(item, f, t, fade);
        // slot is updated only after the checks above, which need the slot the item is leaving.
        item.slot = item.target;
    }

    private final void animateSlot(final PageItem item, final float f, final float t, final boolean fade) {
        item.container.H_();
        item.container.a(com.badlogic.gdx.f.a.a.a.a(
                ActionUtils.widthToFull(f, 1, transitionDuration, interp),
                com.badlogic.gdx.f.a.a.a.a(fade),
                ActionUtils.widthToStyle(t)));
    }

    /**
     * Sets f_3 on the center and on each neighbour the current index has. It reads left and right
     * whenever prevIndex or nextIndex is not -1, relying on moveTo and selectInitial having filled
     * those fields for the same index.
     */
    private final void refreshVisibility() {
        final int leftIndex = prevIndex(currentIndex);
        final int rightIndex = nextIndex(currentIndex);
        if (leftIndex != -1) {
            left.container.f_3 = true;
        }
        if (rightIndex != -1) {
            right.container.f_3 = true;
        }
        center.container.f_3 = true;
        center.container.d(items.b);
    }

    @Override
    protected final void p() {
        super.p();
        leftHidden = -ProfileScreen.leftPad / 2f;
        leftVisible = 0;
        centerX = j_2 / 2f;
        rightVisible = j_2;
        rightHidden = j_2 + ProfileScreen.leftPad / 2f;
        for (final PageItem item : items) {
            item.container.c(k_2 / 2f - item.container.k_2 / 2f);
        }
        if (center != null) {
            center.container.a(j_2 / 2f, k_2 / 2f, 1);
        }
        if (left != null) {
            left.container.a(leftVisible, k_2 / 2f, 1);
        }
        if (right != null) {
            right.container.a(rightVisible, k_2 / 2f, 1);
        }
    }

    @Override
    public final void onPageOpened(final Closable overlay) {
        this.parent.screenHost.getCarousel().addOverlay(overlay);
    }

    @Override
    public final void onModeChanged(final int index) {
        moveTo(index);
    }

    @Override
    public final void onPageClosed(final Closable overlay) {
        this.parent.screenHost.getCarousel().removeOverlay(overlay);
    }

    /**
     * Undoes build: clears actions, detaches the three listeners, forgets slots and indexes, runs
     * l_ on each image and returns every item to the pool.
     */
    public final void reset() {
        a(CLEAR.a(BACKGROUND));
        ActionUtils.clearActionsRecursively(this);
        if (this.center != null) {
            this.center.image.b(centerListener);
        }
        if (this.left != null) {
            this.left.image.b(prevListener);
        }
        if (this.right != null) {
            this.right.image.b(nextListener);
        }
        this.center = this.left = this.right = null;
        currentIndex = 0;
        lastIndex = 0;
        g();
        for (final com.badlogic.gdx.f.a.b.h image : this.imageActors) {
            image.l_();
        }
        this.imageActors.d();
        // Items must go back to the pool before the items list is cleared, or nothing would be
        // handed back.
        this.pool.a(this.items);
        this.items.d();
        this.looping = false;
    }

    @Override
    public final void onPhotosSelected(final PhotoPicker.Photo... photos) {

    }
}
