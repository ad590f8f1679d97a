/*
 * Shows two card-pager tabs, "Viewed Me" and "My Views", on an account screen that asks the user
 * to sign in first. build creates one CardPager per page and starts on the viewed-me tab.
 * onPageChanged swaps currentTab, and onShow and onHide forward to it, so build must run before
 * them. Only the MY_VIEWS slot is filled locally, newest first from viewList. The ProfileControls
 * queries are forwarded to the pager last passed to onSelected, and return false or null when none
 * is set.
 */
package com.fentelio.findmate.screens2;

import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.q;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.carousel.CardPager;
import com.fentelio.findmate.carousel.PagerCallback;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.screen.ui.userlist.PageType;
import com.fentelio.findmate.photo.viewer.ProfileControls;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.model.Notification;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.ui2.CircleMaterials.ShaderStyle;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.ui.base.AccountSettingsScreen;
import com.fentelio.findmate.ui.base.PageCarousel.CarouselOptions;
import com.fentelio.findmate.ui.base.PageCarousel.ViewMode;

public final class ProfileViewsScreen extends AccountSettingsScreen implements ProfileControls, PagerCallback {

    /**
     * Assigned in build; onAct, onShow and onLoggedOut read them, so they need build to have run.
     */
    public CardPager viewedMeTab, myViewsTab;

    /**
     * Starts on VIEWED_ME, which matches build setting currentTab to viewedMeTab.
     */
    private int selectedTab = PageType.VIEWED_ME;
    private CardPager currentTab = null;

    /**
     * Source for the MY_VIEWS slot; fillCards reads it from its end backwards.
     */
    public final a_2<UserProfile> viewList = new a_2<>(UserProfile.class);
    public final q tempList = new q();

    private final int maxRecentViews = 8;
    /**
     * The pager last passed to onSelected; logging out clears it, so the delegating queries fall
     * back to their defaults.
     */
    private ProfileControls listener = null;

    public ProfileViewsScreen(GameScreen app) {
        super(app, "Please sign in to see your profile views.", new CarouselOptions(), new TopBar.Config());

        this.menuOptions.title = "Views";
        this.menuOptions.showBadge = true;
        // Option order matches page indices 0 and 1, which build pairs with the two tabs and
        // onPageChanged maps to the tab types.
        this.menuOptions.options = new String[]{"Viewed Me", "My Views"};

        this.options.autoPlay = true;
        this.options.mode = ViewMode.MULTI;
        this.options.visibleCount = 2;
        this.options.dotted = true;
        this.options.showIndicators = true;
        this.options.divider = false;
        this.options.itemCount = 2;
        this.options.showHint = true;
    }

    @Override
    protected final void onPageChanged(int selectableOption, boolean indexChanged) {
        super.onPageChanged(selectableOption, indexChanged);

        // Any option other than 1 falls back to VIEWED_ME, so an unknown index still selects the
        // first tab.
        int newType = PageType.VIEWED_ME;
        switch (selectableOption) {
            case 1:
                newType = PageType.MY_VIEWS;
                break;
            default:
                break;
        }

        // Switches only when the page index changed and only when the tab actually differs,
        // so repeated callbacks do not re-show the same pager.
        if (indexChanged && (this.selectedTab != newType)) {
            this.selectedTab = newType;

            if (this.selectedTab == PageType.MY_VIEWS) {
                this.currentTab = this.myViewsTab;
            } else if (this.selectedTab == PageType.VIEWED_ME) {
                this.currentTab = this.viewedMeTab;
            }
            this.currentTab.show();
        }
    }

    @Override
    public final void build() {
        super.build();
        // Page 0 and actor 0 go to the viewed-me tab, and page 1 and actor 1 to the my-views tab.
        ListItem prevCards = super.getPageAt(0);
        ListItem nextCards = super.getPageAt(1);
        l prevGrid = this.styleCard(0);
        l nextGrid = this.styleCard(1);

        this.viewedMeTab = new CardPager(game, this, PageType.VIEWED_ME, prevCards, prevGrid);
        this.myViewsTab = new CardPager(game, this, PageType.MY_VIEWS, nextCards, nextGrid);
        this.currentTab = this.viewedMeTab;

        // Both pagers reload at build time, not only the visible one.
        this.viewedMeTab.reload(true);
        this.myViewsTab.reload(true);
    }

    private l styleCard(int tabIndex) {
        l scroller = (l) super.getActorAt(tabIndex);
        ShaderStyle shader = ShaderStyle.CIRCLED_IMAGE_UNIFORM_DARK_OUTLINE;
        scroller.x_4[1] = shader;
        scroller.i(20f).k(20f).e(2).J().l(Sizes.scaledWidth + 20);
        scroller.y.moveInterp = com.badlogic.gdx.math.e.e;
        return scroller;
    }

    @Override
    public final void onAct(float delta) {
        // Runs every frame for both pagers, the hidden one included.
        this.viewedMeTab.checkOverflow();
        this.myViewsTab.checkOverflow();
    }

    @Override
    public final void onShow() {
        super.onShow();
        this.currentTab.show();
    }

    @Override
    public final void onHide() {
        super.onHide();
        this.currentTab.hide();
    }

    @Override
    protected final void onLoggedOut() {
        // Both tabs are reset, not just the visible one.
        this.viewedMeTab.reset();
        this.myViewsTab.reset();
        this.listener = null;
    }

    @Override
    protected final void onLoggedIn() {
    }

    @Override
    public final void stopAutoScroll() {
        super.stopAutoScroll();
        // Besides stopping the scroll, this removes pending VIEW notifications from game.startup.
        this.game.startup.removeType(Notification.NotificationType.VIEW);
    }

    @Override
    public final boolean hasSlot(int slot) {
        // MY_VIEWS is the only slot this screen fills itself.
        return slot == PageType.MY_VIEWS;
    }

    @Override
    public final void fillCards(int slot, a_2<UserProfile> prevCards) {
        if (slot == PageType.MY_VIEWS) {
            // With viewList.b = 20, minIndex is 11 and the loop walks i from 19 down to 11, 9
            // entries, newest first; with viewList.b = 3 minIndex is 0 and all three are taken.
            int minIndex = Math.max(0, this.viewList.b - 1 - this.maxRecentViews);
            for (int i = this.viewList.b - 1; i >= minIndex; i--) {
                prevCards.a(this.viewList.a(i));
            }
        }
    }

    @Override
    public final int slotCapacity(int slot) {
        if (slot == PageType.MY_VIEWS) {
            // Returns viewList.b as it stands, without the maxRecentViews bound used in fillCards.
            return this.viewList.b;
        }
        return 0;
    }

    @Override
    public final void onSelected(CardPager listener) {
        this.listener = listener;
    }

    @Override
    public final boolean isReady() {
        // Each query from here on forwards to the selected pager when one is set.
        if (this.listener != null) {
            return this.listener.isReady();
        }
        return false;
    }

    @Override
    public final boolean isLoading() {
        if (this.listener != null) {
            return this.listener.isLoading();
        }
        return false;
    }

    @Override
    public final boolean isEmpty() {
        if (this.listener != null) {
            return this.listener.isEmpty();
        }
        return false;
    }

    @Override
    public final UserProfile getTitleLabel() {
        if (this.listener != null) {
            return this.listener.getTitleLabel();
        }
        return null;
    }

    @Override
    public final UserProfile getSubtitleLabel() {
        if (this.listener != null) {
            return this.listener.getSubtitleLabel();
        }
        return null;
    }

    @Override
    public final LoadTask getLeftAction() {
        if (this.listener != null) {
            return this.listener.getLeftAction();
        }
        return null;
    }

    @Override
    public final LoadTask getRightAction() {
        if (this.listener != null) {
            return this.listener.getRightAction();
        }
        return null;
    }

    @Override
    public final void refresh() {
        if (this.listener != null) {
            this.listener.refresh();
        }
    }
}
