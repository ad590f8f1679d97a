/*
 * Shows favourite profiles as a list that loads in pages of maxVisible (8) rows. fillItems asks
 * userDao for a range and appends the results to items. For each new profile, addProfile creates a
 * UserElement that goes into both the table and slots, so items and slots stay index-aligned, and
 * onStateChanged keeps that alignment when a profile is unfavourited. onAct pulls the next page as
 * the scroll nears the end, and the ProfileControls methods step through slots from the element
 * held in onReset.
 */
package com.fentelio.findmate.screens2;

import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.i;
import com.badlogic.gdx.utils.a_2;
import com.fentelio.findmate.ui2.CircleMaterials;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.model.CardKind;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.photo.viewer.ProfileControls;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.screen.ui.userlist.PageType;
import com.fentelio.findmate.screen.ui.userlist.UserList;
import com.fentelio.findmate.screen.ui.userlist.UserList.UserElement;
import com.fentelio.findmate.screen.ui.userlist.UserListListener;
import com.fentelio.findmate.ui.base.AccountSettingsScreen;
import com.fentelio.findmate.ui.base.PageCarousel;

public final class FavoritesScreen extends AccountSettingsScreen implements ProfileControls, UserListListener {

    private l table;
    private ListItem scrollView;

    /** Cached UserProfile list matching list items */
    public final a_2<UserProfile> items = new a_2<UserProfile>(UserProfile.class);

    /** Cached UserListItem list matching list items */
    private final a_2<UserElement> slots = new a_2<UserElement>(UserElement.class);

    /** For sync'ing a loaded page and replacing the actors. */
    private final a_2<UserElement> pendingSlots;




    public FavoritesScreen(GameScreen game) {
        super(game, "Please sign in to see your favorites.",
                new PageCarousel.CarouselOptions(), new TopBar.Config());
        // pageSize holds the PageType passed to userDao and photoGrid, while maxVisible is the
        // number of rows requested per load.
        pageSize = PageType.FAVORITES;
        maxVisible = 8;
        pendingSlots = new a_2<UserElement>(UserElement.class);
        menuOptions.title = "Favorites";
        PageCarousel.CarouselOptions o = options;
        o.autoPlay = true;
        o.mode = PageCarousel.ViewMode.MULTI;
        o.showHint = true;
        o.visibleCount = 2;
        o.dotted = true;
        o.showIndicators = true;
        o.divider = false;
    }

    @Override
    public final void build() {
        super.build();

        // getActorAt(0) must be the l table and getPageAt(0) the scrolling page, so this has to
        // run after super.build; the first page is loaded only once both are cached.
        table = (l)super.getActorAt(0);
        i actor = table;
        CircleMaterials.ShaderStyle style = CircleMaterials.ShaderStyle.CIRCLED_IMAGE_UNIFORM_DARK_OUTLINE;
        actor.x_4[1] = style;
        table.i(20f).k(20f).e(2).J().l(30f);

        table.y.moveInterp = com.badlogic.gdx.math.e.e;
        scrollView = super.getPageAt(0);

        // load the first page
        fillItems(true);
    }
    private UserElement createSlot(UserProfile profile) {
        UserElement slot = game.cardsView.photoGrid.createElement(this, pageSize, profile);
        slot.dropSelection();
        profile.addListener(slot);
        return slot;
    }

    @Override
    public final void onProfileTapped(UserElement slot, UserProfile profile) {
        // show selected profile
        onReset = slot;

        game.cardsView.getDetailPanel(true).setProfile(profile, false);
    }

    @Override
    public final void onStateChanged(UserElement a, UserProfile p, int action) {
        // Only a FAVORITE change that leaves the profile unfavourited removes anything. The slot's
        // index, or -1 if it is not in slots, is used to remove the same position from items,
        // keeping both lists aligned.
        if (action == CardKind.Change.FAVORITE) {
            if (!p.favorite) {
                int index = slots.b(a, true);
                if (index != -1) {
                    table.d(a);
                    items.b(index);
                    slots.b(index);
                }
            }
        }
    }

    private final int pageSize;
    private final int maxVisible;
    private boolean nearEnd = false;

    private void fillItems(boolean clear) {

        // Without clear, offset starts at the current item count, so a list of 8 asks for rows 8
        // to 16 and only the newly appended profiles, from index 8 up, get elements. With clear,
        // items and the table are emptied and loading starts at 0.
        int offset = items.b;
        items.c(maxVisible);
        table.y.f_3 = false;
        if (clear) {
            pendingSlots.d();
            items.d();

            table.y.f_3 = true;
            table.g();
            offset = 0;
        }
        int limit = offset + maxVisible;
        game.serviceLocator.database.analyticsStore.userDao.loadUserList(pageSize, offset, limit, items);
        UserProfile[] arr = items.a;
        int n = items.b;
        for (; offset < n; offset++) {
            UserProfile p = arr[offset];
            UserElement a = addProfile(p, true);
            // On a clear load the new elements are also collected in pendingSlots, and afterwards
            // slots is rebuilt from exactly those. Elements added to slots before the reload are
            // not kept.
            if (clear){
                pendingSlots.a(a);
            }

        }
        // sync actors and items after updating
        if (clear) {
            slots.d();
            slots.d(pendingSlots.b);
            System.arraycopy(pendingSlots.a, 0, slots.a, 0, pendingSlots.b);
            pendingSlots.d();
        }

        table.y.f_3 = true;

        // update visibility and load avatars
        game.profileLoader.watch(this, items);

    }

    public final UserElement addProfile (UserProfile profile, boolean atEnd) {
        UserElement actor = createSlot(profile);
        // atEnd appends at the bottom; otherwise the element goes to index 0 of both the table and
        // slots, so the two keep the same order.
        if (atEnd) {
            // add element to container
            table.c(actor);
            // add to slot array
            slots.a(actor);
        } else {
            // add element to container
            table.a(0, actor);
            // add to slot array
            slots.a(0, actor);
        }
        return actor;
    }


    @Override
    public final void onAct(float delta) {

        // No paging is attempted while table.y.busy is set.
        if (table.y.busy) {
            return;
        }


        float scrollHeight = scrollView.C.k_2 - (scrollView.M + ScreenScale.scaledWidth - Sizes.portraitWidth);
        // nearEnd makes the check edge-triggered. Dropping below 400 loads at most one page, and
        // only when fewer items are held than getCounter reports. Staying below 400 loads nothing
        // more until the distance rises above 400 again, and exactly 400 changes nothing.
        if (scrollHeight < 400f && !nearEnd) {
            nearEnd = true;
            if (items.b < game.serviceLocator.database.analyticsStore.userDao.getCounter(pageSize))
                fillItems(false);
        } else if (scrollHeight > 400f && nearEnd) {
            nearEnd = false;
        }
    }


    @Override
    public final void onShow() {
        super.onShow();
        table.y.f_3 = true;
    }

    @Override
    public final void onHide() {
        super.onHide();
        game.profileLoader.unwatch(this);
    }

    @Override
    public final void startAutoScroll() {
        super.startAutoScroll();
        table.y.f_3 = false;
    }

    // START PROFILE CONTROL

    @Override
    public final boolean isReady() {
        return true;
    }

    private UserElement onReset = null;

    @Override
    public final boolean isLoading() {
        // Returns true unless onReset is the last slot, while isEmpty returns true unless it is
        // the first. getTitleLabel and getLeftAction read the next slot, and getSubtitleLabel and
        // getRightAction the previous one. Each needs its matching check to be true first, or
        // slots.a gets an index outside the list.
        return slots.b(onReset, true) != slots.b - 1;
    }

    @Override
    public final boolean isEmpty() {
        return slots.b(onReset, true) != 0;
    }


    @Override
    public final UserProfile getTitleLabel() {
        // Moves onReset one slot forward. If that slot's edge lies past M plus k_2, it calls j
        // with top + (mx - minX) + PANEL_WIDTH * 0.5.
        int i = slots.b(onReset, true) + 1;
        onReset = slots.a(i);
        float nX = onReset.b(4);
        float mx = scrollView.C.k_2 - nX;
        float top = scrollView.M;
        float minX = scrollView.M + scrollView.k_2;
        if (mx > minX) {
            // jump to
            scrollView.j(top - (minX - mx) + UserList.PANEL_WIDTH * 0.5f);
        }

        return onReset.profile;
    }

    @Override
    public final UserProfile getSubtitleLabel() {
        int i = slots.b(onReset, true) - 1;
        onReset = slots.a(i);
        float nX = onReset.b(2);
        float mx = scrollView.C.k_2 - nX;
        float minX = scrollView.M;
        if (mx < minX) {
            // minX - (minX - mx) reduces to mx, so j receives the slot's own position whenever
            // that lies before M.
            scrollView.j(minX - (minX - mx));
        }
        return onReset.profile;
    }


    @Override
    public final LoadTask getLeftAction() {
        int i = slots.b(onReset, true) + 1;
        // Looks up the neighbouring slot's LoadTask without moving onReset.
        return slots.a(i).card.getLoadTask();
    }

    @Override
    public final LoadTask getRightAction() {
        int i = slots.b(onReset, true) - 1;
        return slots.a(i).card.getLoadTask();
    }

    @Override
    public final void refresh() {
        // Once onReset is null, the next and previous lookups have no current slot until another
        // profile is tapped.
        this.onReset = null;
    }

    // END PROFILE CONTROL

    @Override
    protected final void onLoggedOut() {
        // Resets paging and the scroll position and empties the table. slots goes to
        // photoGrid.setElements before slots and items are emptied, so that call still sees the
        // elements; the loader is unwatched last.
        nearEnd = false;
        scrollView.a(0f, true, true);
        table.y.f_3 = false;
        table.g();
        game.cardsView.photoGrid.setElements(slots);
        slots.d();
        items.d();
        onReset = null;

        game.profileLoader.unwatch(this);
    }

    @Override
    protected final void onLoggedIn() {
    }

    public final boolean requiresLogin() {
        return true;
    }

}
