/*
 * Keeps a tree of app screens and moves between them with animated transitions, remembering for
 * each screen the child last shown beneath it. Each Node stores its parent and, in pendingParent,
 * that remembered child; navigateTo compares the current and target screens and hands off to
 * popTo, pushTo or navigateFromCurrent. Every transition calls animateOut on the outgoing view and
 * then enterScreen on the incoming one. enterScreen logs the screen, loads the new state, builds
 * the view on first use, and alternates it between two TopBar instances. Input is suspended at the
 * start of a transition and unblocked by the callbacks that end it.
 */
package com.fentelio.findmate.screen;

import static com.fentelio.findmate.ui2.ScreenScale.baseWidth;
import static com.fentelio.findmate.ui2.ScreenScale.scaledWidth;

import com.badlogic.gdx.f.a.a.a;
import com.badlogic.gdx.f.a.a.n;
import com.badlogic.gdx.f.a.a.p;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.math.e;
import com.badlogic.gdx.utils.t;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.common.launch.LaunchRequest;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.settings.model.UserAccountSettings.AccountKey;
import com.fentelio.findmate.event.action.ActionListener;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.screens2.SettingsScreen;
import com.fentelio.findmate.photos.YourPhotosScreen;
import com.fentelio.findmate.screens.interests.InterestsScreen;
import com.fentelio.findmate.ui.base.BaseScreen;
import com.fentelio.findmate.ui.base.PageCarousel;
import com.fentelio.findmate.screens2.FavoritesScreen;
import com.fentelio.findmate.screens2.ProfileViewsScreen;
import com.fentelio.findmate.ui.message.MessageScreen;
import com.fentelio.findmate.messages.list.MessagesScreen;
import com.fentelio.findmate.search.SearchScreen;
import com.fentelio.findmate.settings.page.AccountSettingsPage;
import com.fentelio.findmate.settings.page.BlockListPage;

public final class ScreenManager implements ActionListener
{
    public enum Screen
    {
        WELCOME_NOT_SIGNED_IN,
        ONBOARDING,


        SETTINGS,
        SETTINGS__ACCOUNT,
        SETTINGS__ACCOUNT__DELETE_PROFILE_PAGE,
        SETTINGS__NOTIFICATIONS,
        SETTINGS__BLOCK_LIST,
        SETTINGS__ABOUT,

        PROFILE,
        PROFILE__BASICS,
        PROFILE__LOCATION,
        PROFILE__PHOTOS,
        PROFILE__PHOTOS__FACEBOOK,
        PROFILE__PHOTO__UPLOADS,

        SEARCH,
        SHUFFLE,

        CHATLIST,
        CHATLIST__CHAT,

        INTERESTS,
        FAVORITES,
        VIEWS,

        PLAYGROUND
    }

    /**
     * One entry of the screen tree; parent points up, while pendingParent holds the child most
     * recently recorded below this screen, despite its name.
     */
    public final class Node
    {
        public final Screen screen;
        public final PageCarousel view;
        public final com.badlogic.gdx.f.a.e actor;
        public final Screen[] children;

        public Screen parent;
        public Screen pendingParent;

        public Node(Screen screen, PageCarousel view, int childCount)
        {
            this.screen = screen;
            this.view = view;
            this.actor = view.leftPanel;
            this.children = new Screen[childCount];
        }
    }

    /**
     * Sized for one entry per Screen constant; every navigation method reads screen state from
     * here.
     */
    final t<Screen, Node> nodes = new t<Screen, Node>(Screen.values().length);
    /**
     * One slot per Screen constant; onAction dereferences every slot, so each must be filled
     * before actions arrive.
     */
    public final Node[] nodeArray = new Node[Screen.values().length];


    public GameScreen game;

    public Screen currentScreen;
    private Screen parentNode;
    private Node currentNode;
    private Node pendingNode;

    public PageCarousel currentView;
    private PageCarousel pendingView;

    public MessagesScreen messagesScreen;
    public MessageScreen messageScreen;
    public AccountSettingsPage accountSettingsPage;
    public SearchScreen searchScreen;
    public InterestsScreen interestsScreen;
    public SettingsScreen settingsScreen;
    public YourPhotosScreen yourPhotosScreen;
    public FavoritesScreen favoritesScreen;
    public ProfileViewsScreen profileViewsScreen;
    public BlockListPage blockListPage;
    com.badlogic.gdx.f.a.c.g stage;

    private com.badlogic.gdx.f.a.e currentActor;
    private com.badlogic.gdx.f.a.e pendingActor;

    private boolean useSecondStage = false;
    final TopBar firstStage;
    final TopBar secondStage;

    public ScreenManager(GameScreen game)
    {
        this.game = game;
        firstStage = new TopBar(game);
        secondStage = new TopBar(game);
    }

    /**
     * Fills the current fields for the given screen and the pending fields for the top of its
     * parent chain. It must run before currentView or currentActor is read for the new screen.
     */
    private void loadScreenState(Screen screen)
    {
        currentScreen = screen;
        currentNode = nodes.a(currentScreen);
        currentActor = getScreenActor(currentScreen);
        currentView = getScreenView(currentScreen);

        parentNode = findRoot(currentScreen);
        pendingNode = nodes.a(parentNode);
        pendingActor = getScreenActor(parentNode);
        pendingView = getScreenView(parentNode);
    }

    /**
     * Flips between the two TopBar instances so that consecutive screens use different ones;
     * because useSecondStage starts false, the first BaseScreen shown goes to secondStage.
     */
    private void alternateStage(BaseScreen screen)
    {
        if (useSecondStage)
        {
            useSecondStage = false;
            firstStage.showItem(screen);
            activeStage = firstStage;
        }
        else
        {
            useSecondStage = true;
            secondStage.showItem(screen);
            activeStage = secondStage;
        }
    }

    TopBar activeStage = null;

    /**
     * Creates four pieces on the view's leftPanel and places them around the panel using
     * baseWidth, scaledWidth and fixed offsets of 500 and 700.
     */
    private void buildBackdrop(PageCarousel v)
    {
        v.marker = new h(stage);
        v.marker.a(com.badlogic.gdx.graphics.b.b);
        v.marker.c(baseWidth, 500);
        v.marker.a(0.0F, -500.0F);

        v.highlight = new h(stage);
        v.highlight.a(com.badlogic.gdx.graphics.b.b);
        v.highlight.c(baseWidth, 500);
        v.highlight.a(0.0F, scaledWidth);

        v.overlay = new h(stage);
        v.overlay.a(com.badlogic.gdx.graphics.b.b);
        v.overlay.c(700, scaledWidth + 1000F);
        v.overlay.a(-700, -500);

        v.border = new h(stage);
        v.border.a(com.badlogic.gdx.graphics.b.b);
        v.border.c(700 + 0, scaledWidth + 1000F);
        v.border.a(baseWidth, -500);


        v.leftPanel.c(v.marker);
        v.leftPanel.c(v.highlight);
        v.leftPanel.c(v.overlay);
        v.leftPanel.c(v.border);
    }


    private com.badlogic.gdx.f.a.e getScreenActor(Screen screen)
    {
        return nodes.a(screen).actor;
    }

    private PageCarousel getScreenView(Screen screen)
    {
        return nodes.a(screen).view;
    }

    // Follows the remembered child links down to the last visited screen.
    private Screen findRootNode(Screen screen)
    {
        while (true)
        {
            if (nodes.a(screen).pendingParent != null)
            {
                screen = nodes.a(screen).pendingParent;
            }
            else
            {
                return screen;
            }
        }
    }


    /**
     * Climbs parent links to the screen whose parent is null; returns null as soon as nodes.c
     * rejects a screen on the way.
     */
    public final Screen findRoot(Screen screen)
    {
        while (true)
        {
            if (nodes.c(screen))
            {
                if (nodes.a(screen).parent == null)
                {
                    return screen;
                }

                screen = nodes.a(screen).parent;
            }
            else
            {
                return null;
            }
        }
    }


    /**
     * Constants for the kind of pending navigation stored in navType; getValues returns a copy, so
     * callers cannot change VALUES.
     */
    public static final class NavType
    {
        public static final int BACK = 1;

        public static final int FORWARD = 2;

        private static final int[] VALUES = new int[] {BACK, FORWARD};

        public static int[] getValues()
        {
            return VALUES.clone();
        }
    }

    /**
     * 0 means no navigation has been requested; goBackTo and goForwardTo only record a request
     * here and do not move anything.
     */
    public int navType = 0;
    public Screen navTarget = null;

    public final void goBackTo(Screen screen)
    {
        navType = NavType.BACK;
        navTarget = screen;
    }

    public final void goForwardTo(Screen screen)
    {
        navType = NavType.FORWARD;
        navTarget = screen;
    }


    /**
     * Navigates across branches: the target is replaced by the deepest remembered screen below it,
     * and the slide direction comes from Screen declaration order. For example, going from SEARCH
     * (ordinal 14) to CHATLIST (16) takes the s1 > s0 branch, so the old screen slides out with
     * slideInFromBottomAction and the new one enters with slideUpInAction.
     */
    public final boolean navigateFromCurrent(Screen targetScreen)
    {
        if (game.inputHandler.locked)
        {
            return false;
        }
        // The ordinals are taken before findRootNode replaces the target, so the direction depends
        // on the screen that was requested.
        int s0 = currentScreen.ordinal();
        int s1 = targetScreen.ordinal();

        // CHATLIST is used as it is, without following its remembered child, so choosing it never
        // jumps straight into a previous chat.
        if (targetScreen != Screen.CHATLIST)
        {
            targetScreen = findRootNode(targetScreen);
        }

        relinkChain(targetScreen);

        // Reselecting the current screen instead steps back to its parent; at a root, goBack fails
        // and the screen only plays scaleInAction, with transitioning held until
        // resetTransitionFlag runs.
        if (currentScreen != targetScreen)
        {
            if (s1 > s0)
            {
                animateOut(slideInFromBottomAction());
                enterScreen(targetScreen, slideUpInAction(), true);
            }
            else if (s1 < s0)
            {
                animateOut(slideOutToBottomAction());
                enterScreen(targetScreen, slideDownInAction(), true);
            }

            return true;
        }
        else
        {
            boolean result;

            if (!(result = goBack()))
            {
                transitioning = true;

                getScreenActor(targetScreen).a(a.a(
                        scaleInAction(),
                        a.a(resetTransitionFlag)));


            }
            return result;
        }
    }

    /**
     * Returns false when input is locked or the target is already current. If the current screen
     * lies above the target in the tree, popTo is used; if the target lies above the current
     * screen, pushTo is used; any other pair goes through navigateFromCurrent.
     */
    public final boolean navigateTo(Screen targetScreen)
    {
        if (game.inputHandler.locked)
        {
            return false;
        }
        if (targetScreen == currentScreen)
        {
            return false;
        }

        if (isAncestor(targetScreen, currentScreen))
        {
            return popTo(targetScreen);
        }
        else if (isAncestor(currentScreen, targetScreen))
        {
            return pushTo(targetScreen);
        }
        else
        {
            return navigateFromCurrent(targetScreen);
        }
    }

    private static boolean hasChild(Node node, Screen screen)
    {
        for (int i = 0; i < node.children.length; i++)
        {
            if (node.children[i] == screen)
            {
                return true;
            }
        }
        return false;
    }

    private static boolean hasParent(Node node, Screen screen)
    {
        return node.parent == screen;
    }

    /**
     * Returns true only if the second screen appears strictly above the first in its parent chain;
     * a screen is never its own ancestor, and a root returns false.
     */
    private boolean isAncestor(Screen child, Screen parent)
    {
        Node n = nodes.a(child);

        while (true)
        {
            if (n.parent == null)
            {
                return false;
            }
            else if (n.parent == parent)
            {
                return true;
            }

            n = nodes.a(n.parent);
        }
    }


    // Records the path from the root down to the given screen.
    private void relinkChain(Screen screen)
    {
        Node node = nodes.a(screen);

        while (true)
        {
            if (node.parent == null)
            {
                break;
            }
            nodes.a(node.parent).pendingParent = screen;

            screen = node.parent;
            node = nodes.a(screen);
        }
    }



    /**
     * Moves down to target. A direct child needs only the current node's link, while a deeper
     * target relinks its whole chain. The entering actor goes through overlayStage.a(0, ...)
     * because animated is false.
     */
    public final boolean popTo(Screen target)
    {
        if (game.inputHandler.locked)
        {
            return false;
        }
        if (!hasChild(currentNode, target))
        {
            relinkChain(target);
        }
        else
        {
            currentNode.pendingParent = target;
        }

        animateOut(reverseInAction());
        enterScreen(target, fadeOutAction(), false);

        return true;
    }

    /**
     * Returns false at a root, because pushTo rejects a null parent.
     */
    public final boolean goBack()
    {
        return pushTo(currentNode.parent);
    }

    /**
     * Recursively drops the remembered child link of this screen and of every listed child, so a
     * later findRootNode stops at the screen itself.
     */
    private void clearLinks(Screen child)
    {
        Node node = nodes.a(child);
        node.pendingParent = null;

        for (int i = 0; i < node.children.length; i++)
        {
            clearLinks(node.children[i]);
        }
    }

    /**
     * Moves to target. When target is the current node's direct parent, only its own link is
     * cleared. Otherwise its whole subtree is forgotten, so returning there starts from target
     * rather than from a previously visited child.
     */
    private boolean pushTo(Screen target)
    {
        if (game.inputHandler.locked)
        {
            return false;
        }

        if (target == null)
        {
            return false;
        }


        if (!hasParent(currentNode, target))
        {
            // Reached for any target other than the direct parent, for example an ancestor two
            // levels up that navigateTo sends here.
            clearLinks(target);
        }
        else
        {
            nodes.a(target).pendingParent = null;
        }

        animateOut(fadeInAction());
        enterScreen(target, reverseOutAction(), true);

        return true;
    }


    /**
     * Shows a screen: logs it if it has an analytics id, switches the current state, builds the
     * view lazily, and runs the given action followed by finishTransition. animated chooses
     * between overlayStage.c and overlayStage.a(0, ...) for adding the actor.
     */
    private void enterScreen(Screen screen, com.badlogic.gdx.f.a.a_2 action, boolean animated)
    {
        final int actionType;

        switch (screen)
        {
            case WELCOME_NOT_SIGNED_IN: actionType = Screens.WELCOME_NOT_SIGNED_IN; break;
            case ONBOARDING: actionType = Screens.ONBOARDING; break;
            case SETTINGS: actionType = Screens.SETTINGS; break;
            case SETTINGS__ACCOUNT: actionType = Screens.SETTINGS_ACCOUNT; break;
            case SETTINGS__NOTIFICATIONS: actionType = Screens.SETTINGS_NOTIFICATIONS; break;
            case SETTINGS__ACCOUNT__DELETE_PROFILE_PAGE: actionType = Screens.SETTINGS_DELETE_PROFILE; break;

            case PROFILE: actionType = Screens.PROFILE; break;
            case PROFILE__BASICS: actionType = Screens.PROFILE_BASICS; break;
            case PROFILE__PHOTOS: actionType = Screens.PROFILE_PHOTOS; break;

            case SEARCH: actionType = Screens.SEARCH; break;

            case SHUFFLE: actionType = Screens.SHUFFLE; break;

            case CHATLIST: actionType = Screens.CHATLIST; break;
            case CHATLIST__CHAT: actionType = Screens.CHAT; break;

            case INTERESTS: actionType = Screens.INTERESTS; break;
            case FAVORITES: actionType = Screens.FAVORITES; break;
            case VIEWS: actionType = Screens.VIEWS; break;

            // Screens not listed here, such as SETTINGS__BLOCK_LIST, SETTINGS__ABOUT and
            // PLAYGROUND, get 0 and are not logged.
            default: actionType = 0;
        }

        if (actionType != 0)
        {
            game.serviceLocator.database.analyticsStore.statDao.logEvent(
                    actionType - 1,
                    0L, 0,
                    System.currentTimeMillis());
        }

        // This overwrites currentView and currentActor, which is why every caller runs animateOut
        // on the old screen first.
        loadScreenState(screen);

        transitioning = true;

        // Stays suspended until finishTransition calls unblock.
        game.inputHandler.suspend();

        // Builds the view and its backdrop only while the view reports itself uninitialized, so
        // repeat visits reuse them.
        if (!currentView.initialized)
        {
            currentView.build();
            buildBackdrop(currentView);
        }

        if (currentView instanceof BaseScreen)
        {
            alternateStage((BaseScreen) currentView);
        }

        if (animated)
        {
            game.overlayStage.c(currentActor);
        }
        else
        {
            game.overlayStage.a(0, currentActor);
        }

        // These flags stay set for the length of the animation; finishTransition resets them.
        currentView.scrollable = true;
        currentView.onShow();
        currentView.looping = true;

        currentView.background.f_3 = true;
        currentView.highlight.f_3 = true;
        currentView.marker.f_3 = true;
        currentView.overlay.f_3 = true;
        currentView.border.f_3 = true;

        game.topBar.highlightTab(screen);


        currentActor.a(a.a(action, a.a(finishTransition)));
    }

    /**
     * Hides the current view and starts its exit action. The view and actor are captured into
     * finals because the following enterScreen replaces the fields, and the callback must clean up
     * the old screen, not the new one.
     */
    private void animateOut(p arg)
    {
        game.inputHandler.suspend();

        final PageCarousel oldView = currentView;
        final com.badlogic.gdx.f.a.e lolzors = currentActor;

        oldView.loaded = false;
        oldView.scrollable = true;
        oldView.onHide();

        oldView.background.f_3 = true;
        oldView.highlight.f_3 = true;
        oldView.marker.f_3 = true;
        oldView.overlay.f_3 = true;
        oldView.border.f_3 = true;

        lolzors.a(a.a(arg, new n()
        {
            @Override
            public final void d()
            {
                // The cleanup reverses the flags set above, passes the old actor to overlayStage.d
                // and unblocks the input suspended at the start of this method.
                oldView.scrollable = false;

                oldView.startAutoScroll();

                oldView.looping = false;

                oldView.background.f_3 = false;
                oldView.highlight.f_3 = false;
                oldView.marker.f_3 = false;
                oldView.overlay.f_3 = false;
                oldView.border.f_3 = false;

                game.overlayStage.d(lolzors);
                game.inputHandler.unblock();
            }
        }));

        game.cardsView.photoView.submit();
    }


    private final Runnable resetTransitionFlag = new Runnable()
    {
        public final void run()
        {
            transitioning = false;
        }
    };

    /**
     * Runs after the entry action: clears transitioning, marks the view as loaded, unblocks input
     * and resets the flags set in enterScreen.
     */
    private final Runnable finishTransition = new Runnable()
    {
        public final void run()
        {
            transitioning = false;

            currentView.scrollable = false;

            currentView.stopAutoScroll();

            currentView.loaded = true;

            game.inputHandler.unblock();

            currentView.background.f_3 = false;
            currentView.highlight.f_3 = false;
            currentView.marker.f_3 = false;
            currentView.overlay.f_3 = false;
            currentView.border.f_3 = false;
        }
    };

    /**
     * Set by enterScreen and by the reselect bounce in navigateFromCurrent, and cleared by
     * finishTransition or resetTransitionFlag.
     */
    public boolean transitioning = false;

    /**
     * Chooses the first screen. A logged-out user gets WELCOME_NOT_SIGNED_IN, otherwise ONBOARDING
     * while the message cache asks for it, otherwise a screen matching GameScreen.launchRequest,
     * and finally SEARCH. The view is built and prepared here, then shown through enterScreen with
     * showAction.
     */
    public final void initialize()
    {
        final String uid;
        // Position, user id and session id come from the launch request and are otherwise 0, null
        // and 0; they are passed on after the screen is entered.
        final int p;
        final long sid;

        final com.badlogic.gdx.f.a.a.h showAction = a.b(ActionUtils.transformScaleTo(1, 1,
                0.4F, e.g), a.b(1,
                0.4F, e.g));

        if (!(game.serviceLocator.preferences.session.userAccount.getBoolean(AccountKey.LOGGED_IN)))
        {
            loadScreenState(Screen.WELCOME_NOT_SIGNED_IN);

            p = 0;
            uid = null;
            sid = 0;
        }
        else if (game.serviceLocator.messageCache.db.shouldShow())
        {
            loadScreenState(Screen.ONBOARDING);
            p = 0;
            uid = null;
            sid = 0;
        }
        else if (GameScreen.launchRequest != null)
        {
            p = GameScreen.launchRequest.position;
            uid = GameScreen.launchRequest.userId;
            sid = GameScreen.launchRequest.sessionId;

            // USER, USER_PROFILE and SEARCH requests all open SEARCH; USER requests also load the
            // profile into the detail panel further down.
            switch (GameScreen.launchRequest.type)
            {
                case LaunchRequest.Type.CHAT:
                    loadScreenState(Screen.CHATLIST__CHAT);
                    break;
                case LaunchRequest.Type.USER:
                case LaunchRequest.Type.USER_PROFILE:
                    loadScreenState(Screen.SEARCH);
                    break;
                case LaunchRequest.Type.PHOTOS:
                case LaunchRequest.Type.PHOTO_UPLOADS:
                    loadScreenState(Screen.PROFILE__PHOTOS);
                    break;
                case LaunchRequest.Type.SEARCH:
                    loadScreenState(Screen.SEARCH);
                    break;
                default:
                    break;
            }
        }
        else
        {
            p = 0;
            uid = null;
            sid = 0;
            loadScreenState(Screen.SEARCH);
        }

        currentView.build();

        buildBackdrop(currentView);

        currentView.leftPanel.f_3 = true;

        currentView.leftPanel.q.L = 0F;

        currentView.leftPanel.a(0, 0F);
        currentView.leftPanel.f(0.9F);

        enterScreen(currentScreen, showAction, false);


        // A chat launch opens the message screen for the requested user once the chat screen has
        // been entered.
        switch (currentScreen)
        {
            case CHATLIST__CHAT:
                messageScreen.showUser(p, sid, uid);
                break;
            default:
                break;
        }

        if (GameScreen.launchRequest != null)
            switch (GameScreen.launchRequest.type)
            {
                case LaunchRequest.Type.USER:
                case LaunchRequest.Type.USER_PROFILE:
                    game.cardsView.getDetailPanel(true).loadProfile(p, sid, uid);
                    break;
                default:
                    break;
            }
    }

    /**
     * 1.2 times scaledWidth; with a scaledWidth of 1000 this gives 1200.
     */
    float slideDistance = scaledWidth * 1.2F;

    private float fadeDuration = 0.25F;
    private float scaleDuration = 0.15F;
    float slideDuration = 0.3F;

    private p scaleInAction()
    {
        return a.a(a.a(true),
                a.d(0.9F, 0.9F, scaleDuration, null),
                a.a(0F, 0F, 0.1F, e.e),
                ActionUtils.transformScaleTo(1, 1,
                        scaleDuration, e.e)
        );
    }

    /**
     * Used when entering from navigateFromCurrent with a lower ordinal; it differs from
     * slideUpInAction only in the sign of slideDistance.
     */
    private p slideDownInAction()
    {
        return a.a(a.b(a.a(true),
                a.a(0, slideDistance, 0F, null),
                a.b(1F, 0F, null)),

                ActionUtils.transformScaleTo(
                        0.9F, 0.9F, scaleDuration, e.a),
                a.a(0F, 0F, fadeDuration, e.e),

                ActionUtils.transformScaleTo(1, 1,
                        scaleDuration, e.e)
        );
    }

    private p slideUpInAction()
    {
        return a.a(a.b(a.a(true),
                a.a(0, -slideDistance, 0F, null),
                a.b(1F, 0F, null)),

                ActionUtils.transformScaleTo(
                        0.9F, 0.9F, scaleDuration, e.a),
                a.a(0F, 0F, fadeDuration, e.e),

                ActionUtils.transformScaleTo(1, 1,
                        scaleDuration, e.e)
        );
    }

    /**
     * Exit action paired with slideUpInAction; slideOutToBottomAction mirrors it with
     * -scaledWidth.
     */
    private p slideInFromBottomAction()
    {
        return a.a(ActionUtils.transformScaleTo(0.9F, 0.9F,
                scaleDuration, e.e),
                a.a(0, scaledWidth,
                        fadeDuration, e.e),
                a.a(false)
        );
    }

    private p slideOutToBottomAction()
    {
        return a.a(ActionUtils.transformScaleTo(0.9F, 0.9F,
                scaleDuration, e.e),
                a.a(0, -scaledWidth,
                        fadeDuration, e.e),
                a.a(false)
        );
    }

    /**
     * Entry action for popTo, paired with reverseInAction on the exit side; both take
     * slideDuration of 0.3.
     */
    private p fadeOutAction()
    {
        return a.a(a.b(a.a(true),
                a.d(0.8F, 0.8F, 0F, null),
                a.a(0F, 0F, 0F, null)),

                ActionUtils.transformScaleTo(1, 1,
                        slideDuration, e.e)
        );
    }

    /**
     * Exit action for pushTo, paired with reverseOutAction on the entry side and scaled to the
     * same 0.8 that fadeOutAction starts from.
     */
    private p fadeInAction()
    {
        return a.a(ActionUtils.transformScaleTo(0.8F, 0.8F,
                slideDuration, e.e),

                a.a(false)
        );
    }

    /**
     * Both reverse actions use the offset -ScreenScale.toScreenUnits(1.5F) and slideDuration.
     */
    private p reverseOutAction()
    {
        return a.a(
                a.b(
                        a.a(true),
                        a.d(1, 1, 0, null),
                        a.b(0, 0, null),
                        a.a(-ScreenScale.toScreenUnits(1.5F), 0F, 0F, null)),

                a.b(
                        a.a(0F, 0F, slideDuration, e.e),
                        a.b(slideDuration, e.e)));
    }

    private p reverseInAction()
    {
        return a.a(
                a.b(
                        a.b(1, 0, null),
                        a.a(0, 0F, 0F, null)),
                a.b(
                        a.a(-ScreenScale.toScreenUnits(1.5F), 0F, slideDuration, e.e),
                        a.a(slideDuration, e.e)),
                a.a(false));
    }


    /**
     * Only records a forward request to SEARCH, and only while the welcome screen is current.
     */
    public final void skipWelcome()
    {
        if (currentScreen == Screen.WELCOME_NOT_SIGNED_IN)
        {
            goForwardTo(Screen.SEARCH);
        }
    }


    @Override
    public final void onAction(int actionType)
    {
        for (int i = 0; i < nodeArray.length; i++)
        {
            PageCarousel c = nodeArray[i].view;

            if (c.initialized)
            {
                if (c instanceof ActionListener)
                {
                    ((ActionListener) c).onAction(actionType);
                }
            }
        }
    }
}
