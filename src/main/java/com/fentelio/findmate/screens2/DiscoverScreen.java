/*
 * Serves as a landing screen that shows a logo and title, a Facebook login button, an account
 * login button and a "Look Around First" link, over a stream of profile photo cards that move
 * across the screen. build lays out the fixed controls and sends the first search, and onResponse
 * turns each returned user into a CardEntry whose card is placed at a NodeLayout node and set
 * moving. Each card's draw override fires two one-shot effects as it travels, and near the end of
 * a large page it asks for the next page. The ProfileControls methods share entries and index,
 * stepping index forward or back and reading neighbouring entries.
 */
package com.fentelio.findmate.screens2;

import com.badlogic.gdx.f.a.a.k;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.chat.dialog.base.LoginScreen;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.imageclip.AvatarImage;
import com.fentelio.findmate.imageclip.CircledImage;
import com.fentelio.findmate.imageutil.JsonBuilderPool;
import com.fentelio.findmate.model.Gender;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.photo.viewer.ProfileControls;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.ScreenManager;
import com.fentelio.findmate.search.sort.SortOrder;
import com.fentelio.findmate.settings.model.UserAccountSettings;
import com.fentelio.findmate.shapecache.NinePatchFactory;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.base.PageCarousel;
import com.fentelio.findmate.ui.bubble.NodeLayout;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;

public final class DiscoverScreen extends PageCarousel implements UploadListener, ProfileControls {
  private e root;
  private TextButton loginButton, accountButton;
  private j title, lookAroundButton;
  private com.badlogic.gdx.f.a.b.h dimmer;

  /**
   * Next search page to ask for; requestUsers sends the current value and then increments it, so
   * the first request sends 0 and the second sends 1.
   */
  int page = 0;
  /**
   * One CardEntry per parsed user, in arrival order across all responses; index points into this
   * list for the ProfileControls methods.
   */
  final a_2<CardEntry> entries = new a_2<>(CardEntry.class);
  int index = 0;

  private boolean hasUsers = false;
  /**
   * Layout nodes refilled by NodeLayout.placeNodes on every search response, while cardIndex keeps
   * counting across responses and is never reset here.
   */
  private final a_2<NodeLayout.Node> cards = new a_2<NodeLayout.Node>(NodeLayout.Node.class);
  private int cardIndex = 0;
  /**
   * Set at the start of each response so that cardX is adjusted only once per batch, before its
   * first card is placed.
   */
  private boolean pendingFirstCard = false;
  private float lastDelay = 0;
  /**
   * Horizontal offset added to every node's x; it starts at baseWidth, so the first batch begins
   * one base width to the right of its node positions.
   */
  private float cardX = ScreenScale.baseWidth;
  private com.badlogic.gdx.f.a.b.h lastCard = null;

  private static final l tempVector = new l();


  final GameScreen game2;

  /**
   * Only stores options here; no actors exist until build runs.
   */
  public DiscoverScreen(GameScreen context) {
    super(context, new PageCarousel.CarouselOptions());
    active = false;
    game2 = context;
    options.autoPlay = true;
    options.backgroundColor = com.badlogic.gdx.graphics.b.c;
    options.mode = PageCarousel.ViewMode.NONE;
  }

  @Override
  public void build() {
    super.build();
    // Every actor of this screen, including the photo cards, is added to centerPanel.
    root = centerPanel;

    // Half-transparent black, shared by the dimmer and the rounded background of the look-around
    // label.
    final com.badlogic.gdx.graphics.b overlayColor = new com.badlogic.gdx.graphics.b(0, 0, 0, 0.5f);
    dimmer = game2.assets.builder.buttonFactory.createImageAt(ScreenScale.baseWidth, 0, overlayColor);

    final com.badlogic.gdx.f.a.c.l icon = game2.assets.createImageActor("fma-icon-small-transparent", com.badlogic.gdx.graphics.b.c);
    com.badlogic.gdx.f.a.b.h logo = new com.badlogic.gdx.f.a.b.h(icon);
    title = game2.assets.builder.newLabel(AvatarSize.SUPER_LARGE, Theme.softRed, 1);
    title.u.i = true;
    title.B = true;
    title.a("Findmate");
    // The logo is as wide as the title exceeds largeTextSize, and its height divides that width by
    // a ratio taken from the icon and truncates it to int: a width of 100 with a ratio of 2 gives
    // a height of 50.
    float logoTitleDelta = title.j_() - Sizes.largeTextSize;
    logo.c(logoTitleDelta, (int) (logoTitleDelta / (icon.g.b / icon.g.c)));

    final int buttonHeight = Sizes.tallButtonHeight;
    loginButton = game2.styles.factory.createButton("Log in with Facebook", ButtonStyleFactory.Tone.BLUE, Size.MEDIUM, ButtonStyleFactory.Placement.ISOLATED, true);
    TextButton.BubbleStyle buttonStyle = loginButton.style;
    buttonStyle.up = NinePatchFactory.tintedCopy((com.badlogic.gdx.f.a.c.j) buttonStyle.up, Theme.navyBlue);
    // Tints the patch already replaced on the previous line, so the order of these two assignments
    // matters.
    buttonStyle.down = NinePatchFactory.tintedCopy((com.badlogic.gdx.f.a.c.j) buttonStyle.up, Theme.slateBlue);
    loginButton.a(new Runnable() {
      @Override public void run() {
        game2.profileLoader.request(ApiEndpoint.facebookLogin, null, null, null);
      }
    }, true, Screens.FACEBOOK_LOGIN);
    accountButton = game2.styles.factory.createButton("Username | Email | Phone Number", ButtonStyleFactory.Tone.DARK, Size.MEDIUM, ButtonStyleFactory.Placement.ISOLATED);
    accountButton.a(new Runnable() {
      @Override public void run() {
        game2.cardsView.getAboutDialog().setMode(LoginScreen.ViewMode.MODE_RESULT);
      }
    }, true, Screens.USERNAME_LOGIN);

    // Buttons use 80% of the base width, capped at wideTextWidth: a base width of 720 gives 576
    // unless the cap is smaller.
    float buttonWidth = Math.min(ScreenScale.baseWidth * 0.80f, Sizes.wideTextWidth.get());

    loginButton.c(buttonWidth, buttonHeight);
    loginButton.q.L = 0.9f;
    accountButton.c(buttonWidth, buttonHeight);
    accountButton.q.L = 0.9f;

    lookAroundButton = game2.assets.builder.newLabel(AvatarSize.SMALL, com.badlogic.gdx.graphics.b.c, 1);
    lookAroundButton.u.c = game2.assets.builder.imageFactory.createRoundedDrawable(Sizes.buttonHeight / 2, overlayColor);
    lookAroundButton.u.c.c(0.0F);
    lookAroundButton.u.c.d(0.0F);
    lookAroundButton.B = true;
    lookAroundButton.a("Look Around First");
    lookAroundButton.a(new Runnable() {
      @Override public void run() {
        game2.navigator.navigateTo(ScreenManager.Screen.SEARCH);
      }
    }, true, Screens.LOOK_AROUND);

    // Photo cards are later inserted at index 0 of this panel, so these controls stay drawn above
    // them.
    root.c(logo);
    root.c(title);
    root.c(loginButton);
    root.c(accountButton);
    root.c(lookAroundButton);

    title.e_3 = com.badlogic.gdx.f.a.l.b;
    logo.e_3 = com.badlogic.gdx.f.a.l.b;

    title.a(ScreenScale.halfBaseWidth, ScreenScale.scaledWidth - Sizes.largeTextSize - game2.getBottomInset(), 2);
    // Positions the logo relative to the title, so the title must already be placed.
    logo.a(ScreenScale.halfBaseWidth, title.i_3 - Sizes.smallTextSize, 2);

    // The dimmer's size comes from the title's final placement, so it is computed only after the
    // title is positioned.
    float logoOffset = ScreenScale.scaledWidth - title.i_3 + Sizes.largeTextSize;
    dimmer.e(logoOffset);
    dimmer.a(0, ScreenScale.scaledWidth, 10);

    loginButton.a(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth + Sizes.mediumTextSize * 0.5f, 4);
    accountButton.a(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth - Sizes.mediumTextSize * 0.5f, 2);
    lookAroundButton.a(ScreenScale.halfBaseWidth, Sizes.largeTextSize * 2 + game2.getSafeInset(), 4);

    // Sends the first search (page 0) once the layout exists; the reply arrives in onResponse.
    requestUsers();
  }

  private void requestUsers() {
    // Builds a fixed query: female profiles, default sort, ages 18 to 35 and no country or
    // location, for the next page; this screen receives the reply as its listener.
    JsonBuilderPool.JsonBuilder query = JsonBuilderPool.getInstance().obtain();
    query.putInt("seeking", Gender.toLabelCode(Gender.FEMALE));
    query.putString("sort", SortOrder.DEFAULT);
    query.putInt("ageFrom", 18);
    query.putInt("ageTo", 35);
    query.putString("countryId", null);
    query.putString("locationId", null);
    query.putInt("page", page++);
    game2.profileLoader.send(ApiEndpoint.search, query, this);
  }

  @Override public boolean isReady() { return true; }

  @Override public UserProfile getTitleLabel() {
    // Moves index forward before reading, so an index of 2 returns the user of entry 3.
    index++;
    return entries.a(index).user;
  }

  @Override public UserProfile getSubtitleLabel() {
    // Moves index back before reading, the mirror of getTitleLabel.
    index--;
    return entries.a(index).user;
  }

  /**
   * Both actions read a neighbour's load task without moving index: left reads the entry after the
   * current one, right the entry before it.
   */
  @Override public LoadTask getLeftAction() { return entries.a(index + 1).card.getLoadTask(); }
  @Override public LoadTask getRightAction() { return entries.a(index - 1).card.getLoadTask(); }

  @Override
  public void startAutoScroll() {
    // Tears down every card with three calls each and then empties entries; page, cards and
    // cardIndex keep their values.
    super.startAutoScroll();
    final CardEntry[] list = entries.a;
    for (int i = 0, count = entries.b; i < count; i++) {
      final CardEntry entry = list[i];
      final AvatarImage card = entry.card;
      card.H_();
      card.f();
      card.l_();
    }
    entries.d();
  }

  @Override
  public void refresh() {
    // Disables input on every card when the session is not logged in, and otherwise leaves the
    // cards as they are.
    if (!game2.serviceLocator.preferences.session.userAccount.getBoolean(UserAccountSettings.AccountKey.LOGGED_IN)) {
      setCardsEnabled(false);
    }
  }

  /**
   * With 10 entries, index 8 gives true and index 9 gives false; isEmpty reports true for any
   * index other than 0.
   */
  @Override public boolean isLoading() { return index < entries.b - 1; }
  @Override public boolean isEmpty() { return index != 0; }

  @Override public void onResponse(ApiRequest request, n resp) {
    // Only search replies are handled; every other endpoint is ignored.
    switch (request.endpoint) {
      case ApiEndpoint.search: {
        final n usersJson = resp.a("users");
        final int count = usersJson.g;
        hasUsers = count != 0;
        // Lays out one node per returned user within scaledWidth minus 500.
        NodeLayout.placeNodes(cards, count, ScreenScale.scaledWidth - 500);
        pendingFirstCard = true;
        entries.c(count);
        for (int i = 0; i < count; i++) {
          final n userNode = usersJson.a(i);
          final UserProfile user = game2.profileLoader.configApi.parseProfile(userNode, false, false);
          // Copied to a final local so the card's draw override can compare it against count.
          final int position = i;
          final AvatarImage photoCard = new AvatarImage(
              game2.profileLoader.photoLoader.obtainRequest(user.photos.c(), ImageInfo.ImageSize.MEDIUM),
              true, false, false, game2) {
            // Each flag makes its effect fire at most once per card.
            private boolean nearReached = false;
            private boolean centerReached = false;
            @Override public void a(com.badlogic.gdx.graphics.g2d.a batch, float alpha) {
              super.a(batch, alpha);
              // tempVector is one static instance reused by every card on every draw instead of
              // allocating a vector.
              final float offset = c(tempVector.a(j_2 / 2, 0)).d;
              // Drop the card once it has scrolled fully past the left edge.
              if (j_2 / 2 + offset < 0) l_();
              // Cards move left, so offset falls: with baseWidth 720 the centre step fires once
              // offset drops below 1080 and this wobble fires below 720.
              if (!nearReached && offset < ScreenScale.baseWidth) {
                nearReached = true;
                com.badlogic.gdx.math.f.a(-ScreenScale.scaledWidth * 0.4f, ScreenScale.scaledWidth * 0.4f);
                // The start position is captured before the first move, so the second move returns
                // the card to where it began.
                final float x = j_2, y = k_2;
                a(com.badlogic.gdx.f.a.a.a.a(ActionUtils.alignedMoveTo(j_2 - 30, k_2 - 30, 1, 5, com.badlogic.gdx.math.e.w),
                    ActionUtils.alignedMoveTo(x, y, 1, 5, com.badlogic.gdx.math.e.x)));
              }
              if (!centerReached && offset < ScreenScale.baseWidth * 1.5f) {
                centerReached = true;
                openNow();
                // Fetch the next page when only five cards of a full page remain.
                if (count > 20) {
                  if (count - position == 5) {
                    DiscoverScreen.this.requestUsers();
                  }
                }
              }
            }
          };
          photoCard.f(CircledImage.ShapeMode.FADED_OUT);
          photoCard.d(true);
          photoCard.j(0);
          photoCard.showBar = false;
          photoCard.inFrameBuffer = true;
          final CardEntry entry = new CardEntry(user, photoCard);
          entries.a(entry);

          // Runs for the first card of a batch only: cardX then grows by a value read from the
          // previous batch's last card minus lastDelay.
          if (pendingFirstCard) {
            pendingFirstCard = false;
            if (lastCard != null) {
              cardX += lastCard.a(1) - lastDelay;
            }
          }
          final NodeLayout.Node node = cards.a(cardIndex);
          if (node != null) {
            photoCard.c(node.radius * 2, node.radius * 2);
            photoCard.f_(1);
            // Cards sit at their node's coordinates, shifted right by cardX and raised by 250.
            photoCard.a(node.d + cardX, node.e + 250, 1);
            final k sequence = com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(-ScreenScale.baseWidth, 0.0F, 10.0F, null));
            centerPanel.a(0, photoCard);
            photoCard.a(sequence);
            // The lookup uses identity, so the tap handler maps back to this exact entry.
            final int entryIndex = entries.b(entry, true);
            photoCard.a(new Runnable() {
              @Override public void run() {
                // A tap enables input on all cards, makes this entry current and shows its user in
                // the detail panel.
                setCardsEnabled(true);
                index = entryIndex;
                game2.cardsView.getDetailPanel(true).setProfile(entry.user, false);
              }
            }, true, 0);
            // Records lastDelay only when the last node of the current layout is used.
            if (cardIndex == cards.b - 1) {
              lastDelay = photoCard.a(1);
            }
            lastCard = photoCard;
            cardIndex++;
          }
        }
        break;
      }
      default:
        break;
    }
  }

  /**
   * Sets one flag on every listener of every card; cards removed by startAutoScroll are no longer
   * in entries and are not touched.
   */
  private void setCardsEnabled(boolean enabled) {
    final CardEntry[] items = entries.a;
    for (int i = 0, count = entries.b; i < count; i++) {
      com.badlogic.gdx.f.a.b_2 container = items[i].card;
      final com.badlogic.gdx.f.a.a_2[] listeners = container.d_3.a;
      for (int idx = 0, size = container.d_3.b; idx < size; idx++) listeners[idx].d_3 = enabled;
    }
  }

  /**
   * Status changes, errors and timeouts are ignored, so a failed search adds no cards and sends no
   * retry.
   */
  @Override public void onStatusChange(int code, String message) {}
  @Override public void onError(ApiRequest request, String message) {}
  @Override public void onTimeout(ApiRequest request, String message) {}

  /**
   * Pairs a parsed user with the photo card that shows it; the tap handler and the ProfileControls
   * methods read the user through this pairing.
   */
  class CardEntry {
    final UserProfile user;
    private AvatarImage card;
    private CardEntry(UserProfile user, AvatarImage photo) {
      this.user = user;
      card = photo;
    }
  }
}
