/*
 * Drives a slide-out home menu: a header panel with avatar, name, settings button and a
 * profile-completeness meter, above a column of navigation rows. buildUi creates every widget
 * once. refreshMenu picks which rows appear from the logged-in flag and stacks them under the
 * header. As the slider moves, applyIndicatorAlpha turns the track position into a progress value;
 * applyOffset uses it to size and place the header widgets and to fade them in. Messages from the
 * cache listener (onAction) rebuild the rows or recompute the profile score, and NavButton rows
 * register notification badges with the counter while they are listed.
 */
package com.fentelio.findmate.citysearch;

import com.badlogic.gdx.utils.Scaling;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.NotificationCounter;
import com.fentelio.findmate.c.ui.UiResources;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import com.fentelio.findmate.settings.model.UserAccountSettings.AccountKey;
import com.fentelio.findmate.sync.cache.ProfileCache;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.event.action.ActionListener;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.model.Gender;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.Notification;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.theme.ThemeMetrics;
import com.fentelio.findmate.imageutil.LayoutMath;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.imageclip.AvatarImage;

public final class HomeScreen extends PageSlider implements ActionListener {
	private final float scale;
	private NavButton searchItem;
	private NavButton profileItem;
	private NavButton messagesItem;
	private NavButton interestsItem;
	private NavButton favoritesItem;
	private NavButton viewsItem;
	private NavButton signInItem;
	private com.badlogic.gdx.f.a.e menuGroup;
	private com.badlogic.gdx.f.a.b.h logoIcon;
	private com.badlogic.gdx.f.a.b.h profileIcon;
	private com.badlogic.gdx.f.a.b.j statusLabel;
	private com.badlogic.gdx.f.a.b.j profileLabel;
	private com.badlogic.gdx.f.a.b.j settingsLabel;
	private com.badlogic.gdx.f.a.b.h headerLabel;
	private com.badlogic.gdx.f.a.b.h settingsIcon;
	private BatteryIcon profileMeter;
	private com.badlogic.gdx.f.a.b.j.a labelStyle;
	private float headerY;
	private float screenWidth;
	private com.badlogic.gdx.f.a.b.h footerImage;
	private final com.badlogic.gdx.utils.a_2<NavButton> menuItems;

	private float avatarSize;
	private final float itemSpacing;
	private final float iconSize;
	private AvatarImage avatarImage;
	private final com.badlogic.gdx.graphics.b dimColor;
	boolean introPlayed;
	boolean overflowing;

	/**
	 * Each tab becomes one NavButton; screen() gives the navigation target, and SIGN_IN maps to
	 * null because its click opens a dialog instead of navigating.
	 */
	enum NavTab {
		SEARCH,
		PROFILE,
		MESSAGES,
		INTERESTS,
		FAVORITES,
		VIEWS,
		SIGN_IN;

		final Screen screen() {
			switch (this) {
			case MESSAGES:
				return Screen.CHATLIST;
			case INTERESTS:
				return Screen.INTERESTS;
			case VIEWS:
				return Screen.VIEWS;
			case SEARCH:
				return Screen.SEARCH;
			case PROFILE:
				return Screen.PROFILE;
			case FAVORITES:
				return Screen.FAVORITES;
			default:
				return null;
			}
		}
	}

	/**
	 * Sizes that depend on the laid-out header are set in buildUi; avatarSize starts at 220 and is
	 * replaced there by a value derived from headerY.
	 */
	public HomeScreen(PageSlider.Params params, GameScreen screen) {
		super(params, screen, Screens.HOME);
		this.menuItems = new com.badlogic.gdx.utils.a_2<>(NavButton.class);
		this.scale = 2.0F;
		this.avatarSize = 220.0F;
		this.itemSpacing = ThemeMetrics.tileHeight;
		this.iconSize = Sizes.avatarHeightSmall;
		this.avatarImage = null;
		// A copy of the translucent black with alpha set to 0.3; applyOffset uses it as the logo's
		// tint target.
		this.dimColor = Theme.translucentBlack.c().b(1.0F, 1.0F, 1.0F, 0.3F);
		this.introPlayed = false;
		this.overflowing = false;
	}

	/**
	 * Order matters here: labelStyle must exist before any NavButton is built, because the
	 * NavButton constructor reads it. menuGroup must exist before applyOffset runs. footerImage
	 * must be fetched before refreshMenu, which resizes it.
	 */
	public final void buildUi() {
		super.scroller.X();
		this.labelStyle = this.app.assets.builder.newLabelStyle(AvatarSize.MEDIUM, com.badlogic.gdx.graphics.b.c, null);
		this.screenWidth = this.config.minOffset;
		// The header height is half of minOffset plus the bottom inset, so the header grows on
		// devices with a bottom inset.
		this.headerY = this.config.minOffset / 2.0F + this.app.getBottomInset();
		this.headerLabel = this.app.assets.builder.buttonFactory.createImageAt(this.screenWidth, this.headerY, Theme.skyBlue);
		this.logoIcon = new com.badlogic.gdx.f.a.b.h(this.app.assets.createImage("fma-icon-small-white"));
		this.logoIcon.a(Scaling.fillY);
		this.logoIcon.e_3 = com.badlogic.gdx.f.a.l.b;
		com.badlogic.gdx.f.a.c.m profileDrawable = this.app.assets.createImage("profile-null");
		this.profileIcon = new com.badlogic.gdx.f.a.b.h(profileDrawable);
		this.profileIcon.a(com.badlogic.gdx.graphics.b.c);
		this.statusLabel = this.app.assets.builder.newTextLabel("Not signed in", AvatarSize.LARGE, com.badlogic.gdx.graphics.b.c);
		com.badlogic.gdx.f.a.b.j.a settingsStyle = this.app.assets.builder.newLabelStyle(AvatarSize.MEDIUM, com.badlogic.gdx.graphics.b.c, null);
		settingsStyle.i = true;
		this.settingsLabel = new com.badlogic.gdx.f.a.b.j("Settings", settingsStyle);
		this.profileMeter = new BatteryIcon(this.app);
		this.profileMeter.setLevel(1.0F);
		this.profileMeter.c(40.0F, 80.0F);
		this.profileLabel = this.app.assets.builder.newRightLabel(AvatarSize.MEDIUM, com.badlogic.gdx.graphics.b.c, null);
		this.profileLabel.B = true;
		this.settingsIcon = new com.badlogic.gdx.f.a.b.h(this.app.assets.createImageActor("icons/settings-icon-2", com.badlogic.gdx.graphics.b.c));
		ButtonStyleFactory.addPressScale(this.settingsIcon);
		// The base handler runs first, then navigation to settings, then animateToStart so the
		// menu slides shut behind the new screen.
		ButtonListener settingsListener = new ButtonListener(this.app, Screens.SETTINGS) {
			@Override
			public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				super.a(event, x, y, pointer, button);
				HomeScreen.this.app.navigator.navigateFromCurrent(Screen.SETTINGS);
				HomeScreen.this.animateToStart();
			}
		};
		this.settingsIcon.a(settingsListener);
		// The avatar is sized to 65% of the header height, e.g. a 300 header gives 195.
		this.avatarSize = this.headerY * 0.65F;
		this.menuGroup = new com.badlogic.gdx.f.a.e();
		this.menuGroup.d(true);
		this.menuGroup.c(this.headerLabel.j_2, this.headerY);
		this.menuGroup.c(this.headerLabel);
		this.menuGroup.c(this.logoIcon);
		this.menuGroup.c(this.statusLabel);
		this.menuGroup.c(this.settingsLabel);
		this.menuGroup.c(this.settingsIcon);
		this.menuGroup.c(this.profileMeter);
		this.menuGroup.c(this.profileLabel);
		this.menuGroup.c(this.profileIcon);
		this.profileIcon.c(this.avatarSize, this.avatarSize);
		this.settingsIcon.c(this.iconSize, this.iconSize);
		this.settingsIcon.f_(1);
		// Progress 1 lays the header out in its end state before the slider has reported any
		// position.
		this.applyOffset(1.0F);
		this.searchItem = new NavButton(NavTab.SEARCH);
		this.profileItem = new NavButton(NavTab.PROFILE);
		this.messagesItem = new NavButton(NavTab.MESSAGES);
		this.interestsItem = new NavButton(NavTab.INTERESTS);
		this.favoritesItem = new NavButton(NavTab.FAVORITES);
		this.viewsItem = new NavButton(NavTab.VIEWS);
		this.signInItem = new NavButton(NavTab.SIGN_IN);
		this.menuGroup.a(0.0F, super.content.k_2, 10);
		super.content.c(this.menuGroup);
		// Child 0 of the content is taken as the footer; refreshMenu and applyIndicatorAlpha keep
		// it the same size as the content.
		this.footerImage = (com.badlogic.gdx.f.a.b.h) super.content.t.a(0);
		this.footerImage.a(0.0F, 0.0F);
		super.content.e_3 = com.badlogic.gdx.f.a.l.c;
		this.refreshMenu();
		// Registering last means no cache event can reach onAction before the widgets it touches
		// exist.
		this.app.serviceLocator.messageCache.addListener(this);
	}

	/**
	 * Called from buildUi, on SESSION_CHANGED and on SIGNED_OUT. It rebuilds the row list from
	 * scratch, so calling it twice gives the same layout.
	 */
	private void refreshMenu() {
		NavButton[] items = this.menuItems.a;
		int count = this.menuItems.b;

		// Badges of the old rows are detached first so the counter stops updating labels on rows
		// that may not be shown again.
		for (int i = 0; i < count; ++i) {
			NavButton item = items[i];
			item.detachPulse();
			item.l_();
		}

		this.menuItems.d();
		// Logged-in users get six rows with My Profile first. Otherwise only Search and Sign in
		// are listed.
		if (this.app.serviceLocator.preferences.session.userAccount.getBoolean(AccountKey.LOGGED_IN)) {
			this.menuItems.a(this.profileItem);
			this.menuItems.a(this.searchItem);
			this.menuItems.a(this.messagesItem);
			this.menuItems.a(this.interestsItem);
			this.menuItems.a(this.favoritesItem);
			this.menuItems.a(this.viewsItem);
		} else {
			this.menuItems.a(this.searchItem);
			this.menuItems.a(this.signInItem);
		}

		items = this.menuItems.a;
		count = this.menuItems.b;
		// Content is tall enough for the header plus one itemSpacing per row, but never shorter
		// than scaledWidth. For example, a 300 header, six rows and spacing 100 give 900.
		float height = Math.max(this.menuGroup.k_2 + count * this.itemSpacing, ScreenScale.scaledWidth);
		super.content.c(this.config.minOffset, height);
		// Rows are placed top-down starting just below the header. With the example above they
		// start at 600 and step down by 100.
		float itemY = height - this.menuGroup.k_2;

		for (int i = 0; i < count; ++i) {
			NavButton item = items[i];
			item.attachPulse();
			item.a(0.0F, itemY, 10);
			super.content.c(item);
			itemY -= this.itemSpacing;
		}

		this.footerImage.c(this.config.minOffset, height);
	}

	/**
	 * Takes progress from 0 to 1. Each size comes from a pair of endpoints and progress: the side
	 * margin from 70 and 20, the avatar from page width minus 20 and avatarSize, and the logo from
	 * iconSize and 1.6 times the header height.
	 */
	private void applyOffset(float progress) {
		float height = this.menuGroup.k_2 - this.app.getBottomInset();
		float width = this.menuGroup.j_2;
		float margin = com.badlogic.gdx.math.f.b(70.0F, 20.0F, progress);
		float avatar = com.badlogic.gdx.math.f.b(this.config.pageWidth - 20.0F, this.avatarSize, progress);
		float logoSize = com.badlogic.gdx.math.f.b(this.iconSize, 1.6F * height, progress);
		this.logoIcon.c(logoSize, logoSize);
		this.logoIcon.a(width / 2.0F, height / 2.0F, 1);
		// The logo tint reaches full strength at half progress, since min(progress * 2, 1) is
		// already 1 at 0.5.
		this.logoIcon.q.a(com.badlogic.gdx.graphics.b.c).a(this.dimColor, Math.min(progress * 2.0F, 1.0F));
		this.profileIcon.c(avatar, avatar);
		float top = height - 20.0F;
		this.profileIcon.a(20.0F, top, 10);
		// avatarImage exists only after updateProfile found a photo. Otherwise the placeholder
		// profileIcon alone is placed.
		if (this.avatarImage != null) {
			this.avatarImage.c(avatar, avatar);
			this.avatarImage.a(20.0F, top - avatar / 2.0F, 8);
		}

		this.settingsIcon.g(360.0F * progress);
		// The name sits to the right of the avatar with a 20-unit gap on each side.
		this.statusLabel.a(20.0F + avatar + 20.0F, top - avatar / 2.0F, 8);
		float settingsX = width - margin;
		this.settingsIcon.a(settingsX, top, 18);
		float doubleMargin = margin * 2.0F;
		// The settings text sits to the left of the icon, one icon width plus twice the margin in
		// from the right edge.
		this.settingsLabel.a(width - this.iconSize - doubleMargin, top - this.iconSize / 2.0F, 16);
		this.profileMeter.a(settingsX, 20.0F, 20);
		this.profileLabel.a(width - this.profileMeter.j_2 - doubleMargin, 20.0F, 20);
	}

	@Override
	public final void update(float delta) {
		// The meter's level animation starts once each time the slider reaches its end. The flag
		// is cleared when it returns to the start, so the next opening replays it.
		if (super.isAtEnd() && !this.introPlayed) {
			this.introPlayed = true;
			BatteryIcon meter = this.profileMeter;
			meter.levelAnimation.b();
			meter.levelAnimation.k = com.badlogic.gdx.math.e.G;
			meter.levelAnimation.j = 1.0F;
			meter.a(meter.levelAnimation);
		}

		if (this.introPlayed && super.isAtStart()) {
			this.introPlayed = false;
		}

		super.update(delta);
	}

	@Override
	protected final void applyIndicatorAlpha(float position, float alpha) {
		super.applyIndicatorAlpha(position, alpha);
		if (this.menuGroup == null) {
			return;
		}

		this.app.layoutCache.offsetX = 0.0F;
		this.app.layoutCache.offsetY = alpha * 40.0F;
		// progress is computed from the track position against endOffset and midOffset, and it
		// drives all of the header sizing below.
		float progress = LayoutMath.normalize(this.track.h_3, this.endOffset, this.midOffset);
		float width = com.badlogic.gdx.math.f.b(this.config.pageWidth, this.screenWidth, progress);
		float height = com.badlogic.gdx.math.f.b(this.config.pageWidth + this.app.getBottomInset(), this.headerY, progress);
		this.menuGroup.c(width, height);
		NavButton[] items = this.menuItems.a;
		int count = this.menuItems.b;
		// Same height rule as refreshMenu, recomputed because the header height changes with
		// progress.
		float contentHeight = Math.max(this.menuGroup.k_2 + count * this.itemSpacing, ScreenScale.scaledWidth);
		super.content.c(this.config.minOffset, contentHeight);
		this.footerImage.c(this.config.minOffset, contentHeight);
		this.menuGroup.a(super.content.j_2, contentHeight, 18);
		// The first frame in which the content is taller than scaledWidth resets the scroller's
		// fields once. Later frames only call m_. The frame in which it stops overflowing calls m_
		// once more and clears the flag.
		if (contentHeight > ScreenScale.scaledWidth) {
			if (!this.overflowing) {
				this.overflowing = true;
				super.scroller.af = -1.0F;
				super.scroller.ae = 0.0F;
				super.scroller.k(0.0F);
			}

			super.scroller.m_();
		} else if (this.overflowing) {
			this.overflowing = false;
			super.scroller.m_();
		}

		this.applyOffset(progress);
		// Rows are shifted horizontally with the slide position but never placed right of
		// minOffset minus page width.
		float itemX = Math.min(this.config.minOffset - this.config.pageWidth, super.content.j_2 - position);
		float itemY = super.content.k_2 - this.menuGroup.k_2;

		for (int i = 0; i < count; ++i) {
			items[i].a(itemX, itemY - this.itemSpacing);
			itemY -= this.itemSpacing;
		}

		// The settings and profile-meter widgets stay hidden until progress passes 0.4 and then
		// ramp up. For example, 0.7 gives 0.5 and 1.0 gives 1.
		float fade = Math.max(0.0F, progress - 0.4F) / 0.6F;
		this.profileIcon.q.L = progress;
		if (this.avatarImage != null) {
			this.avatarImage.q.L = progress;
		}

		this.statusLabel.q.L = progress;
		this.settingsLabel.q.L = fade;
		this.settingsIcon.q.L = fade;
		this.profileLabel.q.L = fade;
		this.profileMeter.q.L = fade;
	}

	/**
	 * The requested screen is first mapped to its root, so a nested screen highlights the tab it
	 * belongs to. Each row gets shadowColor if its tab targets that root and textColor otherwise.
	 */
	public final void highlightTab(Screen screen) {
		Screen current = this.app.navigator.findRoot(screen);
		NavButton[] items = this.menuItems.a;
		int count = this.menuItems.b;

		for (int i = 0; i < count; ++i) {
			NavButton item = items[i];
			com.badlogic.gdx.graphics.b color;
			if (current == item.tab.screen()) {
				color = ThemeMetrics.shadowColor;
			} else {
				color = ThemeMetrics.textColor;
			}
			item.label.a(color);
			item.icon.a(color);
		}
	}

	@Override
	public final void animateToEnd() {
		// Opening is skipped when the top inset exceeds 2.
		if (this.app.getTopInset() > 2.0F) {
			return;
		}

		super.animateToEnd();
	}

	/**
	 * Needs ownProfile to be loaded and reads its fields directly. Runs on PROFILE_LOADED,
	 * PROFILE_UPDATED and from onLoggedIn.
	 */
	private void updateProfile() {
		UserProfile profile = this.app.serviceLocator.messageCache.ownProfile;
		this.statusLabel.a(profile.firstName);
		ProfileCache cache = this.app.serviceLocator.messageCache;
		String occupation = cache.ownProfile.occupation;
		// Profile completeness, 0..1, from how much of the profile is filled in
		float completeness = 0.0F;
		// When occupation is null, completeness stays 0 whatever else is filled in.
		if (occupation != null) {
			float occupationLength = cache.ownProfile.occupation.length();
			float occupationScore = LayoutMath.normalize(occupationLength, 40.0F, 5.0F);
			// Occupations shorter than 5 characters earn nothing. Longer ones earn 1 plus up to 4
			// points, scaled by 0.01 below.
			float occupationPoints = occupationLength < 5.0F ? 0.0F : 1.0F + 4.0F * occupationScore;
			// The description (bio) is set with the occupation, so it is non-null here too.
			float religionLength = cache.ownProfile.bio.length();
			float religionScore = LayoutMath.normalize(religionLength, 300.0F, 40.0F);
			// A bio under 40 characters adds nothing, otherwise 5 plus up to 15 points, also
			// scaled by 0.01.
			float score = 0.0F + occupationPoints * 0.01F + (religionLength < 40.0F ? 0.0F : 5.0F + 15.0F * religionScore) * 0.01F;
			if (cache.ownProfile.countryId != 0 && cache.ownProfile.cityId != 0) {
				score += 0.1F;
			}

			// Adds 0.05 when commit() returns true, and commit() is called on every recompute.
			if (cache.app.serviceLocator.preferences.session.userProfile.commit()) {
				score += 0.05F;
			}

			// NOT_SET is the unset value for these two fields; any other value counts as
			// filled in.
			if (cache.ownProfile.gender != Gender.NOT_SET) {
				score += 0.05F;
			}

			if (cache.ownProfile.seeking != Gender.NOT_SET) {
				score += 0.05F;
			}

			// Photos add 0.2 for one, 0.1 more for two and 0.05 more for three or more. For
			// example, location, gender, seeking and two photos with short texts give
			// 0.1+0.05+0.05+0.2+0.1 = 0.5.
			int photoCount = cache.ownProfile.photos.b;
			if (photoCount > 0) {
				score += 0.2F;
			}

			if (photoCount >= 2) {
				score += 0.1F;
			}

			// Interests add their count divided by 11 times 0.15, so 11 interests add 0.15.
			completeness = (photoCount >= 3 ? score + 0.05F : score) + cache.ownProfile.interests.a / 11.0F * 0.15F;
		}

		this.profileMeter.setLevel(completeness);
		float headerWidth = this.headerLabel.j_2;
		this.profileMeter.f_3 = true;
		this.profileLabel.f_3 = true;
		// The percentage is truncated, so 0.678 shows as 67%.
		this.profileLabel.a("profile: " + (int) (completeness * 100.0F) + "%");
		this.profileLabel.j_();
		this.profileLabel.a(headerWidth - 20.0F - this.profileMeter.j_2 - 20.0F, 20.0F, 20);
		// A new AvatarImage is built from the first photo for each update. Any previous one is
		// removed first, and the placeholder icon is taken out so only one picture shows.
		if (profile.photos.b > 0) {
			AvatarImage avatar = new AvatarImage(this.app.profileLoader.photoLoader.obtainRequest(profile.photos.c(),
					ImageInfo.ImageSize.MEDIUM), false, true, false, this.app);
			avatar.c(this.avatarSize, this.avatarSize);
			avatar.d(true);
			avatar.inFrameBuffer = true;
			avatar.e(true);
			avatar.showBar = false;
			if (this.avatarImage != null) {
				this.menuGroup.d(this.avatarImage);
			}

			this.avatarImage = avatar;
			this.menuGroup.d(this.profileIcon);
			this.menuGroup.c(avatar);
			avatar.a(20.0F, this.menuGroup.k_2 - 20.0F, 10);
			return;
		}

		// No photos: restore the placeholder.
		this.hideAvatar();
	}

	/**
	 * Recomputes the profile only when the stored account flag says the user is logged in.
	 */
	public final void onLoggedIn() {
		if (this.app.serviceLocator.preferences.session.userAccount.getBoolean(AccountKey.LOGGED_IN)) {
			this.updateProfile();
		}
	}

	/**
	 * Removes any photo avatar and puts the placeholder profileIcon back at the header's top-left.
	 */
	private void hideAvatar() {
		if (this.avatarImage != null) {
			this.menuGroup.d(this.avatarImage);
			this.avatarImage = null;
		}

		this.menuGroup.c(this.profileIcon);
		this.profileIcon.a(20.0F, this.menuGroup.k_2 - 20.0F, 10);
	}

	@Override
	public final void onAction(int event) {
		// Session changes only rebuild the row list. Sign-out also resets the name and clears the
		// f_3 flags that updateProfile set on the meter and its label.
		if (event == ActionListener.Events.SESSION_CHANGED) {
			this.refreshMenu();
		} else if (event == ActionListener.Events.PROFILE_LOADED || event == ActionListener.Events.PROFILE_UPDATED) {
			this.updateProfile();
		} else if (event == ActionListener.Events.SIGNED_OUT) {
			this.statusLabel.a("Not Signed In");
			this.profileMeter.f_3 = false;
			this.profileLabel.f_3 = false;
			this.hideAvatar();
			this.refreshMenu();
		}
	}

	/**
	 * One menu row: an icon and a title, plus, for MESSAGES, INTERESTS and VIEWS only, a pulse
	 * label that shows the notification count. Clicking navigates to the tab's screen and closes
	 * the menu.
	 */
	private class NavButton extends com.badlogic.gdx.f.a.e {
		final HomeScreen.NavTab tab;
		final com.badlogic.gdx.f.a.b.h icon;
		final com.badlogic.gdx.f.a.b.j label;
		final com.badlogic.gdx.f.a.b.j pulse;

		private NavButton(HomeScreen.NavTab tab) {
			this.tab = tab;
			UiResources assets = HomeScreen.this.app.assets;
			String iconPath;
			switch (tab) {
			case MESSAGES:
				iconPath = "icons/messages-icon";
				break;
			case INTERESTS:
				iconPath = "icons/heart-icon";
				break;
			case VIEWS:
				iconPath = "icons/eye-icon";
				break;
			case SEARCH:
				iconPath = "icons/search-icon";
				break;
			case PROFILE:
				iconPath = "icons/profile-icon";
				break;
			case FAVORITES:
				iconPath = "icons/star-icon";
				break;
			case SIGN_IN:
				iconPath = "icons/sign-in-icon";
				break;
			default:
				iconPath = null;
				break;
			}

			com.badlogic.gdx.f.a.c.m iconDrawable = assets.createImage(iconPath);
			this.icon = new com.badlogic.gdx.f.a.b.h(iconDrawable);
			String title;
			switch (tab) {
			case MESSAGES:
				title = "Messages";
				break;
			case INTERESTS:
				title = "Interests";
				break;
			case VIEWS:
				title = "Views";
				break;
			case SEARCH:
				title = "Search";
				break;
			case PROFILE:
				title = "My Profile";
				break;
			case FAVORITES:
				title = "Favorites";
				break;
			case SIGN_IN:
				title = "Sign up or log in";
				break;
			default:
				title = "Button has no name";
				break;
			}

			// Reads labelStyle from the enclosing screen, so rows can only be built after buildUi
			// has created it.
			this.label = new com.badlogic.gdx.f.a.b.j(title, HomeScreen.this.labelStyle, 8);
			this.c(HomeScreen.this.config.minOffset, HomeScreen.this.itemSpacing);
			this.u = false;
			this.c(this.icon);
			this.c(this.label);
			this.icon.c(HomeScreen.this.iconSize, HomeScreen.this.iconSize);
			this.icon.a(HomeScreen.this.config.pageWidth / 2.0F, HomeScreen.this.config.pageWidth / 2.0F, 1);
			this.icon.a(ThemeMetrics.textColor);
			this.label.c(HomeScreen.this.config.minOffset - HomeScreen.this.config.pageWidth, HomeScreen.this.itemSpacing);
			this.label.a(HomeScreen.this.config.pageWidth, HomeScreen.this.itemSpacing / 2.0F, 8);
			this.label.a(ThemeMetrics.textColor);
			// Only tabs with notification counts get a pulse, and other tabs keep it null.
			// attachPulse and detachPulse touch the pulse only for those same three tabs.
			boolean hasPulse;
			switch (tab) {
			case MESSAGES:
			case INTERESTS:
			case VIEWS:
				hasPulse = true;
				break;
			default:
				hasPulse = false;
				break;
			}

			if (hasPulse) {
				this.pulse = HomeScreen.this.app.styles.skin.getBackground();
				// The runnable recomputes the same position as the initial placement below, using
				// half the icon's j_2 and k_2 offsets from the page-width centre.
				this.pulse.C = new Runnable() {
					@Override
					public final void run() {
						HomeScreen.NavButton.this.pulse.a(HomeScreen.this.config.pageWidth / 2.0F + HomeScreen.NavButton.this.icon.j_2 / 2.0F,
								HomeScreen.this.config.pageWidth / 2.0F + HomeScreen.NavButton.this.icon.k_2 / 2.0F, 1);
					}
				};
				this.c(this.pulse);
				this.pulse.a(HomeScreen.this.config.pageWidth / 2.0F + this.icon.j_2 / 2.0F,
						HomeScreen.this.config.pageWidth / 2.0F + this.icon.k_2 / 2.0F, 1);
			} else {
				this.pulse = null;
			}

			Runnable onClick = new Runnable() {
				@Override
				public final void run() {
					// SIGN_IN opens the about dialog instead of navigating, since its screen() is
					// null. Every tab then closes the menu.
					switch (HomeScreen.NavButton.this.tab) {
					case SIGN_IN:
						HomeScreen.this.app.cardsView.getAboutDialog().showDefault();
						break;
					default:
						HomeScreen.this.app.navigator.navigateFromCurrent(HomeScreen.NavButton.this.tab.screen());
						break;
					}

					HomeScreen.this.animateToStart();
				}
			};
			// The analytics screen id passed with the click handler. Unknown tabs get 0.
			int screenId;
			switch (this.tab) {
			case MESSAGES:
				screenId = Screens.MESSAGES;
				break;
			case INTERESTS:
				screenId = Screens.INTERESTS;
				break;
			case VIEWS:
				screenId = Screens.VIEWS;
				break;
			case SEARCH:
				screenId = Screens.SEARCH;
				break;
			case PROFILE:
				screenId = Screens.PROFILE;
				break;
			case FAVORITES:
				screenId = Screens.FAVORITES;
				break;
			case SIGN_IN:
				screenId = Screens.SIGN_IN;
				break;
			default:
				screenId = 0;
				break;
			}

			this.a(onClick, false, screenId);
			ButtonStyleFactory.applyPressScale(this, HomeScreen.this.config.pageWidth / 2.0F, HomeScreen.this.config.pageWidth / 2.0F);
		}

		/**
		 * Adds the pulse to the counter's label set for its type, then refreshes that type so the
		 * new label shows the current count at once.
		 */
		final void attachPulse() {
			NotificationCounter counter = HomeScreen.this.app.startup;
			switch (this.tab) {
			case MESSAGES:
				counter.messageLabel.addLabel(this.pulse);
				counter.updateLabel(Notification.NotificationType.MESSAGE);
				return;
			case INTERESTS:
				counter.interestLabel.addLabel(this.pulse);
				counter.updateLabel(Notification.NotificationType.INTEREST);
				return;
			case VIEWS:
				counter.viewLabel.addLabel(this.pulse);
				counter.updateLabel(Notification.NotificationType.VIEW);
				break;
			default:
				break;
			}
		}

		/**
		 * Undoes attachPulse. refreshMenu calls it on every listed row before clearing the list.
		 */
		final void detachPulse() {
			NotificationCounter counter = HomeScreen.this.app.startup;
			switch (this.tab) {
			case MESSAGES:
				counter.messageLabel.removeLabel(this.pulse);
				return;
			case INTERESTS:
				counter.interestLabel.removeLabel(this.pulse);
				return;
			case VIEWS:
				counter.viewLabel.removeLabel(this.pulse);
				break;
			default:
				break;
			}
		}
	}
}
