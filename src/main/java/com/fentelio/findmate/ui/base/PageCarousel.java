package com.fentelio.findmate.ui.base;

import com.badlogic.gdx.f.a.b.aa;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.o;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.f.a.k;
import com.badlogic.gdx.f.a.l;
import com.badlogic.gdx.math.e;
import com.badlogic.gdx.math.j;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.ui.action.HeightToAction;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.core.widget.layout.LayoutTable;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.popup.Closable;

public class PageCarousel {
    /**
     * Shared page size: base width by scaled width. Every pane built in build() is given these
     * same dimensions.
     */
    public static final j PAGE_SIZE = new j(ScreenScale.baseWidth, ScreenScale.scaledWidth);

    /**
     * Game instance
     */
    protected GameScreen game;
    /**
     * Reference to page options
     */
    public CarouselOptions options;

    /**
     * Page animation interpolator
     */
    private static final e interpolator = e.x;

    protected boolean active = true;

    /**
     * Current page index
     */
    protected int currentPage = 0;

    public boolean scrollable = false;
    public boolean looping = false;
    public boolean loaded = false;
    /**
     * Set once the carousel has been built
     */
    public boolean initialized = false;
    /**
     * Duration of the hint animations
     */
    float speed = 0.5f;

    /**
     * Flag per page, passed to onPageLeave
     */
    private com.badlogic.gdx.utils.c_2 indicators;
    /**
     * Slots hold individual pages
     */
    com.badlogic.gdx.utils.a_2<g<ListItem>> pages;

    /**
     * Single actor to display
     */
    com.badlogic.gdx.f.a.e singlePage;

    /**
     * Hint button
     */
    private h hint;

    //Top level groups
    public final com.badlogic.gdx.f.a.e leftPanel;
    public final com.badlogic.gdx.f.a.e overlayPanel;
    public final com.badlogic.gdx.f.a.e centerPanel;

    /**
     * Page background
     */
    public h background;
    public h overlay;
    public h border;
    public h marker, highlight;

    /**
     * Task used for auto scrolling
     */
    private final ah.a autoScrollTask = new ah.a() {
        @Override
        public final void run() {
            onTick();
        }
    };
    private final SwipeListener gestureListener = new SwipeListener();

    public PageCarousel(GameScreen p_game, CarouselOptions p_options) {
        game = p_game;
        options = p_options;

        //Screen display pane
        leftPanel = new com.badlogic.gdx.f.a.e() {
            float minX = 100f;
            float maxX = 500f;
            float minY = 100f;
            float maxY = 500f;
            float[] vertices = new float[]{minX, minY, maxX, minY, maxX, maxY, minX, maxY};
        };
        leftPanel.d(true);
        leftPanel.u = true;

        //Center pane - holds screen content
        centerPanel = new com.badlogic.gdx.f.a.e();

        //Overlay pane - holds overlays
        overlayPanel = new com.badlogic.gdx.f.a.e();
        overlayPanel.u = false;
    }

    public void build() {
        initialized = true;

        //Set up pages container and controls
        leftPanel.f_3 = false;
        leftPanel.a(PAGE_SIZE);

        centerPanel.a(PAGE_SIZE);
        overlayPanel.a(PAGE_SIZE);
        // The overlay pane starts untouchable. addOverlay makes it touchable.
        overlayPanel.e_3 = l.b;

        leftPanel.c(ScreenScale.baseWidth, ScreenScale.scaledWidth);

        leftPanel.e(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth);
        // The panel is centered on its origin and placed one scaled height below zero.
        leftPanel.a(0, -ScreenScale.scaledWidth);

        if (options.useTexture) {
            background = new h(game.assets.getBlankTexture());
            background.a(options.backgroundColor);
        } else {
            background = new h(game.assets.findRegion("white-1px"));
            background.a(options.backgroundColor);
        }
        // The background is added before the center and overlay panes, so it draws beneath them.
        background.E = true;
        leftPanel.c(background);

        overlayPanel.c(ScreenScale.baseWidth, ScreenScale.scaledWidth);
        overlayPanel.a(0, 0);
        centerPanel.c(ScreenScale.baseWidth, ScreenScale.scaledWidth);
        centerPanel.a(0, 0);
        leftPanel.c(centerPanel);
        // The overlay pane is added after the center pane so overlays draw above the pages.
        leftPanel.c(overlayPanel);

        //Single content group
        if (options.mode == ViewMode.PLAIN) {
            // A column count above one selects a multi-column group. Otherwise a single group is
            // used.
            if (options.visibleCount > 1) {
                singlePage = new o(options.visibleCount);
                ((o) singlePage).I();
            } else {
                singlePage = new w();
                ((w) singlePage).J();
            }

            singlePage.u = false;
            if (singlePage instanceof w) ((w) singlePage).U = true;
            centerPanel.c(singlePage);
        }

        //One page per item
        if (options.mode == ViewMode.CAROUSEL || options.mode == ViewMode.COLLECTION || options.mode == ViewMode.MULTI || options.mode == ViewMode.GALLERY) {
            //--- Create pages from items ---
            indicators = new com.badlogic.gdx.utils.c_2(options.itemCount);
            // There is one slot per item, and slot indices match page indices.
            pages = new com.badlogic.gdx.utils.a_2<g<ListItem>>(true, options.itemCount, g.class);
            for (int i = 0; i < options.itemCount; i++) {
                //Create container
                com.badlogic.gdx.f.a.e contentPanel = null;
                if (options.mode == ViewMode.GALLERY) {
                    if (options.visibleCount > 1) {
                        contentPanel = new o(options.visibleCount);
                        ((o) contentPanel).I().j(game.spacing());
                    } else {
                        contentPanel = new w();
                        ((w) contentPanel).J().k(game.spacing());
                    }
                    contentPanel.u = false;
                } else if (options.mode == ViewMode.COLLECTION) {
                    if (options.dotted) {
                        if (options.visibleCount > 1) {
                            contentPanel = new m(options.visibleCount) {
                                @Override
                                public final void a_(com.badlogic.gdx.f.a.b_2 child) {
                                    onOverlayAdded(child);
                                }

                                @Override
                                public final void a(com.badlogic.gdx.utils.a_2<com.badlogic.gdx.f.a.b_2> childs) {
                                    addButton(childs);
                                }
                            };
                            ((m) contentPanel).I().H().m(game.spacing());
                            ((m) contentPanel).y.f_3 = false;
                        } else {
                            contentPanel = new com.badlogic.gdx.f.a.b.c();
                            ((com.badlogic.gdx.f.a.b.c) contentPanel).K().J().j(game.spacing());
                            ((com.badlogic.gdx.f.a.b.c) contentPanel).animator.f_3 = false;
                        }
                    } else {
                        contentPanel = new LayoutTable();
                        LayoutTable table = ((LayoutTable) contentPanel).wrap(true);
                        table.rowFill = 1.0f;
                        table.spaceX = game.spacing();
                    }
                } else if (options.mode == ViewMode.MULTI) {
                    if (options.dotted) {
                        if (options.visibleCount > 1) {
                            contentPanel = new com.badlogic.gdx.f.a.b.l(options.visibleCount) {
                                @Override
                                public final void a_(com.badlogic.gdx.f.a.b_2 child) {
                                    onOverlayAdded(child);
                                }

                                @Override
                                public final void a(com.badlogic.gdx.utils.a_2<com.badlogic.gdx.f.a.b_2> childs) {
                                    addButton(childs);
                                }
                            };
                            ((com.badlogic.gdx.f.a.b.l) contentPanel).H().I().m(game.spacing());
                            ((com.badlogic.gdx.f.a.b.l) contentPanel).y.f_3 = false;
                        } else {
                            contentPanel = new LayoutTable();
                            ((LayoutTable) contentPanel).rowFill = 1.0f;
                            ((LayoutTable) contentPanel).wrap(false).spaceX = game.spacing();
                        }
                    } else {
                        contentPanel = new aa();
                        ((aa) contentPanel).J().L().j(game.spacing());
                    }
                }

                //Create page wrapper
                ListItem.PageStyle options = new ListItem.PageStyle();
                if (this.options.showIndicators) {
                    options.f = game.assets.builder.imageFactory.createBlurredPanel(Theme.skyBlue, true);
                }
                if (this.options.showArrows) {
                    options.d = game.assets.builder.imageFactory.createBlurredPanel(Theme.skyBlue, false);
                }
                options.g = true;

                final int pageIndex = i;
                final ListItem page = new ListItem(contentPanel, options) {
                    //Hint animation helper
                    private boolean positionSeeded = false;
                    private float lastPosition = 0f;
                    private boolean hintShown = false;

                    @Override
                    public final void a(float delta) {
                        super.a(delta);

                        //Hint display
                        if (PageCarousel.this.options.showHint) {
                            if (isSelected()) {
                                float currentPos = M;
                                // The position is seeded on the first selected frame, so a stale
                                // zero cannot look like a backward move.
                                if (!positionSeeded) {
                                    positionSeeded = true;
                                    lastPosition = currentPos;
                                }

                                //Position moving back while still above zero
                                if (currentPos < lastPosition && currentPos > 0f) {
                                    // The hint grows only once per backward move while the
                                    // position is above zero. Earlier height actions are removed
                                    // first so that two animations do not fight.
                                    if (!hintShown) {
                                        hintShown = true;
                                        ActionUtils.removeActionsOfTypes(hint, new Class[]{HeightToAction.class});
                                        hint.a(ActionUtils.heightToStyled(Sizes.padding + game.spacing(), 1 + 3, speed, e.M));
                                    }
                                } else {
                                    if (hintShown && !hint.D_()) {
                                        hintShown = false;
                                        ActionUtils.removeActionsOfTypes(hint, new Class[]{HeightToAction.class});
                                        hint.a(ActionUtils.heightToStyled(0, 1 + 1, speed, e.M));
                                    }
                                }
                                // The position is stored every selected frame, so the comparison
                                // always uses the previous frame.
                                lastPosition = currentPos;
                            }
                        }
                    }

                    @Override
                    public final void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
                        super.a(batch, parentAlpha);
                        onPageDrawn();
                    }

                    @Override
                    public final void e(boolean fromPeek) {
                        onPageSettled(pageIndex, fromPeek);
                    }

                    @Override
                    protected final void R() {
                        onPageHidden(pageIndex);
                    }
                };

                page.a(this.options.dotted, this.options.divider);
                page.ab = false;
                page.ak = true;
                page.Z();

                //Create slot
                g<ListItem> slot = new g<ListItem>(page);
                slot.D();
                slot.U = true;

                //Register listeners
                page.c_3.a(0, gestureListener);

                //Add to stack
                pages.a(slot);
                // The first slot is added to the pane right away, and its flag is seeded false.
                // Every other slot starts with true.
                if (i == 0) {
                    //We already display first page
                    indicators.a(false);

                    //Show first page
                    centerPanel.c(slot);
                } else {
                    indicators.a(true);
                }
            }
            // The hint exists only in the per-item modes and only when enabled. The per-page hint
            // animation relies on it being present.
            if (this.options.showHint) {
                //Hint
                hint = new h(game.assets.createImage("icons/arrow-left-icon-white-128"));
                hint.c(Sizes.headerHeight, Sizes.headerHeight);
                hint.a(ScreenScale.halfBaseWidth, 0, 1 + 1);
                hint.q.L = 0.9f;

                ButtonStyleFactory.addPressScale(hint);
                hint.a(new ButtonListener(game, Screens.swipeHint) {
                    @Override
                    public final void a(f event, float x, float y, int pointer, int button) {
                        super.a(event, x, y, pointer, button);

                        getPageAt(currentPage).af = -1f;
                        getPageAt(currentPage).j(0);
                    }
                });
                centerPanel.c(hint);
            }
        }
    }

    /**
     * Updates all pages
     *
     * @param delta Delta time
     */
    public final void updatePages(float delta) {
        if (pages != null) {
            for (g<ListItem> slot : pages) {
                slot.n(delta);
                slot.m_();
            }
        } else {
            if (singlePage instanceof w) {
                ((w) singlePage).k(delta);
                ((w) singlePage).m_();
            }
        }
    }

    /**
     * Gets actor of current page
     *
     * @return Actor
     */
    public final com.badlogic.gdx.f.a.e getCurrentActor() {
        if (pages != null) {
            return (com.badlogic.gdx.f.a.e) pages.c().x.C;
        } else {
            return singlePage;
        }
    }

    /**
     * Gets actor at specific page
     *
     * @param index Index of the page
     * @return Actor
     */
    public final com.badlogic.gdx.f.a.e getActorAt(int index) {
        if (pages != null) {
            return (com.badlogic.gdx.f.a.e) pages.a(index).x.C;
        } else {
            return singlePage;
        }
    }

    /**
     * Gets wrapper for current page.
     *
     * @return Wrapper
     */
    public final ListItem getCurrentPage() {
        // In single-page modes there are no wrappers, so this returns null.
        if (pages == null) return null;
        return pages.a(currentPage).x;
    }

    /**
     * Gets wrapper for page.
     *
     * @param index Page index
     * @return Wrapper
     */
    public final ListItem getPageAt(int index) {
        return pages.a(index).x;
    }

    /**
     * Add actor to overlay pane
     */
    public final void addOverlay(Closable actor) {
        //Make overlay pane touchable
        overlayPanel.e_3 = l.c;

        //Add actor
        overlayPanel.c((com.badlogic.gdx.f.a.b_2) actor);
    }

    /**
     * Removes actor from overlay pane
     */
    public final void removeOverlay(Closable actor) {
        overlayPanel.d((com.badlogic.gdx.f.a.b_2) actor);
        if (!overlayPanel.w()) {
            // With the last overlay gone, the pane stops taking touches again and input reaches
            // the pages below.
            overlayPanel.e_3 = l.b;
        }
    }

    /**
     * Executed by auto scroller. Used internally.
     */
    public void onTick() {

    }

    public void onShow() {

    }

    public void onHide() {

    }

    public void onAct(float delta) {

    }

    /**
     * Stops auto scrolling
     */
    public void stopAutoScroll() {
        // Nothing can have been scheduled before build, so the early return avoids touching the
        // timer.
        if (!initialized) return;
        ai.b(autoScrollTask);
    }

    /**
     * Starts auto scrolling
     */
    public void startAutoScroll() {
        // Starting auto scroll first closes every open overlay, even when the delay is 0.
        if (!initialized) return;

        //Close open overlays
        clearOverlays();

        //Do not auto scroll if it's disabled
        if (options.autoScrollDelay == 0) return;

        // The delay is multiplied by 60 before scheduling. A value of 5 schedules with 300. A
        // value of 0 disables auto scrolling, and the return above skips scheduling.
        ai.a(autoScrollTask, options.autoScrollDelay * 60);
    }

    /**
     * Closes all active overlays
     */
    public final void clearOverlays() {
        //Make sure we are ready for work
        if (!initialized) return;

        com.badlogic.gdx.f.a.b_2[] childs = overlayPanel.t.a;
        // Overlays are closed from the top down. Closing one may remove it from the pane, and
        // walking backwards keeps the remaining indices valid.
        for (int i = overlayPanel.t.b - 1; i >= 0; --i)
            ((Closable) childs[i]).close(false);
    }

    /**
     * Passes back press to the top overlay, if there is one
     *
     * @return Result of the top overlay, or false without overlays
     */
    public boolean hasOpenOverlay() {
        if (overlayPanel.t.b > 0) {
            // Only the topmost overlay gets the back press, and its result is returned unchanged.
            return ((Closable) overlayPanel.t.a(overlayPanel.t.b - 1)).onBackPressed();
        }
        return false;
    }

    /**
     * Is this screen on top most navigator stack?
     */
    public final boolean isTopScreen() {
        return game.navigator.currentView == this;
    }

    /**
     * Is this carousel active?
     */
    public final boolean isActive() {
        return active;
    }

    /**
     * Updates panel sizes after a resize.
     *
     * @param width  Screen width
     * @param height Screen height
     */
    public void resize(float width, float height) {
        // The passed width and height are not used. Sizes always come from ScreenScale.
        leftPanel.c(ScreenScale.baseWidth, ScreenScale.scaledWidth);
        leftPanel.e(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth);
        overlayPanel.c(ScreenScale.baseWidth, ScreenScale.scaledWidth);
        centerPanel.c(ScreenScale.baseWidth, ScreenScale.scaledWidth);
    }

    /**
     * Animates to specified page.
     *
     * @param index Index of the page
     */
    public final void goToPage(int index) {
        // Requesting the page that is already shown does nothing. An index out of range is ignored
        // silently.
        if (index == currentPage) return;

        // pages exists only in the per-item modes, so this method applies to those modes only.
        if (index >= 0 && index < pages.b) {
            // The stored flag is read before it is updated, so the callback sees the state as it
            // was before this load.
            onPageLeave(index, indicators.a(index));
            indicators.b(index);

            //Cleanup
            for (int i = 0; i < pages.b; i++) {
                // Only the current page and the destination page are kept loaded.
                if (i == index || i == currentPage) continue;
                pages.a(i).l_();
            }

            g<ListItem> nextSlot = pages.a(index);
            boolean draggingForward = index > currentPage;

            //Load next page
            centerPanel.a(0, nextSlot);

            //Set start position
            float startX = (draggingForward ? ScreenScale.baseWidth : -ScreenScale.baseWidth);
            nextSlot.a(startX, 0);

            //Animate all visible pages
            animatePage(pages.a(currentPage), index, true, 1000);
        }
    }

    /**
     * Animates the start page and the target page to their final positions.
     *
     * @param startPage Starting page
     * @param index     Index of target page to animate to
     * @param fast      Switch pages regardless of the current offset
     * @param velocity  Last user swipe speed used to speed up animation
     */
    private void animatePage(g<ListItem> startPage, int index, boolean fast, float velocity) {
        //Stop running animations
        for (g<ListItem> page : pages) page.H_();

        g<ListItem> targetPage = pages.a(index);
        boolean draggingForward = index > currentPage;

        float distance = startPage.a(1);

        //Finish animation
        float time = draggingForward ? 0.35f : 0.35f;
        if (fast) {
            // A faster swipe gives a shorter animation, with a floor of 0.1 seconds. A velocity of
            // 1000 gives 0.4 seconds and 4000 gives 0.1. goToPage passes 1000, so it always takes
            // 0.4 seconds.
            time = Math.max(0.1f, 400f / velocity);
        }

        boolean indexChanged = true;
        if (draggingForward) {
            // Moving forward, the page switches on a fast swipe or when the distance is below
            // zero. Otherwise both pages slide back to where they were.
            if (fast || distance < 0) {
                //Slide start page out
                currentPage = index;

                // The outgoing page's slide is wrapped in a sequence with a trailing action, which
                // runs after the slide ends.
                startPage.a(com.badlogic.gdx.f.a.a.a.a(ActionUtils.widthToFull(0, 16, time, interpolator), com.badlogic.gdx.f.a.a.a.a()));
                targetPage.a(ActionUtils.widthToFull(0, 8, time, interpolator));
            } else {
                //Move target page back
                targetPage.a(ActionUtils.widthToFull(ScreenScale.baseWidth, 8, time, interpolator));

                // currentPage is left unchanged here, so the callback below reports the old page.
                indexChanged = false;
            }
        } else {
            // Moving back, the page switches on a fast swipe or when the distance passes one page
            // width.
            if (fast || distance > ScreenScale.baseWidth) {
                //Slide start page out
                currentPage = index;

                startPage.a(com.badlogic.gdx.f.a.a.a.a(ActionUtils.widthToFull(ScreenScale.baseWidth, 8, time, interpolator), com.badlogic.gdx.f.a.a.a.a()));
                targetPage.a(ActionUtils.widthToFull(0, 8, time, interpolator));
            } else {
                //Move target page back
                targetPage.a(ActionUtils.widthToFull(0, 16, time, interpolator));
                indexChanged = false;
            }
        }

        //Reset position if not fully transitioned
        if (!indexChanged) {
            startPage.a(ActionUtils.widthToFull(0, 8, time, interpolator));
        }

        // This fires on every release as well as on goToPage, even when the page stayed the same.
        // The index passed is whatever currentPage is after the decision above.
        onPageChanged(currentPage, indexChanged);
    }

    /**
     * Callback fired by a page with its index
     *
     * @param index Index of the page
     */
    public void onPageSettled(int index, boolean fromPeek) {

    }

    public void onProgress(float progress) {

    }

    /**
     * Callback fired before the page at index is loaded
     *
     * @param indicator Indicator flag of that page
     */
    protected void onPageLeave(int index, boolean indicator) {

    }

    /**
     * Callback fired after a page animation has been started, with the current page
     * and whether the page index changed
     */
    protected void onPageChanged(int index, boolean indexChanged) {

    }

    /**
     * Callback fired after a page has been drawn
     */
    public void onPageDrawn() {

    }

    /**
     * Callback fired by a page with its index
     *
     * @param index Original page index
     */
    public void onPageHidden(int index) {

    }

    /**
     * Callback fired while dragging
     *
     * @param prevIndex Current page index
     * @param curIndex  Target page index
     * @param amount    Drag offset relative to page width
     */
    protected void onPageScroll(int prevIndex, int curIndex, float amount) {

    }

    /**
     * Callback fired by dotted content groups with a single actor
     */
    public void onOverlayAdded(com.badlogic.gdx.f.a.b_2 actor) {

    }

    /**
     * Callback fired by dotted content groups with a list of actors
     */
    public void addButton(com.badlogic.gdx.utils.a_2<com.badlogic.gdx.f.a.b_2> listCopy) {

    }

    public static final class ViewMode {
        /**
         * Modes are plain int constants starting at 1. CarouselOptions.mode holds one of them.
         */
        public static final int NONE = 1;
        public static final int PLAIN = 2;
        public static final int GALLERY = 3;
        public static final int COLLECTION = 4;
        public static final int MULTI = 5;
        public static final int CAROUSEL = 6;

        protected ViewMode() {
        }

        private static final int[] VALUES = {NONE, PLAIN, GALLERY, COLLECTION, MULTI, CAROUSEL};
    }

    public static final class CarouselOptions {
        /**
         * One of the {@link ViewMode} values
         */
        public int mode;

        public boolean autoPlay;

        /**
         * Use dotted content groups
         */
        public boolean dotted;

        public boolean divider;

        /**
         * Should page style get an indicator drawable
         */
        public boolean showIndicators;

        /**
         * Should page style get an arrow drawable
         */
        public boolean showArrows;
        /**
         * Should a hint button be shown
         */
        public boolean showHint;

        /**
         * Number of columns of content groups
         */
        public int visibleCount = 1;

        /**
         * Number of pages
         */
        public int itemCount = 1;

        /**
         * If true page will use texture as it's background. Otherwise it will use color fill
         */
        public boolean useTexture;

        /**
         * Default background color of this page
         */
        public com.badlogic.gdx.graphics.b backgroundColor = Theme.white;

        /**
         * If not zero, auto scrolling is scheduled with this value multiplied by 60
         */
        public int autoScrollDelay = 0;

        /**
         * The top bar shows the menu button instead of the back arrow (pages without a parent)
         */
        public boolean showMenu;
    }

    private final class SwipeListener extends com.badlogic.gdx.f.a.c.a {
        private boolean dragging = false;
        private boolean ignoreGesture = false;
        private boolean draggingForward = false;
        private boolean swiped = false;

        /**
         * Can page drag forward and backward
         */
        private boolean hasPrev = false, hasNext = false;

        /**
         * Page that is currently being dragged
         */
        private g<ListItem> startPage = null, targetPage = null;

        private float lastOffset = 0f, offset = 0f;

        int targetIndex = 0;
        private boolean notified = false;
        private boolean fastSwipe = false;
        private float swipeSpeed = 0f;

        @Override
        public final void a(f event, float x, float y, float deltaX, float deltaY) {
            super.a(event, x, y, deltaX, deltaY);
            final float distanceX = Math.abs(deltaX);
            final float distanceY = Math.abs(deltaY);

            //Gesture already rejected
            if (ignoreGesture) return;

            //If starting new gesture
            if (!dragging) {
                //Only horizontal drags move pages
                if (distanceX > distanceY) {
                    // Neighbour availability is fixed once, at the start of each gesture. The
                    // first page has no previous page and the last page has no next one.
                    hasPrev = currentPage != 0;
                    hasNext = currentPage != (pages.b - 1);
                } else {
                    // A gesture that starts mostly vertical is ignored until touch up. Touch up
                    // clears ignoreGesture.
                    ignoreGesture = true;
                    return;
                }

                //Drag only toward an existing page
                if ((hasPrev && deltaX > 0) || (hasNext && deltaX < 0)) {
                    startPage = pages.a(currentPage);
                    offset = startPage.h_3;
                    lastOffset = offset;

                    dragging = true;
                } else {
                    // A drag toward a side with no page is dropped for the rest of the gesture.
                    ignoreGesture = true;
                    return;
                }
            }
            offset += deltaX;

            //Cap offset
            if (!hasPrev) offset = Math.min(0, offset);
            // Offsets are capped so there is no drag toward a missing page. With no previous page
            // the offset stays at or below 0; with no next page it stays at or above 0.
            if (!hasNext) offset = Math.max(0, offset);

            com.badlogic.gdx.utils.a_2<g<ListItem>> track = pages;

            //Page moved toward an existing page: cancel other touch focus and animations
            if ((hasNext && offset < 0 || hasPrev && offset > 0)) {
                // Only a drag toward an existing page marks the gesture as swiped. Touch up
                // animates only when this flag is set.
                swiped = true;

                if (!notified) {
                    // Touch focus is handed over once per gesture. If the panel has no stage yet,
                    // notified stays false and the handover is retried on the next drag event.
                    k stage = leftPanel.a_4;
                    if (stage != null) {
                        stage.a(this, startPage.x);
                        notified = true;
                    }

                    for (g<ListItem> slot : track) slot.H_();
                }
            }

            //Move start page
            startPage.b(offset);

            // The offset changed sign, so the drag reversed past the resting point. The target
            // slot is dropped so that the page on the other side is prepared below.
            if (offset > 0 && lastOffset <= 0 || offset < 0 && lastOffset >= 0) {
                targetPage = null;
            }

            //Prepare next page
            if (targetPage == null && offset != 0) {
                //Swiping forward (by pushing left)
                draggingForward = offset < 0;

                //Next page in places of indices
                targetIndex = currentPage + (draggingForward ? 1 : -1);

                //Get next slot
                targetPage = pages.a(targetIndex);

                //Only load page if it has no parent yet
                if (!targetPage.K_()) {
                    // A slot is loaded only when it has no parent yet. This keeps the callback and
                    // the flag update to once per load, not once per drag event.
                    onPageLeave(targetIndex, indicators.a(targetIndex));
                    indicators.b(targetIndex);

                    //Cleanup
                    for (int i = 0; i < pages.b; i++) {
                        if (i == targetIndex || i == currentPage) continue;
                        // Every slot other than the current page and the target is released, so at
                        // most those two pages stay in the center pane.
                        pages.a(i).l_();
                    }

                    //Load next page
                    centerPanel.a(0, targetPage);

                    //Set start position
                    float startX = (draggingForward ? ScreenScale.baseWidth : -ScreenScale.baseWidth);
                    // The incoming page starts one page width to the right when moving forward and
                    // one width to the left when moving back.
                    targetPage.a(startX, 0);
                }
            }

            //Update list progress
            final float normalized = Math.abs(offset) / ScreenScale.baseWidth;

            // The amount is the drag as a fraction of page width. For example, an offset of -180
            // with a base width of 720 gives 0.25.
            onPageScroll(currentPage, targetIndex, normalized);

            //How much to offset from centered position
            float extra = (draggingForward ? ScreenScale.baseWidth : -ScreenScale.baseWidth);

            //Move target page along with old page but trailing by above distance
            if (targetPage != null) {
                // The target page trails the dragged page by one width. Moving forward with base
                // width 720 and offset -180, it sits at 540.
                targetPage.b(extra + offset);
            }

            lastOffset = offset;
        }

        @Override
        public final void b(f event, float x, float y, int pointer, int button) {
            super.b(event, x, y, pointer, button);
        }

        @Override
        public final void a(f event, float velocityX, float velocityY, int button) {
            super.a(event, velocityX, velocityY, button);
            // Fling velocities are scaled the same way as the layout, so the 1000 threshold
            // applies in scaled units.
            final float velX = ScreenScale.scale(velocityX);
            final float velY = ScreenScale.scale(velocityY);
            final float absX = Math.abs(velX);

            //Skip too slow swipes
            if (absX < 1000) return;

            //Fast swipe if mostly horizontal
            fastSwipe = swiped && absX > Math.abs(velY) * 2;
            // A fling only counts as fast when the page was already swiped and the horizontal
            // speed is more than twice the vertical speed. For example, 1500 against 600 counts as
            // fast. Flings below 1000 leave the previous values in place until touch up resets
            // them.
            swipeSpeed = absX;
        }

        @Override
        public final void c(f event, float x, float y, int pointer, int button) {
            super.c(event, x, y, pointer, button);

            //If page was swiped to target index
            if (swiped) {
                //Scroll to target page
                animatePage(startPage, targetIndex, fastSwipe, swipeSpeed);
            }

            //Reset state
            targetIndex = 0;
            // All gesture state is cleared on every touch up, whether or not a swipe happened, so
            // the next drag starts fresh.
            swipeSpeed = 0f;
            fastSwipe = false;
            swiped = false;
            offset = 0f;
            draggingForward = false;
            targetPage = null;
            startPage = null;
            dragging = false;
            ignoreGesture = false;
            notified = false;
        }
    }
}
