/*
 * Page carousel base that adds a top bar panel, an optional trailing actor and a tab carousel
 * driven by menuOptions. build() pads every page by the gutter. When showBadge is set, it builds a
 * Carousel of the option titles whose runnables call goToPage. onPageChanged and onPageScroll then
 * keep that carousel's selection and highlight in step with paging. Each onProgress call slides
 * the trailing actor between minOffset and maxOffset according to the current page's scroll value
 * and the ScrollMode in alignment, and passes the resulting fraction to the panel's spinner scale.
 */
package com.fentelio.findmate.ui.base;

import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.math.e;
import com.badlogic.gdx.math.f;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.carousel.Carousel;
import com.fentelio.findmate.carousel.CarouselItem;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.core.widget.nav.BackButton;

public class BaseScreen extends PageCarousel {

    public TopBar.Config menuOptions;
    protected TopBar panel = null;
    protected com.badlogic.gdx.f.a.e contentRoot = null;
    protected int alignment = ScrollMode.SNAP;
    protected com.badlogic.gdx.f.a.e trailingActor = null;
    private float scrollProgress = 0;
    private float slideOffset = 0;
    /**
     * Largest distance the trailing actor can move away from its current position in one
     * onProgress call.
     */
    private float snapDistance = 14;
    /**
     * This value is replaced in the constructor and in resize by a version that also subtracts the
     * bottom inset.
     */
    private float maxOffset = ScreenScale.scaledWidth - Sizes.portraitWidth;
    /**
     * Previous scroll value, used only by FREE mode to turn the scroll value into a per-call
     * change.
     */
    private float lastMaxValue = 0;

    public BaseScreen(GameScreen screen, CarouselOptions carouselOptions, TopBar.Config menuOptions) {
        super(screen, carouselOptions);
        this.menuOptions = menuOptions;
        maxOffset = ScreenScale.scaledWidth - Sizes.portraitWidth - screen.getBottomInset();
    }

    public final void addActor(TopBar actor) {
        panel = actor;
        leftPanel.b(centerPanel, actor);
    }

    public final void clearPanel() {
        panel = null;
    }

    public final TopBar getPanel() {
        return panel;
    }

    protected final void setTrailingActor(com.badlogic.gdx.f.a.e actor) {
        // The previous trailing actor is removed first, so at most one is attached. Passing null
        // leaves none attached and resets page padding to 0.
        if (trailingActor != null) {
            centerPanel.d(trailingActor);
            trailingActor = null;
        }

        float padding = 0;
        if (actor != null) {
            centerPanel.d(actor);
            trailingActor = actor;
            // The actor's c() value is maxOffset minus its own k_2, which equals the minOffset
            // that onProgress uses.
            trailingActor.c(ScreenScale.scaledWidth - Sizes.portraitWidth - game.getBottomInset() - actor.k_2);
            centerPanel.c(actor);
            padding = actor.k_2;
        }
        if (pages != null) {
            // Every page is marked and padded by the actor's k_2 so its content clears the
            // trailing actor. With no actor, the padding is 0.
            for (g<ListItem> page : pages) {
                page.x.hasTrailing = actor != null;
                page.x.c(0f, 0f, padding, 0f);
            }
        }
    }

    @Override
    public void build() {
        super.build();
        // The page's fixed parts (buttons, status labels) that stay over its scrolling content: the
        // top bar hosts this group (TopBar.showItem), so it is placed one bar position down and its
        // children stand in screen coordinates.
        contentRoot = new com.badlogic.gdx.f.a.e();
        contentRoot.a(0, -maxOffset);
        // The gutter is the portrait width plus the bottom inset. It pads either each page or the
        // single w page.
        final float gutter = Sizes.portraitWidth + game.getBottomInset();

        if (pages != null) {
            for (g<ListItem> page : pages) {
                page.l(gutter);
                page.m_();
            }
        } else if (singlePage instanceof w) {
            ((w) singlePage).j(gutter);
            ((w) singlePage).m_();
        }

        final TopBar.Config m = menuOptions;

        if (m.showBadge) {
            String[] mOptions = m.options;
            Runnable[] mActions = new Runnable[mOptions.length];
            for (int i = 0; i < mOptions.length; i++) {
                // Each runnable captures its own copy of the loop index, so option i always opens
                // page i.
                final int index = i;
                mActions[i] = new Runnable() {
                    @Override
                    public void run() {
                        goToPage(index);
                    }
                };
            }
            CarouselItem[] carouselItems = {
                    new CarouselItem(mOptions, mActions)
            };
            setTrailingActor(new Carousel(game, carouselItems,
                    ScreenScale.baseWidth, Sizes.scaledWidth)
            );
        }
    }

    @Override
    protected void onPageChanged(int index, boolean indexChanged) {
        super.onPageChanged(index, indexChanged);
        if (menuOptions.showBadge) {
            final Carousel carousel = (Carousel) trailingActor;

            // Copies the new page index into the selected item, which assumes item.actors has an
            // entry for every page index.
            if (carousel.enabled && carousel.selected != null) {
                CarouselItem item = carousel.selected;
                if (item.carousel != null) {
                    item.selectedIndex = index;
                    item.selectedActor = item.actors[item.selectedIndex];
                    item.carousel.select(item);
                }
            }
        }
    }

    @Override
    protected final void onPageScroll(int fromIndex, int toIndex, float progress) {
        super.onPageScroll(fromIndex, toIndex, progress);
        if (menuOptions.showBadge) {
            final Carousel carousel = (Carousel) trailingActor;

            if (carousel.enabled && carousel.selected != null) {
                CarouselItem item = carousel.selected;
                final com.badlogic.gdx.f.a.b_2 from = item.actors[fromIndex];
                final com.badlogic.gdx.f.a.b_2 to = item.actors[toIndex];
                final float currentX = from.h_3;
                final float currentWidth = from.j_2;
                final float targetX = to.h_3;
                final float targetWidth = to.j_2;
                float finalWidth;

                // The highlight width first grows from currentWidth toward currentWidth +
                // targetWidth with e.w.a, then shrinks from that sum toward targetWidth with
                // e.x.a. With widths 80 and 120, it heads toward 200 in the first half and back
                // toward 120 in the second.
                if (progress < .5f) {
                    finalWidth = currentWidth + ((targetWidth + currentWidth - currentWidth)
                            * e.w.a(progress * 2));
                } else {
                    finalWidth = targetWidth + currentWidth;
                    finalWidth = finalWidth + ((targetWidth - finalWidth)
                            * e.x
                            .a((progress - .5f) * 2));
                }
                float finalX;

                // Moving right, the left edge stays at currentX for the first half and then moves
                // toward targetX. Moving left, the right edge starts at currentX + currentWidth
                // and moves back by up to currentWidth, and the left edge is that edge minus
                // finalWidth. For example, with currentX 100 and width 80, the anchor is 180.
                if (toIndex > fromIndex) {
                    if (progress < .5f) {
                        finalX = currentX;
                    } else {
                        finalX = currentX + (targetX - currentX) * e.x.a((progress - .5f) * 2);
                    }
                } else {
                    finalX = currentX + currentWidth;
                    if (progress >= .5f) {
                        finalX -= (currentWidth) * e.x.a((progress - .5f) * 2);
                    }

                    finalX -= finalWidth;
                }

                carousel.highlight.b(finalX);
                carousel.highlight.d(finalWidth);
            }
        }
    }

    /**
     * The top bar's back arrow as this page sees it; the bar is attached only when the page is
     * shown, so the handle looks it up on each use.
     */
    public final BackButton getBackButton() {
        return new BackButton(this);
    }

    public com.badlogic.gdx.f.a.b_2 getContentRoot() {
        return contentRoot;
    }

    @Override
    public void resize(float width, float height) {
        super.resize(width, height);
        // Recomputed so that the slide range in onProgress follows the new size and inset.
        maxOffset = ScreenScale.scaledWidth - Sizes.portraitWidth - game.getBottomInset();
        if (trailingActor != null) {
            trailingActor.b(width, height);
        }
    }

    @Override
    public void onProgress(float delta) {
        super.onProgress(delta);

        // The trailing actor moves only on paged screens with a trailing actor. This block expects
        // panel to have been set through addActor.
        final ListItem currentPage = pages == null ? null : getPageAt(this.currentPage);
        if (currentPage != null && trailingActor != null) {

            final float offset = trailingActor.k_2;
            final float minOffset = maxOffset - offset;
            final float slideExtent = trailingActor.i_3;
            final boolean fixed = alignment == ScrollMode.FIXED;
            final boolean autoAlign = alignment == ScrollMode.SNAP;
            final float maxScrollValue = Math.max(0, currentPage.Q);

            // FIXED pins the actor at minOffset. FREE adds the change in scroll value since the
            // last call to the current position, capped at minOffset plus the scroll value when
            // content is short. SNAP goes to minOffset plus the scroll value for short content and
            // to maxOffset otherwise.
            if (fixed) {
                slideOffset = minOffset;
            } else {
                if (!autoAlign) {
                    slideOffset = maxScrollValue - lastMaxValue + slideExtent;
                    lastMaxValue = maxScrollValue;
                }
                if (maxScrollValue <= offset) {
                    // the content is not taller than the actor
                    if (autoAlign) {
                        slideOffset = minOffset + maxScrollValue;
                    } else {
                        slideOffset = Math.min(slideOffset, minOffset + maxScrollValue);
                    }
                } else if (autoAlign) {
                    slideOffset = maxOffset;
                }
            }

            // limit the step from the actor's current position, then keep it within range
            final float clampedOffset = f.a(
                    f.a(
                            slideOffset,
                            slideExtent - snapDistance,
                            slideExtent + snapDistance
                    ),
                    minOffset,
                    maxOffset
            );
            trailingActor.c(clampedOffset);
            // Fraction of the range covered, 0 at minOffset and 1 at maxOffset. For example, with
            // minOffset 500, maxOffset 600 and clamped offset 550, it is 0.5, so the spinner scale
            // is 0.5.
            scrollProgress = (clampedOffset - minOffset) / (maxOffset - minOffset);
            panel.setSpinnerScale(1 - scrollProgress);
        }
    }

    /**
     * Integer codes for alignment. BaseScreen starts in SNAP.
     */
    public static final class ScrollMode {

        public static final int FIXED = 1;
        public static final int FREE = 2;
        public static final int SNAP = 3;

        protected ScrollMode() {
        }
    }
}
