/*
 * Shows a list of user profile cards in its container and lets a profile viewer step forward and
 * back through them. Cards come from the PagerCallback when it owns the slot, and otherwise from
 * the user DAO eight at a time. reload fills cards and builds one UserElement for each new profile
 * through obtainEntry, and checkOverflow calls reload(false) once the scroller nears its end.
 * cards and entries are kept at matching positions, so removeEntry can drop the same index from
 * both when a state change means a profile no longer belongs on this page. The viewer methods
 * share index and current as a cursor, and the loader watches this pager from show or reload until
 * hide or reset.
 */
package com.fentelio.findmate.carousel;

import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.math.f;
import com.badlogic.gdx.utils.a_2;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.model.CardKind;
import com.fentelio.findmate.model.Notification;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.ui.userlist.PageType;
import com.fentelio.findmate.screen.ui.userlist.UserList;
import com.fentelio.findmate.screen.ui.userlist.UserList.UserElement;
import com.fentelio.findmate.screen.ui.userlist.UserListListener;
import com.fentelio.findmate.photo.viewer.ProfileControls;

public final class CardPager implements ProfileControls, UserListListener {
    
    /**
     * Profiles shown by this pager, kept at the same positions as entries, because removeEntry
     * removes one index from both lists.
     */
    private final a_2<UserProfile> cards;
    private final a_2<UserElement> entries;
    
    private int index = 0;
    private UserElement current = null;
    
    /**
     * Scratch list used only during a reload with init set, where it collects the entries for the
     * freshly loaded profiles before they replace entries.
     */
    private final a_2<UserElement> tempEntries;
    
    private final GameScreen screen;
    private final PagerCallback listener;
    private final int slotId;
    private final ListItem scroller;
    private final l container;
    
    /**
     * Set once yDiff drops below 400, so checkOverflow asks for only one more page each time the
     * scroller nears the end; cleared when yDiff rises past 400 again, or by reset.
     */
    private boolean overflowing = false;
    
    public CardPager(GameScreen screen, PagerCallback listener, int slotId, ListItem scroller,
            l container) {
        this.cards = new a_2<>(UserProfile.class);
        this.entries = new a_2<>(UserElement.class);
        this.tempEntries = new a_2<>(UserElement.class);
        this.screen = screen;
        this.listener = listener;
        this.slotId = slotId;
        this.scroller = scroller;
        this.container = container;
    }
    
    public void show() {
        container.y.f_3 = true;
        
        // The loader watches this pager here only while cards.b is above zero, whereas reload
        // always registers it.
        if (cards.b > 0) {
            screen.profileLoader.watch(this, cards);
        }
    }
    
    public void hide() {
        container.y.f_3 = false;
        
        screen.profileLoader.unwatch(this);
    }
    
    public void reload(boolean init) {
        // offset keeps cards.b from before this call. On an incremental load the DAO is asked for
        // offset to offset + 8 and the loop below starts at offset, so profiles loaded earlier
        // keep their entries; with 16 cards already present the request covers 16 to 24.
        int offset = this.cards.b;
        this.cards.c(8);
        this.container.y.f_3 = false;
        
        // A full reload removes INTEREST notifications when this is the interests page, and starts
        // again from offset 0.
        if (init) {
            if (this.slotId == PageType.INTERESTS)
                this.screen.startup.removeType(Notification.NotificationType.INTEREST);
            this.tempEntries.d();
            this.cards.d();
            this.container.y.f_3 = true;
            this.container.g();
            offset = 0;
        }
        // A callback that owns this slot fills cards itself; otherwise the user DAO loads the
        // requested range into cards.
        if (listener.hasSlot(slotId)) {
            final a_2<UserProfile> items = cards;
            listener.fillCards(slotId, items);
        } else {
            this.screen.serviceLocator.database.analyticsStore.userDao.loadUserList(slotId, offset, offset + 8,
                    this.cards);
        }
        
        final UserProfile[] items = cards.a;
        final int len = cards.b;
        for (int idx = offset; idx < len; idx++) {
            final UserProfile profile = items[idx];
            // On a full reload obtainEntry may return the existing element for the same profile
            // object instead of creating a new one, and every entry goes through the append path.
            final UserElement obtained =
                    obtainEntry(profile, true, init);
            
            if (init) {
                tempEntries.a(obtained);
            }
        }
        
        // obtainEntry has already added each entry to entries during the loop. entries is then
        // rebuilt from tempEntries, with System.arraycopy copying tempEntries.b elements into
        // entries.a from position 0, so it holds this load's entries in load order.
        if (init) {
            entries.d();
            entries.d(this.tempEntries.b);
            System.arraycopy(this.tempEntries.a, 0, entries.a, 0,
                    this.tempEntries.b);
            this.tempEntries.d();
        }
        this.container.y.f_3 = true;
        
        // Watching is renewed after every reload, even when no profiles were loaded.
        this.screen.profileLoader.watch(this, cards);
    }
    
    /**
     * Finds or creates the element for a profile and places it in both the container and entries.
     * With append set it uses the one-argument calls; otherwise it uses the index-0 overloads,
     * which matches addCard giving the profile position 0 in cards. The search through entries
     * runs only when init is set, and it matches by object identity, not equals.
     */
    private UserElement obtainEntry(UserProfile profile, boolean append, boolean init) {
        UserElement foundEntry = null;
        
        if (init) {
            final UserElement[] allEntries = entries.a;
            for (int idx = 0, len = entries.b; idx < len;
                    idx++) {
                UserElement searchEntry = allEntries[idx];
                if (searchEntry.profile != profile) continue;
                foundEntry = searchEntry;
                break;
            }
        }
        
        final UserElement entry = foundEntry != null ? foundEntry
                : createEntry(profile);
        if (append) {
            this.container.c(entry);
            this.entries.a(entry);
        } else {
            this.container.a(0, entry);
            this.entries.a(0, entry);
        }
        return entry;
    }
    
    /**
     * Creates the element through the photo grid, clears its selection and registers it as a
     * listener on the profile.
     */
    private UserElement createEntry(UserProfile profile) {
        final UserElement entry =
                this.screen.cardsView.photoGrid.createElement(this, this.slotId, profile);
        entry.dropSelection();
        profile.addListener(entry);
        return entry;
    }
    
    /**
     * Ignores profiles meant for another list. Because init is false, a new element is always
     * built here, and it goes to index 0 in entries as the profile does in cards.
     */
    public void addCard(UserProfile profile, int listId) {
        if (slotId != listId) return;
        // skip profiles already in this list
        if (cards.a(profile, true)) return;
        obtainEntry(profile, false, false);
        cards.a(0, profile);
    }
    
    @Override
    public void onProfileTapped(UserElement element, UserProfile profile) {
        // The callback first learns that this pager is selected; then index and current move to
        // the tapped element, so the viewer's next and previous calls start from it.
        listener.onSelected(this);
        this.index = entries.b(element, true);
        this.current = element;
        this.screen.cardsView.getDetailPanel(true)
                .setProfile(profile, false);
    }
    
    @Override
    public void onStateChanged(UserElement element, UserProfile profile, int eventType) {
        // eventType is one-based: 1 maps to the first CardKind.Kind constant, and 0 or any value
        // above the number of constants throws ArrayIndexOutOfBoundsException.
        final CardKind.Kind eventKind = CardKind.Kind.values()[eventType - 1];
        // Each case removes the card only on its own page, and only once the matching profile flag
        // is false. For example, a FAVORITE event on the favorites page with youInterested false
        // drops the card, while the same event on any other page changes nothing.
        switch (eventKind) {
            case FAVORITE:
                if (slotId == PageType.FAVORITES) {
                    if (!profile.youInterested) {
                        removeEntry(element);
                    }
                }
                break;
            case NOTIFICATION:
                if (slotId == PageType.INTERESTS) {
                    if (!profile.theyInterested) {
                        removeEntry(element);
                    }
                }
                break;
            case HIDDEN:
                if (slotId == PageType.HIDDEN) {
                    if (!profile.match) {
                        removeEntry(element);
                    }
                }
                break;
            case DELETED:
                if (slotId == PageType.DELETED) {
                    if (!profile.blocked) {
                        removeEntry(element);
                    }
                }
        }
    }
    
    private void removeEntry(UserElement element) {
        // An element that is not in entries gives -1 and is left alone. Otherwise the same index
        // is removed from both cards and entries, which relies on the two lists staying aligned.
        final int idx = entries.b(element, true);
        if (idx == -1) return;
        this.container.d(element);
        this.cards.b(idx);
        this.entries.b(idx);
    }
    
    public void checkOverflow() {
        // Nothing is checked while container.y.busy is set.
        if (this.container.y.busy) return;
        // yDiff compares scroller.C.k_2 with scroller.M plus the difference between
        // ScreenScale.scaledWidth and Sizes.portraitWidth; only its relation to 400 matters below.
        float yDiff = this.scroller.C.k_2
                - (this.scroller.M + ScreenScale.scaledWidth
                - Sizes.portraitWidth);
        // Below 400 another page is requested once. The flag is cleared only when yDiff rises
        // above 400, so a value of exactly 400 leaves it unchanged.
        if (yDiff < 400.0f && !overflowing) {
            overflowing = true;
            // make sure there are still more undiscovered profiles
            int total = listener.hasSlot(slotId)
                    ? listener.slotCapacity(slotId)
                    : screen.serviceLocator.database.analyticsStore.userDao.getCounter(slotId);
            // A page is requested only while cards.b is below the total, so with 24 cards and a
            // total of 24 no reload happens.
            if (cards.b < total) reload(false);
        } else if (yDiff > 400.0f && overflowing) {
            overflowing = false;
        }
    }
    
    public void reset() {
        // Returns the pager to its starting state: the flag, current and index are reset, the grid
        // is given the entries, and the loader stops watching until show or reload registers it
        // again.
        this.overflowing = false;
        this.scroller.a(0.0f, true, true);
        this.container.y.f_3 = false;
        this.container.g();
        this.screen.cardsView.photoGrid.setElements(entries);
        this.entries.d();
        this.cards.d();
        this.current = null;
        this.index = 0;
        
        screen.profileLoader.unwatch(this);
    }
    
    @Override
    public boolean isLoading() {
        // Compares index with entries.b - 1, the same upper bound used when the viewer methods
        // pick an element.
        return index < entries.b - 1;
    }
    
    @Override
    public boolean isEmpty() {
        // Both branches give index != 0, so the result depends on index alone.
        return current == null ? index != 0 : index != 0;
    }
    
    @Override
    public UserProfile getTitleLabel() {
        // index moves on only while current is still in entries. If removeEntry dropped current,
        // the element now at that index is picked, so no card is skipped.
        if (containsCurrent()) index++;
        index = f.a(index, 0, entries.b - 1);
        current = entries.a(index);
        // y is derived from scroller.C.k_2 and current.b(4). When it exceeds topY the scroller is
        // moved by the overshoot plus half a panel width: with localY 100, topY 700 and y 750, the
        // value passed to j is 150 + PANEL_WIDTH / 2.
        final float y = scroller.C.k_2 - current.b(4),
                localY = scroller.M, topY = scroller.M + scroller.k_2;
        if (y > topY) {
            final float dy = UserList.PANEL_WIDTH / 2.0f;
            // scroll down if needed
            scroller.j(localY - (topY - y) + dy);
        }
        return current.profile;
    }
    
    @Override
    public UserProfile getSubtitleLabel() {
        // Unlike getTitleLabel, index steps back without checking containsCurrent.
        index--;
        index = f.a(index, 0, entries.b - 1);
        current = entries.a(index);
        // localY - (localY - y) reduces to y, so with localY 300 and y 250 the scroller is given
        // 250.
        final float y = scroller.C.k_2 - current.b(2),
                localY = scroller.M;
        if (y < localY) {
            // scroll up if needed
            scroller.j(localY - (localY - y));
        }
        return current.profile;
    }
    
    private boolean containsCurrent() {
        return entries.a(current, true);
    }
    
    @Override
    public LoadTask getLeftAction() {
        // Picks the same element that getTitleLabel would move to and returns its load task,
        // without changing index or current.
        final int offset = containsCurrent() ? 1 : 0;
        final UserElement element = entries
                .a(f.a(index + offset, 0, entries.b - 1));
        return element.card.getLoadTask();
    }
    
    @Override
    public LoadTask getRightAction() {
        // Mirrors the choice getSubtitleLabel makes at index - 1, without moving the cursor.
        final UserElement element =
                entries.a(f.a(index - 1, 0, entries.b - 1));
        return element.card.getLoadTask();
    }
    
    @Override
    public boolean isReady() {
        return true;
    }
    
    @Override
    public void refresh() {
        // The callback is told that no pager is selected, and current is dropped.
        listener.onSelected(null);
        current = null;
    }
    
}
