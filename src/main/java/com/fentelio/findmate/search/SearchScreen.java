/*
 * Shows paged search results as a table of pooled SearchCard rows and also feeds the profile
 * viewer's next and previous navigation. stopAutoScroll runs the first search once per dataLoaded
 * cycle; startNewSearch cancels any request in flight, animates the old cards out and asks for
 * page 0. onResponse then clears old results on a new search and appends a card and a table cell
 * per user, while onAct asks for the next page near the bottom and moves the summary bar while
 * pulling. The flags loading, hasMore, newSearch and pendingRequest tie these steps together, and
 * finishRequest clears pendingRequest after every reply.
 */
package com.fentelio.findmate.search;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.k;
import com.badlogic.gdx.f.a.b.o;
import com.badlogic.gdx.f.a.b.z;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.n;
import com.badlogic.gdx.utils.w;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.ui2.CircleMaterials;
import com.fentelio.findmate.imageclip.AvatarImage;
import com.fentelio.findmate.imageutil.LayoutMath;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.photo.viewer.ProfileControls;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.event.action.ActionListener;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.ui.base.BaseScreen;
import com.fentelio.findmate.ui.base.PageCarousel;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.style.Sizes;

public final class SearchScreen extends BaseScreen implements UploadListener, ProfileControls, ActionListener {

    // UI components
    private WaveBar layout;
    /**
     * The table that gets one cell per card. It is cast from the base screen's current actor in
     * build.
     */
    private o resultList;
    private h settingsIcon;
    private h sortIcon;
    /**
     * The base screen's current page. Its scroll and pull values drive paging in onAct and keep
     * the selected card in view while stepping through profiles.
     */
    private ListItem pullRefresh;

    // Overlay components
    FilterSummary loadMoreBar;
    private AvatarGrid statusView;
    private ErrorPanel messagePanel;

    // State
    private int pageIndex = 0;
    /**
     * Set true only by a response that held at least one user, and set false before each page
     * request so onAct asks for one page at a time.
     */
    private boolean hasMore = false;
    /**
     * True from startNewSearch until a search response or search error. While it is true, onAction
     * leaves dataLoaded untouched.
     */
    private boolean loading = false;
    /**
     * Tells onResponse that the reply is page 0, so it must clear the old results before adding
     * new ones.
     */
    private boolean newSearch = false;
    /**
     * Non-null while a request is in flight; onAct only asks for another page when it is null.
     */
    private ApiRequest pendingRequest = null;
    /**
     * Set after the first response is shown and cleared by startNewSearch; the summary bar only
     * follows the pull while it is true.
     */
    private boolean resultsShown = false;
    /**
     * Set by pull-to-refresh so that finishRequest also stops the page's loading state.
     */
    private boolean refreshRequested = false;

    /**
     * The pull amount seen on the previous frame, so onAct can move the summary bar by the change
     * since then.
     */
    float lastScrollPosition = 0;
    /**
     * Attached only to the first card's exit animation in startNewSearch, so old results are
     * cleared once after they animate out rather than once per card.
     */
    private final Runnable resetAction = new Runnable() {
        @Override
        public final void run() {
            resetResults();
        }
    };

    // Filter controller
    private SearchState filterController;

    // Card pool
    private final w<SearchCard> cardPool = new w<SearchCard>() {
        @Override
        protected final SearchCard a() {
            // Cards read layout and game when created, so the pool must not create cards before
            // build has set layout.
            return new SearchCard(SearchScreen.this, layout, game);
        }
    };

    // Results
    private final a_2<SearchCard> cards = new a_2<>(60);
    /**
     * Kept in the same order as cards, because both are appended together in onResponse and
     * cleared together in resetResults.
     */
    public final a_2<UserProfile> users = new a_2<>(60);

    // Statistics
    private int totalCount = 0;
    /**
     * Counts the cards added since the last reset. It drives groupIndex and equals each new card's
     * position in cards plus one.
     */
    private int loadedCount = 0;
    /**
     * Counts the cards that landed in wave group 1.
     */
    private int matchCount = 0;

    public SearchScreen(GameScreen game) {
        super(game,
                new PageCarousel.CarouselOptions(),
                new TopBar.Config());
        menuOptions.title = "Search";
        options.useTexture = true;
        options.autoPlay = true;
        options.dotted = true;
        options.divider = false;
        options.mode = PageCarousel.ViewMode.GALLERY;
        options.showHint = true;
        options.visibleCount = 2;
        options.autoScrollDelay = 5;
    }

    @Override
    public final void build() {
        super.build();
        // The filter controller must exist before FilterSummary and ErrorPanel are built below,
        // because both take it as a constructor argument.
        filterController = new SearchState(game, this);
        // Signing in or out and profile updates make the next show run a new search (onAction).
        game.serviceLocator.messageCache.addListener(this);
        layout = new WaveBar(game);
        // Create icons
        settingsIcon = game.styles.factory.createLabel("icons/settings-icon", ButtonStyleFactory.Placement.RIGHT,
                ButtonStyleFactory.Tone.BLUE, 5f, 5f, 5f, 0f);
        sortIcon = game.styles.factory.createLabel("icons/sort-icon", ButtonStyleFactory.Placement.LEFT, ButtonStyleFactory.Tone.BLUE, 3f, 3f, 3f, 3f);
        settingsIcon.a(new Runnable() {
            @Override
            public final void run() {
                filterController.open();
            }
        }, false, Screens.FILTERS);
        sortIcon.a(new Runnable() {
            @Override
            public final void run() {
                filterController.openSort();
            }
        }, false, Screens.SORT);

        // The refresh callback marks refreshRequested, so finishRequest ends the page's loading
        // state once the reply or error arrives.
        pullRefresh = super.getCurrentPage();
        pullRefresh.pullThreshold = 3000f;
        pullRefresh.refreshOnPull = true;
        pullRefresh.autoRefresh = true;
        pullRefresh.onRefresh = new Runnable() {
            @Override
            public final void run() {
                refreshRequested = true;
                startNewSearch();
            }
        };

        final h refreshIcon = game.styles.factory.createLabel("icons/update-icon", ButtonStyleFactory.Placement.LEFT,
                ButtonStyleFactory.Tone.BLUE, 0f, 0f, 0f, 0f);
        pullRefresh.setRefreshIcon(refreshIcon);

        // The cast assumes the base screen's current actor is the table type o.
        resultList = (o) super.getCurrentActor();
        resultList.I().j(Sizes.largeTextSize * 3);
        resultList.x_4[0] = CircleMaterials.ShaderStyle.CIRCLED_IMAGE_UNIFORM_DARK_OUTLINE;

        loadMoreBar = new FilterSummary(game, this, filterController);
        statusView = new AvatarGrid(game);
        messagePanel = new ErrorPanel(game, this, filterController);

        final com.badlogic.gdx.f.a.e root = centerPanel;
        root.c(statusView);
        root.c(messagePanel);
        root.c(loadMoreBar);
        root.c(refreshIcon);
        root.c(sortIcon);
        root.c(settingsIcon);
    }

    @Override
    public final void resize(float width, float height) {
        super.resize(width, height);
        // Resizing hides the summary bar; resetResults shows it again on the next search.
        loadMoreBar.setVisibleAnimated(false);
        statusView.a(ScreenScale.halfBaseWidth, (ScreenScale.scaledWidth - Sizes.portraitWidth) / 2f, 1);
    }

    @Override
    public final void onPageSettled(int index, boolean reset) {
        super.onPageSettled(index, reset);
        // Removes the icons' running actions of this type before adding a new one, so repeated
        // settle and hide calls don't stack competing animations on the same icons.
        ActionUtils.removeActionsOfTypes(sortIcon, com.badlogic.gdx.f.a.a.b.class);
        ActionUtils.removeActionsOfTypes(settingsIcon, com.badlogic.gdx.f.a.a.b.class);
        sortIcon.a(com.badlogic.gdx.f.a.a.a.b(0.3f, 0.3f, com.badlogic.gdx.math.e.e));
        settingsIcon.a(com.badlogic.gdx.f.a.a.a.b(0.3f, 0.3f, com.badlogic.gdx.math.e.e));
    }

    @Override
    public final void onPageHidden(int index) {
        super.onPageHidden(index);
        ActionUtils.removeActionsOfTypes(sortIcon, com.badlogic.gdx.f.a.a.b.class);
        ActionUtils.removeActionsOfTypes(settingsIcon, com.badlogic.gdx.f.a.a.b.class);
        sortIcon.a(com.badlogic.gdx.f.a.a.a.b(0.9f, 0.3f, com.badlogic.gdx.math.e.e));
        settingsIcon.a(com.badlogic.gdx.f.a.a.a.b(0.9f, 0.3f, com.badlogic.gdx.math.e.e));
    }

    @Override
    public final void stopAutoScroll() {
        super.stopAutoScroll();
        // dataLoaded makes this run the saved-filter load and first search once; onTick and
        // onAction clear it so the next call searches again.
        if (!dataLoaded) {
            // Load the saved filters and run the initial search
            filterController.configure(true);
            filterController.applyIfChanged();
            resetResults();
            startNewSearch();
            dataLoaded = true;
        }
    }

    // State
    boolean dataLoaded = false;

    @Override
    public final void onTick() {
        super.onTick();
        // Clearing the flag here means the next stopAutoScroll call runs a fresh search with the
        // saved filters.
        dataLoaded = false;
    }

    /**
     * Starts page 0 of a new search. It cancels any earlier request so a stale reply cannot
     * overwrite the new results, then marks the screen as loading.
     */
    final void startNewSearch() {
        if (pendingRequest != null) {
            game.profileLoader.cancel(pendingRequest);
        }
        resultsShown = false;
        loading = true;

        messagePanel.fadeOut();
        statusView.build();
        // Only the first card's sequence ends with resetAction. If there are no cards, nothing is
        // reset here, but the newSearch branch in onResponse still calls resetResults.
        boolean first = true;
        for (SearchCard card : cards) {
            if (first) {
                card.userCard.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.d(0.8f, 0.8f, 0.2f, null),
                        com.badlogic.gdx.f.a.a.a.a(resetAction)));
                first = false;
            } else {
                card.userCard.a(com.badlogic.gdx.f.a.a.a.d(0.8f, 0.8f, 0.2f, null));
            }
            card.a(com.badlogic.gdx.f.a.a.a.b(0f, 0.2f, null));
            card.nameLabel.a(com.badlogic.gdx.f.a.a.a.b(0f, 20f, 0.2f, com.badlogic.gdx.math.e.M));
            card.detailLabel.a(com.badlogic.gdx.f.a.a.a.b(0f, 20f, 0.2f, com.badlogic.gdx.math.e.M));
        }
        // With hasMore false, onAct cannot ask for page 1 until the page 0 reply arrives.
        // newSearch tells that reply to replace the old results.
        hasMore = false;
        newSearch = true;
        pageIndex = 0;
        loadMoreBar.updateSummary(true, false);

        game.profileLoader.cancel(pendingRequest);
        // The request reports back to this screen through onResponse, onError or onTimeout.
        pendingRequest = game.profileLoader.send(ApiEndpoint.search, filterController.toQuery(pageIndex), this);
    }

    @Override
    public final void onAct(float delta) {
        // Paging runs only after a non-empty reply and while no search is loading.
        if (hasMore && !loading) {
            float distanceFromBottom = pullRefresh.C.k_2 - (pullRefresh.M + pullRefresh.k_2);
            // When distanceFromBottom drops under 2000 and nothing is in flight, the next page is
            // requested. Setting hasMore false stops this from firing again until that reply
            // arrives, and newSearch false makes the reply append instead of replace.
            if (distanceFromBottom < 2000.0f && pendingRequest == null) {
                pageIndex++;
                newSearch = false;
                hasMore = false;
                game.profileLoader.cancel(pendingRequest);
                pendingRequest = game.profileLoader.send(ApiEndpoint.search, filterController.toQuery(pageIndex), this);
            }
        }

        // While the user pulls, the summary bar follows the pull by the change since the last
        // frame.
        if (resultsShown && pullRefresh.isPulling()) {
            float currentScroll = Math.max(0, pullRefresh.getPullAmount());
            float delta2 = currentScroll - lastScrollPosition;
            float maxOpenScroll = loadMoreBar.topY - loadMoreBar.summaryY;

            // Beyond maxOpenScroll the per-frame step is capped at 15 with its sign kept: a change
            // of -40 becomes -15, while a change of 8 stays 8.
            if (currentScroll > maxOpenScroll) {
                delta2 = Math.min(Math.abs(delta2), 15f) * (delta2 < 0 ? -1 : 1);
            }

            // The new bar position is worked out from lastY plus the step, within the range from
            // summaryY to topY, and is kept in lastY for the next frame.
            loadMoreBar.lastY = com.badlogic.gdx.math.f.a(loadMoreBar.lastY + delta2, loadMoreBar.summaryY, loadMoreBar.topY);
            loadMoreBar.a(ScreenScale.halfBaseWidth, loadMoreBar.lastY, 4);
            lastScrollPosition = currentScroll;
        }
    }

    /**
     * Only the search endpoint shows the message and ends loading. Any other endpoint just falls
     * through to finishRequest, which runs in every case.
     */
    private void showError(int e, String message) {
        switch (e) {
            case ApiEndpoint.search:
                messagePanel.showError(message);
                statusView.hide();
                loading = false;
                break;
        }
        finishRequest();
    }

    @Override
    public final void onError(ApiRequest p, String m) {
        showError(p.endpoint, m);
    }

    @Override
    public final void onTimeout(ApiRequest p, String m) {
        showError(p.endpoint, m);
    }

    @Override
    public final void onStatusChange(int e, String m) {
        showError(e, m);
    }

    @Override
    public final void onResponse(ApiRequest p, n r) {
        switch (p.endpoint) {
            case ApiEndpoint.search: {
                loading = false;
                messagePanel.fadeOut();
                statusView.hide();
                n usersArray = r.a("users");
                int count = usersArray.g;

                // For page 0 the summary is told whether anything was found, an empty page shows
                // the empty-results message, and the previous cards are cleared before the new
                // ones are added.
                if (newSearch) {
                    loadMoreBar.updateSummary(false, count > 0);
                    if (count == 0) {
                        messagePanel.showEmptyResults();
                    }
                    resetResults();
                }

                totalCount += count;
                // An empty page stops further paging.
                hasMore = count != 0;

                for (int i = 0; i < count; i++) {
                    n userData = usersArray.a(i);
                    UserProfile user = game.profileLoader.configApi.parseProfile(userData, false, false);
                    // groupIndex is used as 1-based: it picks waveHeights[groupIndex - 1] and ends
                    // the table row when it equals layout.waveCount.
                    int groupIndex = LayoutMath.wrapIndex(layout.waveCount, loadedCount);
                    loadedCount++;
                    if (groupIndex == 1) {
                        matchCount++;
                    }

                    final SearchCard cardGroup = cardPool.b();
                    final ImageInfo avatarId = user.photos.c();
                    // Because cards and loadedCount are reset together, index is the position this
                    // card will take in cards. openProfile hands it to the viewer's navigation.
                    final int index = loadedCount - 1;
                    cardGroup.user = user;

                    AvatarImage avatar = new AvatarImage(cardGroup.context.profileLoader.photoLoader.obtainRequest(avatarId, ImageInfo.ImageSize.MEDIUM), false, true, false, cardGroup.context);
                    avatar.d(true);
                    avatar.showBar = false;
                    avatar.inFrameBuffer = true;
                    avatar.c(cardGroup.layout.baseSize, cardGroup.layout.baseSize);
                    avatar.f_(1);
                    avatar.a(0f, cardGroup.layout.totalWidth, 10);
                    // On the first callback the listener records the profile id as the event
                    // value; on the second it opens the profile at this card's index. Both read
                    // cardGroup.user at event time.
                    avatar.a(new ButtonListener(cardGroup.context, Screens.PROFILE) {
                        @Override
                        public final void b(com.badlogic.gdx.f.a.f event,
                        float x, float y, int pointer, int button) {
                            super.b(event, x, y, pointer, button);
                            this.eventValue = cardGroup.user.id;
                        }
                        
                        @Override
                        public final void a(com.badlogic.gdx.f.a.f event,
                        float x, float y, int pointer, int button) {
                            super.a(event, x, y, pointer, button);
                            cardGroup.screen.openProfile(cardGroup.user, index);
                        }
                    });

                    cardGroup.a(avatar, 0);

                    cardGroup.userCard = avatar;
                    cardGroup.nameLabel.a(user.cityName);
                    cardGroup.nameLabel.e(cardGroup.nameLabel.k_());

                    cardGroup.detailLabel.a(user.countryName);
                    cardGroup.detailLabel.e(cardGroup.detailLabel.k_());
                    cardGroup.cardBackground.a(ButtonStyleFactory.presenceColor(user.presence));
                    float height = layout.waveHeights[groupIndex - 1];

                    // Add the card as a new cell of the result table, with a fixed size and wave offset padding
                    o list = resultList;
                    // The code below places the new cell by comparing it with the previous cell.
                    // If lastCell.E is false, the new cell stays in the same G and takes F from
                    // lastCell.F plus lastCell.v; for example, F 2 and v 1 give F 3. Otherwise F
                    // starts at 0 and G goes up by one.
                    k cell = list.C();
                    cell.y = cardGroup;
                    if (list.D) {
                        list.D = false;
                        list.C--;
                        list.E.b().E = false;
                    }
                    a_2<k> cells = list.E;
                    int cellCount = cells.b;
                    if (cellCount > 0) {
                        k lastCell = cells.b();
                        if (!lastCell.E) {
                            cell.F = lastCell.F + lastCell.v.intValue();
                            cell.G = lastCell.G;
                        } else {
                            cell.F = 0;
                            cell.G = lastCell.G + 1;
                        }
                        // For any G above 0, the code searches backwards for the latest earlier
                        // cell whose span from F to F + v - 1 contains the new F, and stores that
                        // cell's index in cell.H.
                        if (cell.G > 0) {
                            cellCount--;
                            findRow: for (; cellCount >= 0; cellCount--) {
                                k other = cells.a(cellCount);
                                int column = other.F;
                                int end = other.v.intValue() + column;
                                for (; column < end; column++) {
                                    if (column == cell.F) {
                                        cell.H = cellCount;
                                        break findRow;
                                    }
                                }
                            }
                        }
                    } else {
                        cell.F = 0;
                        cell.G = 0;
                    }
                    cells.a(cell);
                    cell.a(list.F);
                    if (cell.F < list.G.b) {
                        k columnDefaults = list.G.a(cell.F);
                        if (columnDefaults != null) {
                            cell.b(columnDefaults);
                        }
                    }
                    cell.b(list.H);
                    if (cardGroup != null) {
                        list.c(cardGroup);
                    }
                    // The cell's size is fixed at baseSize by totalWidth, matching the card. The
                    // wave height goes into cell.m, and its negation plus 50 into cell.o; for
                    // example, a height of 120 gives 120 and -70.
                    z.a widthValue = new z.a(layout.baseSize);
                    cell.c = widthValue;
                    cell.e = widthValue;
                    cell.g = widthValue;
                    z.a heightValue = new z.a(layout.totalWidth);
                    cell.d = heightValue;
                    cell.f = heightValue;
                    cell.h = heightValue;
                    cell.t = k.a;
                    cell.m = new z.a(height);
                    cell.o = new z.a(-height + 50.0f);
                    cell.s = k.b;

                    // The row ends after the card whose groupIndex equals waveCount.
                    if (groupIndex == layout.waveCount) {
                        resultList.H();
                    }
                    users.a(user);
                    cards.a(cardGroup);

                    // offset is shared by all of this card's entrance actions, so the avatar,
                    // background and labels move in step.
                    float offset = com.badlogic.gdx.math.f.a(0.3f, 1.0f);
                    cardGroup.userCard.H_();
                    cardGroup.userCard.f(0.7f);
                    cardGroup.userCard.a(com.badlogic.gdx.f.a.a.a.d(1f, 1f, offset, com.badlogic.gdx.math.e.M));
                    cardGroup.cardBackground.H_();
                    cardGroup.cardBackground.b(layout.cornerOffset, layout.cornerOffset);
                    cardGroup.cardBackground.a(com.badlogic.gdx.f.a.a.a.a(10f, layout.totalWidth - layout.baseSize + 10f, 12, offset, com.badlogic.gdx.math.e.M));
                    cardGroup.nameLabel.H_();
                    cardGroup.nameLabel.b(0f, layout.radius);
                    cardGroup.nameLabel.a(ActionUtils.heightToStyled(layout.totalWidth - layout.baseSize - layout.padding, 2, offset, com.badlogic.gdx.math.e.M));
                    cardGroup.detailLabel.H_();
                    cardGroup.detailLabel.b(0f, layout.radius);
                    cardGroup.detailLabel.a(ActionUtils.heightTo(0f, offset, com.badlogic.gdx.math.e.M));
                    cardGroup.H_();
                    cardGroup.a(com.badlogic.gdx.f.a.a.a.b(1f, 0.2f, null));
                }
                pullRefresh.B_();
                // Turns on summary-bar tracking of the pull in onAct.
                resultsShown = true;
            }
            break;
        }
        // Runs for every endpoint, so pendingRequest is cleared even for replies this screen
        // ignores.
        finishRequest();
    }

    /**
     * Clearing pendingRequest lets onAct ask for the next page. The page's loading state is
     * stopped only when the request came from pull-to-refresh.
     */
    private void finishRequest() {
        pendingRequest = null;
        if (refreshRequested) {
            getCurrentPage().stopLoading();
            refreshRequested = false;
        }
    }

    /**
     * Returns every card to the pool, which runs its reset, then clears both lists, the counters
     * and the table, and returns the page's pull state to zero. It also shows the summary bar and
     * calls onPageHidden(0) so the icons get the same animation as a hidden page.
     */
    private void resetResults() {
        // Clear existing results
        for (SearchCard item : cards) {
            cardPool.a(item);
        }
        users.d();
        loadedCount = 0;
        totalCount = 0;
        matchCount = 0;
        cards.d();
        resultList.g();
        pullRefresh.clearPull();
        pullRefresh.j(0);
        pullRefresh.lastPullY = -1;
        pullRefresh.setPullY(0);
        loadMoreBar.setVisibleAnimated(true);
        onPageHidden(0);
        // The table is offset by the bar's loadMoreBar.k_2 plus padding on both sides; for
        // example, 80 + 2 × 10 gives 100.
        float offset = loadMoreBar.k_2 + 2 * FilterSummary.padding;
        resultList.i(offset);
        getCurrentPage().B_();
    }

    /**
     * Position in cards of the profile open in the viewer, set by openProfile and moved by the
     * next and previous methods.
     */
    private int currentIndex;
    private UserProfile currentUser;

    final void openProfile(UserProfile user, int index) {
        currentIndex = index;
        currentUser = user;
        game.cardsView.getDetailPanel(true).setProfile(currentUser, false);
    }

    @Override
    public final boolean isLoading() {
        // True while a card follows the current one; for example, with 5 cards and currentIndex 4
        // it returns false.
        return currentIndex != cards.b - 1;
    }

    @Override
    public final boolean isEmpty() {
        // True while the current card is not the first.
        return currentIndex != 0;
    }

    /**
     * Moves to the next card and returns its profile. Callers must first check isLoading,
     * otherwise cards.a reads past the end. If C.k_2 - scrollPos is more than M + k_2, the page is
     * scrolled by j; for example, with C.k_2 5000, scrollPos 1000, M 2000 and k_2 800, 4000 > 2800
     * gives j(3200).
     */
    @Override
    public final UserProfile getTitleLabel() {
        float scrollPos;
        currentIndex++;
        SearchCard left = cards.a(currentIndex);
        currentUser = left.user;
        scrollPos = left.b(4);
        if (pullRefresh.C.k_2 - scrollPos > pullRefresh.M + pullRefresh.k_2) {
            pullRefresh.j(pullRefresh.M - (pullRefresh.M + pullRefresh.k_2 - (pullRefresh.C.k_2 - scrollPos)));
        }
        return currentUser;
    }

    /**
     * Moves to the previous card and returns its profile; callers check isEmpty first. If C.k_2 -
     * scrollPos is below M, the page is scrolled to that difference; for example, 5000 - 3500 =
     * 1500 < 2000 gives j(1500).
     */
    @Override
    public final UserProfile getSubtitleLabel() {
        float scrollPos;
        currentIndex--;
        SearchCard left = cards.a(currentIndex);
        currentUser = left.user;
        scrollPos = left.b(2);
        if (pullRefresh.C.k_2 - scrollPos < pullRefresh.M) {
            pullRefresh.j(pullRefresh.M - (pullRefresh.M - (pullRefresh.C.k_2 - scrollPos)));
        }
        return currentUser;
    }

    @Override
    public final LoadTask getLeftAction() {
        // Returns the load task of the card after the current one, and needs that card to exist.
        return cards.a(currentIndex + 1).userCard.getLoadTask();
    }

    @Override
    public final LoadTask getRightAction() {
        // Returns the load task of the card before the current one, and needs currentIndex to be
        // above 0.
        return cards.a(currentIndex - 1).userCard.getLoadTask();
    }

    /**
     * Puts the viewer's navigation back at the first card with no profile selected.
     */
    @Override
    public final void refresh() {
        currentIndex = 0;
        currentUser = null;
    }

    public final boolean isShowing() {
        return super.isTopScreen();
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void onAction(int action) {
        // For each of the three actions, a search is already running if loading is true, so only
        // an idle screen is marked to search again on its next stopAutoScroll.
        switch (action) {
            case ActionListener.Action.LOGGED_IN: {
                if (!loading) {
                    dataLoaded = false;
                }
            }
            break;
            case ActionListener.Action.LOGGED_OUT: {
                if (!loading) {
                    dataLoaded = false;
                }
            }
            break;
            case ActionListener.Action.PROFILE_UPDATED: {
                if (!loading) {
                    dataLoaded = false;
                }
            }
            break;
        }
    }
}
