/*
 * Builds a three-tab screen of user cards with one CardPager per tab: My Interests, Interested in
 * Me and Matches. The constructor edits the inherited top bar and carousel settings. build()
 * creates the panels and starts loading all three. onPageChanged maps the page index to a PageType
 * and shows that tab's panel, while onShow, onHide and onAct drive the panels. drawPanels feeds
 * one profile to all three, and onLoggedOut resets them.
 */
package com.fentelio.findmate.screens.interests;

import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.utils.a_2;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.ui2.CircleMaterials;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.ui.userlist.PageType;
import com.fentelio.findmate.carousel.CardPager;
import com.fentelio.findmate.carousel.PagerCallback;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.photo.viewer.ProfileControls;
import com.fentelio.findmate.ui.base.AccountSettingsScreen;
import com.fentelio.findmate.ui.base.PageCarousel.CarouselOptions;
import com.fentelio.findmate.ui.base.PageCarousel.ViewMode;

/**
 * Hosts three CardPager tabs and forwards every ProfileControls query to whichever CardPager last
 * registered itself through onSelected.
 */
public final class InterestsScreen extends AccountSettingsScreen implements ProfileControls, PagerCallback {

	private CardPager interestsPanel;
	private CardPager interestedPanel;
	private CardPager matchesPanel;
	/**
	 * Starts as MY_INTERESTS to match build() making interestsPanel the active panel.
	 */
	private int selectedTab = PageType.MY_INTERESTS;
	/**
	 * Null until build(); onShow and onHide use it without a check, so build() must run first.
	 */
	private CardPager activePanel = null;
	/**
	 * Follows whichever panel last called onSelected, not the selected tab, so it can differ from
	 * activePanel.
	 */
	private ProfileControls listener = null;

	public InterestsScreen (GameScreen game) {
		super(game, "Please sign in to see your interests.", new CarouselOptions(), new TopBar.Config());
		// The objects handed to super are edited afterwards through the inherited menuOptions and
		// options fields.
		TopBar.Config configuration = menuOptions;
		configuration.title = "Interests & Matches";
		configuration.showBadge = true;
		// Title order must match the page indices 0, 1 and 2 that onPageChanged maps to the three
		// PageTypes.
		configuration.options = new String[] {"My Interests", "Interested in Me", "Matches"};
		CarouselOptions config = options;
		config.autoPlay = true;
		config.mode = ViewMode.MULTI;
		config.showHint = true;
		config.visibleCount = 2;
		config.dotted = true;
		config.showIndicators = true;
		config.divider = false;
		// Matches the three pages build() fetches with getPageAt.
		config.itemCount = 3;
		config.showHint = true;
	}

	@Override
	public void build() {
		super.build();
		ListItem interestsPage = getPageAt(0);
		ListItem interestedPage = getPageAt(1);
		ListItem matchesPage = getPageAt(2);
		l interestsStyle = styleTab(0);
		l interestedStyle = styleTab(1);
		l matchesStyle = styleTab(2);
		// Each panel gets this screen as its PagerCallback, which is how onSelected is reached.
		interestsPanel = new CardPager(game, this, PageType.MY_INTERESTS, interestsPage, interestsStyle);
		interestedPanel = new CardPager(game, this, PageType.INTERESTED_IN_ME, interestedPage, interestedStyle);
		matchesPanel = new CardPager(game, this, PageType.MATCHES, matchesPage, matchesStyle);
		activePanel = interestsPanel;
		// All three panels load at build time, not only the visible one.
		interestsPanel.reload(true);
		interestedPanel.reload(true);
		matchesPanel.reload(true);
	}

	private l styleTab (int position) {
		// The actor at each position must be an l, or the cast throws ClassCastException.
		l tabButton = (l) getActorAt(position);
		tabButton.x_4[1] = CircleMaterials.ShaderStyle.CIRCLED_IMAGE_UNIFORM_DARK_OUTLINE;
		tabButton.i(20.0f).k(20.0f).e(2).J().l(Sizes.scaledWidth + 20);
		tabButton.y.moveInterp = com.badlogic.gdx.math.e.e;
		return tabButton;
	}

	@Override
	protected void onPageChanged (int index, boolean indexChanged) {
		super.onPageChanged(index, indexChanged);
		// pages 1 and 2 select the second and third tab, anything else the first
		int pageType = PageType.MY_INTERESTS;
		// For example, index 2 with indexChanged true while selectedTab is MY_INTERESTS gives
		// MATCHES, so matchesPanel becomes active and is shown.
		switch (index) {
		case 1:
			pageType = PageType.INTERESTED_IN_ME;
			break;
		case 2:
			pageType = PageType.MATCHES;
			break;
		}
		// Only a page change to a different tab switches panels. Selecting the current tab
		// again returns here, so show() is not called twice on the same panel.
		if (!indexChanged || selectedTab == pageType) {
			return;
		}
		selectedTab = pageType;
		switch (pageType) {
		case PageType.MY_INTERESTS:
			activePanel = interestsPanel;
			break;
		case PageType.INTERESTED_IN_ME:
			activePanel = interestedPanel;
			break;
		case PageType.MATCHES:
			activePanel = matchesPanel;
			break;
		default:
			break;
		}
		activePanel.show();
	}

	@Override
	public void fillCards (int group, a_2<UserProfile> users) {
	}

	public void drawPanels (UserProfile profile, int index) {
		// Profiles that arrive before initialization are dropped; after it, each profile goes into
		// all three panels at the same index.
		if (!initialized) {
			return;
		}
		interestsPanel.addCard(profile, index);
		interestedPanel.addCard(profile, index);
		matchesPanel.addCard(profile, index);
	}

	@Override
	public boolean hasSlot (int group) {
		return false;
	}

	@Override
	public int slotCapacity (int group) {
		return 0;
	}

	@Override
	public void onAct (float delta) {
		// Runs for all three panels on every frame, not only the active one.
		interestsPanel.checkOverflow();
		interestedPanel.checkOverflow();
		matchesPanel.checkOverflow();
	}

	@Override
	public void onShow () {
		super.onShow();
		activePanel.show();
	}

	@Override
	public void onHide () {
		super.onHide();
		activePanel.hide();
	}

	@Override
	public void onSelected (CardPager handler) {
		listener = handler;
	}

	@Override
	public boolean isReady () {
		// These queries return false or null until a panel calls onSelected, and again after
		// onLoggedOut.
		return (listener != null) ? listener.isReady() : false;
	}

	@Override
	public boolean isLoading () {
		return (listener != null) ? listener.isLoading() : false;
	}

	@Override
	public boolean isEmpty () {
		return (listener != null) ? listener.isEmpty() : false;
	}

	@Override
	public UserProfile getTitleLabel () {
		return (listener != null) ? listener.getTitleLabel() : null;
	}

	@Override
	public UserProfile getSubtitleLabel () {
		return (listener != null) ? listener.getSubtitleLabel() : null;
	}

	@Override
	public LoadTask getLeftAction () {
		return (listener != null) ? listener.getLeftAction() : null;
	}

	@Override
	public LoadTask getRightAction () {
		return (listener != null) ? listener.getRightAction() : null;
	}

	@Override
	public void refresh () {
		if (listener != null) {
			listener.refresh();
		}
	}

	@Override
	protected void onLoggedIn () {
	}

	@Override
	protected void onLoggedOut () {
		// activePanel is kept, so the next onShow shows the same tab's panel after its reset.
		interestsPanel.reset();
		interestedPanel.reset();
		matchesPanel.reset();
		listener = null;
	}
}
