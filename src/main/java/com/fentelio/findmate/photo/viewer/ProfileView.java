/*
 * A list item that lays out one profile page inside rootTable and refills it whenever
 * context.currentPage changes. build creates every label, table and button once. buildHeader,
 * populateDetails and updateActions then rewrite text, rows and cells from the current page, and
 * onClosed clears what those methods registered with cardsView. As a PhotoPickerListener it only
 * reacts to pages opening and closing, by adding or removing overlays on the host's carousel. The
 * constructor also installs a callback that can grow context.tabs to expandedHeight.
 */
package com.fentelio.findmate.photo.viewer;

import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.af;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.popup.Closable;
import com.fentelio.findmate.ui.popup.RelativeTimeLabel;
import com.fentelio.findmate.photoviewer.PhotoPicker;
import com.fentelio.findmate.photoviewer.PhotoPickerListener;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.Gender;
import com.fentelio.findmate.model.PresenceStatus;
import com.fentelio.findmate.model.OptionSet;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.imageclip.AvatarImage;
import com.fentelio.findmate.data.analytics.event.screen.Screens;

class ProfileView extends ListItem implements PhotoPickerListener {
	/**
	 * leftPad less one edgeMargin on each side; every row in build uses this width.
	 */
	static final float contentWidth = ProfileScreen.leftPad - 2 * Sizes.edgeMargin;
	static final float spacingSmall = Sizes.mediumTextSize;
	static final float spacingMedium = Sizes.largeTextSize;
	static final float spacingTiny = Sizes.mediumTextSize;

	private static final float maxAvatarSize = Math.min(contentWidth, Sizes.contentTextWidth.get());
	com.badlogic.gdx.f.a.b.j titleLabel;
	com.badlogic.gdx.f.a.b.j.a descriptionStyle;
	com.badlogic.gdx.f.a.b.j.a emptyDescriptionStyle;
	com.badlogic.gdx.f.a.b.j.a questionStyle;
	com.badlogic.gdx.f.a.b.j.a noAnswersStyle;
	com.badlogic.gdx.f.a.b.j aboutLabel;
	com.badlogic.gdx.f.a.b.j descriptionLabel;
	com.badlogic.gdx.f.a.b.j questionsHeader;
	com.badlogic.gdx.f.a.b.j answersHeader;
	com.badlogic.gdx.f.a.b.j reportHeader;
	w questionsTable;
	w detailsTable;
	com.badlogic.gdx.f.a.c.g avatarImage;
	com.badlogic.gdx.f.a.b.j ageLabel;
	com.badlogic.gdx.f.a.b.j heightLabel;
	com.badlogic.gdx.f.a.b.j weightLabel;
	com.badlogic.gdx.f.a.b.j rangeLabel;
	RelativeTimeLabel bioView;
	RelativeTimeLabel onlineStatusView;
	w actionsTable;
	w reportButton;
	w shareButton;
	com.badlogic.gdx.f.a.b.j headerTable;
	com.badlogic.gdx.f.a.b.j reportLabel;
	com.badlogic.gdx.f.a.b.j shareLabel;
	com.badlogic.gdx.f.a.b.j emptyActionsLabel;
	com.badlogic.gdx.f.a.b.h favoriteButton;
	com.badlogic.gdx.f.a.b.j locationLabel;
	com.badlogic.gdx.f.a.b.f avatarContainer;
	com.badlogic.gdx.f.a.b.h blockButton;
	com.badlogic.gdx.f.a.b.h avatarButton;
	com.badlogic.gdx.f.a.b.h messageButton;
	com.badlogic.gdx.f.a.b.f reportRow;
	/**
	 * Holds only the avatar from the latest buildHeader call, and is handed to photoView.showPage
	 * when that avatar is clicked.
	 */
	private final a_2<com.badlogic.gdx.f.a.b.h> actionCells = new a_2<>(1);
	/**
	 * Reused by buildHeader and populateDetails; each one calls a(0) first and reads the text back
	 * through toString().
	 */
	private final af textBuilder = new af();

	final w rootTable = (w) C;
	final GameScreen game;
	final ProfileScreen context;

	ProfileView(GameScreen game, ProfileScreen context) {
		super(new w());
		a(true, false);
		B.g = true;
		B.h = true;
		// edgeMargin times 1.5, cut to an int, so an edgeMargin of 10 gives 15. It sizes the
		// shadow region and is stored in f_3.
		int buttonMargin = (int) (Sizes.edgeMargin * 1.5F);
		// Gradient drawable, flipped vertically if the region is not flipped yet
		com.badlogic.gdx.f.a.c.m gradient = new com.badlogic.gdx.f.a.c.m(game.assets.builder.progressFactory.getShadowRegion(buttonMargin, com.badlogic.gdx.math.e.e));
		gradient.f_3 = buttonMargin;
		if(!gradient.g.d()) {
			gradient.g.a(false, true);
		}
		aw = gradient;
		a(com.badlogic.gdx.graphics.b.c);
		a_(true);
		this.game = game;
		this.context = context;

		// Returns early unless q.L is exactly 1.0. Then, when context.tabs has D_() false and its
		// k_2 exactly equals targetHeight(), as after animateIn's action, H_() is called and a 0.4
		// action takes it to expandedHeight while keeping j_2. Any other height is left alone.
		a(new Runnable() {
			@Override
			public void run() {
				if(ProfileView.this.q.L != 1.0F) {
					return;
				}

				final ProfileTabs panel = context.tabs;
				if(!panel.D_() && panel.k_2 == panel.targetHeight()) {
					panel.H_();
					panel.a(com.badlogic.gdx.f.a.a.a.c(panel.j_2, ProfileScreen.expandedHeight, 0.4F, com.badlogic.gdx.math.e.x));
				}
			}
		}, false, 0);
	}

	/**
	 * Builds the page once, before the first profile: title ("age, gender") with the options
	 * button, location, avatar, description, answered questions, detail rows, then the favorite
	 * and block buttons, the report row and the share row. buildHeader, populateDetails and
	 * updateActions fill it from context.currentPage.
	 */
	final void build() {
		final com.badlogic.gdx.graphics.b textColor = Theme.nearBlack;
		final com.badlogic.gdx.graphics.b dimColor = Theme.mutedGray;
		final float rowSize = Sizes.avatarHeightSmall;
		titleLabel = game.assets.builder.newLabel(AvatarSize.EXTRA_LARGE, textColor, 8);
		locationLabel = game.assets.builder.newLabel(AvatarSize.MEDIUM, dimColor, 8);
		final com.badlogic.gdx.f.a.b.h menuButton = new com.badlogic.gdx.f.a.b.h(game.assets.createImageActor("icons/menu-icon", dimColor));
		menuButton.a(new ProfileOpenListener(this, game, Screens.MENU));
		w titleRow = new w();
		// The title takes contentWidth less one rowSize and the menu button takes rowSize, so 600
		// and 80 give 520 and 80.
		titleRow.e(titleLabel).b(contentWidth - rowSize).k();
		titleRow.e(menuButton).a(rowSize);
		rootTable.e(titleRow).b(contentWidth).o();
		rootTable.e(locationLabel).b(contentWidth).o();
		// Empty cell kept so buildHeader can place each profile's avatar into it.
		avatarContainer = rootTable.e(new com.badlogic.gdx.f.a.b.h()).f(spacingMedium);
		avatarContainer.o();

		descriptionStyle = game.assets.builder.newLabelStyle(AvatarSize.MEDIUM, textColor, null);
		emptyDescriptionStyle = game.assets.builder.newLabelStyle(AvatarSize.MEDIUM, dimColor, null);
		questionStyle = game.assets.builder.newLabelStyle(AvatarSize.SMALL, textColor, null);
		noAnswersStyle = game.assets.builder.newLabelStyle(AvatarSize.SMALL, dimColor, null);
		aboutLabel = game.assets.builder.newLabel(AvatarSize.LARGE, Theme.skyBlue, 8);
		// Starts empty; populateDetails sets its text and switches it between descriptionStyle and
		// emptyDescriptionStyle.
		descriptionLabel = new com.badlogic.gdx.f.a.b.j("", descriptionStyle);
		descriptionLabel.d(true);
		rootTable.e(aboutLabel).b(contentWidth).f(spacingMedium).o();
		rootTable.e(descriptionLabel).b(contentWidth).f(spacingSmall).o();

		questionsHeader = game.assets.builder.newTextLabel("Questions", AvatarSize.LARGE, Theme.skyBlue);
		questionsTable = new w();
		rootTable.e(questionsHeader).b(contentWidth).f(spacingMedium).o();
		rootTable.e(questionsTable).b(contentWidth).f(spacingSmall).o();

		answersHeader = game.assets.builder.newTextLabel("Details", AvatarSize.LARGE, Theme.skyBlue);
		// Captions for the details rows. rangeLabel, bioView and onlineStatusView hold the values
		// that populateDetails pairs with them.
		ageLabel = new com.badlogic.gdx.f.a.b.j("Replies", questionStyle);
		heightLabel = new com.badlogic.gdx.f.a.b.j("Joined", questionStyle);
		weightLabel = new com.badlogic.gdx.f.a.b.j("Last Active", questionStyle);
		rangeLabel = new com.badlogic.gdx.f.a.b.j("", questionStyle);
		rangeLabel.d(true);
		bioView = game.assets.builder.buildMediumLabel(game.assets.builder.newLabelStyle(AvatarSize.SMALL, textColor, null));
		onlineStatusView = game.assets.builder.buildMediumLabel(game.assets.builder.newLabelStyle(AvatarSize.SMALL, textColor, null));
		detailsTable = new w();
		rootTable.e(answersHeader).b(contentWidth).f(spacingMedium).o();
		rootTable.e(detailsTable).b(contentWidth).f(spacingSmall).o();

		reportHeader = game.assets.builder.newTextLabel("Actions", AvatarSize.LARGE, Theme.skyBlue);
		actionsTable = new w();
		favoriteButton = new com.badlogic.gdx.f.a.b.h(game.assets.createImageActor("icons/star-icon", Theme.skyBlue));
		// The favorite and block buttons only choose the STAR or THUMBS slot on the host's
		// reactions; updateActions decides whether they appear.
		favoriteButton.a(new Runnable() {
			@Override
			public void run() {
				context.screenHost.reactions.choose(ReactionSelector.Slot.STAR);
			}
		}, true, 0);
		blockButton = new com.badlogic.gdx.f.a.b.h(game.assets.createImageActor("icons/thumbs-down-icon", Theme.skyBlue));
		blockButton.a(new Runnable() {
			@Override
			public void run() {
				context.screenHost.reactions.choose(ReactionSelector.Slot.THUMBS);
			}
		}, true, 0);
		emptyActionsLabel = new com.badlogic.gdx.f.a.b.j("No Actions", noAnswersStyle);
		// Set on actionsTable.F, so cells that updateActions adds later get rowSize and
		// spacingMedium.
		actionsTable.F.a(rowSize).m(spacingMedium);
		rootTable.e(reportHeader).b(contentWidth).f(spacingMedium).o();
		rootTable.e(actionsTable).b(contentWidth).f(spacingSmall).o();

		reportLabel = game.assets.builder.newLabel(AvatarSize.MEDIUM, Theme.softRed, 8);
		reportButton = new w();
		reportButton.e(reportLabel).b(contentWidth);
		reportButton.a(new ButtonListener(game, Screens.report) {
			@Override
			public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				super.a(event, x, y, pointer, button);
				context.screenHost.profileMenu.report(context.currentPage);
			}
		});
		// The cell is kept, not only the button, so updateActions can empty it for reported
		// profiles and put reportButton back otherwise.
		reportRow = rootTable.e(reportButton).b(contentWidth).f(spacingSmall);
		reportRow.o();
		shareLabel = game.assets.builder.newLabel(AvatarSize.MEDIUM, Theme.skyBlue, 8);
		shareButton = new w();
		shareButton.e(shareLabel).b(contentWidth);
		shareButton.a(new ShareListener(this, game, Screens.CLICK));
		rootTable.e(shareButton).b(contentWidth).f(spacingSmall).o();
	}

	final void buildHeader() {
		textBuilder.a(0);
		af builder = textBuilder;
		// Age comes first, then ", ", then Gender.getLabel's text. For example, age 27 gives "27,
		// " followed by that label.
		builder.b(context.currentPage.age);
		builder.a(", ");
		builder.a(Gender.getLabel(context.currentPage.gender));
		titleLabel.a(textBuilder.toString());
		// A new AvatarImage is built on each call from photos.c() at LARGE size.
		final AvatarImage avatar = new AvatarImage(game.profileLoader.photoLoader.obtainRequest(context.currentPage.photos.c(), ImageInfo.ImageSize.LARGE), false, true, true, game);
		avatar.a(new ButtonListener(game, Screens.PROFILE_PHOTO) {
			@Override
			public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				super.a(event, x, y, pointer, button);
				// A click opens photoView on this page with actionCells, then switches it to
				// CONFIRM mode titled with titleLabel's current text.
				game.cardsView.photoView.showPage(ProfileView.this, actionCells, true);
				game.cardsView.photoView.showModeWithTable(avatar, PhotoPicker.Mode.CONFIRM, titleLabel.t.toString());
			}
		});
		avatar.d(true);
		avatar.e(false);
		avatar.i(20.0F);
		// Cleared first, so actionCells never keeps an avatar from an earlier profile.
		actionCells.d();
		actionCells.a(avatar);
		float contentWidth = ProfileView.contentWidth;
		// Keeps the photo's aspect ratio at the full content width
		float avatarHeight = contentWidth / context.currentPage.photos.c().width * context.currentPage.photos.c().height;
		// With contentWidth 600 and a photo 800 wide and 1000 high, the height is 600 / 800 * 1000
		// = 750.
		avatarContainer.a(avatar).b(contentWidth).c(avatarHeight);
		String location = context.currentPage.cityName;
		// cityId is compared with the own profile from messageCache. A match shows "In your city";
		// otherwise the stored cityName is shown.
		String locationText = context.currentPage.cityId == game.serviceLocator.messageCache.ownProfile.cityId? "In your city" : location;
		locationLabel.a(locationText);
	}

	final void populateDetails() {
		textBuilder.a(0);
		String description = context.currentPage.bio.trim();
		String name = context.currentPage.firstName.trim();
		af builder = textBuilder;
		builder.a(name);
		builder.a(" says...");
		aboutLabel.a(textBuilder.toString());
		// Length is checked on the trimmed bio, so a bio of only spaces shows "No Description" in
		// emptyDescriptionStyle with e(1). Otherwise the trimmed bio uses descriptionStyle with
		// e(8).
		if(description.length() > 0) {
			descriptionLabel.e(8);
			descriptionLabel.a(descriptionStyle);
			descriptionLabel.a(context.currentPage.bio.trim());
		} else {
			descriptionLabel.e(1);
			descriptionLabel.a(emptyDescriptionStyle);
			descriptionLabel.a("No Description");
		}

		textBuilder.a(0);
		questionsTable.g();
		// Each interest's key is looked up through findReportReason, and a null result skips that
		// entry. The placeholder row is added only when interests.a is 0, so if every lookup fails
		// the table has no rows.
		if(context.currentPage.interests.a > 0) {
			for(com.badlogic.gdx.utils.k.b answer : context.currentPage.interests) {
				OptionSet question = game.serviceLocator.categories.findReportReason(answer.a);
				if(question != null) {
					com.badlogic.gdx.f.a.b.j questionLabel = new com.badlogic.gdx.f.a.b.j(question.name, questionStyle);
					com.badlogic.gdx.f.a.b.j answerLabel = new com.badlogic.gdx.f.a.b.j(question.findById(answer.b).label, questionStyle);
					questionLabel.e(10);
					answerLabel.e(10);
					answerLabel.d(true);
					questionsTable.e(questionLabel).m(30.0F);
					questionsTable.e(answerLabel).j().b().o();
				}
			}
		} else {
			com.badlogic.gdx.f.a.b.j emptyLabel = new com.badlogic.gdx.f.a.b.j("No Questions Answered", noAnswersStyle);
			emptyLabel.e(1);
			questionsTable.e(emptyLabel).o();
		}

		questionsTable.M();
		String rangeText = null;
		int rangeValue = context.currentPage.responsiveness;
		// Each entry whose a is at most responsiveness overwrites rangeText, so the last match in
		// iteration order wins and no match leaves it null. With entries 0, 50 and 80 in that
		// order and responsiveness 60, the 0 and 50 entries match and the 50 text is used.
		for(com.badlogic.gdx.utils.l.b range : game.serviceLocator.categories.defaultDescriptions) {
			if(rangeValue >= range.a) {
				rangeText = (String) range.b;
			}
		}

		rangeLabel.a(rangeText);
		detailsTable.g();
		// Three rows pair a caption with a value: ageLabel with rangeLabel, heightLabel with
		// bioView, and weightLabel with onlineStatusView.
		detailsTable.e(ageLabel).m(30.0F);
		detailsTable.e(rangeLabel).j().b().o();
		detailsTable.e(heightLabel).m(30.0F);
		detailsTable.e(bioView).j().b().o();
		detailsTable.e(weightLabel).m(30.0F);
		detailsTable.e(onlineStatusView).j().b().o();
		detailsTable.M();
		// bioView shows created and is registered with cardsView; onClosed unregisters it.
		bioView.updateTimestamp(context.currentPage.created);
		game.cardsView.registerTimeLabel(bioView.relativeText);
		updateOnlineStatus();
		// rootTable.M() runs last, after every inner table has changed.
		rootTable.M();
	}

	final void updateActions() {
		actionsTable.g();
		// Both buttons are skipped when currentPage is the same object as the own profile. The
		// check compares references, not ids.
		if(context.currentPage != game.serviceLocator.messageCache.ownProfile) {
			actionsTable.e(favoriteButton);
		}

		if(context.currentPage != game.serviceLocator.messageCache.ownProfile) {
			actionsTable.e(blockButton);
		}

		// The "No Actions" label is added only when neither button was added.
		if(actionsTable.t.b == 0) {
			actionsTable.e(emptyActionsLabel);
		}

		String name = context.currentPage.firstName.trim();
		// A reported profile gets a null actor in reportRow. Otherwise the label is renamed and
		// reportButton is put back, so the row can change in either direction between profiles.
		if(context.currentPage.reported) {
			reportRow.a((com.badlogic.gdx.f.a.b_2) null);
		} else {
			reportLabel.a("Report " + name);
			reportRow.a(reportButton);
		}

		shareLabel.a("Share " + name + " on Facebook");
		// On the own profile only reportButton gets l.b, and shareButton keeps its previous value.
		// On other profiles both get l.a.
		if(context.currentPage == game.serviceLocator.messageCache.ownProfile) {
			reportButton.e_3 = com.badlogic.gdx.f.a.l.b;
		} else {
			reportButton.e_3 = com.badlogic.gdx.f.a.l.a;
			shareButton.e_3 = com.badlogic.gdx.f.a.l.a;
		}

	}

	private void updateOnlineStatus() {
		// While online the label is unregistered and shows fixed text. Otherwise it shows
		// lastActive and is registered, so it stays registered only while it shows a timestamp.
		if(context.currentPage.presence == PresenceStatus.ONLINE) {
			game.cardsView.unregisterTimeLabel(onlineStatusView.relativeText);
			onlineStatusView.a("online now");
		} else {
			onlineStatusView.updateTimestamp(context.currentPage.lastActive);
			game.cardsView.registerTimeLabel(onlineStatusView.relativeText);
		}

	}

	public final void onClosed() {
		// Unregisters both labels that populateDetails and updateOnlineStatus may have registered,
		// and clears questionsTable. The a(0.0F, true, true) call matches the one
		// ProfileAnimator's onExitDone makes on tabs.firstPage.
		a(0.0F, true, true);
		questionsTable.g();
		game.cardsView.unregisterTimeLabel(bioView.relativeText);
		game.cardsView.unregisterTimeLabel(onlineStatusView.relativeText);
	}

	@Override
	public final void onModeChanged(int index) {
	}

	@Override
	public final void onPhotosSelected(PhotoPicker.Photo... items) {
	}

	@Override
	public final void onPageOpened(Closable match) {
		// onPageClosed removes the overlay added here when it gets the same Closable.
		context.screenHost.getCarousel().addOverlay(match);
	}

	@Override
	public final void onPageClosed(Closable match) {
		context.screenHost.getCarousel().removeOverlay(match);
	}
}
