/*
 * Keeps one tab's conversations: the ChatEntry records read from the record DAO and the
 * ChatMessageRow widgets made for them. rebuild asks the DAO for windows of twelve entries, and
 * updateVisibleRange asks for the next window when the scroll position nears the end. updateUser,
 * addUsers and onUserChanged patch single rows as profiles change. Their changes are queued in
 * pendingAdds and pendingRemoves and applied to the list by updateVisibleRange, only while this
 * page's tab is current. Rows are taken from the parent screen's shared itemPool, and attach and
 * detach pair the profile loader watch with the page being current.
 */
package com.fentelio.findmate.messages.list;

import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.utils.a_2;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.messages.list.MessagesScreen.Tab;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.model.ChatEntry;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.list.ListItem;

final public class ConversationPage {

  /**
   * Entries loaded so far. rebuild(false) starts its next window at conversations.b, and
   * updateUser appends the entries it creates.
   */
  private final a_2<ChatEntry> conversations =
      new a_2<>(ChatEntry.class);
  /**
   * Searched by findItemByUserId. addConversation and updateUser both throw if the row found for a
   * user id holds a different ChatEntry or UserProfile instance.
   */
  private final a_2<ChatMessageRow> visibleItems =
      new a_2<>(ChatMessageRow.class);
  private final a_2<ChatMessageRow> pendingAdds =
      new a_2<>(ChatMessageRow.class);
  private final a_2<ChatMessageRow> pendingRemoves =
      new a_2<>(ChatMessageRow.class);
  /**
   * Set by the first rebuild; until then updateUser and onUserChanged ignore every call.
   */
  private boolean loaded = false;
  /**
   * Set once the scroll position drops below the load threshold, so the next window is requested
   * only once per crossing.
   */
  private boolean atLimit = false;
  private final GameScreen context;
  private final Tab tab;
  final m list;
  private final ListItem scrollArea;
  final MessagesScreen parent;

  ConversationPage(GameScreen context, MessagesScreen parent, Tab tab, ListItem scrollArea, m list) {
    this.context = context;
    this.parent = parent;
    this.tab = tab;
    this.scrollArea = scrollArea;
    this.list = list;
  }

  /**
   * Runs when the page becomes current: registers with the profile loader and restarts the photo
   * request of each row in visibleItems.
   */
  final void attach() {
    this.context.profileLoader.watch(this, this.conversations);
    for (ChatMessageRow row: this.visibleItems) {
      this.context.profileLoader.photoLoader.startRequest((com.fentelio.findmate.photoloader.PhotoLoadTask) row.photoWidget.getLoadTask());
    }
  }

  /**
   * Paired with attach; drops the registration that attach or a rebuild on the current tab made.
   */
  final void detach() {
    this.context.profileLoader.unwatch(this);
  }

  final void removeItem(ChatMessageRow row) {
    int index = this.visibleItems.b(row, true);
    if (index != -1) this.visibleItems.b(index);
  }

  /**
   * With clear true the window restarts at 0; otherwise it continues from conversations.b. For
   * example, with conversations.b at 24 and clear false, the DAO is asked for 24 to 36, and each
   * entry from index 24 up to the new conversations.b is added.
   */
  final void rebuild(boolean clear) {
    int lowIndex = this.conversations.b;
    this.list.y.f_3 = false;
    if (clear) {
      this.visibleItems.d();
      this.conversations.d();
      this.list.g();
      lowIndex = 0;
    }
    int highIndex = lowIndex + 12;
    this.visibleItems.c(12);
    this.context.serviceLocator.database.analyticsStore.recordDao
        .loadConversations(lowIndex, highIndex, this.tab, this.conversations);
    ChatEntry[] arrayEntries = this.conversations.a;
    int end = this.conversations.b;
    for (int i = lowIndex; i < end; i++) {
      // When appending, rows may already exist for these users from updateUser, so addConversation
      // looks them up instead of always taking a new row.
      this.addConversation(arrayEntries[i], !clear);
    }
    this.list.y.f_3 = true;
    // Only the current tab's page registers with the profile loader, matching attach and detach.
    if (this.parent.isCurrentTab(this.tab)) {
      this.context.profileLoader.watch(this, this.conversations);
    }
    this.loaded = true;
  }

  /**
   * Linear scan of visibleItems that returns the first row whose user id matches, or null.
   */
  private ChatMessageRow findItemByUserId(int userId) {
    ChatMessageRow[] ratingRows = this.visibleItems.a;
    int ratingLength = this.visibleItems.b;
    for (int i = 0; i < ratingLength; i++) {
      ChatMessageRow row = ratingRows[i];
      if (row.message.user.id == userId) {
        return row;
      }
    }
    return null;
  }

  private void addConversation(ChatEntry conversation, boolean doLoad) {
    // A conversation whose user has photos.b of 0 gets no row at all.
    if (conversation.user.photos.b == 0) return;
    ChatMessageRow row = null;
    if (doLoad) {
      row = findItemByUserId(conversation.user.id);
      // A row found for the same user must hold this very ChatEntry instance; otherwise the method
      // throws.
      if (row != null && row.message != conversation) {
        throw new NullPointerException("existing ChatListItem$ConversationMeta does not match requested for same userId, deeper problem.");
      }
    }
    if (row == null) {
      // A new row comes from the screen-wide pool and is bound to the entry. A reused row only has
      // its layout refreshed.
      row = this.parent.itemPool.b();
      row.bindMessage(conversation);
      this.visibleItems.a(row);
    } else {
      row.layoutContents();
    }
    this.list.c(row);
  }

  /** Whether the user belongs in this page's tab. */
  private boolean matchesTab(UserProfile user) {
    if (this.tab == Tab.ALL) return true;
    if (this.tab == Tab.FAVORITES) return user.favorite;
    if (this.tab == Tab.INTERESTS) return user.youInterested;
    return false;
  }

  final void updateUser(UserProfile conversationUser, boolean doLoad) {
    // Users outside this tab, and calls before the first rebuild, are ignored before any lookup is
    // made.
    if (!this.matchesTab(conversationUser)) return;
    if (!this.loaded) return;
    ChatMessageRow row = findItemByUserId(conversationUser.id);
    if (row != null && row.message.user != conversationUser) {
      throw new NullPointerException("existing ChatListItem$ConversationMeta$UserMeta does not match requested for same userId, deeper problem.");
    }
    // A user with no row gets a chat entry from the cache, with details loaded before binding. It
    // is recorded in conversations and visibleItems, so later lookups and the next window start
    // see it.
    if (row == null) {
      row = this.parent.itemPool.b();
      ChatEntry message = this.context.serviceLocator.chatCache
          .obtainChat(conversationUser, true);
      this.context.serviceLocator.database.analyticsStore.recordDao.loadConversationDetails(message);
      row.bindMessage(message);
      this.conversations.a(message);
      this.visibleItems.a(row);
    } else {
      this.context.serviceLocator.database.analyticsStore.recordDao.loadConversationDetails(row.message);
      row.layoutContents();
    }
    // With doLoad, the row is queued in pendingAdds for updateVisibleRange to place once this tab
    // is current.
    if (doLoad) {
      this.pendingAdds.c(row, true);
      this.pendingAdds.a(row);
    }
  }

  /**
   * Each profile goes through updateUser with doLoad true, so each one that matches this tab is
   * queued for display.
   */
  final void addUsers(a_2<UserProfile> userMetas) {
    UserProfile[] ratingItems = userMetas.a;
    // Every user in the batch is processed.
    int n = userMetas.b;
    for (int i = 0; i < n; i++) this.updateUser(ratingItems[i], true);
  }

  /**
   * Ignored before loading and for users without a row. The row is queued in pendingRemoves only
   * when visibleItems.a(item, true) returns true.
   */
  public final void onUserChanged(int userId) {
    if (!this.loaded) return;
    ChatMessageRow item = findItemByUserId(userId);
    if (item == null) return;
    this.pendingAdds.c(item, true);
    this.pendingRemoves.c(item, true);
    boolean displayed;
    displayed = this.visibleItems.a(item, true);
    if (displayed) this.pendingRemoves.a(item);
  }

  final void updateVisibleRange() {
    // onAct calls this for all three pages every frame; non-current pages keep their queues until
    // their tab becomes current.
    if (!this.parent.isCurrentTab(this.tab)) return;
    if (this.pendingAdds.b > 0 || this.pendingRemoves.b > 0) {
      for (int i = 0; i < this.pendingAdds.b; i++) {
        ChatMessageRow toAdd = this.pendingAdds.a(i);
        if (toAdd == null) return;
        this.list.d(toAdd);
        this.list.a(0, toAdd);
      }
      for (int i = 0; i < this.pendingRemoves.b; i++) {
        ChatMessageRow toRemove = this.pendingRemoves.a(i);
        if (toRemove == null) return;
        this.list.d(toRemove);
      }
      this.pendingAdds.d();
      this.pendingRemoves.d();
    }
    // itemY is measured against this threshold with atLimit as hysteresis. At 350, one window is
    // requested and further frames at 350 do nothing; only a value above 400 re-arms loading, and
    // exactly 400 changes nothing.
    final float thresholdListSpan = 400.0F;
    float itemY = this.scrollArea.C.k_2
        - (this.scrollArea.M + ScreenScale.scaledWidth - Sizes.portraitWidth);
    if (itemY < thresholdListSpan && !this.atLimit) {
      this.atLimit = true;
      // rebuild(false) runs only while fewer rows exist than the DAO count for this tab, so
      // reaching the end of a fully loaded tab requests nothing more.
      int min = this.context.serviceLocator.database.analyticsStore.recordDao.getConversationCount(this.tab);
      if (this.visibleItems.b < min) this.rebuild(false);
    } else if (itemY > thresholdListSpan && this.atLimit) {
      this.atLimit = false;
    }
  }

  /**
   * Run on logout: passes visibleItems to the parent's itemPool before this page's lists are
   * reset, and clears atLimit so loading can trigger again.
   */
  final void reset() {
    this.scrollArea.a(0, true, true);
    this.list.y.f_3 = false;
    this.list.g();
    this.parent.itemPool.a(this.visibleItems);
    this.visibleItems.d();
    this.conversations.d();
    this.pendingRemoves.d();
    this.pendingAdds.d();
    this.atLimit = false;
  }
}
