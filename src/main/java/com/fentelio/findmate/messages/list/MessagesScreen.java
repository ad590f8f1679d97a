/*
 * Builds the messages screen as a three-page carousel, one ConversationPage per Tab, sharing one
 * Assets bundle and one itemPool of rows. build fills the assets, creates the selection and cancel
 * buttons and the three pages, and loads the first window of the All page; the other methods work
 * on what it creates. Carousel callbacks keep the current tab's page as activePage, detaching the
 * previous page before attaching the next. Profile updates from outside go to all three pages,
 * each filtering by its tab, and onAct drives every page's updateVisibleRange each frame. A delete
 * selection mode, flagged by deletePending, is closed by the cancel button, auto scroll, the
 * overlay check and logout.
 */
package com.fentelio.findmate.messages.list;

import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.f.a.c.l;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.utils.w;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.ui.base.AccountSettingsScreen;
import com.fentelio.findmate.ui.base.PageCarousel.CarouselOptions;
import com.fentelio.findmate.ui.base.PageCarousel.ViewMode;
import com.fentelio.findmate.ui.message.MessageScreen;
import com.fentelio.findmate.ui2.CircleMaterials;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.ui.action.ColorToAction;
import com.fentelio.findmate.core.ui.layout.StackGroup;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.ui.list.ListItem;

final public class MessagesScreen extends AccountSettingsScreen {

  /**
   * Integer sort constants; sortOrder starts at NEWEST and logout puts it back there.
   */
  public static final class SortOrder {
    public static final int NEWEST = 1;
    public static final int OLDEST = 2;
    private static final int[] ORDER_VALUES = {NEWEST, OLDEST};
    protected SortOrder() {}
  }

  /**
   * Declaration order matters: carousel positions map to tabs through Tab.values()[position], so 0
   * is ALL, 1 INTERESTS and 2 FAVORITES, matching the menu options and the pages fetched in build.
   */
  public static enum Tab { ALL, INTERESTS, FAVORITES }

  private TextButton selectionLabel;
  private TextButton cancelLabel;
  public ConversationPage allPage;
  public ConversationPage interestsPage;
  public ConversationPage favoritesPage;
  /**
   * True while the delete selection mode is open; hasOpenOverlay and closeDeleteSelection both
   * check it.
   */
  boolean deletePending = false;
  private MessageScreen chatStyle;
  private Tab currentTab = Tab.ALL;
  int sortOrder = SortOrder.NEWEST;
  /**
   * Page of the current tab, attached by onShow and detached by onHide; null until build runs.
   */
  private ConversationPage activePage = null;

  /**
   * Shared by all three pages. Its a() builds a row from the game, this screen, assets and
   * whatever chatStyle holds at that moment.
   */
  final w<ChatMessageRow> itemPool = new w<ChatMessageRow>() {
    @Override
    protected ChatMessageRow a() {
      return new ChatMessageRow(
          game,
          MessagesScreen.this,
          assets,
          MessagesScreen.this.chatStyle);
    }
  };

  /**
   * Rows currently selected for a bulk action; closeDeleteSelection clears it and
   * updateSelectionLabel sizes its label text from its count.
   */
  final com.badlogic.gdx.utils.a_2<ChatMessageRow> selectedRows = new com.badlogic.gdx.utils.a_2<>();
  /**
   * Reused by every updateSelection call to hand one batch of profiles to the three pages.
   */
  private final com.badlogic.gdx.utils.a_2<UserProfile> userMetas =
      new com.badlogic.gdx.utils.a_2<>(UserProfile.class);
  private final Assets assets;

  public MessagesScreen(GameScreen game) {
    super(game,
        "Please sign in to view your messages.",
        new CarouselOptions(),
        new TopBar.Config());
    menuOptions.title = "Messages";
    menuOptions.showBadge = true;
    menuOptions.options = new String[] { "All", "Interests", "Favorites" };

    options.autoPlay = true;
    options.dotted = true;
    options.showIndicators = true;
    options.divider = false;

    options.backgroundColor = com.badlogic.gdx.graphics.b.c.c();
    options.useTexture = true;
    options.mode = ViewMode.COLLECTION;
    options.visibleCount = 3;
    options.itemCount = 3;
    options.showHint = true;
    assets = new Assets(game, this);
  }

  @Override
  public void onOverlayAdded(b_2 actor) {
    // Any ChatMessageRow arriving here is removed from all three pages and passed to itemPool.a.
    // removeItem does nothing on a page that doesn't hold the row, so calling it on every page
    // does no harm.
    if (actor instanceof ChatMessageRow) {
      ChatMessageRow row = (ChatMessageRow) actor;
      allPage.removeItem(row);
      interestsPage.removeItem(row);
      favoritesPage.removeItem(row);
      itemPool.a(row);
    }
  }

  @Override
  public void addButton(com.badlogic.gdx.utils.a_2<b_2> actors) {
    // Routes each actor of the batch through onOverlayAdded, which ignores anything that isn't a
    // ChatMessageRow.
    b_2[] removed = actors.a;
    int n = actors.b;
    for (int i = 0; i < n; i++) onOverlayAdded(removed[i]);
  }

  @Override
  public void build() {
    super.build();
    assets.avatarIcon = new j(
        assets.context.assets.builder.imageFactory.createRoundedNinePatch(
            50, 1, com.badlogic.gdx.graphics.b.c, true));
    assets.placeholderIcon = assets.context.assets.createWhiteImage(com.badlogic.gdx.graphics.b.c);
    assets.alertIcon = assets.context.assets.createImage("icons/small/exclamation-mark-icon");
    // clock icon: an outline with the two hands drawn at fixed angles
    g h =
        assets.context.assets.createSprite("icons/small/clock/clock-handle-h", com.badlogic.gdx.graphics.b.c);
    g m =
        assets.context.assets.createSprite("icons/small/clock/clock-handle-m", com.badlogic.gdx.graphics.b.c);
    assets.clockFace = new StackGroup(
        assets.context.assets.createImage("icons/small/clock/clock-outline"),
        new l(h) {
      @Override
      public void a(com.badlogic.gdx.graphics.g2d.a batch,
                           float x, float y, float width, float height) {
        super.a(batch,
            x, y, width / 2f, height / 2f, width, height, 1f, 1f, 30f);
      }
    }, new l(m) {
      @Override
      public void a(com.badlogic.gdx.graphics.g2d.a batch,
                    float x, float y, float width, float height) {
        super.a(batch,
            x, y, width / 2f, height / 2f, width, height, 1f, 1f, -60f);
      }
    });

    assets.tickIcon = assets.context.assets.createImage("icons/tick-icon");
    assets.trashIcon = assets.context.assets.createImage("icons/trash-icon");

    assets.smallLabelStyle = assets.context.assets.builder.newLabelStyle(
        AvatarSize.SMALL, Theme.mutedGray, null);
    assets.smallBadgeStyle = assets.context.assets.builder.newLabelStyle(
        AvatarSize.SMALL, com.badlogic.gdx.graphics.b.b, null);
    assets.smallBadgeStyle.i = true;

    assets.mediumLabelStyle = assets.context.assets.builder.newLabelStyle(
        AvatarSize.MEDIUM, com.badlogic.gdx.graphics.b.b, null);
    // Built from the same arguments as mediumLabelStyle; it differs only through the i field set
    // below.
    assets.mediumBadgeStyle = assets.context.assets.builder.newLabelStyle(
        AvatarSize.MEDIUM, com.badlogic.gdx.graphics.b.b, null);
    assets.mediumBadgeStyle.i = true;

    assets.avatarStyle = new com.badlogic.gdx.f.a.b.j.a(
        assets.context.assets.packer,
        Theme.mutedGray);

    // The red left panel style backs the selection label and the dark right one the cancel button;
    // both use small avatar-sized badge icons.
    TextButton.BubbleStyle actionStyle = game.styles.skin
        .copyPanel(ButtonStyleFactory.Tone.RED,
            Size.MEDIUM,
            ButtonStyleFactory.Placement.LEFT);
    actionStyle.badge.iconSize = AvatarSize.SMALL.getPixels();

    TextButton.BubbleStyle panelStyle = game.styles.skin
          .getPanelActor(ButtonStyleFactory.Tone.DARK,
          Size.MEDIUM,
          ButtonStyleFactory.Placement.RIGHT);
    panelStyle.badge.iconSize = AvatarSize.SMALL.getPixels();

    selectionLabel = new TextButton("No Conversations Selected", actionStyle);
    // Both buttons get ScreenScale.halfBaseWidth minus 60, and their x arguments below sit 10
    // either side of halfBaseWidth.
    selectionLabel.d(ScreenScale.halfBaseWidth - 60.0F);
    cancelLabel = new TextButton("Cancel", panelStyle);
    cancelLabel.d(ScreenScale.halfBaseWidth - 60.0F);
    cancelLabel.a(new ButtonListener(game, Screens.CANCEL) {
      @Override
      public void a(com.badlogic.gdx.f.a.f actor, float x, float y, int pointer,
                               int button) {
        // The base listener runs first, then the delete selection closes.
        super.a(actor, x, y, pointer, button);
        closeDeleteSelection();
      }
    });

    ButtonStyleFactory.addPressScale(selectionLabel);
    ButtonStyleFactory.addPressScale(cancelLabel);

    centerPanel.c(selectionLabel);
    centerPanel.c(cancelLabel);

    selectionLabel.a(ScreenScale.halfBaseWidth - 10.0F, 0, 18);
    cancelLabel.a(ScreenScale.halfBaseWidth + 10.0F, 0, 10);

    // Indexes 0 to 2 follow Tab order, so each page is paired with the scroll area and list at its
    // own carousel position.
    ListItem allPositionListItem = super.getPageAt(0);
    ListItem interestsPositionListItem = super.getPageAt(1);
    ListItem favoritesPositionListItem = super.getPageAt(2);

    m allList = styleTabButton(0);
    m interestsList = styleTabButton(1);
    m favoritesList = styleTabButton(2);

    allPage = new ConversationPage(game, this, Tab.ALL, allPositionListItem, allList);
    interestsPage = new ConversationPage(game, this, Tab.INTERESTS, interestsPositionListItem, interestsList);
    favoritesPage = new ConversationPage(game, this, Tab.FAVORITES, favoritesPositionListItem, favoritesList);

    // Assigned before rebuild(true), because that rebuild takes rows from itemPool, whose a()
    // reads chatStyle.
    this.chatStyle = game.navigator.messageScreen;
    activePage = allPage;
    allPage.rebuild(true);
  }

  private m styleTabButton(int idx) {
    // Each carousel actor at idx is cast to the list type m and given the same shader, width and
    // animation settings, so the three tabs match.
    m uiList = (m) super.getActorAt(idx);
    uiList.x_4[1] = CircleMaterials.ShaderStyle.CIRCLED_IMAGE_UNIFORM_DARK_OUTLINE;
    uiList.k(Sizes.scaledWidth);
    uiList.y.duration = 0.4f;
    uiList.y.moveInterp = com.badlogic.gdx.math.e.M;
    uiList.y.scaleInterp = com.badlogic.gdx.math.e.e;
    uiList.y.mode = com.badlogic.gdx.f.a.b.b.AnimationKind.SCALE;
    return uiList;
  }

  /**
   * Maps a tab to its page; all three pages are null before build.
   */
  private ConversationPage pageFor(Tab tab) {
    switch (tab) {
      case ALL: return allPage;
      case INTERESTS: return interestsPage;
      case FAVORITES: return favoritesPage;
      default: return allPage;
    }
  }

  @Override
  protected void onPageChanged(int position, boolean indexChanged) {
    super.onPageChanged(position, indexChanged);
    // Nothing changes when the index stayed the same or maps to the tab already current. Otherwise
    // the previous page stops watching before the next one starts.
    if (!indexChanged) return;
    Tab selected = Tab.values()[position];
    if (currentTab == selected) return;
    currentTab = selected;
    if (activePage != null) activePage.detach();
    activePage = pageFor(currentTab);
    activePage.attach();
  }

  @Override
  protected void onPageLeave(int position, boolean toZero) {
    super.onPageLeave(position, toZero);
    // Only a leave with toZero rebuilds the page being left, from scratch with clear true; leaving
    // position 1 that way rebuilds interestsPage.
    if (!toZero) return;
    Tab leaving = Tab.values()[position];
    ConversationPage page = pageFor(leaving);
    page.rebuild(true);
  }

  final void closeDeleteSelection() {
    // Does nothing unless the mode is open and a page exists. The flag is cleared first, so later
    // calls return at once.
    if (!deletePending || activePage == null) return;
    deletePending = false;
    trailingActor.c(false);
    ConversationPage page = activePage;
    com.badlogic.gdx.utils.a_2<b_2> children = page.list.t;
    for (int i = 0, n = children.b; i < n; i++) {
      b_2 child = children.a[i];
      // Only row children are animated; other list children are skipped.
      if (!(child instanceof ChatMessageRow)) continue;
      ChatMessageRow row = (ChatMessageRow) child;
      row.photoWidget.H_();
      row.highlightBackground.H_();
      // Every animation in this method uses duration 0.3 with the same interpolation, so rows,
      // background and buttons move together.
      row.photoWidget.a(
          ActionUtils.alignedMoveTo(
              Assets.ROW_HEIGHT, Assets.ROW_HEIGHT,
              16, 0.3f, com.badlogic.gdx.math.e.e));
      // The highlight background moves to the row's own j_2 and k_2, and its action ends with
      // row.resetHighlight.
      row.highlightBackground.a(
          com.badlogic.gdx.f.a.a.a.a(
              com.badlogic.gdx.f.a.a.a.b(
                  ActionUtils.alignedMoveTo(
                      row.j_2,
                      row.k_2,
                      1,
                      0.3f, com.badlogic.gdx.math.e.e),
                  com.badlogic.gdx.f.a.a.a.a(
                      com.badlogic.gdx.graphics.b.c,
                      0.3f,
                      com.badlogic.gdx.math.e.e)),
              com.badlogic.gdx.f.a.a.a.a(row.resetHighlight)));
      row.statusIcon.a(
          ActionUtils.sizeTo(16.0f, 16.0f, 0.3f, com.badlogic.gdx.math.e.e));
    }
    // One ColorToAction, run on the list, drives both options.backgroundColor and the parent's
    // background.q toward com.badlogic.gdx.graphics.b.c.
    ColorToAction bgReset = com.badlogic.gdx.f.a.a.a.a(ColorToAction.class);
    bgReset.actorColor = page.parent.options.backgroundColor;
    bgReset.mirrorColor = page.parent.background.q;
    bgReset.endColor.a(com.badlogic.gdx.graphics.b.c);
    bgReset.j = 0.3f;
    bgReset.k = com.badlogic.gdx.math.e.e;
    page.list.a(bgReset);

    // Both buttons animate to height 0 before the selection is cleared.
    cancelLabel.a(
        ActionUtils.heightToStyled(0.0f, 2, 0.3f, com.badlogic.gdx.math.e.e));
    selectionLabel.a(
        ActionUtils.heightToStyled(0.0f, 2, 0.3f, com.badlogic.gdx.math.e.e));
    selectedRows.d();
  }

  /**
   * The label shows only when nothing is selected; for example a count of 3 gives
   * "Options (3 Conversations)".
   */
  final void updateSelectionLabel() {
    int selectedCount = selectedRows.b;
    selectionLabel.f_3 = false;
    switch (selectedCount) {
      case 0:
        // Only the empty case sets f_3 true; every other count leaves it false.
        selectionLabel.f_3 = true;
        selectionLabel.setText("No Conversations Selected");
        break;
      // A single row takes the singular wording.
      case 1:
        selectionLabel.setText("Options (1 Conversation)");
        break;
      default:
        selectionLabel.setText("Options (" + selectedCount + " Conversations)");
    }
  }

  public void updateSelection(com.badlogic.gdx.utils.j selectedUserIds) {
    // Ignored until initialized. For example, ids 5 and 9 give two profiles; every page runs its
    // tab filter over both, so the FAVORITES page takes only those marked favorite.
    if (!initialized) return;
    int[] ids = selectedUserIds.a;
    int n = selectedUserIds.b;
    userMetas.d();
    userMetas.c(n);
    for (int i = 0; i < n; i++) {
      UserProfile userMeta = game.serviceLocator.messageCache
          .getOrCreateProfile(ids[i], true, true, true);
      userMetas.a(userMeta);
    }
    allPage.addUsers(userMetas);
    interestsPage.addUsers(userMetas);
    favoritesPage.addUsers(userMetas);
  }

  public void updateUser(int userId, boolean trackCard) {
    // Same fan-out as updateSelection, for one user; trackCard becomes each page's doLoad and
    // decides whether the row is queued for display.
    if (!initialized) return;
    UserProfile meta = game.serviceLocator.messageCache
        .getOrCreateProfile(userId, true, true, true);
    allPage.updateUser(meta, trackCard);
    interestsPage.updateUser(meta, trackCard);
    favoritesPage.updateUser(meta, trackCard);
  }

  @Override
  public void onShow() {
    super.onShow();
    // activePage is null until build, so this attach relies on build having run.
    activePage.attach();
  }

  @Override
  public void startAutoScroll() {
    super.startAutoScroll();
    // Any open delete selection closes once the base class has started auto scroll.
    closeDeleteSelection();
  }

  @Override
  public void onHide() {
    super.onHide();
    activePage.detach();
  }

  /**
   * Pages call this to decide whether to watch the profile loader and whether to process their
   * queues.
   */
  boolean isCurrentTab(Tab tab) {
    return currentTab == tab;
  }

  @Override
  public void onAct(float delta) {
    super.onAct(delta);
    // All three pages run every frame; each non-current page returns at once.
    allPage.updateVisibleRange();
    interestsPage.updateVisibleRange();
    favoritesPage.updateVisibleRange();
  }

  @Override
  public boolean hasOpenOverlay() {
    // An open delete mode counts as the overlay: it is closed and true is returned without asking
    // the base class.
    if (deletePending) {
      closeDeleteSelection();
      return true;
    }
    return super.hasOpenOverlay();
  }

  @Override
  protected void onLoggedOut() {
    // Returns at once when not initialized. The active page is detached before activePage switches
    // to allPage, and closeDeleteSelection runs last, so it acts on allPage.
    if (!initialized) return;
    if (initialized) {
      activePage.detach();
      currentTab = Tab.ALL;
      activePage = allPage;
      sortOrder = SortOrder.NEWEST;
      allPage.reset();
      interestsPage.reset();
      favoritesPage.reset();
      closeDeleteSelection();
    }
  }

  @Override
  protected void onLoggedIn() {}
}
