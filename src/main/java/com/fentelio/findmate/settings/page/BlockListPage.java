/*
 * Shows the signed-in user's block list as a paged card view and forwards profile-control queries
 * to whichever pager was last selected. build takes page 0's model and actor from the base
 * carousel, styles the actor, and creates a BLOCKED_USERS CardPager with this page as its
 * callback, then reloads it. Show, hide and act are passed on to that pager, and sign-out resets
 * it and drops the delegate. Each ProfileControls query returns false or null while no delegate is
 * set.
 */
package com.fentelio.findmate.settings.page;

import com.badlogic.gdx.f.a.b.l;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.ui.userlist.PageType;
import com.fentelio.findmate.carousel.CardPager;
import com.fentelio.findmate.carousel.PagerCallback;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.photo.viewer.ProfileControls;
import com.fentelio.findmate.ui2.CircleMaterials;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.ui.base.AccountSettingsScreen;
import com.fentelio.findmate.ui.base.PageCarousel.CarouselOptions;
import com.fentelio.findmate.ui.base.PageCarousel.ViewMode;

public final class BlockListPage extends AccountSettingsScreen
        implements ProfileControls, PagerCallback {

    /**
     * Created in build; onAct, onShow, onHide and onLoggedOut assume build has already run.
     */
    public CardPager blockList;

    private final int rowCount = 8;

    /** Delegate to the current page. */
    private ProfileControls delegate = null;

    public BlockListPage(GameScreen game) {
        super(game,
                "Please sign in to see your block list.",
                new CarouselOptions(), new TopBar.Config());

        menuOptions.title = "My Block List";
        options.autoPlay = false;
        options.mode = ViewMode.MULTI;
        options.visibleCount = 2;
        options.dotted = true;
        options.showIndicators = true;
        options.showHint = true;
        options.divider = false;
    }

    @Override
    public final void build() {
        super.build();
        // Both the model and the actor come from page 0 of the base carousel; the cast assumes
        // that actor is an l.
        ListItem model = super.getPageAt(0);
        l view =
                (l) super.getActorAt(0);
        view.x_4[1] = CircleMaterials.ShaderStyle.CIRCLED_IMAGE_UNIFORM_DARK_OUTLINE;
        view.i(20).k(20).e(2).J().l(20);
        view.y.moveInterp = com.badlogic.gdx.math.e.e;

        blockList = new CardPager(game, this, PageType.BLOCKED_USERS,
                model, view);
        // Starts loading the block list as soon as the view is built.
        blockList.reload(true);
    }

    @Override
    protected final void onLoggedIn() {
    }

    @Override
    protected final void onLoggedOut() {
        // Resetting the pager and dropping the delegate makes every query return false or null
        // until a pager is selected again.
        blockList.reset();
        delegate = null;
    }

    @Override
    public final void fillCards(int i, com.badlogic.gdx.utils.a_2<UserProfile> userList) {
    }

    @Override
    public final boolean hasSlot(int slot) { return false; }

    @Override
    public final int slotCapacity(int slot) { return 0; }

    @Override
    public final void onAct(float delta) {
        // Checked on every act call, so blockList must already exist.
        blockList.checkOverflow();
    }

    @Override
    public final void onShow() {
        super.onShow();
        blockList.show();
    }

    @Override
    public final void onHide() {
        super.onHide();
        blockList.hide();
    }

    @Override
    public final void onSelected(CardPager card) {
        // The selected pager becomes the target of every query below until another selection or a
        // logout.
        delegate = card;
    }

    @Override
    public final boolean isReady() { return (null != delegate) && delegate.isReady(); }

    @Override
    public final boolean isLoading() { return (null != delegate) && delegate.isLoading(); }

    @Override
    public final boolean isEmpty() { return (null != delegate) && delegate.isEmpty(); }

    @Override
    public final UserProfile getTitleLabel() {
        // Null means no selection; callers must handle it, and the other getters below behave the
        // same way.
        return (null != delegate) ? delegate.getTitleLabel() : null;
    }

    @Override
    public final UserProfile getSubtitleLabel() {
        return (null != delegate) ? delegate.getSubtitleLabel() : null;
    }

    @Override
    public final LoadTask getLeftAction() {
        return (null != delegate) ? delegate.getLeftAction() : null;
    }

    @Override
    public final LoadTask getRightAction() {
        return (null != delegate) ? delegate.getRightAction() : null;
    }

    @Override
    public final void refresh() {
        // Does nothing when no pager is selected.
        if (null != delegate) {
            delegate.refresh();
        }
    }
}
