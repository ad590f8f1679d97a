/*
 * Shows a user's profile as a card over PhotoScreen and keeps it in step with server replies and
 * profile changes. A showing starts either from an enlarged photo via showPhoto, which puts the
 * widget in State.SHOWING, or directly via showProfile, which binds a complete UserProfile or
 * first requests it through scheduled tasks. Replies arrive in onResponse, which updates the
 * profile and calls showProfile again with force set, so every path ends in State.SHOWN and then
 * HIDING once openAction has recorded the view. hide moves the widget to CLOSED and finishHide
 * returns it to IDLE. The widget shares state with PhotoScreen's ReactionSelector, whose avatar
 * field points here while a profile is open, and with ProfileViewsScreen's view lists.
 */
package com.fentelio.findmate.photo.viewer;

import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.badlogic.gdx.utils.q;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.ui.userlist.PageType;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.model.CardKind;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.photoloader.PhotoLoadTask;
import com.fentelio.findmate.ui.style.Size;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.core.widget.LayoutGroup;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.imageclip.SourceBoundImage;
import com.fentelio.findmate.event.action.ActionListener;
import com.fentelio.findmate.screens2.ProfileViewsScreen;

/**
 * A widget to show users in the profiles tab.
 */

public final class ProfileScreen extends LayoutGroup implements CardKind, UploadListener, ActionListener {

    static final float leftPad = Size.pixels(ScreenScale.baseWidth - 50f)
            .step(ScreenScale.FontSize.LARGE).size.get();
    static final float rowHeight = Sizes.buttonHeight;
    static final float topInset = ScreenScale.scaledWidth * 0.25f;
    static final float bottomInset = ScreenScale.scaledWidth * 0.65f;
    static final float avatarSize = Sizes.tallButtonHeight * 2;
    static final float panelHeight = avatarSize * 2;
    static final float expandedHeight = avatarSize * 2;
    /**
     * nameWidth is the loader's square size while a profile is loading; contentWidth below is the
     * photo size used by showPhoto, the expanded width minus a halfBorder on each side.
     */
    static final float nameWidth = avatarSize - Sizes.largeTextSize;
    private static final float halfBorder = Sizes.largeTextSize / 2f;
    /**
     * With halfBorder equal to half of largeTextSize, contentWidth is expandedHeight minus one
     * largeTextSize, leaving halfBorder on both sides of the photo.
     */
    static final float contentWidth = expandedHeight - 2f * halfBorder;

    static final float maxWidth = Sizes.sectionHeight - halfBorder;
    /**
     * End points of ProfileAnimator's moves between the enlarged photo of showPhoto (corner
     * radius maxWidth, expandedHeight tall) and the loading layout (nameWidth photo, avatarSize
     * tall).
     */
    static final float cornerRadius = maxWidth;
    static final float photoSize = nameWidth - 100f;
    static final float contentHeight = avatarSize - 100f;
    /**
     * dimColor is handed to createEmptyDrawable for the scroll pane in initWidgets, and shadeColor
     * to createRoundedDrawable for root in the constructor.
     */
    private static final com.badlogic.gdx.graphics.b dimColor = new com.badlogic.gdx.graphics.b(0f, 0f, 0f, 0.55f);
    private static final com.badlogic.gdx.graphics.b shadeColor = new com.badlogic.gdx.graphics.b(0f, 0f, 0f, 0.5f);
    /**
     * maxHeight is fixed in the constructor from the screen width less the device insets; setAlpha
     * clamps the card so its total height never passes it once alpha reaches 1.
     */
    final float maxHeight, minHeight;
    /**
     * currentPage is null while idle; whenever it is set, this widget is registered as its
     * listener, and finishHide and showProfile remove that listener before replacing it.
     */
    UserProfile currentPage;
    com.badlogic.gdx.f.a.c.j background;
    com.badlogic.gdx.f.a.b.g<PageCarousel> scrollPane;
    com.badlogic.gdx.f.a.e contentGroup;
    SourceBoundImage loader;
    com.badlogic.gdx.f.a.b.j loadingLabel;
    /**
     * Holds one of the State constants; hide, showProfile and the response handlers all branch on
     * it, so a new state must be added to each switch.
     */
    int state = State.IDLE;
    final com.badlogic.gdx.f.a.e root;
    final ProfileAnimator header;
    final ProfileHeader info;
    final PageCarousel actions;
    final ProfileTabs tabs;
    final PageIndicator photo;
    final MembershipNotice stats;
    /**
     * pendingShow and pendingHide are both set by hideAction and showAction when a request goes
     * out and cleared by every response, error and timeout path.
     */
    private boolean pendingClear = false, pendingShow = false, pendingHide = false;
    private final Padding scrollState = new Padding();
    private boolean initialized = false;
    private final com.badlogic.gdx.f.a.a.g slideAction = new com.badlogic.gdx.f.a.a.g();
    PhotoLoadTask pageEntry = null;
    float offsetX = 0f, offsetY = 0f, alpha = 0f;
    /**
     * The request started by hideAction or showAction, kept so cancelPending can cancel it if
     * another request is scheduled before it returns.
     */
    private ApiRequest pendingTask = null;
    final PhotoScreen screenHost;
    private final GameScreen game;
    /**
     * Requests the current profile from the server.
     */
    private final ah.a hideAction = new ah.a() {
        @Override
        public void run() {
            cancelPending();
            pendingShow = pendingHide = true;
            // Runs 0.6 seconds after showProfile receives an incomplete profile; its reply goes to
            // onResponse, which re-enters showProfile with force set.
            pendingTask = game.profileLoader.requestProfile(currentPage.id, false, false, ProfileScreen.this);
        }
    };
    /**
     * Requests the current profile again once it is shown.
     */
    private final ah.a showAction = new ah.a() {
        @Override
        public void run() {
            cancelPending();
            pendingShow = pendingHide = true;
            // Differs from hideAction only in the third flag passed to requestProfile; it is
            // scheduled only for complete profiles that are not the user's own.
            pendingTask = game.profileLoader.requestProfile(currentPage.id, false, true, ProfileScreen.this);
        }
    };
    // opens the widget and records the profile view
    private final ah.a openAction = new ah.a() {
        @Override
        public void run() {
            e_3 = com.badlogic.gdx.f.a.l.c;
            // From here state is HIDING, which showProfile treats like SHOWN and which onResponse
            // checks to skip a redundant re-show.
            state = State.HIDING;
            final ReactionSelector reaction = screenHost.reactions;
            reaction.avatar = ProfileScreen.this;
            reaction.setExpanded(true, true, true);
            // This request passes true as its second flag and does not set the pending flags or
            // pendingTask, so cancelPending cannot cancel it.
            game.profileLoader.requestProfile(currentPage.id, true, false, ProfileScreen.this);
            if (!(screenHost.getCarousel() instanceof ProfileViewsScreen) || screenHost.previewOnly) {
                final ProfileViewsScreen screen = game.navigator.profileViewsScreen;
                final UserProfile profile = currentPage;
                // moves the profile and its view time to the end of the lists
                UserProfile[] items = screen.viewList.a;
                int size = screen.viewList.b;
                // viewList and tempList are parallel, so the time to remove sits at the same index
                // as the profile; only the first match is removed because of the break, and a
                // profile that is not found is still appended below.
                for (int index = 0; index < size; index++) {
                    if (items[index] != profile) {
                        continue;
                    }
                    screen.viewList.b(index);
                    q times = screen.tempList;
                    if (index >= times.b) {
                        throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + times.b);
                    }
                    long[] values = times.a;
                    times.b--;
                    // times.c selects an ordered removal, shifting later entries left; otherwise
                    // the last entry fills the gap, which keeps the two lists aligned only if
                    // viewList removes in the same way.
                    if (times.c) {
                        System.arraycopy(values, index + 1, values, index, times.b - index);
                    } else {
                        values[index] = values[times.b];
                    }
                    break;
                }
                screen.viewList.a(profile);
                screen.tempList.a(System.currentTimeMillis());

                // Before ProfileViewsScreen is initialized, only its lists are updated and no card
                // is added.
                if (screen.initialized) {
                    screen.myViewsTab.addCard(profile, PageType.VIEWED);
                }
            }
        }
    };
    // rebinds the profile data
    private final ah.a loadAction = new ah.a() {
        @Override
        public void run() {
            // Scheduled by showProfile 0.6 seconds after header.transition, so the new profile's
            // data replaces the old one only after that transition has run.
            unbindProfile();
            bindProfile();
        }
    };
    final Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            contentGroup.a(0f, 0f);
            contentGroup.l_();
        }
    };

    public ProfileScreen(GameScreen game, PhotoScreen screenHost) {
        // Child widgets are not built here; initWidgets does that on the first showPhoto or
        // showProfile call, and setAlpha returns early until then.
        setPadding(scrollState);
        maxHeight = ScreenScale.scaledWidth - 50 - game.getSafeInset()
                - game.getBottomInset();
        // minHeight is maxHeight less one row and the top inset.
        minHeight = maxHeight - rowHeight - topInset;
        scrollState.enabled = true;
        scrollState.edges = 12;
        this.game = game;
        this.screenHost = screenHost;

        root = new com.badlogic.gdx.f.a.e();
        root.w_3 = game.assets.builder.imageFactory.createRoundedDrawable(Sizes.sectionHeight, shadeColor);
        header = new ProfileAnimator(game, this);
        info = new ProfileHeader(game, this);
        actions = new PageCarousel(game, this);
        tabs = new ProfileTabs(game, this);
        photo = new PageIndicator(game);
        stats = new MembershipNotice(game);
        u = false;
    }

    private void initWidgets() {
        // The initialized flag makes every later call a no-op, so showPhoto and showProfile can
        // both call this first.
        if (initialized) return;
        initialized = true;
        background = game.assets.builder.progressFactory.createEmptyDrawable(dimColor);
        info.build(rowHeight);
        tabs.firstPage.build();
        scrollPane = new com.badlogic.gdx.f.a.b.g<>(actions);
        scrollPane.a(background);
        scrollPane.c(leftPad, 0f);
        scrollPane.g(leftPad, bottomInset).D();
        scrollPane.d(true);
        scrollPane.a_(true);

        c(root);
        c(scrollPane);
        c(info);
        c(photo);
        c(tabs);
        c(stats);

        contentGroup = new com.badlogic.gdx.f.a.e();

        loader = new SourceBoundImage(game);
        loader.d(true);
        loader.K = false;
        loader.e(false);
        loader.j(2f);
        loader.i(nameWidth / 2);
        loader.c(nameWidth, nameWidth);

        loadingLabel = game.assets.builder.newTextLabel("Fetching Profile...", AvatarSize.LARGE, Theme.skyBlue);
        contentGroup.c(loadingLabel);
        contentGroup.c(loader);
        e_3 = com.badlogic.gdx.f.a.l.b;
        resetLayout();
        stats.f_3 = false;
    }


    /**
     * Entry point for opening from a photo: the widget is resized for the enlarged layout and the
     * photo request starts before showProfile arrives, so showProfile later finds state SHOWING
     * and skips rebinding the loader.
     */
    final void showPhoto(PhotoLoadTask entry, boolean right) {
        initWidgets();
        e_3 = com.badlogic.gdx.f.a.l.b;
        state = State.SHOWING;
        // resetForLoad, unlike resetLayout, expands the tabs and uses expandedHeight rather than
        // avatarSize.
        resetForLoad();
        game.profileLoader.photoLoader.startRequest(entry);

        loader.bind(entry);
        loader.c(contentWidth, contentWidth);
        loader.i(maxWidth);
        if (right) {
            loader.a(halfBorder, halfBorder);
        } else {
            loader.a(leftPad - halfBorder, halfBorder, 20);
        }
        loader.q.L = 1f;
        loadingLabel.q.L = 0f;

        c(contentGroup);

        // Actions left over from an earlier showing are cleared before slideAction is reset and
        // reused, because the same instance is added again below.
        ActionUtils.clearActionsRecursively(this);
        slideAction.b();
        slideAction.k = com.badlogic.gdx.math.e.h;
        slideAction.j = 0.3f;
        // right chooses the side the card enters from: it starts at baseWidth and targets half a
        // photo inside it, or starts at 0 and targets half a photo from the left.
        if (right) {
            a(ScreenScale.baseWidth, ScreenScale.screenCenterX, 8);
            slideAction.a(ScreenScale.baseWidth - contentWidth / 2, 0f, 8);
        } else {
            a(0f, ScreenScale.screenCenterX, 16);
            slideAction.a(contentWidth / 2, 0f, 16);
        }
        a(slideAction);
        q.L = 1f;
    }

    final void adjustForDrag(float dx, float dy, boolean right) {
        float dx_2 = dx * 0.5f;
        float dy_2 = dy * 0.5f;
        // Scale grows linearly with horizontal drag: dx of 0 gives 1, and dx equal to
        // halfBaseWidth in either direction gives 1.5, so width becomes 1.5 times expandedHeight
        // and the photo that width less largeTextSize.
        float alpha = Math.abs(dx) / ScreenScale.halfBaseWidth * 0.5f + 1f;
        float width = (expandedHeight) * alpha, smallWidth = width - 2f * halfBorder;
        e(width);
        tabs.e(width);
        loader.c(smallWidth, smallWidth);
        if (right) loader.a(halfBorder, halfBorder);
        else loader.a(leftPad - halfBorder, halfBorder, 20);
        if (right) {
            // While slideAction is still attached, the half-scaled drag offsets go to it; once it
            // has finished they are applied to the widget directly.
            if (ActionUtils.hasAction(this, slideAction)) {
                slideAction.a(ScreenScale.baseWidth + dx_2 - smallWidth / 2, ScreenScale.screenCenterX + dy_2, 8);
            } else {
                a(ScreenScale.baseWidth + dx_2 - smallWidth / 2, ScreenScale.screenCenterX + dy_2, 8);
            }
        } else {
            if (ActionUtils.hasAction(this, slideAction)) {
                slideAction.a(dx_2 + smallWidth / 2, ScreenScale.screenCenterX + dy_2, 16);
            } else {
                a(dx_2 + smallWidth / 2, ScreenScale.screenCenterX + dy_2, 16);
            }
        }
    }

    final void animateTransition(boolean right, boolean preserve) {
        ActionUtils.clearActionsRecursively(this);
        // Only a leftward transition is animated here; both branches end by calling finishHide
        // without notifying the host, and preserve picks baseWidth instead of 0 as the target.
        if (!right) {
            a(com.badlogic.gdx.f.a.a.a.a(preserve ?
                    ActionUtils.widthToFull(ScreenScale.baseWidth, 8, 0.3f, com.badlogic.gdx.math.e.x)
                    : ActionUtils.widthToFull(0f, 16, 0.3f, com.badlogic.gdx.math.e.x),
                    com.badlogic.gdx.f.a.a.a.a(new Runnable() {
                        @Override
                        public void run() {
                            finishHide(false, false);
                        }
                    })));
        }
    }

    final void showProfile(UserProfile entry) {
        showProfile(entry, false, true);
    }

    final void showProfile(UserProfile entry, boolean force, boolean checkForUpdates) {
        initWidgets();
        e_3 = com.badlogic.gdx.f.a.l.b;
        stats.f_3 = false;
        // visible is true when the same profile is shown again; the listener swap still runs, but
        // without force the method returns before any request or rebinding.
        boolean visible = entry == currentPage;
        if (currentPage != null) currentPage.removeListener(this);
        currentPage = entry;
        currentPage.addListener(this);
        game.serviceLocator.messageCache.addListener(this);
        if (visible && !force) return;
        // The photo request is started before any state branch, so its first photo is loading even
        // while the profile itself is still being fetched.
        pageEntry = game.profileLoader.photoLoader.obtainRequest(entry.photos.c(), ImageInfo.ImageSize.MEDIUM, false);
        game.profileLoader.photoLoader.startRequest(pageEntry);
        if (state == State.IDLE) header.moveIn();
        // The stored copy is read in only for a new showing; after a server reply it would bring
        // back flags the reply just changed (an unfavorited user stays stored as a favorite).
        if (!force) game.serviceLocator.messageCache.saveProfile(entry);
        float delay = 0.6f;

        if (entry.isComplete()) {
            // The header animates out only when coming from LOADED, that is after a loading layout
            // was shown.
            updateLoading(state == State.LOADED);
            switch (state) {
                case State.IDLE:
                case State.SHOWING:
                case State.LOADED: {
                    bindProfile();
                    header.restoreLayout();
                    break;
                }
                case State.SHOWN:
                // For an already open card a non-forced change is staged: the header transitions,
                // loadAction and the header replay run at 0.6 seconds, and delay becomes 1.2 so
                // openAction and showAction follow them.
                case State.HIDING: {
                    if (force) {
                        bindProfile();
                        break;
                    }
                    header.transition(false);
                    ai.a(loadAction, 0.6f);
                    ai.a(header.replayAction, 0.6f);
                    delay = 1.2f;
                    break;
                }
            }
            // HIDING survives a re-show so a forced reply does not move the card back to SHOWN.
            if (state != State.HIDING) state = State.SHOWN;
            ai.a(openAction, delay);
            // onResponse calls this method with checkForUpdates false, which stops each reply from
            // scheduling another showAction request.
            if (checkForUpdates && (entry != game.serviceLocator.messageCache.ownProfile)) {
                ai.a(showAction, delay);
            }
        } else {
            ai.a(hideAction, 0.6f);
            // In SHOWING the loader already holds showPhoto's enlarged photo, so it is rebound to
            // the smaller loading layout only from the other states.
            if (state != State.SHOWING) {
                loader.bind(pageEntry);
                loader.c(nameWidth, nameWidth);
                loader.i(nameWidth / 2);
                loadingLabel.q.L = 1f;
                c(contentGroup);
            }
            // SHOWN, HIDING, LOADED and CLOSED keep their state here; only a fresh showing becomes
            // LOADED and waits for the reply.
            switch (state) {
                case State.IDLE: {
                    state = State.LOADED;
                    resetLayout();
                    header.showIntro();
                    break;
                }
                case State.SHOWING: {
                    state = State.LOADED;
                    header.startEntrance();
                    break;
                }
            }
        }
    }

    /**
     * Returns the widget to its collapsed, centred starting layout; finishHide and initWidgets
     * both depend on it, and it ends with a layout pass.
     */
    private void resetLayout() {
        offsetY = offsetX = 0f;
        info.resetAlpha();
        c(leftPad, avatarSize);
        a(ScreenScale.halfBaseWidth, ScreenScale.screenCenterX, 1);
        ActionUtils.clearActionsRecursively(contentGroup);
        contentGroup.a(0f, 0f);
        q.L = 0f;
        scrollPane.e(0f);
        tabs.resetAndCollapse();
        layoutActors();
    }

    private void resetForLoad() {
        offsetY = offsetX = 0f;
        info.resetAlpha();
        ActionUtils.clearActionsRecursively(contentGroup);
        c(leftPad, expandedHeight);
        q.L = 0f;
        scrollPane.e(0f);
        tabs.resetAndExpand();
    }

    @Override
    protected void layoutActors() {
        super.layoutActors();
        root.c(j_2 + 84f, k_2 + 84f);
        root.a(-42f, -57f);
        info.a(0f, k_2, 10);
        photo.a(0f, info.i_3 - PageIndicator.spacing + PageIndicator.smallSize, 10);
        scrollPane.a(0f, (info.i_3 + tabs.n()) / 2f, 8);
        float y = scrollPane.b(4) + Sizes.sectionHeight + Sizes.gutter;
        stats.a(scrollPane.a(1), y, 4);
        // The final placement is skipped while an action of slideAction's class is attached, so a
        // layout pass during showPhoto's slide or a drag does not move the card.
        if (!ActionUtils.hasActionOfType(this, com.badlogic.gdx.f.a.a.g.class)) {
            a(a(1), ScreenScale.screenCenterX + offsetY, 1);
        }
    }

    final void setAlpha(float alpha) {
        this.alpha = alpha;
        if (scrollPane == null) return;
        // Only alpha exactly 1 clamps the scroll pane and relays out; other values just set the
        // overall height from the scaled parts.
        boolean initAlpha = alpha != 1f;
        float infoY = alpha * info.k_2;
        float inset = Sizes.sectionHeight * 2 * alpha;
        float scrollY = scrollPane.k_2 + infoY + tabs.k_2 - inset;

        float alphaY = scrollPane.k_2;
        // Trace at alpha 1 when the sum reaches maxHeight: scrollY becomes maxHeight minus infoY
        // minus the tabs height plus inset, so the height set below adds back up to exactly
        // maxHeight; a shorter card takes the smaller of that value and bottomInset.
        if (!initAlpha && (state != State.SHOWING)) {
            if (scrollY >= maxHeight) scrollY = maxHeight - infoY - tabs.k_2 + inset;
            else scrollY = Math.min(maxHeight - infoY - tabs.k_2 + inset, bottomInset);

            alphaY = scrollY;
            scrollPane.e(scrollY);
            scrollPane.k(scrollY);
        }

        e(infoY + alphaY + tabs.k_2 - inset);
        if (!initAlpha) layoutActors();
    }

    private void updateLoading(boolean animate) {
        header.animateOut(animate);
    }

    /**
     * Binds the current profile to the child widgets.
     */
    private void bindProfile() {
        info.refresh();
        actions.build();
        // The page indicator starts at the carousel's currentIndex, so actions.build must run
        // first.
        photo.rebuild(currentPage.photos.b, actions.currentIndex);
        tabs.bind();
        screenHost.reactions.refreshIcon();
    }

    public final void update() {
        if (!isActive()) return;
    }

    public final void finishHide(final boolean show, final boolean animate) {
        final ReactionSelector reaction = screenHost.reactions;
        // The ReactionSelector is released only if it still points at this widget, since another
        // card may already have taken it.
        if (this == reaction.avatar) {
            if (reaction.avatar != null) reaction.avatar.C_();
            reaction.l_();
            reaction.avatar = null;
        }
        unbindProfile();
        resetLayout();
        // Only right, left and bottom padding are zeroed; edges and enabled keep the values set in
        // the constructor.
        scrollState.right = scrollState.left = scrollState.bottom = 0f;
        if (currentPage != null) currentPage.removeListener(this);
        currentPage = null;
        pageEntry = null;
        state = State.IDLE;
        if (show) {
            // hide passes its own animate flag as show here, so only an animated hide notifies the
            // host.
            screenHost.onProfileHidden(animate);
        }
    }

    private void unbindProfile() {
        actions.reset();
        photo.clearItems();
        tabs.unbind();
    }

    final void hide(final boolean animate, final boolean right) {
        // wasVisible must be read before state becomes CLOSED below.
        boolean wasVisible = state == State.HIDING || state == State.SHOWN;
        // CLOSED counts as inactive, so a second hide during the half-second right-hand delay
        // returns here without scheduling another finishHide.
        if (isInactive()) return;
        state = State.CLOSED;
        // All five scheduled tasks are dropped so none can run on a closed card, for example
        // openAction recording a view after the user left.
        ai.b(loadAction);
        ai.b(header.replayAction);
        ai.b(openAction);
        ai.b(hideAction);
        ai.b(showAction);
        cancelPending();
        game.serviceLocator.messageCache.removeListener(this);
        game.profileLoader.cancelAll(this);
        e_3 = com.badlogic.gdx.f.a.l.b;
        screenHost.reactions.setExpanded(false, true, right);
        // A rightward hide waits 0.5 seconds for the header animations before finishHide runs; any
        // other hide finishes at once.
        if (right) {
            if (wasVisible) header.animateIn();
            header.scheduleShow();
            ai.a(new ah.a() {
                @Override
                public void run() {
                    finishHide(animate, right);
                }
            }, 0.5f);
        } else finishHide(animate, right);
    }

    private void cancelPending() {
        // Nothing is cancelled unless a request is pending, which only hideAction and showAction
        // mark.
        if (pendingShow) {
            game.profileLoader.cancel(pendingTask);
            clearPending();
            pendingTask = null;
            header.animateOut(false);
        }
    }

    private boolean isActive() {
        return state != State.IDLE;
    }

    /**
     * IDLE and CLOSED are both inactive here, while isActive treats CLOSED as active, so
     * hideIfActive returns true during the closing delay even though hide does nothing.
     */
    public final boolean isInactive() {
        return state == State.CLOSED || state == State.IDLE;
    }

    public final boolean hideIfActive() {
        if (isActive()) {
            hide(true, true);
            return true;
        }
        return false;
    }

    @Override
    public void onTimeout(ApiRequest request, String failure) {
        // Only a timeout on profileById closes the card; other endpoints just clear the pending
        // flags.
        switch (request.endpoint) {
            case ApiEndpoint.profileById: {
                hide(true, true);
                break;
            }
        }
        clearPending();
    }

    @Override
    public void onError(ApiRequest request, String failure) {
        // onError and onStatusChange share handleStatus, one passing the request's endpoint and
        // the other the status value, both compared with profileById.
        handleStatus(request.endpoint);
    }

    @Override
    public void onStatusChange(int status, String failure) {
        handleStatus(status);
    }

    private void handleStatus(int status) {
        if (currentPage == null) {
            clearPending();
            return;
        }
        switch (status) {
            case ApiEndpoint.profileById: {
                // A failed fetch closes a card that is still loading, but one already in SHOWN or
                // HIDING stays open with its existing data.
                if (state != State.HIDING && state != State.SHOWN) hide(true, true);
                break;
            }
        }
        clearPending();
    }

    @Override
    public void onResponse(final ApiRequest request, com.badlogic.gdx.utils.n response) {
        // A reply that arrives after finishHide finds no current page and only clears the flags.
        if (currentPage == null) {
            clearPending();
            return;
        }
        switch (request.endpoint) {
            case ApiEndpoint.profileById:
            case ApiEndpoint.profileSilent:
            case ApiEndpoint.profileSilentAlt: {
                long oldActive = currentPage.lastActive;
                game.serviceLocator.messageCache.updateUserProfile(response, currentPage, request.endpoint);
                // A refresh reply for an open card in HIDING is ignored when lastActive did not
                // change, so the card is not rebuilt; any other reply re-shows it with force.
                if ((pendingHide) && ((state == State.HIDING) && (oldActive == currentPage.lastActive))) {
                    clearPending();
                    return;
                }
                showProfile(currentPage, true, false);
                break;
            }
        }
        clearPending();
    }

    private void clearPending() {
        pendingShow = pendingHide = false;
    }

    @Override
    public void onProfileChanged(int ps) {
        // Each kind of change rebuilds only the child that shows it; change codes not listed here
        // are ignored.
        switch (ps) {
            case CardKind.Change.TABS: {
                tabs.refresh();
                break;
            }
            case CardKind.Change.DETAILS: {
                tabs.firstPage.populateDetails();
                break;
            }
            case CardKind.Change.PHOTOS: {
                photo.clearItems();
                // After a photo change both the indicator and the carousel restart from the first
                // photo, index 0.
                photo.rebuild(currentPage.photos.b, 0);
                actions.reset();
                actions.build();
                break;
            }
            case CardKind.Change.ACTIONS: {
                tabs.firstPage.updateActions();
                break;
            }
            case CardKind.Change.NAME:
            case CardKind.Change.AGE:
            case CardKind.Change.LOCATION: {
                info.refresh();
                break;
            }
            case CardKind.Change.ONLINE_DETAILS: {
                tabs.firstPage.buildHeader();
                break;
            }
            case CardKind.Change.BIO:
            case CardKind.Change.PREFERENCES: {
                tabs.firstPage.populateDetails();
                break;
            }
            case CardKind.Change.STATUS: {
                info.refreshIcon();
                break;
            }
        }
    }

    @Override
    public void onAction(int action) {
        switch (action) {
            case ActionListener.Action.TABS_CHANGED: {
                tabs.refresh();
                break;
            }
        }
    }

    /**
     * The bar whose button backgrounds ProfileTabs tints by how far the tabs are pulled open.
     */
    final ButtonBar buttonBar = new ButtonBar();
    /**
     * eye returns this one instance on every call, so callers share and change the same values.
     */
    private final Gaze gaze = new Gaze();

    /**
     * Where the card looks while ReactionSelector drags it; eased back to the centre on release.
     */
    final Gaze eye() {
        return gaze;
    }

    /**
     * Plain holder for the look offsets and alignment read and written through eye().
     */
    static final class Gaze {
        float lookX, lookY, offsetY;
        int align;
    }

    /**
     * Integer state constants; their values only need to be distinct, since the code compares them
     * and never orders them.
     */
    static final class State {
        public static final int IDLE = 1, SHOWING = 2, LOADED = 3, SHOWN = 4, HIDING = 5,
                CLOSED = 6;

        protected State() {
        }
    }
}
