/*
 * Shows the signed-in user's photos on four carousel pages, Approved, Private, Pending and
 * Rejected, each backed by an ItemCard and a list of AvatarImage widgets. loadSection is the
 * single path that fills a page: it picks the source list from messageCache, rebuilds the card
 * while reusing images whose fileId still appears, and writes the count into the tab label. build
 * creates the cards, the upload shortcut and the failure label, then loads every page and
 * subscribes to messageCache. After that, onAction and onImageChanged reload only the pages a
 * change touches, onLoggedIn reloads all four, and onLoggedOut empties the cards.
 */
package com.fentelio.findmate.photos;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.j;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.shapecache.NinePatchFactory;
import com.fentelio.findmate.shapecache.RoundRectCache;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import com.fentelio.findmate.carousel.Carousel;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.scene.page.ItemCard;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.imageclip.AvatarImage;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.ImageInfo.ApprovalStatus;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory.Placement;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory.Tone;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.event.action.ActionListener;
import com.fentelio.findmate.event.action.ActionListener.Action;
import com.fentelio.findmate.sync.cache.ChatCache;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.ui.base.AccountSettingsScreen;
import com.fentelio.findmate.ui.base.PageCarousel.CarouselOptions;
import com.fentelio.findmate.ui.base.PageCarousel.ViewMode;

@SuppressWarnings("unchecked")
public final class YourPhotosScreen extends AccountSettingsScreen implements ChatCache.Listener,
		ActionListener {

	private final j tempList = new j();
	/**
	 * Each of these four lists holds the images currently shown in the matching card, in card
	 * order.
	 */
	private final a_2<AvatarImage> approvedItems = new a_2(AvatarImage.class);
	private final a_2<AvatarImage> privateItems = new a_2(AvatarImage.class);
	private final a_2<AvatarImage> pendingItems = new a_2(AvatarImage.class);
	private final a_2<AvatarImage> rejectedItems = new a_2(AvatarImage.class);
	/**
	 * Holds one section's previous images only while loadSection runs, and is emptied before that
	 * method returns.
	 */
	private final a_2<AvatarImage> scratchItems = new a_2(AvatarImage.class);
	private final GameScreen app;
	private ListItem approvedTable;
	private ListItem privateTable;
	private ListItem pendingTable;
	private ListItem rejectedTable;
	private ItemCard approvedSection;
	private ItemCard privateSection;
	private ItemCard pendingSection;
	private ItemCard rejectedSection;
	private com.badlogic.gdx.f.a.b.j failureLabel;
	private h uploadButton;

	public YourPhotosScreen(GameScreen app) {
		super(app, "You must be signed in to view your photos", new CarouselOptions(),
				new TopBar.Config());
		this.menuOptions.title = "Your Photos";
		this.menuOptions.showBadge = true;
		this.menuOptions.options = new String[] { "Approved", "Private", "Pending", "Rejected" };
		CarouselOptions carouselOptions = options;
		carouselOptions.mode = ViewMode.CAROUSEL;
		carouselOptions.dotted = true;
		carouselOptions.autoPlay = false;
		carouselOptions.itemCount = 4;
		carouselOptions.showHint = true;
		this.app = app;
	}

	@Override
	public final void build() {
		super.build();
		this.approvedTable = this.getPageAt(0);
		this.privateTable = this.getPageAt(1);
		this.pendingTable = this.getPageAt(2);
		this.rejectedTable = this.getPageAt(3);
		this.approvedSection = new ItemCard(this.approvedTable, 1);
		this.privateSection = new ItemCard(this.privateTable, 1);
		this.pendingSection = new ItemCard(this.pendingTable, 1);
		this.rejectedSection = new ItemCard(this.rejectedTable, 1);
		// f2 is the scaled width plus card padding, and f3 is the padding plus the safe inset; for
		// example, a padding of 20 and an inset of 40 give f3 = 60. All four cards get the same
		// two values.
		float f2 = Sizes.scaledWidth;
		float res = ItemCard.PADDING;
		f2 += res;
		float f3 = ItemCard.PADDING;
		res = this.app.getSafeInset();
		f3 += res;
		this.approvedSection.l(f2).m(f3);
		this.privateSection.l(f2).m(f3);
		this.pendingSection.l(f2).m(f3);
		this.rejectedSection.l(f2).m(f3);

		final ChatCache.Listener listener = this;
		final ChatCache chatCache = this.app.serviceLocator.messageCache.pictureCache;
		if (!chatCache.approvedChats.a(listener, true)) {
			chatCache.approvedChats.a(listener);
		}
		// Plus icon whose click navigates to the photo uploads screen.
		this.uploadButton = app.styles.factory.createLabel("icons/plus-icon", Placement.RIGHT, Tone.BLUE,
				0, 0, 0, 0);
		this.uploadButton.a(new Runnable() {
			public final void run() {
                YourPhotosScreen.this.app.navigator.navigateTo(Screen.PROFILE__PHOTO__UPLOADS);
			}

		}, false, Screens.CLICK);
		this.contentRoot.c(this.uploadButton);
		// Inset for the failure label's background: the style's 70 padding minus half the medium
		// avatar size; for example, 40 px leaves 50 on every side.
		float f4 = 70 - (AvatarSize.MEDIUM.getPixels() / 2);
		RoundRectCache.Style style = this.app.assets.builder.labelFactory.newStyle()
			.setUniformPadding(70)
			.setStrokeShadow(10);
		style.blurRadius = 14;
		com.badlogic.gdx.f.a.b.j.a style2 = new com.badlogic.gdx.f.a.b.j.a(
				this.app.assets.packer, com.badlogic.gdx.graphics.b.c);
		style2.c = NinePatchFactory
			.createRegionNinePatchDrawable(style, Theme.dimGray.c().b(1, 1, 1, 0.8F));
		NinePatchFactory.setPadding(style2.c, f4, f4, f4, f4);
		this.failureLabel = this.app.assets.builder.newTextLabelWithStyle("Some uploads failed.",
				AvatarSize.MEDIUM, style2.b, 1, style2.c);
		// f3 is reused here as a width limit of 80% of baseWidth; for example, 720 gives 576. A
		// label measuring wider than that takes the first branch, which passes the limit to it.
		f3 = ScreenScale.baseWidth * 0.8F;
		if (this.failureLabel.j_() > f3) {
			this.failureLabel.d(true);
			this.failureLabel.d(f3);
		} else {
			this.failureLabel.d(false);
			failureLabel.C();
		}
		this.failureLabel.e(failureLabel.k_());
		this.failureLabel.a(ScreenScale.halfBaseWidth, 100, 4);
		// Tapping the failure message pops the navigator back to the photo uploads screen.
		this.failureLabel.a(new com.badlogic.gdx.f.a.c.a() {
			@Override
			public final void d(com.badlogic.gdx.f.a.f target, float cx, float cy, int pointer, int button) {
                YourPhotosScreen.this.app.navigator.popTo(Screen.PROFILE__PHOTO__UPLOADS);
			}
		});
		this.failureLabel.f_3 = false;
		this.contentRoot.c(failureLabel);
		// All four pages are filled from the cache's current contents before the screen subscribes
		// to messageCache.
		this.loadSection(ApprovalStatus.APPROVED);
		this.loadSection(ApprovalStatus.PRIVATE);
		this.loadSection(ApprovalStatus.PENDING);
		this.loadSection(ApprovalStatus.REJECTED);
		this.app.serviceLocator.messageCache.addListener(this);
	}

	/**
	 * Rebuilds one page from its source list. APPROVED reads ownProfile.photos, PRIVATE reads
	 * ownProfile.recentPhotos, and PENDING and REJECTED read the pictureCache lists; APPROVED
	 * keeps tabIndex at 0 because its case never sets it.
	 */
	private void loadSection(ApprovalStatus section) {
		a_2<AvatarImage> imageList = null;
		a_2<ImageInfo> infoList = null;
		ItemCard card = null;
		int tabIndex = 0;
		String title = null;
		switch(section) {
		case REJECTED:
			infoList = this.app.serviceLocator.messageCache.pictureCache.rejectedChats;
			imageList = this.rejectedItems;
			card = this.rejectedSection;
			title = "Rejected";
			tabIndex = 3;
			break;
		case PENDING:
			infoList = this.app.serviceLocator.messageCache.pictureCache.pendingChats;
			imageList = this.pendingItems;
			card = this.pendingSection;
			title = "Pending";
			tabIndex = 2;
			break;
		case APPROVED:
			infoList = this.app.serviceLocator.messageCache.ownProfile.photos;
			imageList = this.approvedItems;
			card = this.approvedSection;
			title = "Approved";
			break;
		case PRIVATE:
			infoList = this.app.serviceLocator.messageCache.ownProfile.recentPhotos;
			imageList = this.privateItems;
			card = this.privateSection;
			title = "Private";
			tabIndex = 1;
			break;
		}
		ImageInfo[] apis = (ImageInfo[]) infoList.a;
		int apiCount = infoList.b;
		// The previous images move to scratchItems, and the section list and card are emptied, so
		// the loop below rebuilds both in source order.
		this.scratchItems.d();
		this.scratchItems.d(imageList.b);
		System.arraycopy(imageList.a, 0, this.scratchItems.a, 0,
				imageList.b);
		imageList.d();
		card.g();
		AvatarImage[] scratchItems = this.scratchItems.a;
		int scratchItemCount = this.scratchItems.b;
		// Reuse the existing image for each entry when there is one, otherwise create a new one
		for (int i = 0; i < apiCount; ++i) {
			ImageInfo api = apis[i];
			boolean added = false;
			// Matches on fileId. For example, previous images 5 and 7 with new entries 7 and 9
			// keep the image for 7, create one for 9 and drop 5.
			for (int j = 0; j < scratchItemCount; ++j) {
				AvatarImage itemToAdd = scratchItems[j];
				if (itemToAdd.getPhoto().fileId != api.fileId) {
					continue;
				}
				card.c(itemToAdd);
				imageList.a(itemToAdd);
				added = true;
				break;
			}
			if (!added) {
				// An entry with no earlier image gets a new one that requests the LARGE size.
				AvatarImage avatarImage = new AvatarImage(this.app.profileLoader.photoLoader.obtainRequest(api,
						ImageInfo.ImageSize.LARGE), false, true, true, this.app);
				avatarImage.d(true);
				avatarImage.inFrameBuffer = false;
				avatarImage.e(false);
				avatarImage.j(0.0F);
				avatarImage.i(Sizes.largeTextSize);
				card.c(avatarImage);
				imageList.a(avatarImage);
			}
		}
		// scratchItems is emptied once the rebuild is done, and the tab label then shows the
		// source count, for example "Pending (3)".
		this.scratchItems.d();
		((Carousel) this.trailingActor).setLabel(tabIndex,
				title + " (" + apiCount + ")");
	}

	@Override
	protected final void onLoggedIn() {
		this.loadSection(ApprovalStatus.APPROVED);
		this.loadSection(ApprovalStatus.PRIVATE);
		this.loadSection(ApprovalStatus.PENDING);
		this.loadSection(ApprovalStatus.REJECTED);
	}

	@Override
	protected final void onLoggedOut() {
		this.approvedSection.g();
		this.privateSection.g();
		this.rejectedSection.g();
		this.pendingSection.g();
		if (this.isTopScreen()) {
            YourPhotosScreen.this.app.navigator.goBack();
		}
	}

	@Override
	public final void onShow() {
		this.getPageAt(this.currentPage).j(0.0F);
	}

	@Override
	public final void onAct(float act) {
	}

	@Override
	public final void onAction(int tab) {
		switch (tab) {
			case Action.PUBLIC_PHOTO_CHANGED:
				this.loadSection(ApprovalStatus.PENDING);
				this.loadSection(ApprovalStatus.APPROVED);
				break;
			case Action.PRIVATE_PHOTO_CHANGED:
				this.loadSection(ApprovalStatus.PENDING);
				this.loadSection(ApprovalStatus.PRIVATE);
				break;
		}
	}

	@Override
	public final void onImageChanged(ImageInfo assetFile) {
		// Approved and private changes are handled through onAction, so nothing is reloaded
		// here for them.
		switch(assetFile.approval) {
			case PENDING:
				this.loadSection(ApprovalStatus.PENDING);
				break;
			// A rejection reloads both Pending and Rejected, so both tab counts are rewritten.
			case REJECTED:
				this.loadSection(ApprovalStatus.PENDING);
				this.loadSection(ApprovalStatus.REJECTED);
				break;
			case PRIVATE:
			case APPROVED:
				break;
		}
	}

	@Override
	public final void onHide() {}
}
