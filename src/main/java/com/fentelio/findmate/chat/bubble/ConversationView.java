/*
 * Shows one open conversation as a list of chat bubbles and keeps it in step with the message
 * store and the connection. open binds a row host and a ChatEntry, loads the newest 30 stored
 * messages into the MessageList and adds the view's own layer, which holds the typing panel and
 * the new-messages banner. The event methods for the open user either change the list at once or
 * leave flags, pending messages or ids behind. update, run once per frame, consumes them: it pages
 * in older messages near the top, sends one read receipt, animates grouping changes, scrolls and
 * shows or hides the typing panel and banner. close undoes open and nulls chat, after which update
 * and the event methods return early.
 */
package com.fentelio.findmate.chat.bubble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.a.p;
import com.badlogic.gdx.f.a.a.q;
import com.badlogic.gdx.f.a.a.s;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.z;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.badlogic.gdx.utils.r;
import com.badlogic.gdx.utils.w;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.imageclip.SourceBoundImage;
import com.fentelio.findmate.imageclip.ExpandedCardActor;
import com.badlogic.gdx.utils.Scaling;
import com.fentelio.findmate.core.ui.layout.StackGroup;
import com.fentelio.findmate.model.CardKind;
import com.fentelio.findmate.model.ChatEntry;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.ImageMessage;
import com.fentelio.findmate.model.MessageBase;
import com.fentelio.findmate.model.ChatMessage;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.model.Notification;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Size;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.style.Size;
import com.fentelio.findmate.core.sync.SyncEvent;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.core.view.text.style.TextStyle;
import com.fentelio.findmate.sync.cache.MessageCache;
import com.fentelio.findmate.cache.store.ArgArrays;
import com.fentelio.findmate.cache.store.MessageDao;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.cache.model.CacheEntry;
import com.fentelio.findmate.event.action.ActionListener;
import com.fentelio.findmate.model.listener.PhotoListener;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.popup.Closable;
import com.fentelio.findmate.ui.screens.RowGrouping;
import com.fentelio.findmate.ui.status.ItemPanel;
import com.fentelio.findmate.photoviewer.PhotoPickerListener;
import com.fentelio.findmate.photoviewer.PhotoPicker;
import com.fentelio.findmate.shapecache.NinePatchFactory;
import com.fentelio.findmate.shapecache.RoundRectCache;

public final class ConversationView implements CardKind, PhotoPickerListener, ActionListener, PhotoListener {
   /**
    * Bubble corner and gap sizes are derived once, when the class loads, from pixel sizes stepped
    * at the medium font size; buildCells uses them as the per-corner values of each bubble shape.
    */
   public static final int BUBBLE_SIZE = (int) Size.pixels(40.0F).step(ScreenScale.FontSize.MEDIUM).size.get();
   private static final int SMALL_GAP = (int) Size.pixels(20.0F).step(ScreenScale.FontSize.MEDIUM).size.get();
   private static final int TINY_GAP = (int) Size.pixels(10.0F).step(ScreenScale.FontSize.MEDIUM).size.get();
   public static final int MARGIN = (int) Size.pixels(30.0F).step(ScreenScale.FontSize.MEDIUM).size.get();
   /**
    * Twice the bubble corner plus two, used as the bubble's minimum size; with a BUBBLE_SIZE of 40
    * it would be 82.
    */
   public static final int DOUBLE_BUBBLE = BUBBLE_SIZE * 2 + 2;
   public static final int CORNER_RADIUS = (int) (Sizes.spacing * 1.5F);
   public static final int ICON_SIZE = (int) (Sizes.smallTextSize * 0.7F);
   public static final int LINE_HEIGHT = (int) Sizes.largeTextSize;
   /**
    * The margin kept around a group of rows, and the smaller one between the rows of a group.
    */
   public static final int GROUP_GAP = LINE_HEIGHT, ROW_GAP = ICON_SIZE;

   public static final Color GRAY = new Color(0.74F, 0.74F, 0.74F, 1.0F);
   public static final Color DEFAULT_TINT = Theme.brightWhite;
   /**
    * DIM_TINT and PENDING_TINT are copies with alpha set to 0.6, so the shared Theme and GRAY
    * colours stay unchanged.
    */
   public static final Color DIM_TINT = Theme.brightWhite.c().b(1.0F, 1.0F, 1.0F, 0.6F);
   public static final Color PENDING_TINT = GRAY.c().b(1.0F, 1.0F, 1.0F, 0.6F);
   public static final Color SELECTED_TINT = Theme.mediumGray;

   /**
    * One static vector reused by toStageCoordinates, so every call hands in the same object.
    */
   private static l tmpVector = new l();

   /**
    * The four bubble shapes a row can take; cellAt and buildCells use kind - 1 as an index, so
    * only the values 1 to 4 are valid.
    */
   public static final class CellKind {
      public static final int
         SINGLE = 1,
         PAIR = 2,
         TRIPLE = 3,
         QUAD = 4;

      private static final int[] VALUES = {SINGLE, PAIR, TRIPLE, QUAD};

      /**
       * Returns a copy, so a caller that edits the array cannot change the shared VALUES table
       * that buildCells iterates.
       */
      public static int[] values() {
         return VALUES.clone();
      }

      protected CellKind() {
      }
   }

   /**
    * Indexed as [outgoing][status ordinal][highlighted][kind - 1], giving one prebuilt Cell for
    * each combination; buildCells fills every slot once in the constructor.
    */
   private final Cell[][][][] cellGrid = new Cell[2][ChatMessage.MessageStatus.values().length][2][CellKind.values().length];

   final GameScreen game;
   private final MessageCache chatStorage;
   public final MessageList chatController;
   public RowHost chat;
   public ChatEntry conversation;
   LoadTask session;

   public final Array<com.badlogic.gdx.f.a.b.h> bubbleActors;
   private final Array<com.badlogic.gdx.f.a.b.h> pendingActors;
   /**
    * Messages of the open conversation; new ones are inserted at index 0, so a higher index means
    * an older message, and paging appends older ones at the end.
    */
   final Array<ChatMessage> messages = new Array<>(ChatMessage.class);
   /**
    * The typing panel's resting position; panelY is negative, so the panel rests below its layer
    * until hideTypingPanel or update moves it.
    */
   private float panelX = 124.0F, panelY = -150.0F;
   /**
    * bannerShown keeps the banner from being animated in twice; expanded is set by onUserTyping
    * and read by update to open the typing panel.
    */
   private boolean bannerShown = false, expanded = false;
   boolean menuOpen = false, arrowHidden = false;
   /**
    * The typing panel closes once hiddenTime, which grows by elapsed each update, passes
    * expandDelay; a new typing event sets it back to zero.
    */
   private float expandDelay = 3F, hiddenTime = 0F;
   private SourceBoundImage avatar;
   private ListItem scroller;
   final Ready listener;

   /**
    * Lookup of messages by id, filled by onOwnMessageQueued and read by the id-assignment,
    * awaiting and failure callbacks.
    */
   final r<ChatMessage> messagesById;
   private com.badlogic.gdx.f.a.e stage;
   /**
    * Produces the pen animation for the typing panel; each action it builds ends by asking the
    * pool for a fresh one and putting it on penIcon, so the animation keeps chaining itself from
    * the first one started in update.
    */
   final w<p> actionPool = new w<p>() {
      @Override
      protected p a() {

         s translateActorAction;
         // Once penIcon's h_3 is above 200 the pen gets a different movement and penHint gets its
         // own action, instead of the short shift used otherwise.
         if (penIcon.h_3 > 200.0F) {
            translateActorAction = com.badlogic.gdx.f.a.a.a.a(4.0F, 10.0F, 0.4F, com.badlogic.gdx.math.e.e);
            penHint.a(com.badlogic.gdx.f.a.a.a.c(12.0F, 12.0F, 0.4F, com.badlogic.gdx.math.e.e));
         } else {
            // The x offset from f.a(5, 25) is given both to the pen's action and, through the
            // fields of the q action, to penHint, so the pen and its hint dot move by the same
            // amount.
            float xPos = com.badlogic.gdx.math.f.a(5, 25);

            com.badlogic.gdx.f.a.a.f moveAction = com.badlogic.gdx.f.a.a.a.b(xPos, 0.0F, 0.2F, null);
            com.badlogic.gdx.f.a.b.h hint = penHint;
            q hintAction = com.badlogic.gdx.f.a.a.a.a(q.class);
            hintAction.g = xPos;
            hintAction.h = 0.0F;
            hintAction.j = 0.2F;
            hintAction.k = null;
            hint.a(hintAction);
            translateActorAction = moveAction;
         }

         // The pen's movement and a second action with a value from -20 to 20 are combined, and a
         // Runnable follows that requests the next action from actionPool.
         return com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(translateActorAction,
               com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.math.f.a(-20.0F, 20.0F), 0.2F, null)),
            com.badlogic.gdx.f.a.a.a.a(new Runnable() {
               @Override
               public void run() {
                  penIcon.a(actionPool.b());
               }
            }));
      }
   };
   private com.badlogic.gdx.f.a.b.w messagePanel;
   private j newMessagesBanner;
   final com.badlogic.gdx.f.a.b.h typingIndicator;
   /**
    * bottomSpacer is resized to bottomPadding while the typing panel is open and back to
    * topPadding when it closes.
    */
   public final float topPadding = 20, bottomPadding = 140;
   /**
    * How far the list is shifted while the typing panel opens or closes, spread over the animation
    * by addScrollOffset.
    */
   private final float menuSlide = 120;
   public ItemPanel composeBar;
   com.badlogic.gdx.f.a.b.h penIcon, penHint;

   /**
    * Set by other code to ask for a jump to the newest message; update turns it into
    * scrollToEndRequested when the host is ready.
    */
   public boolean scrollToBottomRequested = false;
   private boolean scrollToEndRequested = false;
   public boolean messagesChanged = false;
   /**
    * Each request flag here has a partner flag that update sets when it consumes the request and
    * clears on the following update, so the partner stays true for exactly one update.
    */
   private boolean messagesChangedFlag = false, reloadRequested = false, reloadFlag = false;
   boolean refreshRequested = false;
   private boolean refreshFlag = false, layoutRequested = false, layoutFlag = false, layoutPending = false, layoutPendingFlag = false, keyboardOpen = false, sending = false;
   /**
    * nearBottom and nearEnd are recomputed every update from the scroll position; autoScrollDown
    * and autoScrollUp also require that the list is not being touched or animated.
    */
   boolean nearBottom = true;
   private boolean nearEnd = true, autoScrollDown = true;
   boolean autoScrollUp = true;

   float scaleFactor = 1F, elapsedTime = 0;

   public boolean loading = false;

   /**
    * Sum of offsets from the typing panel's actions since the last update; update applies it once
    * and sets it back to zero.
    */
   private float pendingScrollDelta = 0F;
   /**
    * The position seen on the previous update, so the host's onListScrolled runs only on updates
    * where the position changed.
    */
   private float lastScrollY = 0F;

   boolean scrollRedrawRequested = false;
   /**
    * Scheduled by onMessageReceived half a second after a message arrives, so an incoming message
    * closes the typing panel.
    */
   private final ah.a scrollCallback = new ah.a() {
         @Override
         public void run() {
            hideTypingPanel();
         }
      };
   /**
    * Synced messages that had no row yet, kept sorted by ascending id by onMessageSynced and moved
    * into the list by update.
    */
   private final Array<ChatMessage> pendingMessages = new Array<>();
   /**
    * Highest id of a synced message whose seen state was held back; zero means none is waiting,
    * and update passes it to onMessagesSeen.
    */
   private long lastSeenMessageId = 0;

   /**
    * Set once a host has opened a conversation in this view.
    */
   public boolean opened = false;
   /**
    * While paused, update leaves the view as it is.
    */
   public final Updater updater = new Updater();

   /**
    * Builds the view's own layer: the typing panel with the avatar, pen icon and hint dot, the
    * new-messages banner and the typing spinner. game must be set first, because the asset
    * builders and buildCells read it.
    */
   public ConversationView(GameScreen game, Ready listener) {
      this.game = game;
      this.listener = listener;
      chatStorage = game.serviceLocator.chatCache;
      chatController = new MessageList(game, this);

      messagesById = new r<>();
      bubbleActors = new Array<>();
      pendingActors = new Array<>();
      // The layer is sized to the base screen width by 600 and holds only the typing panel and the
      // banner; open adds it to the row host.
      stage = new com.badlogic.gdx.f.a.e();
      stage.c(ScreenScale.baseWidth, 600.0F);
      stage.e_3 = com.badlogic.gdx.f.a.l.c;
      // The typing panel starts at (panelX, panelY) and its f_3 is set to false; update changes
      // both when a typing event comes in.
      messagePanel = new com.badlogic.gdx.f.a.b.w();
      messagePanel.F.f(10.0F);

      messagePanel.f_3 = false;

      avatar = new SourceBoundImage(game);
      avatar.inFrameBuffer = true;
      avatar.e(true);

      avatar.setScaling(Scaling.stretch);

      com.badlogic.gdx.f.a.e middle = new com.badlogic.gdx.f.a.e();

      penIcon = new com.badlogic.gdx.f.a.b.h(game.assets.createImageActor("icons/feather-pen-icon", Color.d));
      penIcon.c(80.0F, 80.0F);
      penIcon.a(0.0F, 10.0F);
      penIcon.f_(12);
      k circle = game.assets.builder.labelFactory.createRegion(6);
      com.badlogic.gdx.f.a.c.n drawable = new com.badlogic.gdx.f.a.c.n(new k(circle));
      drawable.h.a(Color.d);
      penHint = new com.badlogic.gdx.f.a.b.h(drawable);
      penHint.c(12.0F, 12.0F);

      middle.c(penIcon);
      middle.c(penHint);
      middle.c(200.0F, 100.0F);

      messagePanel.e(avatar).k().b().a(z.a(1.0F));
      messagePanel.e(middle);
      messagePanel.M();
      messagePanel.a(panelX, panelY);


      stage.c(messagePanel);

      composeBar = new ItemPanel(game);
      composeBar.a(0.0F, ScreenScale.unitScale);

      // The banner's rounded background uses half of the medium avatar height plus 60 as its
      // corner size; an avatar height of 40 gives an offset of 100 and a radius of 50.
      float offset = game.atlasPacker.getMetrics(AvatarSize.MEDIUM, false).height + 60.0F;


      com.badlogic.gdx.f.a.c.g imageTab = game.assets.builder.imageFactory.createRoundedDrawable((int) (offset / 2.0F),
         Theme.successGreen.c().b(1.0F, 1.0F, 1.0F, 0.8F));
      imageTab.c(30.0F);
      imageTab.d(30.0F);
      imageTab.a(40.0F);
      imageTab.b(40.0F);
      newMessagesBanner = game.assets.builder.newTextLabelWithStyle("New Messages", AvatarSize.MEDIUM, Color.c, 1, imageTab);
      newMessagesBanner.f_3 = false;

      // The banner starts at panelY with f_3 false; showNewMessagesBanner sets f_3 and animates it
      // up to y 0.
      newMessagesBanner.a(ScreenScale.halfBaseWidth, panelY, 4);
      newMessagesBanner.a(new ButtonListener(game, Screens.NEW_MESSAGES_BANNER) {
         @Override
         public void a(com.badlogic.gdx.f.a.f listenerActor, float x, float y, int pointer, int button) {
            super.a(listenerActor, x, y, pointer, button);
            // Tapping the banner clears the scroller's target and sets refreshRequested, which
            // makes the next update scroll to the bottom whether or not auto-scroll applies.
            scroller.scrollTarget = -1.0F;
            refreshRequested = true;
         }

      });
      stage.c(newMessagesBanner);

      // The spinner is only added to the host's rows by open, and only when the connection reports
      // typing.
      typingIndicator = game.cardsView.spinners.createSpinner(Theme.softRed, com.fentelio.findmate.ui.button.style.Size.SMALL);
      typingIndicator.d(ScreenScale.baseWidth);
      // Built last, after the asset builders are reachable through game.
      buildCells();
   }

   /**
    * One prebuilt bubble for a combination of side, status, highlight and kind. x, y, width and
    * height hold the corner sizes picked in buildCells; actor is null for highlighted cells, and
    * alpha is 0.6 for pending messages.
    */
   public static final class Cell {
      float alpha;
      com.badlogic.gdx.f.a.c.g actor;
      float x, y, width, height;

      public Cell(com.badlogic.gdx.f.a.c.g actor, float x, float y, float width, float height, float alpha) {
         this.alpha = alpha;
         this.actor = actor;
         this.x = x;
         this.y = y;
         this.width = width;
         this.height = height;
      }
   }

   /**
    * A REFRESH profile status redraws every row that is shown; other statuses are ignored.
    */
   @Override
   public final void onProfileChanged(int status) {
      if (status == CardKind.Status.REFRESH) {
         for (MessageRow messageRow : chatController.viewsByMessage.values()) {
            messageRow.refresh();
         }
      }
   }

   /**
    * Both a plain refresh and a membership change redraw every shown row, since row content can
    * depend on either.
    */
   @Override
   public final void onAction(int phase) {
      if (phase == ActionListener.Action.REFRESH || phase == ActionListener.Action.MEMBERSHIP_CHANGED) {
         for (MessageRow button : chatController.viewsByMessage.values()) {
            button.refresh();
         }
      }
   }

   /**
    * Must run before update or any event method does work: it registers the view with the message
    * cache, the membership service and the user, and sets chat and conversation, which all of them
    * check for null.
    */
   public final void open(RowHost screen, ChatEntry conversation, MediaKind mediaKind, LoadTask success) {
      // Highlight and default text colour are both reset here, before the text styles below copy
      // defaultColor.
      chatController.highlightColor = chatController.defaultColor = Color.c;
      game.serviceLocator.messageCache.addListener(this);
      game.serviceLocator.membershipService.addListener(this);
      this.chat = screen;
      this.conversation = conversation;
      this.conversation.user.addListener(this);
      session = success;
      scroller = screen.getStyle();

      game.connection.presence.open(this.conversation);

      MessageList list = chatController;
      list.entry = conversation;
      list.mediaKind = mediaKind;
      list.textStyle = new TextStyle();
      list.textStyle.font = list.game.assets.packer;
      list.textStyle.color = list.defaultColor;
      list.textStyle.size = AvatarSize.MEDIUM.getPixels();
      list.largeTextStyle = new TextStyle(list.textStyle);
      list.largeTextStyle.size = AvatarSize.SUPER_LARGE.getPixels() * 2;
      // Seed for local message ids; a user with id 7 gives 70, and onPhotosSelected combines it
      // with idCounter through MessageCache.makeId.
      list.idSeed = conversation.user.id * 10;
      // Row height reserved for the avatar: medium avatar height plus two margins and two row
      // paddings.
      list.avatarSize = list.game.atlasPacker.getMetrics(AvatarSize.MEDIUM, false).height + MARGIN * 2 + MessageList.ROW_PADDING * 2.0F;
      // Room left for a bubble; with a row width of 700, an avatar size of 150 and a left inset of
      // 10 it is 700 - 150 - 130 + 20 = 440.
      list.maxBubbleWidth = list.screen.chat.getMaxRowWidth() - list.avatarSize - 130.0F + list.screen.chat.getLeftInset() * 2.0F;
      list.loading = true;
      screen.beginBatch();
      list.openedAt = System.currentTimeMillis();
      // Loads the first page of 30 messages into screen.messages; with a total of 45 and 30
      // loaded, hasMore is true, and update later loads the remaining 15 when the top comes near.
      int total = list.game.serviceLocator.database.analyticsStore.recordDao.getUserMessagesCount(conversation.user.id, list.mediaKind);
      list.game.serviceLocator.database.analyticsStore.recordDao.loadMessages(list.entry, 0, 30, list.mediaKind, list.screen.messages);
      list.hasMore = total > list.screen.messages.b;
      ChatMessage[] loaded = list.screen.messages.a;
      // Rows are added from the end of the array towards index 0, so the oldest loaded message is
      // laid out first and the newest last.
      for (int i = list.screen.messages.b - 1; i >= 0; i--) {
         list.addMessage(loaded[i], false);
      }
      // lastView is null when nothing was loaded, so lastMessageId then keeps its old value.
      if (list.lastView != null) {
         list.lastMessageId = list.lastView.message.id;
      }
      list.screen.composeBar.setItem(list.lastSeenView, false);
      if (list.game.connection.typing) {
         list.screen.chat.b().c(list.screen.typingIndicator);
      }
      // An empty conversation gets the two spacers directly, since no message rows were added.
      if (total == 0) {
         list.screen.chat.b().c(list.topSpacer);
         list.screen.chat.b().c(list.bottomSpacer);
      }
      // loading stays true while the rows are laid out and is cleared before endBatch, matching
      // the beginBatch above.
      list.layoutAll();
      list.loading = false;
      screen.endBatch();

      // Both the compose bar's avatar and the typing panel's avatar are bound to the same LoadTask
      // kept as session.
      composeBar.avatar.bind(success);
      avatar.bind(success);

      screen.addActor(stage);

      game.notifications.clearNotifications();
      game.notifications.setNotificationState(true, conversation.user.id);

      // If the Ready listener is not ready yet, the scroller gets k(1.0F) here instead of waiting
      // for update.
      if (!listener.isReady()) {
         scroller.k(1.0F);
      }
   }

   /**
    * Advances the view's own layer; the layer exists from construction on, so this can run before
    * open.
    */
   public final void act(float elapsed) {
      if (stage != null) {
         stage.a(0.0F, elapsed);
      }
   }

   /**
    * Reverses open: listeners are removed, the typing panel is closed while chatController and its
    * bottom spacer are still usable, and every row, day and group goes back to its pool. chat,
    * conversation, session and scroller become null, which stops update and every event method.
    */
   public final void close() {
      game.connection.presence.close();
      if (conversation != null) {
         conversation.user.removeListener(this);
      }
      game.serviceLocator.messageCache.removeListener(this);
      game.serviceLocator.membershipService.removeListener(this);
      hideTypingPanel();

      MessageList list = chatController;
      list.lastSeenView = null;
      list.lastView = null;
      list.entry = null;
      list.mediaKind = MediaKind.NONE;
      for (MessageRow row : list.viewsByMessage.values()) {
         list.recycleView(row);
      }
      // chat may already be null if close runs without a prior open.
      if (list.screen.chat != null) {
         list.screen.chat.b().g();
      }
      list.seenRows.d();
      list.viewsByMessage.clear();
      list.pendingGroups.clear();
      list.dirtyBlocks.d();
      list.settling = false;
      list.settleDelay = 0.1F;
      list.settleTime = 0.0F;
      list.revealReady = false;
      list.hiddenRows.d();
      list.unseenCount = 0;
      list.hasMore = false;
      list.loadedCount = 0;
      list.idSeed = 0L;
      list.idCounter = 0;
      // the newest message (index 0) is not returned to a pool
      for (int i = 1; i < list.screen.messages.b; i++) {
         MessageCache cache = list.skin;
         ChatMessage message = list.screen.messages.a(i);
         if (message instanceof ImageMessage) {
            cache.photoPool.free((ImageMessage) message);
         } else if (message instanceof MessageBase) {
            cache.userPool.free((MessageBase) message);
         } else {
            cache.messagePool.free(message);
         }
      }
      list.screen.messages.d();
      list.screen.messagesById.a();
      // Groups go back to their pool before the days that hold them, and each day's group array is
      // emptied so a reused day starts empty.
      for (MessageList.MessageDay block : list.days) {
         list.groupPool.freeAll(block.groups);
         block.groups.d();
      }
      list.dayPool.freeAll(list.days);
      list.days.d();
      list.currentDay = null;
      list.currentGroup = null;
      list.revealReady = false;
      list.rowCount = 0;

      // Clearing chat last makes later update calls and events return at their first check.
      chat = null;
      conversation = null;
      session = null;
      scroller = null;
      game.notifications.setNotificationState(false, 0);
   }

   /**
    * Lays out a panel inside the host's row area, using the host's left inset on both sides and
    * its maximum row width.
    */
   public static void positionPanel(com.badlogic.gdx.f.a.b.p zoomInDrawable, RowHost chat) {
      zoomInDrawable.e(4).n(chat.getLeftInset()).l(chat.getLeftInset()).H().d(chat.getMaxRowWidth());
   }

   /**
    * Picks the prebuilt Cell; an outgoing, non-highlighted PAIR message whose status has ordinal 2
    * maps to cellGrid[1][2][0][1]. kind must be 1 to 4, or the last index falls outside the array.
    */
   public final Cell cellAt(boolean outgoing, ChatMessage.MessageStatus alignment, boolean highlighted, int kind) {
      return cellGrid[outgoing
         ? 1
         : 0][alignment.ordinal()][highlighted
         ? 1
         : 0][kind - 1];
   }

   /**
    * Builds all 2 × statuses × 2 × 4 cells once. Each kind sets four corner sizes, outgoing
    * bubbles take them mirrored, and the status decides tint, stroke, failure overlay and alpha.
    */
   private void buildCells() {
      for (int outgoingIndex = 0; outgoingIndex < 2; outgoingIndex++) {
         boolean outgoing = outgoingIndex == 1;
         for (ChatMessage.MessageStatus status : ChatMessage.MessageStatus.values()) {
            // Incoming bubbles use DEFAULT_TINT whatever the status; outgoing ones use GRAY, or
            // PENDING_TINT while still pending.
            Color bubbleColor = DEFAULT_TINT;
            if (outgoing) {
               bubbleColor = GRAY;
               if (status == ChatMessage.MessageStatus.USERS_PENDING) {
                  bubbleColor = PENDING_TINT;
               }
            }
            for (int highlightIndex = 0; highlightIndex < 2; highlightIndex++) {
               boolean highlighted = highlightIndex == 1;
               for (int kind : CellKind.values()) {
                  int topLeft = BUBBLE_SIZE;
                  int bottomLeft = BUBBLE_SIZE;
                  int bottomRight = BUBBLE_SIZE;
                  int topRight = BUBBLE_SIZE;

                  int kindIndex = kind - 1;

                  // SINGLE narrows two corners, PAIR all four, TRIPLE the two others and QUAD
                  // none; all start at BUBBLE_SIZE.
                  switch (kind) {
                     case CellKind.SINGLE:
                        bottomRight = SMALL_GAP;
                        topRight = TINY_GAP;
                        break;
                     case CellKind.PAIR:
                        bottomRight = SMALL_GAP;
                        topLeft = SMALL_GAP;
                        topRight = TINY_GAP;
                        bottomLeft = TINY_GAP;
                        break;
                     case CellKind.TRIPLE:
                        topLeft = SMALL_GAP;
                        bottomLeft = TINY_GAP;
                        break;
                     default:
                        break;
                  }

                  // outgoing bubbles take the corners mirrored
                  int cellWidth;
                  int cellX;
                  // For an incoming SINGLE this gives x = TINY_GAP, y = SMALL_GAP, width =
                  // BUBBLE_SIZE and height = BUBBLE_SIZE; the outgoing SINGLE swaps to x =
                  // SMALL_GAP and y = TINY_GAP, keeping width and height.
                  if (!outgoing) {
                     cellWidth = bottomLeft;
                     cellX = topRight;
                  } else {
                     cellWidth = topLeft;
                     topLeft = bottomLeft;
                     cellX = bottomRight;
                     bottomRight = topRight;
                  }

                  com.badlogic.gdx.f.a.c.g bubble;

                  if (!highlighted) {
                     RoundRectCache.Style shape = game.assets.builder.labelFactory.newStyle().setPadding(cellX, bottomRight, cellWidth, topLeft);
                     // Messages still on their way or being deleted get a translucent stroke of
                     // CORNER_RADIUS on their shape.
                     if (status == ChatMessage.MessageStatus.USERS_SENT_NOT_SEEN || status == ChatMessage.MessageStatus.PENDING_DELETE
                        || status == ChatMessage.MessageStatus.USERS_SENT_AWAITING_MESSAGE_ID) {
                        shape.setStrokeTranslucent(CORNER_RADIUS);
                     }

                     bubble = NinePatchFactory.createRegionNinePatchDrawable(shape, bubbleColor);

                     NinePatchFactory.setPadding(bubble, MARGIN, MARGIN, MARGIN, MARGIN);

                     bubble.e(BUBBLE_SIZE * 2 + 20);
                     bubble.e(DOUBLE_BUBBLE);
                     bubble.f(DOUBLE_BUBBLE);

                     // Failed sends and failed deletes get a second outline shape in SELECTED_TINT
                     // stacked on the bubble, both padded by MARGIN.
                     if (status == ChatMessage.MessageStatus.USERS_FAILED || status == ChatMessage.MessageStatus.DELETE_FAILED) {
                        com.badlogic.gdx.f.a.c.j selectionShadow = NinePatchFactory.createRegionNinePatchDrawable(game.assets.builder.labelFactory.newStyle()
                           .setPadding(cellX, bottomRight, cellWidth, topLeft).setStrokeTranslucent(CORNER_RADIUS), SELECTED_TINT);

                        NinePatchFactory.setPadding(selectionShadow, MARGIN, MARGIN, MARGIN, MARGIN);
                        bubble = new StackGroup(bubble, selectionShadow);
                     }
                  } else {
                     // Highlighted cells carry no drawable and keep only the sizes and alpha.
                     bubble = null;
                  }

                  // Pending messages are also drawn at 0.6 alpha, on top of their pending tint.
                  float alpha = 1F;
                  if (status == ChatMessage.MessageStatus.USERS_PENDING) {
                     alpha = 0.6F;
                  }

                  Cell cell = new Cell(bubble, cellX, bottomRight, cellWidth, topLeft, alpha);

                  cellGrid[outgoingIndex][status.ordinal()][highlightIndex][kindIndex] = cell;
               }
            }
         }
      }
   }

   /**
    * Passes the one static tmpVector, set to (0, 0) on each call, so the same object is reused by
    * every caller.
    */
   public static l toStageCoordinates(com.badlogic.gdx.f.a.b_2 actor) {
      return actor.c(tmpVector.a(0.0F, 0.0F));
   }

   /**
    * The table is invalidated at once, while the scroll is posted to run later on the render
    * thread, so it acts on the new layout.
    */
   private void requestScrollToBottom() {
      chat.invalidateTable();
      Gdx.app.postRunnable(scrollResetAction);
   }

   private Runnable scrollResetAction = new Runnable() {
      @Override
      public void run() {
         scroller.settleToBottom(1.0F);
      }
   };

   /**
    * Offsets add up until the next update applies them in one step.
    */
   public final void addScrollOffset(float amount) {
      pendingScrollDelta += amount;
   }

   /**
    * Runs once per frame after open. It first pages in older rows, handles seen rows and grouping
    * changes, then turns the request flags into scrolls and animates the typing panel and banner,
    * and last moves pending synced messages into the list.
    */
   public final void update(float elapsed) {
      if (updater.paused) {
         return;
      }
      // Nothing to update before open or after close.
      if (chat == null) {
         return;
      }

      MessageList list = chatController;
      RowHost host = list.screen.chat;
      if (host != null) {
         ListItem panel = host.getStyle();
         // load older messages when scrolled near the top
         if (panel.M < 600.0F && list.hasMore) {
            // The current oldest row is looked up before loading, so it can be merged with the new
            // rows afterwards.
            MessageRow oldestRow = list.viewsByMessage.get(list.screen.messages.a(list.screen.messages.b - 1).id);
            int total = list.game.serviceLocator.database.analyticsStore.recordDao.getUserMessagesCount(list.entry.user.id, list.mediaKind);
            int loadedBefore = list.screen.messages.b;
            list.game.serviceLocator.database.analyticsStore.recordDao.loadMessages(list.entry, loadedBefore, loadedBefore + 30, list.mediaKind, list.screen.messages);
            int added = list.screen.messages.b - loadedBefore;
            list.hasMore = total > list.screen.messages.b;
            list.loadedCount = 0;
            list.loading = true;
            // The list's position state is saved and zeroed so the older batch is built as a run
            // of its own, then restored so later arrivals continue the newest group.
            MessageList.MessageDay savedBlock = list.currentDay;
            MessageList.MessageGroup savedLine = list.currentGroup;
            long savedSeed = list.idSeed;
            int savedCounter = list.idCounter;
            MessageRow savedLastRow = list.lastView;
            MessageRow savedLatestRow = list.lastSeenView;
            list.currentDay = null;
            list.currentGroup = null;
            list.idSeed = 0L;
            list.idCounter = 0;
            list.lastView = null;
            list.lastSeenView = null;
            list.rowCount = 0;
            ListItem scroll = list.screen.chat.getStyle();
            // With Q at 1000 and M at 400 the distance is 600; if Q grows to 1800 after loading,
            // the target passed below is 1200.
            float distanceFromEnd = scroll.Q - scroll.M;
            ChatMessage[] loaded = list.screen.messages.a;
            // Only the added messages, at the end of the array, are turned into rows, from the
            // oldest towards the newest.
            for (int i = list.screen.messages.b - 1; i > list.screen.messages.b - 1 - added; i--) {
               list.addMessage(loaded[i], true);
            }
            list.layoutAll();
            // If the last newly built row and the former oldest row share direction and callbacks,
            // their groups are joined so the seam between the pages does not split a group.
            if (oldestRow.message.outgoing == list.lastView.message.outgoing && oldestRow.rowCallbacks == list.lastView.rowCallbacks) {
               list.mergeGroups(list.lastView, oldestRow);
            }
            list.screen.chat.b().B_();
            scroll.C();
            // keep the same distance from the end after the content grew
            scroll.a(scroll.Q - distanceFromEnd, true, false);
            list.currentDay = savedBlock;
            list.currentGroup = savedLine;
            list.idSeed = savedSeed;
            list.idCounter = savedCounter;
            list.lastView = savedLastRow;
            list.lastSeenView = savedLatestRow;
            list.loading = false;
         }
         // Every row seen since the last update is cleared from the queue, but only the last one
         // triggers the read work, so three rows seen together send one receipt, for the third
         // row's message id.
         if (list.seenRows.b > 0) {
            for (int i = 0; i < list.seenRows.b; i++) {
               MessageRow row = list.seenRows.a(i);
               if (i == list.seenRows.b - 1) {
                  MessageCache cache = list.skin;
                  int userId = list.entry.user.id;
                  long messageId = row.message.id;
                  UserProfile profile = cache.owner.serviceLocator.messageCache.getOrCreateProfile(userId, true, true, true);
                  MessageDao calls = cache.database.recordDao;
                  calls.database.executeStatement(calls.readFriendsCount, ArgArrays.argsOf1(Integer.valueOf(userId)));
                  cache.owner.startup.removeNotification(profile.id, Notification.NotificationType.MESSAGE);
                  cache.owner.connection.send(SyncEvent.READ_RECEIPT, String.valueOf(messageId), null);
                  cache.owner.navigator.messagesScreen.updateUser(userId, false);
                  cache.owner.startup.updateLabel(Notification.NotificationType.MESSAGE);
               }
            }
            list.seenRows.d();
         }
         // While settling, dirty blocks wait; settleTime grows by elapsed until it passes
         // settleDelay, which close sets to 0.1.
         if (list.settling) {
            list.settleTime += elapsed;
            if (list.settleTime > list.settleDelay) {
               list.settleTime = 0.0F;
               list.settling = false;
            }
         }
         if (!list.settling && list.dirtyBlocks.b > 0) {
            int totalShift = 0;
            boolean shifted = false;
            for (int i = 0; i < list.dirtyBlocks.b; i++) {
               MessageList.MessageDay block = list.dirtyBlocks.a(i);
               int shift;
               // While rows are still being loaded a dirty block adds a shift of zero but still
               // counts as shifted.
               if (!list.loading) {
                  Array<MessageList.MessageGroup> lines = block.groups;
                  int lineCount = lines.b;
                  MessageList.MessageGroup[] lineItems = lines.a;
                  int lineIndex = lineCount - 1;
                  MessageList.MessageGroup line = lineItems[lineIndex];
                  int rowCount = line.rows.b;
                  MessageRow[] rowItems = line.rows.a;
                  int rowIndex = rowCount - 1;
                  MessageRow previous = null;
                  boolean touched = false;
                  shift = 0;
                  // walk the rows from the last one backwards, expanding or collapsing group heads
                  while (true) {
                     // The walk stops at the first row that is not dirty, so only the trailing
                     // dirty run of a block is checked.
                     MessageRow row = rowItems[rowIndex];
                     if (row.dirty) {
                        boolean rowExpanded = row.selected;
                        // The newest row has nothing after it; it gets a group cell only if it is
                        // not selected and its grouping is not empty.
                        if (previous == null) {
                           if (!rowExpanded && row.grouping.size != 0) {
                              shift++;
                              list.createGroupCell(row);
                              touched = true;
                           }
                        } else {
                           RowGrouping previousGroup = previous.grouping;
                           RowGrouping group = row.grouping;
                           // A row whose grouping owner or period differs from the row after it
                           // starts a new group: a selected row drops its grouping, any other row
                           // gets a group cell. A selected row inside the same group loses its
                           // cell.
                           if (!(previousGroup.owner == group.owner && previousGroup.period == group.period)) {
                              if (rowExpanded) {
                                 row.grouping.clear();
                              } else {
                                 shift++;
                                 list.createGroupCell(row);
                                 touched = true;
                              }
                           } else if (rowExpanded) {
                              shift--;
                              list.disposeGroupCell(row);
                              touched = true;
                           }
                        }
                        // Moves to the next older row, and at the start of a group to the last row
                        // of the group before it; the row just checked becomes previous.
                        if (rowIndex != 0) {
                           rowIndex--;
                           previous = row;
                           continue;
                        }
                        if (lineIndex != 0) {
                           lineIndex--;
                           MessageList.MessageGroup nextLine = lineItems[lineIndex];
                           int nextCount = nextLine.rows.b;
                           rowItems = nextLine.rows.a;
                           rowIndex = nextCount - 1;
                           previous = row;
                           continue;
                        }
                     }
                     // The walk ends here when a row is clean or when the first row of the block
                     // has been checked.
                     if (touched) {
                        break;
                     }
                     // marks a block that needed no change
                     shift = 1010101;
                     break;
                  }
               } else {
                  shift = 0;
               }
               // Blocks that changed add their net count; two new group cells and one removed give
               // a shift of 1.
               if (shift != 1010101) {
                  totalShift += shift;
                  shifted = true;
               }
            }
            // One ShiftAction over 0.34 seconds carries the total of all blocks, instead of one
            // action per block.
            if (shifted) {
               s shiftAction = list.new ShiftAction(totalShift);
               shiftAction.j = 0.34F;
               shiftAction.k = com.badlogic.gdx.math.e.e;
               panel.a(shiftAction);
            }
            list.dirtyBlocks.d();
         }
         // Held-back rows get e(true) only after revealReady is set, and the list is then emptied.
         if (list.revealReady && list.hiddenRows.b > 0) {
            for (int i = 0; i < list.hiddenRows.b; i++) {
               list.hiddenRows.a(i).e(true);
            }
            list.hiddenRows.d();
         }
      }

      // The pattern below repeats for every flag pair: last update's partner flag is cleared, then
      // a new request sets it again and asks for a scroll if the matching auto-scroll condition
      // holds.
      if (layoutFlag) {
         layoutFlag = false;
      }

      if (layoutRequested) {
         layoutRequested = false;
         layoutFlag = true;
         if (autoScrollDown) {
            requestScrollToBottom();
         }
      }

      if (layoutPendingFlag) {
         layoutPendingFlag = false;
      }
      if (layoutPending) {
         layoutPending = false;
         layoutPendingFlag = true;
         if (autoScrollUp) {
            requestScrollToBottom();
         }
      }

      if (messagesChangedFlag) {
         messagesChangedFlag = false;
      }
      if (messagesChanged) {
         messagesChanged = false;
         messagesChangedFlag = true;
         if (autoScrollDown) {
            requestScrollToBottom();
         }
      }

      if (reloadFlag) {
         reloadFlag = false;
      }

      if (reloadRequested) {
         reloadRequested = false;
         reloadFlag = true;
         if (autoScrollUp) {
            requestScrollToBottom();
         }
      }

      if (refreshFlag) {
         refreshFlag = false;
      }
      // A refresh scrolls to the bottom without checking autoScrollDown or autoScrollUp, so a
      // banner tap or new pending messages move the list even when the user has scrolled away.
      if (refreshRequested) {
         refreshRequested = false;
         refreshFlag = true;

         requestScrollToBottom();
      }

      if (scrollRedrawRequested) {
         chat.invalidateTable();
         scrollRedrawRequested = false;
      }

      // Applies the typing panel's offsets from this frame as one change of M.
      if (pendingScrollDelta != 0.0F) {
         scroller.a(scroller.M + pendingScrollDelta, false, false);
         pendingScrollDelta = 0.0F;
      }

      // The counter goes back to zero once it passes 10000 times scaleFactor.
      elapsedTime += elapsed;

      if (elapsedTime > 10000.0F * scaleFactor) {
         elapsedTime = 0.0F;
      }
      // With Q at 2000 and M at 1750, nearBottom is true (1750 > 1700) while nearEnd is false
      // (1750 < 1960).
      nearBottom = scroller.M > scroller.Q - 300.0F;
      nearEnd = scroller.M > scroller.Q - 40.0F;
      if (scroller.M != lastScrollY) {
         lastScrollY = scroller.M;
         chat.onListScrolled();
      }
      // autoScrollDown uses the wider 300 margin and autoScrollUp the 40 margin; both are false
      // while the scroller is dragged, flinging, animating or while ae is not zero.
      autoScrollDown = !scroller.isDragging() && !scroller.isFlinging() && !scroller.isAnimating() && scroller.ae == 0.0F && nearBottom;
      autoScrollUp = !scroller.isDragging() && !scroller.isFlinging() && !scroller.isAnimating() && scroller.ae == 0.0F && nearEnd;

      // Checked before scrollToBottomRequested, so a request from a ready host is carried out on
      // the following update.
      if (scrollToEndRequested) {
         scrollToEndRequested = false;
         scroller.a(scroller.Q - 600.0F, false, true);
         scroller.settleToBottom(1.0F);
      }
      if (scrollToBottomRequested) {
         scrollToBottomRequested = false;
         if (listener.isReady()) {
            scrollToEndRequested = true;
         } else {
            scroller.k(1.0F);
         }
      }

      // arrowHidden makes each change of messagePanel's action happen once, when the list leaves
      // or comes back to its end, not on every frame.
      if (!nearEnd && !arrowHidden) {
         arrowHidden = true;
         messagePanel.a(com.badlogic.gdx.f.a.a.a.b(0.5F, 0.3F, com.badlogic.gdx.math.e.e));
      }
      if (nearEnd && arrowHidden) {
         arrowHidden = false;
         messagePanel.a(com.badlogic.gdx.f.a.a.a.b(1.0F, 0.3F, com.badlogic.gdx.math.e.e));
      }

      // The first update after a typing event opens the panel: the pen animation starts, the
      // bottom spacer grows to bottomPadding while the list is shifted by up to menuSlide, and the
      // panel moves up to y 0.
      if (expanded) {
         if (!menuOpen) {
            menuOpen = true;

            penIcon.a(actionPool.b());

            s translateAction = new com.badlogic.gdx.f.a.a.i() {
               @Override
               protected void c(float percent) {
                  scrollRedrawRequested = true;
                  if (autoScrollUp) {
                     addScrollOffset(menuSlide * percent);
                  }
               }
            };
            translateAction.j = 0.4F;
            translateAction.k = com.badlogic.gdx.math.e.M;
            chatController.bottomSpacer.a(com.badlogic.gdx.f.a.a.a.b(translateAction,
               com.badlogic.gdx.f.a.a.a.c(100.0F, bottomPadding, 0.4F, com.badlogic.gdx.math.e.M)));
            messagePanel.f_3 = true;
            messagePanel.a(com.badlogic.gdx.f.a.a.a.a(panelX, 0.0F, 0.4F, com.badlogic.gdx.math.e.M));
         }
         // hiddenTime is checked before it grows, so the panel closes on the first update where
         // the earlier total passed expandDelay.
         if (hiddenTime > expandDelay) {
            hideTypingPanel();
         }

         hiddenTime += elapsed;
      }

      // The banner goes away once the user reaches the end of the list.
      if (nearEnd && bannerShown) {
         bannerShown = false;
         newMessagesBanner.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(
               com.badlogic.gdx.f.a.a.a.b(0.0F, panelY, 0.3F, com.badlogic.gdx.math.e.h),
               com.badlogic.gdx.f.a.a.a.b(0.0F, 0.3F, com.badlogic.gdx.math.e.e)),
            com.badlogic.gdx.f.a.a.a.a(false)));
      }

      // Each pending message, taken in ascending id order, is inserted at index 0, so the highest
      // id ends up as the newest in messages.
      if (pendingMessages.b > 0) {
         for (int i = 0; i < pendingMessages.b; i++) {
            ChatMessage message = pendingMessages.a(i);
            messages.a(0, message);
            chatController.addMessage(message, false);
         }
         pendingMessages.d();
         refreshRequested = true;
      }

      // Seen states held back by onMessageSynced are applied once per update, up to the highest
      // id.
      if (lastSeenMessageId > 0L) {
         onMessagesSeen(conversation.user.id, lastSeenMessageId);
         lastSeenMessageId = 0L;
      }
   }

   /**
    * A message sent from this device is added at once, indexed by id for the later id and failure
    * callbacks, and the list scrolls to it on the next update.
    */
   public final void onOwnMessageQueued(ChatMessage message) {
      if (conversation == null) {
         return;
      }
      if (conversation.user.id == message.userId) {
         messages.a(0, message);
         messagesById.a(message.id, message);
         chatController.addMessage(message, false);
         chat.notifyChanged();
         refreshRequested = true;
      }
   }

   /**
    * The userId argument is compared with the conversation's user id. Only messages in the open
    * conversation are updated.
    */
   public final void onMessageIdAssigned(long messageId, long newId, int userId) {
      if (conversation == null) {
         return;
      }
      if (conversation.user.id == userId) {
         // The message keeps its object, but its id changes to the server's id and its status to
         // sent-not-seen; the row is updated by updateMessageId.
         ChatMessage message = messagesById.c(messageId);
         if (message != null) {
            message.id = newId;
            message.status = ChatMessage.MessageStatus.USERS_SENT_NOT_SEEN;
         }
         chatController.updateMessageId(messageId, newId);
      }
   }

   /**
    * A message whose server id is still awaited gets the awaiting status, which buildCells draws
    * with a translucent stroke.
    */
   public final void onMessageAwaitingId(long messageId, int userId) {
      if (conversation == null) {
         return;
      }
      if (conversation.user.id == userId) {

         ChatMessage message = messagesById.a(messageId);

         if (message != null) {
            message.status = ChatMessage.MessageStatus.USERS_SENT_AWAITING_MESSAGE_ID;
         }
         chatController.markAwaiting(chatController.viewsByMessage.get(messageId));
      }
   }

   /**
    * A failed send gets USERS_FAILED, whose cells carry the SELECTED_TINT outline.
    */
   public final void onMessageSendFailed(long messageId, int userId) {
      if (conversation == null) {
         return;
      }
      if (conversation.user.id == userId) {

         ChatMessage message = messagesById.c(messageId);

         if (message != null) {
            message.status = ChatMessage.MessageStatus.USERS_FAILED;
         }
         MessageRow messageRow = chatController.viewsByMessage.get(messageId);
         // The message may have no row shown, for example under a media filter.
         if (messageRow != null) {
            messageRow.refresh();
            messageRow.mediaView.setState(messageRow.message);
            chatController.refreshView(messageRow);
         }
      }
   }

   /**
    * Marks rows up to messageId as seen; events for other users are ignored.
    */
   public final void onMessagesSeen(int conversationId, long messageId) {
      if (conversation == null) {
         return;
      }
      if (conversation.user.id == conversationId) {
         chatController.markSeenUpTo(messageId);
      }
   }

   /**
    * The new message always goes into the list. When startUnread is false and the user is away
    * from the bottom the banner appears, and scrollCallback is handed to ai.a with 0.5F to close
    * the typing panel.
    */
   public final void onMessageReceived(ChatMessage message, boolean startUnread) {
      if (conversation == null) {
         return;
      }
      if (conversation.user.id == message.userId) {
         messages.a(0, message);
         chatController.addMessage(message, false);
         messagesChanged = true;

         if (!startUnread) {
            if (!nearBottom && !bannerShown) {
               showNewMessagesBanner();
            }
            ai.a(scrollCallback, 0.5F);
         }
      }
   }


   /**
    * Redraws the row of a changed message if it has one; messages without a row are left alone.
    */
   public final void onMessageChanged(ChatMessage message) {
      if (conversation == null) {
         return;
      }
      if (conversation.user.id == message.userId) {
         MessageList messagesController = chatController;
         MessageRow messageRow = messagesController.viewsByMessage.get(message.id);

         if (messageRow != null) {
            messagesController.refreshView(messageRow);
            messageRow.refresh();
            messageRow.mediaView.setState(messageRow.message);
         }
      }
   }

   public final void onMessageDeleted(long messageId, int userId) {
      if (conversation == null) {
         return;
      }
      if (conversation.user.id == userId) {
         // Finds the first message with this id by a linear scan; the row is removed even when the
         // message is not in the array.
         ChatMessage deletedMessage = null;
         ChatMessage[] items = this.messages.a;
         int size = this.messages.b;
         for (int i = 0; i < size; i++) {
            ChatMessage message = items[i];
            if (message.id == messageId) {
               deletedMessage = message;
               break;
            }
         }
         if (deletedMessage != null) {
            this.messages.c(deletedMessage, true);
         }

         chatController.removeRowFor(messageId);
      }
   }

   public final void onMessageDeleteFailed(long messageId, int userId) {
      if (conversation == null) {
         return;
      }
      if (conversation.user.id == userId) {
         final MessageList messagesController = this.chatController;
         MessageRow messageRow = messagesController.viewsByMessage.get(messageId);

         if (messageRow != null) {
            // The row's message is marked DELETE_FAILED so its redrawn bubble takes the failure
            // outline.
            messageRow.message.status = ChatMessage.MessageStatus.DELETE_FAILED;
            messagesController.refreshView(messageRow);
            messageRow.refresh();
            messageRow.mediaView.setState(messageRow.message);
         }
      }
   }

   /**
    * A synced message without a row is read from the store and queued for update. One that already
    * has a row reloads its status, with a change to seen held back as described below.
    */
   public final void onMessageSynced(int userId, long messageId) {
      if (conversation == null) {
         return;
      }
      if (conversation.user.id == userId) {
         MessageRow matchingBubble = chatController.viewsByMessage.get(messageId);

         if (matchingBubble == null) {

            ChatMessage message = game.serviceLocator.database.analyticsStore.recordDao.getMessage(messageId);

            // Keeps pendingMessages sorted: with ids 5, 8 and 12 queued, a message with id 10
            // scans back past 12 and stops at 8, so it is inserted at index 2.
            int insertIndex = pendingMessages.b;

            for (int i = pendingMessages.b - 1; i >= 0; i--) {
               ChatMessage otherMessage = pendingMessages.a(i);
               if (message.id > otherMessage.id) {
                  break;
               }
               insertIndex = i;
            }

            pendingMessages.a(insertIndex, message);

         } else {
            ChatMessage message = matchingBubble.message;
            ChatMessage.MessageStatus oldStatus = message.status;

            game.serviceLocator.database.analyticsStore.recordDao.loadMessageStatus(message);

            // the seen state is applied later through onMessagesSeen
            if (oldStatus == ChatMessage.MessageStatus.USERS_SENT_NOT_SEEN && message.status == ChatMessage.MessageStatus.USERS_SENT_SEEN) {
               message.status = ChatMessage.MessageStatus.USERS_SENT_NOT_SEEN;
               lastSeenMessageId = Math.max(lastSeenMessageId, message.id);
            }
         }


      }
   }

   /**
    * Only passes through to the list while a conversation is open.
    */
   public final void refresh() {
      if (conversation == null) {
         return;
      }
      chatController.refresh();
   }

   /**
    * Typing by the open user sets expanded and resets hiddenTime, so repeated events keep the
    * panel open.
    */
   public final void onUserTyping(int userId) {
      if (conversation == null) {
         return;
      }
      if (userId == conversation.user.id) {
         hiddenTime = 0.0F;
         expanded = true;
      }
   }

   /**
    * Closes the typing panel if it is open: the spacer shrinks back to topPadding while the list
    * is shifted back by up to menuSlide, and the panel returns to panelY before penIcon gets H_
    * and the panel's f_3 is cleared.
    */
   private void hideTypingPanel() {
      if (!menuOpen) {
         return;
      }
      menuOpen = false;
      expanded = false;
      hiddenTime = 0.0F;

      // Mirrors the opening action in update with a negative offset, so an open followed by a
      // close on an unmoved list cancels out.
      s translateAction = new com.badlogic.gdx.f.a.a.i() {
         @Override
         protected void c(float percent) {
            scrollRedrawRequested = true;
            if (autoScrollUp) {
               addScrollOffset(-menuSlide * percent);
            }
         }
      };
      translateAction.j = 0.4F;
      translateAction.k = com.badlogic.gdx.math.e.e;
      chatController.bottomSpacer.a(com.badlogic.gdx.f.a.a.a.b(translateAction,
         com.badlogic.gdx.f.a.a.a.c(100.0F, topPadding, 0.4F, com.badlogic.gdx.math.e.e)));

      messagePanel.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.a(panelX, panelY, 0.4F, com.badlogic.gdx.math.e.e),
         com.badlogic.gdx.f.a.a.a.a(new Runnable() {
            @Override
            public void run() {
               penIcon.H_();
               messagePanel.f_3 = false;
            }
         })));
   }

   /**
    * Runs at most once until update hides the banner again when the list reaches its end.
    */
   private void showNewMessagesBanner() {
      if (bannerShown) {
         return;
      }
      bannerShown = true;
      newMessagesBanner.f_3 = true;
      // The banner is first placed at -panelY with b(0.0F, 0.0F, null), then moved to y 0 with
      // b(1.0F, 0.3F) over 0.3 seconds.
      newMessagesBanner.a(com.badlogic.gdx.f.a.a.a.a(
         com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(ScreenScale.halfBaseWidth, -panelY, 4),
            com.badlogic.gdx.f.a.a.a.b(0.0F, 0.0F, null)),
         com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(ScreenScale.halfBaseWidth, 0.0F, 4, 0.3F, com.badlogic.gdx.math.e.M),
            com.badlogic.gdx.f.a.a.a.b(1.0F, 0.3F, com.badlogic.gdx.math.e.e))));
   }

   @Override
   public final void onPhotosReady(CacheEntry... images) {
      // Textures are handed over on the render thread. pendingActors and the picker's items are
      // cleared first, so they only hold the latest pick.
      Gdx.app.postRunnable(new Runnable() {
         @Override
         public void run() {
            pendingActors.d();
            game.cardsView.photoView.items.d();

            for (int i = 0; i < images.length; i++) {
               CacheEntry image = images[i];
               com.badlogic.gdx.f.a.b.h actor = new com.badlogic.gdx.f.a.b.h(image.texture);
               pendingActors.a(actor);

               PhotoPicker picker = game.cardsView.photoView;
               String path = image.url;
               com.badlogic.gdx.graphics.l texture = image.texture;
               picker.items.a(picker.new Photo(path, texture));
            }

            game.cardsView.photoView.showPage(ConversationView.this, pendingActors, false);
            // The picker is put in upload mode with the open user's first name, so a conversation
            // must be open when photos arrive.
            game.cardsView.photoView.setMode(PhotoPicker.Mode.UPLOAD_PHOTO, conversation.user.firstName);
         }
      });
   }

   /**
    * Each selected photo becomes an outgoing pending ImageMessage for the open user, with an
    * upload started for it, and is handed to the message cache, which sends it into the matching
    * chat.
    */
   @Override
   public final void onPhotosSelected(PhotoPicker.Photo... photos) {
      for (PhotoPicker.Photo photo : photos) {
         final MessageCache dataStore = chatStorage;
         final int conversationId = conversation.user.id;
         long seed = chatController.idSeed;
         int counter = chatController.idCounter;
         String localFile = photo.name;
         com.badlogic.gdx.graphics.l size = photo.image;
         long timestamp = System.currentTimeMillis();
         final ChatEntry conversationEntry = dataStore.obtainChat(dataStore.owner.serviceLocator.messageCache.getOrCreateProfile(conversationId, true, true, true), true);

         final ImageMessage imageMessage = new ImageMessage();
         // The counter is advanced as each message is queued (MessageList.addMessage), so photos
         // selected together get distinct ids.
         imageMessage.id = MessageCache.makeId(seed, counter);

         imageMessage.userId = conversationId;
         imageMessage.type = ChatMessage.MessageType.PHOTO;
         imageMessage.text = "";
         imageMessage.sentAt = timestamp;
         imageMessage.deliveredAt = timestamp;


         // Pending status gives the bubble PENDING_TINT and 0.6 alpha until the send callbacks
         // change it.
         imageMessage.status = ChatMessage.MessageStatus.USERS_PENDING;
         imageMessage.outgoing = true;

         ImageInfo imageInfo = new ImageInfo();
         imageInfo.orientation = conversationId;
         imageInfo.fileId = imageMessage.id;
         imageInfo.source = ImageInfo.ImageSource.MESSAGE;
         imageInfo.width = size.c();
         imageInfo.height = size.d();
         imageInfo.variant = ImageInfo.ImageKind.SECOND;

         imageMessage.image = imageInfo;
         imageMessage.caption = localFile;
         // The upload is started with the conversation id, the new message id, the local file name
         // and the texture, and its result is shown in a card sized to the photo.
         imageMessage.card = new ExpandedCardActor(dataStore.owner.connection.uploads.begin(conversationId, imageMessage.id, localFile, size), false, true, dataStore.owner);
         imageMessage.card.c(size.c(), size.d());
         dataStore.send(imageMessage, conversationEntry);
      }
   }

   /**
    * Pages opened by the photo picker are added to the host and removed again when they close.
    */
   @Override
   public final void onPageOpened(Closable closable) {
      chat.addMessage(closable);
   }

   @Override
   public final void onPageClosed(Closable closable) {
      chat.removeMessage(closable);
   }

   /**
    * Mode changes need no action in this view.
    */
   @Override
   public final void onModeChanged(int conversationId) {
   }

   /**
    * Tells open and update whether the host can take the two-step scroll to the end; when it
    * cannot, the scroller gets k(1.0F) instead.
    */
   public interface Ready {
      boolean isReady();
   }

   /**
    * Puts the view's own layer (the typing panel and the new-messages banner) at this height above
    * the host's bottom, just over its input bar.
    */
   public final void setBottomOffset(float offset) {
      stage.a(stage.h_3, offset);
   }

   /**
    * Pausing makes update return at once; the event methods still change the list while paused.
    */
   public static final class Updater {
      boolean paused = false;

      public void pause() {
         paused = true;
      }

      public void resume() {
         paused = false;
      }
   }
}
