/*
 * Owns every app-wide part and carries the libGDX life cycle to them. create() builds the stage,
 * resources, API client, SyncManager, UI managers, drawers and page tree, then the connection and
 * input chain, and last the screen that the life cycle calls forward to. Most parts take this
 * object and read fields set before them, so the order in create() must hold. Non-final fields
 * stay null until create() sets them. Launch state is static: setSessionState maps a push to
 * launchRequest, and render runs pendingTask while ready is false.
 */
package com.fentelio.findmate.screen;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.fentelio.common.text.AtlasPacker;
import com.fentelio.findmate.LauncherDependencies;
import com.fentelio.findmate.api.ApiClient;
import com.fentelio.findmate.c.ui.UiResources;
import com.fentelio.findmate.citysearch.HomeScreen;
import com.fentelio.findmate.citysearch.NotificationsScreen;
import com.fentelio.findmate.citysearch.PageSlider;
import com.fentelio.findmate.common.launch.LaunchRequest;
import com.fentelio.findmate.imageutil.SelectionPanel;
import com.fentelio.findmate.messages.list.MessagesScreen;
import com.fentelio.findmate.model.QueryBuilder;
import com.fentelio.findmate.onboarding.OnboardingScreen;
import com.fentelio.findmate.photos.BasicProfileScreen;
import com.fentelio.findmate.photos.FacebookPhotosScreen;
import com.fentelio.findmate.photos.LocationScreen;
import com.fentelio.findmate.photos.UploadsScreen;
import com.fentelio.findmate.photos.YourPhotosScreen;
import com.fentelio.findmate.platform.interfaces.ImageSelector;
import com.fentelio.findmate.platform.interfaces.LauncherCallbacks;
import com.fentelio.findmate.platform.interfaces.PushNotifications;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import com.fentelio.findmate.screens.interests.InterestsScreen;
import com.fentelio.findmate.screens2.DiscoverScreen;
import com.fentelio.findmate.screens2.FavoritesScreen;
import com.fentelio.findmate.screens2.PlaygroundScreen;
import com.fentelio.findmate.screens2.ProfileScreen;
import com.fentelio.findmate.screens2.ProfileViewsScreen;
import com.fentelio.findmate.screens2.SettingsScreen;
import com.fentelio.findmate.screens2.ShuffleScreen;
import com.fentelio.findmate.search.SearchScreen;
import com.fentelio.findmate.settings.page.AccountSettingsPage;
import com.fentelio.findmate.settings.page.BlockListPage;
import com.fentelio.findmate.settings.page.DeleteAccountPage;
import com.fentelio.findmate.settings.page.NotificationSettingsPage;
import com.fentelio.findmate.sync.SyncManager;
import com.fentelio.findmate.ui.GameStage;
import com.fentelio.findmate.ui.about.AboutScreen;
import com.fentelio.findmate.ui.base.PageCarousel;
import com.fentelio.findmate.ui.message.MessageScreen;
import com.fentelio.findmate.ui.popup.UiManager;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.theme.ThemeMetrics;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.text.wrap.input.TextInput;

/**
 * The app itself, as libGDX runs it: create() builds every part in the order their constructors
 * need, and the libGDX screen (screens.GameScreen) draws each frame.
 */
public final class GameScreen implements ApplicationListener
{
	/**
	 * While the app is still starting, a tapped push is kept in pendingTask.
	 */
	public static ScreenState screenState = ScreenState.WAITING_LOGIN;
	/**
	 * What the app was opened for, read by ScreenManager.initialize; null for a plain start.
	 */
	public static LaunchRequest launchRequest = null;
	/**
	 * Tells this app run's own chat messages from those another instance sent.
	 */
	public static final long randomSeed = (long) (Math.random() * Long.MAX_VALUE);

	/**
	 * The constructor takes mode, listener and notifications from it, before libGDX is running.
	 */
	public final LauncherDependencies dependencies;
	/**
	 * Told once the first frame is drawn.
	 */
	public final LauncherCallbacks splash;
	public final ImageSelector mode;
	public final TextInput listener;
	public final PushNotifications notifications;

	/**
	 * Null until create(), like every non-final part below, so the constructor may not use them.
	 */
	public com.badlogic.gdx.graphics.g2d.a spriteBatch;
	private StretchViewport viewport;
	public GameStage stage;
	/**
	 * The layer that holds the page actors, under the drawers.
	 */
	public com.badlogic.gdx.f.a.e overlayStage;
	/**
	 * Final and built with the object, so these two exist before create() runs.
	 */
	public final DialogLayer dialogLayer = new DialogLayer();
	public final LayoutCache layoutCache = new LayoutCache();
	public BackgroundTexture backgroundTexture = null;
	public AtlasPacker atlasPacker;
	public UiResources assets;
	public Theme styles;
	public ApiClient profileLoader;
	public SyncManager serviceLocator;
	public InputBlocker inputHandler;
	public NotificationCounter startup;
	public SelectionPanel selectionHandler;
	public UiManager cardsView;
	public ScreenManager navigator;
	public HomeScreen topBar;
	public NotificationsScreen bottomBar;
	/** The realtime connection: events, typing, read receipts and chat photo uploads. */
	public com.fentelio.findmate.push.handler.ChatConnection connection;
	/** The last message being sent again to each user, by user id. */
	public final com.badlogic.gdx.utils.l<com.fentelio.findmate.model.ChatMessage> outbox = new com.badlogic.gdx.utils.l<>();
	/**
	 * Height of the on-screen keyboard in stage units, 0 while it is hidden.
	 */
	public float keyboardHeight = 0f;
	/**
	 * render() only reads this: while it is false, render runs pendingTask, and on the frame where
	 * it first turns true, render clears launchRequest.
	 */
	public boolean ready = false;
	/**
	 * A push tapped while the app was starting; it runs before the first screen is chosen.
	 */
	public Runnable pendingTask = null;

	/**
	 * It receives each frame and the pause, resume and dispose calls; it is built last in create()
	 * because it drives everything built before it.
	 */
	private com.fentelio.findmate.screens.GameScreen screen;

	public GameScreen(LauncherDependencies dependencies, LauncherCallbacks callbacks)
	{
		// libGDX is not set up yet when the launcher builds this object, so nothing that reads Gdx
		// may be built before create().
		this.dependencies = dependencies;
		this.splash = callbacks;
		this.mode = dependencies.locationProvider;
		this.listener = dependencies.cameraTool;
		this.notifications = dependencies.galleryTool;
	}

	/**
	 * Keeps the values of a tapped push notification as the launch request.
	 */
	public static void setSessionState(QueryBuilder notification)
	{
		// A null notification changes nothing, so an earlier launch request stays in place.
		if (notification == null)
		{
			return;
		}
		int type;
		// For example, an IMAGE_REJECTED push becomes a PHOTO_UPLOADS request and an
		// IMAGE_APPROVED push a PHOTOS request; any type not listed here opens SEARCH.
		switch (notification.type)
		{
			case QueryBuilder.NotificationType.MESSAGE: type = LaunchRequest.Type.CHAT; break;
			case QueryBuilder.NotificationType.INTEREST: type = LaunchRequest.Type.USER_PROFILE; break;
			case QueryBuilder.NotificationType.ONLINE_NOW: type = LaunchRequest.Type.USER; break;
			case QueryBuilder.NotificationType.IMAGE_APPROVED: type = LaunchRequest.Type.PHOTOS; break;
			case QueryBuilder.NotificationType.IMAGE_REJECTED: type = LaunchRequest.Type.PHOTO_UPLOADS; break;
			default: type = LaunchRequest.Type.SEARCH;
		}
		// Each call replaces the previous request, so only the last push tapped before the first
		// screen is chosen counts.
		launchRequest = new LaunchRequest(type, notification.userId, notification.thumb, notification.imageId);
	}

	@Override
	public void create()
	{
		// The scale is read before the viewport takes its base and scaled widths; resize repeats
		// these steps in the same order.
		ScreenScale.update(this);
		spriteBatch = new com.fentelio.findmate.core.ui.ShaderBatch();
		viewport = new StretchViewport(ScreenScale.baseWidth, ScreenScale.scaledWidth);
		stage = new GameStage(viewport, spriteBatch, this);
		overlayStage = new com.badlogic.gdx.f.a.e();
		// Added before the drawers, so topBar and bottomBar, added later, sit above it.
		stage.b(overlayStage);

		// The packer is shared by the images UiResources loads and the shapes the factories draw.
		atlasPacker = new AtlasPacker(new com.badlogic.gdx.graphics.g2d.f(1024, 1024, Pixmap.Format.RGBA8888, 2, false));
		assets = new UiResources(this);
		// UiResources receives the packer's font once both exist.
		assets.packer = atlasPacker.font;
		styles = new Theme(this);

		// ProfileCache, built by SyncManager, keeps the API client, so the client comes first.
		profileLoader = new ApiClient(this);
		serviceLocator = new SyncManager(this);

		inputHandler = new InputBlocker(this);
		startup = new NotificationCounter(this);
		selectionHandler = new SelectionPanel(this);
		cardsView = new UiManager(this);
		navigator = new ScreenManager(this);
		navigator.stage = assets.createWhiteImage(Color.c);

		// The side menu slides in from the left, the notifications from the right; both cover the
		// pages.
		topBar = new HomeScreen(drawerParams(PageSlider.Orientation.LEFT), this);
		bottomBar = new NotificationsScreen(drawerParams(PageSlider.Orientation.RIGHT), this);
		stage.b(topBar);
		stage.b(bottomBar);

		// Parents come before their children, which addPage links to them.
		addPage(Screen.WELCOME_NOT_SIGNED_IN, new DiscoverScreen(this), null, 0);
		addPage(Screen.ONBOARDING, new OnboardingScreen(this), null, 0);
		// The last argument is how many children a page gets below: SETTINGS 4 (account,
		// notifications, block list, about), PROFILE 3, PROFILE__PHOTOS 2, SETTINGS__ACCOUNT and
		// CHATLIST 1, and pages without children 0.
		addPage(Screen.SETTINGS, navigator.settingsScreen = new SettingsScreen(this), null, 4);
		addPage(Screen.SETTINGS__ACCOUNT, navigator.accountSettingsPage = new AccountSettingsPage(this), Screen.SETTINGS, 1);
		addPage(Screen.SETTINGS__ACCOUNT__DELETE_PROFILE_PAGE, new DeleteAccountPage(this), Screen.SETTINGS__ACCOUNT, 0);
		addPage(Screen.SETTINGS__NOTIFICATIONS, new NotificationSettingsPage(this), Screen.SETTINGS, 0);
		addPage(Screen.SETTINGS__BLOCK_LIST, navigator.blockListPage = new BlockListPage(this), Screen.SETTINGS, 0);
		addPage(Screen.SETTINGS__ABOUT, new AboutScreen(this), Screen.SETTINGS, 0);
		addPage(Screen.PROFILE, new ProfileScreen(this), null, 3);
		addPage(Screen.PROFILE__BASICS, new BasicProfileScreen(this), Screen.PROFILE, 0);
		addPage(Screen.PROFILE__LOCATION, new LocationScreen(this), Screen.PROFILE, 0);
		addPage(Screen.PROFILE__PHOTOS, navigator.yourPhotosScreen = new YourPhotosScreen(this), Screen.PROFILE, 2);
		addPage(Screen.PROFILE__PHOTOS__FACEBOOK, new FacebookPhotosScreen(this), Screen.PROFILE__PHOTOS, 0);
		addPage(Screen.PROFILE__PHOTO__UPLOADS, new UploadsScreen(this), Screen.PROFILE__PHOTOS, 0);
		addPage(Screen.SEARCH, navigator.searchScreen = new SearchScreen(this), null, 0);
		addPage(Screen.SHUFFLE, new ShuffleScreen(this), null, 0);
		addPage(Screen.CHATLIST, navigator.messagesScreen = new MessagesScreen(this), null, 1);
		addPage(Screen.CHATLIST__CHAT, navigator.messageScreen = new MessageScreen(this), Screen.CHATLIST, 0);
		addPage(Screen.INTERESTS, navigator.interestsScreen = new InterestsScreen(this), null, 0);
		addPage(Screen.FAVORITES, navigator.favoritesScreen = new FavoritesScreen(this), null, 0);
		addPage(Screen.VIEWS, navigator.profileViewsScreen = new ProfileViewsScreen(this), null, 0);
		addPage(Screen.PLAYGROUND, new PlaygroundScreen(this), null, 0);
		// Both drawers build their contents only now, after every page is registered.
		topBar.buildUi();
		bottomBar.build();
		// The built pages hear the app's actions through the navigator.
		serviceLocator.messageCache.addListener(navigator);
		// Its constructor may subscribe and request a user sync at once, so the API client and
		// messageCache must already exist; it registers as a messageCache listener after the
		// navigator.
		connection = new com.fentelio.findmate.push.handler.ChatConnection(this);
		// A signed-in start reads the own profile back from the local database, where each load of
		// it is kept, before the first screen is chosen; the side menu's header shows it.
		serviceLocator.messageCache.ownProfile.id = serviceLocator.preferences.settings.userAccount.getInt(com.fentelio.findmate.sync.prefs.local.stores.PrivateAccountSettings.AccountIntKey.USER_ID);
		serviceLocator.messageCache.saveProfile(serviceLocator.messageCache.ownProfile);
		topBar.onLoggedIn();

		// The swipe listeners see each touch before the stage, so an edge swipe opens a drawer.
		com.badlogic.gdx.k input = new com.badlogic.gdx.k(new LeftSwipeListener(inputHandler), new RightSwipeListener(inputHandler), stage);
		// The inputHandler keeps the whole chain, swipe listeners included, not just the stage.
		inputHandler.stage = input;
		Gdx.input.setInputProcessor(input);
		// GameStage handles the back key itself.
		Gdx.input.setCatchBackKey(true);

		screen = new com.fentelio.findmate.screens.GameScreen(this);
		// From here on, render, pause, resume and dispose pass straight to this screen.
		screen.a();
	}

	/**
	 * Only the side differs between the two drawers, and it is stored as the effect; width,
	 * minimum offset, both overlay images, drag factor and curves are the same.
	 */
	private PageSlider.Params drawerParams(int side)
	{
		PageSlider.Params params = new PageSlider.Params();
		params.effect = side;
		params.pageWidth = ThemeMetrics.tileHeight;
		params.minOffset = ThemeMetrics.scaledHeight;
		params.inAction = assets.createWhiteImage(Color.c);
		params.outAction = assets.createWhiteImage(new Color(0f, 0f, 0f, 0.7f));
		params.dragFactor = 0.3f;
		params.inCurve = com.badlogic.gdx.math.e.e;
		params.outCurve = com.badlogic.gdx.math.e.e;
		return params;
	}

	/**
	 * Registers a page with the navigator, under its parent when it has one.
	 */
	private void addPage(Screen screen, PageCarousel view, Screen parent, int childCount)
	{
		// Node is an inner class of ScreenManager, so each node is tied to this navigator.
		ScreenManager.Node node = navigator.new Node(screen, view, childCount);
		node.parent = parent;
		// Pages without a parent are reached from the side menu, so their top bar opens it.
		view.options.showMenu = parent == null;
		if (parent != null)
		{
			// Fills the parent's first empty child slot, so children keep the order of the addPage
			// calls. The parent must already be in nodes and must have a free slot, because the
			// scan stops only at a null.
			Screen[] siblings = navigator.nodes.a(parent).children;
			int i = 0;
			while (siblings[i] != null)
			{
				i++;
			}
			siblings[i] = screen;
		}
		// Each node is kept twice, by key in nodes and by the enum's ordinal in nodeArray, so
		// either lookup finds it.
		navigator.nodes.a(screen, node);
		navigator.nodeArray[screen.ordinal()] = node;
	}

	@Override
	public void resize(int width, int height)
	{
		// The scale is updated first, so the new world size and the drawers' relayout use it;
		// passing true to viewport.update centres the camera.
		ScreenScale.update(this);
		viewport.setWorldSize(ScreenScale.baseWidth, ScreenScale.scaledWidth);
		viewport.update(width, height, true);
		topBar.relayout(width, height);
		bottomBar.relayout(width, height);
	}

	@Override
	public void render()
	{
		// A push tapped during start-up becomes the launch request before the first screen is
		// chosen.
		if (!ready && pendingTask != null)
		{
			// The field is cleared before the task runs, so this task runs only once, even if it
			// sets a new pendingTask.
			Runnable task = pendingTask;
			pendingTask = null;
			task.run();
		}
		// Read before the frame, so the check below fires only on the frame where ready turns true
		// during screen.a. If frame 1 ends with ready true, starting was true and launchRequest is
		// cleared. On frame 2 starting is false, and a request set later is left alone.
		boolean starting = !ready;
		screen.a(Gdx.graphics.getDeltaTime());
		if (ready)
		{
			// The first screen is chosen (ScreenManager.initialize): the launch request is used up.
			if (starting) launchRequest = null;
			// Set on every ready frame; nothing here sets it back to WAITING_LOGIN.
			screenState = ScreenState.READY;
		}
	}

	@Override
	public void pause()
	{
		screen.b();
	}

	@Override
	public void resume()
	{
		screen.c();
	}

	@Override
	public void dispose()
	{
		screen.d();
		// The stage is disposed after the screen.
		stage.a();
	}

	/**
	 * The surface is laid out inside the window's content area, so no system bar covers it: these
	 * insets are 0.
	 */
	public int getSafeInset()
	{
		return 0;
	}

	public int getBottomInset()
	{
		return 0;
	}

	public float getTopInset()
	{
		// Unlike the two insets above, this one changes at run time: it is the keyboard height, 0
		// while the keyboard is hidden.
		return keyboardHeight;
	}

	/**
	 * Height of the top bar, which the pages keep clear at their top.
	 */
	public float spacing()
	{
		// getBottomInset is always 0, so this is always Sizes.portraitWidth.
		return Sizes.portraitWidth + getBottomInset();
	}

	/**
	 * The keyboard overlay tells the soft keyboard's height in pixels: the focused field keeps
	 * itself above it, and with none the stage comes back down.
	 */
	public void setKeyboardHeight(int pixels)
	{
		// Pixels become stage units by ScreenScale.unitScale: 600 pixels at a unitScale of 0.5
		// give 300.
		keyboardHeight = pixels * ScreenScale.unitScale;
		// A CityListView in stage.m is refreshed. In every other case the stage goes back to
		// offset 0, and lifting it for a field is left to callers of adjustForKeyboard.
		if (stage.m instanceof com.fentelio.findmate.citysearch.CityListView)
		{
			((com.fentelio.findmate.citysearch.CityListView) stage.m).refresh();
		}
		else
		{
			adjustForKeyboard(0f);
		}
	}

	/**
	 * Lifts the whole stage so that a text field stays above the keyboard.
	 */
	public void adjustForKeyboard(float offset)
	{
		stage.d.a(0f, offset);
	}

	/**
	 * Dialogs open over the pages; while one is open, a pending page change waits.
	 */
	public static final class DialogLayer
	{
		public boolean open = false;
	}

	/**
	 * How far the open drawer pushes the page under it, which the page overlay follows.
	 */
	public static final class LayoutCache
	{
		public float offsetX;
		public float offsetY;
	}

	/**
	 * A texture that loads while the app runs; each frame advances its loader while it is pending.
	 */
	public static final class BackgroundTexture
	{
		public boolean pending;
		public Loader loader;

		public interface Loader
		{
			boolean update();
		}
	}
}
