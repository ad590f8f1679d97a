/*
 * Runs a card-shuffle screen: a fixed pool of 40 card widgets is scattered while a user search
 * runs, then each card is filled with one profile and laid out as a horizontal carousel that the
 * user drags through. The Shuffle button starts the scatter, which onAct drives through active2
 * and elapsed, and sends the search request. onResponse, onError and onTimeout all end in deal,
 * which builds each card from its Card.data, lays the cards out around slot 0 and, after 1.4 s,
 * attaches the drag listener through bindSwipe. Releasing a card low on one side dismisses it into
 * the heart or thumbs icon, while a sideways release past 100 units moves the focus with swipeLeft
 * or swipeRight. Neighbour slots come from findNext and findPrevious, which skip slots recorded in
 * swipedSlots, and card moves are built by moveTo and tweenTo from a Placement and a Motion kind.
 */
package com.fentelio.findmate.screens2;

import com.badlogic.gdx.f.a.a.g;
import com.badlogic.gdx.f.a.a.h;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.badlogic.gdx.utils.j;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.citysearch.RotationHintAction;
import com.fentelio.findmate.citysearch.RotationHintWidget;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.common.graphics.LocationTracker;
import com.fentelio.findmate.ui.action.InterpolatedMoveAction;
import com.fentelio.findmate.imageclip.AvatarImage;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.ui.base.BaseScreen;
import com.fentelio.findmate.ui.base.PageCarousel.CarouselOptions;
import com.fentelio.findmate.ui.base.PageCarousel.ViewMode;

public final class ShuffleScreen extends BaseScreen implements UploadListener {

	/**
	 * Number of card slots built once in build; onResponse stores at most this many users, and
	 * deal, layoutCards and onAct all loop over it.
	 */
	private int cardCount = 40;
	/**
	 * One Card per slot, indexed by slot number; the index is what findNext, findPrevious and
	 * currentIndex refer to.
	 */
	private final com.badlogic.gdx.utils.a_2<Card> cards = new com.badlogic.gdx.utils.a_2<Card>();
	/**
	 * Slot indices that findNext and findPrevious skip; deal records every slot that has no user,
	 * and dismissCard records the focused slot.
	 */
	private final j swipedSlots = new j();
	/**
	 * Slot of focusedCard; deal sets it to 0, and swipeLeft and swipeRight move it to the new
	 * centre slot.
	 */
	private int currentIndex;
	private boolean cardsGathered = false, active2 = false, idle = false;
	/**
	 * A quarter of the base width (half of halfBaseWidth), used as the heart icon's x in every
	 * icon tween.
	 */
	private final float leftIconX = ScreenScale.halfBaseWidth/2;
	/**
	 * Three quarters of the base width, used as the thumbs icon's x in every icon tween.
	 */
	private final float rightIconX = ScreenScale.halfBaseWidth + ScreenScale.halfBaseWidth/2;
	private final float cardSpacing = 30;
	/**
	 * Shared between the drag listener and its release callback; a pending flag set during a drag
	 * decides on release whether the card is dismissed instead of swiped.
	 */
	private boolean dragging = false, leftSwapPending = false, rightSwapPending = false;
	private w root;
	private i heartIcon, thumbsIcon;
	private e uiLayer, cardLayer;
	private TextButton shuffleButton;


	/**
	 * Screen title "Shuffle"; the carousel options turn off autoplay-independent extras such as
	 * dots and the divider for this screen.
	 */
	public ShuffleScreen(final GameScreen game) {
		super(game, new CarouselOptions(), new TopBar.Config());
		menuOptions.title = "Shuffle";
		options.autoPlay = true;
		options.mode = ViewMode.NONE;
		options.dotted = false;
		options.divider = false;
	}
	@Override public final void build() {
		super.build();
		// centerPanel receives the cards and leftPanel the button and icons, so the cards and the
		// controls live in separate layers.
		root = (w) super.getCurrentActor();
		this.cardLayer = centerPanel;
		this.uiLayer = leftPanel;
		// Each card gets its own SpriteState, and the same object is stored in Card.sprite, so
		// later tweens that write sprite.angle, x and y change the state this widget was built
		// with.
		for (int i = 0; i < cardCount; i++) {
			LocationTracker.SpriteState spriteConfig = new LocationTracker.SpriteState();
			spriteConfig.enabled = true;
			spriteConfig.anchor = 1;
			// The starting angle of 180 is also the target angle the scatter intro in onAct eases
			// towards.
			spriteConfig.angle = 180;
			final RotationHintWidget card = new RotationHintWidget(spriteConfig, game);
			card.c(640.0f, 940.0f);
			card.f_(1);
			card.g(spriteConfig.angle);
			card.f(0.2f,0.2f);
			card.a(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth,
					1);
			Card cardCompoents= new Card(card, spriteConfig);
			this.cards.a(cardCompoents);
		}
		// Only card 0 is added here; the first Shuffle click adds the rest.
		this.cardLayer.c(this.cards.a(0).actor);

		TextButton.BubbleStyle bubbleStyle= game.styles.skin.getPanelActor(
				ButtonStyleFactory.Tone.RED,
				Size.MEDIUM,
				ButtonStyleFactory.Placement.ISOLATED);
		this.shuffleButton = new TextButton("Shuffle", bubbleStyle);
		this.shuffleButton.c(ScreenScale.baseWidth * 0.7f, 130.0f);
		this.shuffleButton.a(ScreenScale.halfBaseWidth, ScreenScale.scaledWidth
					- Sizes.portraitWidth - 40.0f, 2);
		ButtonStyleFactory.addPressScale(shuffleButton);
		shuffleButton.a(new com.badlogic.gdx.f.a.c.a() {

			@Override public final void d(f event, float x, float y,
					int pointer, int button) {
				shuffleButton.c(true);
				// The other cards are added to cardLayer only on the first click, guarded by
				// cardsGathered.
				if (!cardsGathered) {
					for (Card item : cards) {
						cardLayer.c(item.actor);
					}
					cardsGathered = true;
				}

				// Resetting elapsed makes onResponse wait until at least 1.5 s of scatter have
				// played since this click before dealing.
				elapsed = 0;

				// active2 starts the scatter loop in onAct, and listeners are removed so no card
				// can be dragged while the cards are shuffling.
				active2 = true;
				clearCardListeners();


				idle = false;
				heartIcon.a(com.badlogic.gdx.f.a.a.a.a(leftIconX, -30.0f, 2, 0.3f, com.badlogic.gdx.math.e.M));
				thumbsIcon.a(com.badlogic.gdx.f.a.a.a.a(rightIconX, -30.0f, 2, 0.3f, com.badlogic.gdx.math.e.M));

				// The screen is its own listener, so the reply arrives in onResponse, onError or
				// onTimeout, each of which leads to deal.
				game.profileLoader.request(ApiEndpoint.search, "", ShuffleScreen.this);
			}
		});

		// The heart and thumbs icons are built alike at 200 by 200, each at its own quarter-width
		// x and a y of -30, and are added to uiLayer after the button.
		i.a heartStyle = new i.a();
		heartStyle.a = null;
		heartStyle.m = game.assets.createImageActor("icons/heart-filled-icon", Theme.softRed);
		this.heartIcon = new i(heartStyle);
		this.heartIcon.c(200.0f, 200.0f);
		this.heartIcon.D().a(100.0f);
		this.heartIcon.a(leftIconX, -30.0f, 2);
		this.heartIcon.f_(4);
		i.a thumbsStyle = new i.a();
		thumbsStyle.a = null;
		thumbsStyle.m = game.assets.createImageActor("icons/thumbs-down-filled-icon", com.badlogic.gdx.graphics.b.f);
		this.thumbsIcon = new i(thumbsStyle);
		this.thumbsIcon.c(200.0f, 200.0f);
		this.thumbsIcon.D().a(100.0f);
		this.thumbsIcon.a(rightIconX, -30.0f, 2);
		this.thumbsIcon.f_(4);
		uiLayer.c(this.shuffleButton);
		uiLayer.c(this.heartIcon);
		uiLayer.c(this.thumbsIcon);
	}
	/**
	 * Builds every slot's content from Card.data, then places the cards around slot 0; it runs
	 * after every search outcome, including errors and timeouts.
	 */
	final void deal() {
		swipedSlots.b = 0;
		int cardIndex = 0;
		// Listeners are removed and focus is cleared before the slots are rebuilt, so no old drag
		// listener acts on a card that is being refilled.
		this.focusedCard = null;
		clearCardListeners();
		for (cardIndex = 0; cardIndex < cardCount; cardIndex++) {
			final Card cardBinding = cards.a(cardIndex);
			RotationHintWidget card = cardBinding.actor;
			card.H_();
			// Before any successful search, and after an error, each slot keeps its previous data,
			// or null if there has never been a response.
			final UserProfile data = this.cards.a(cardIndex).data;
			// Slots left without a user (fewer users than cards) are hidden and skipped.
			card.f_3 = data != null;
			if (data == null) {
				swipedSlots.a(cardIndex);
				continue;
			}
			card.state = data.id;
			card.iconHolder.g();
			card.pending.d();
			// Two rows are requested only when the user has more than one photo.
			final int rows = data.photos.b > 1 ? 2 : 1;
			card.iconHolder.F.a(rows).j().b().f(10.0f).e();
			com.badlogic.gdx.f.a.b.j name = card.assets.assets.builder.newAlignedTextLabel(data.firstName, AvatarSize.MEDIUM, Theme.softRed, 1);
			card.iconHolder.e(name).i(20.0f).o();
			// At most 4 photos are shown. maxCount picks the switch case below, and a user with no
			// photos falls into default with no images added.
			int maxPhotos = data.photos.b, maxCount = Math.min(4,data.photos.b);
			for (int j = 0; j < maxCount; j++) {
				AvatarImage image = new AvatarImage(
														card.assets.profileLoader.photoLoader.obtainRequest(
																data.photos.a(j),
													ImageInfo.ImageSize.MEDIUM),
				false, true, false, card.assets);
				card.pending.a(image);
			}
			// A single photo gets twice the size value, 600 instead of 300; maxPhotos == 1 implies
			// maxCount == 1, so only case 1 uses 600.
			float imageWait = 300;
			if (maxPhotos == 1) {
				imageWait = 600;
			}
			switch (maxCount) {
	 			case 1:
					card.iconHolder.e(card.pending.a(0)).a(imageWait).o();
				break;
				case 2: {
					card.iconHolder.e(card.pending.a(0)).a(imageWait).o();
					card.iconHolder.e(card.pending.a(1)).a(imageWait).o();
					break;
				}
				case 3: {
					card.iconHolder.e(card.pending.a(0)).a(imageWait).a(1);
					card.iconHolder.e(card.pending.a(1)).a(imageWait).
						a(1).o();
					card.iconHolder.e(card.pending.a(2)).a(imageWait).o();
					break;
				}
				case 4: {
					card.iconHolder.e(card.pending.a(0)).a(imageWait).a(1);
					card.iconHolder.e(card.pending.a(1)).a(imageWait).
							a(1).o();
					card.iconHolder.e(card.pending.a(2)).a(imageWait).a(1);
					card.iconHolder.e(card.pending.a(3)).a(imageWait).
							a(1).o();
					break;
				}
				default: {
					break;
 				}
			}
			// The summary reads like "29, Lyon, France." and the occupation is shown in double
			// quotes on the line below.
			String summary= data.age + ", " + data.cityName + ", " +
					data.countryName + ".";
			com.badlogic.gdx.f.a.b.j summaryText = card.assets.assets.builder.newAlignedTextLabel(summary,
				AvatarSize.MEDIUM, com.badlogic.gdx.graphics.b.f, 1);
			summaryText.d(true);
			card.iconHolder.e(summaryText).f(20.0f).o();
			String taglineTitleText = "\"" + data.occupation + "\"";
			com.badlogic.gdx.f.a.b.j tagline = card.assets.assets.builder.
					newAlignedTextLabel(taglineTitleText, AvatarSize.MEDIUM, com.badlogic.gdx.graphics.b.f, 1);
			tagline.d(true);
			card.iconHolder.e(tagline).f(20.0f).o();
			// The holder's width and height are read after this call and fed to the
			// RotationHintAction, so the action uses the size of the finished content.
			card.iconHolder.M();
			float cardWidth = card.iconHolder.j_();
			float cardHeight = card.iconHolder.k_();

			final RotationHintAction resetWorld = new RotationHintAction(card);
			resetWorld.a(cardWidth, cardHeight);
			resetWorld.j = 0.4f;
			resetWorld.k = com.badlogic.gdx.math.e.e;
			card.a(resetWorld);
		}
		// Focus always restarts at slot 0, even if slot 0 has no user and was hidden above.
		this.focusedCard = this.cards.a(0);
		currentIndex = 0;
		// settleAround and layoutCards both work from slot 0, matching currentIndex.
		settleAround(0);
		layoutCards();
		// Swiping is bound only after a 1.4 s delay, the same as the farLeft and farRight deal
		// durations, so the cards finish dealing before they can be dragged.
		ai.a(new ah.a() {
			@Override public final void run() {
				bindSwipe();
				shuffleButton.c(false);
				heartIcon.a(com.badlogic.gdx.f.a.a.a.a(leftIconX, 30.0f, 4,
						0.3f, com.badlogic.gdx.math.e.M));
				thumbsIcon.a(com.badlogic.gdx.f.a.a.a.a(rightIconX, 30.0f, 4,
						0.3f, com.badlogic.gdx.math.e.M));
			}
		}, 1.4f);
		// Clearing active2 stops onAct's scatter and resets its intro flags, so the next Shuffle
		// click replays the intro.
		active2 = false;
		idle = true;
	}


	/**
	 * Tween that returns the heart icon to 200 by 200 at the resting y of 30 over 0.4 s; used
	 * after a drag leaves the dismiss zone and after a dismissal.
	 */
	private h leftIconTween() {
		return com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.c
				(200.0f, 200.0f, 0.4f, com.badlogic.gdx.math.e.M), 		com.badlogic.gdx.f.a.a.a.a(leftIconX, 30.0f, 4, 0.4f, com.badlogic.gdx.math.e.M));
	}
	private h rightIconTween() {
		return com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.c
				(200.0f, 200.0f, 0.4f, com.badlogic.gdx.math.e.M), 		com.badlogic.gdx.f.a.a.a.a(rightIconX, 30.0f, 4, 0.4f, com.badlogic.gdx.math.e.M));
	}
	/**
	 * Target spot for a card. x and y are written into its SpriteState by tweenTo, lift is added
	 * to the vertical centre for the widget itself, and duration is used only for DEAL moves.
	 */
	private static final class Placement {

		public float x, lift, y, duration;
		private Placement(float cardX, float bubbleY, float lift, float duration) {
			this.x = cardX;
			this.lift = lift;
			this.y = bubbleY;
			this.duration = duration;
		}
	}
	/**
	 * Kinds of move passed to tweenTo and moveTo: DEAL uses the Placement's own duration, while
	 * SWIPE and LIFT use 0.4 s with different interpolations.
	 */
	static final class Motion {

		public static final int
		DEAL = 1,
		SWIPE = 2,
		LIFT = 3;
	}
	/**
	 * Attaches a new drag listener to the focused card; it is called again after every swipe, so
	 * the neighbour indices captured below always match the current focus.
	 */
	private void bindSwipe() {


		clearCardListeners();
		focusedCard.actor.a(new com.badlogic.gdx.f.a.c.a() {
			private float verticalShift, magnitude, horizontalShift;
			// These neighbour lookups run once when the listener is created, not on every drag
			// event.
			int prevIndex = findPrevious(currentIndex);
			int nextIndex = findNext(currentIndex);
			int twoBeforeIndex = findTwoBefore(currentIndex);
			int twoAfterIndex = findTwoAfter(currentIndex);
			boolean hasTwoBefore = twoBeforeIndex != -1;
			boolean hasPrev = prevIndex != -1;
			boolean hasNext = nextIndex != -1;
			boolean hasTwoAfter = twoAfterIndex != -1;

			Card twoBeforeCard = hasTwoBefore ? cards.a(twoBeforeIndex) : null;
			Card prevCard = hasPrev ? cards.a(prevIndex) : null;
			Card nextCard = hasNext ? cards.a(nextIndex) : null;
			Card twoAfterCard = hasTwoAfter ? cards.a(twoAfterIndex) : null;
			private float leftY = left.y, rightY = right.y, minScale = 0.6f;

			@Override
			public final void a(f event, float x, float y,
			float deltaX, float deltaY) {
				// horizontalShift is signed (-1 at the left edge, 0 at centre, 1 at the right
				// edge), magnitude is its absolute value, and verticalShift is the unsigned share
				// of half the scaled width that the card has moved up or down.
				float xPos = focusedCard.actor.a(1);
				dragging = true;
				horizontalShift = (xPos - ScreenScale.halfBaseWidth) /
						ScreenScale.halfBaseWidth;
				magnitude = Math.abs(horizontalShift);
				verticalShift = Math.abs(focusedCard.actor.b(1) -
						ScreenScale.halfScaledWidth)/ScreenScale.halfScaledWidth;
				// The further the card is dragged from the centre, the smaller it gets.
				float dragScale = com.badlogic.gdx.math.f.b(1.0f, minScale, Math.max(verticalShift, magnitude));
				// The drag delta is multiplied by dragScale, so a card that is already far from
				// centre follows the pointer more slowly.
				focusedCard.actor.b(deltaX * dragScale, deltaY * dragScale);
				focusedCard.actor.f(dragScale);
				// The focused card's sprite y is left.y (-35) times -horizontalShift; at
				// horizontalShift 0.5 it becomes 17.5.
				focusedCard.sprite.y = leftY * -horizontalShift;
				// Neighbours move only vertically (their x factor is 0), adjacent ones at 0.7 of
				// the drag and the outer ones at 0.5; their sprite y shifts from the placement's
				// y, for example nextCard at 35 + 0.5 * 20 = 45.
				if (hasNext) {
					nextCard.actor.b(deltaX * 0.0f * dragScale, deltaY * 0.7f * dragScale);
					nextCard.sprite.y = right.y + (horizontalShift * 20.0f);
				}
				if (hasTwoAfter) {
					twoAfterCard.actor.b(deltaX * 0.0f * dragScale, deltaY * 0.5f * dragScale);
					twoAfterCard.sprite.y = farRight.y + (horizontalShift * 10.0f);
				}
				if (hasPrev) {
					prevCard.actor.b(deltaX * 0.0f * dragScale, 0.7f * deltaY * dragScale);
					prevCard.sprite.y = left.y + (20.0f * horizontalShift);
				}
				if (hasTwoBefore) {
					twoBeforeCard.actor.b(deltaX * 0.0f * dragScale, deltaY * 0.5f * dragScale);
					twoBeforeCard.sprite.y = farLeft.y + (10.0f * horizontalShift);
				}

				// Dismiss zone: focusedCard.actor.b(4) below 230 together with x left of centre
				// arms the heart (leftSwapPending), and the same test right of centre arms the
				// thumbs icon (rightSwapPending).
				float pullDownRange = 230;
				boolean inRightSwipePos = focusedCard.actor.b(4) < pullDownRange,
						inRightSwipeLocation = inRightSwipePos && xPos < ScreenScale.halfBaseWidth;

				// Each icon grows to 300 once when its zone is entered and shrinks back with its
				// tween once when the zone is left; the pending flag keeps these tweens from
				// restarting on every drag event.
				if (inRightSwipeLocation) {
					if (dragging && !leftSwapPending) {
						leftSwapPending = true;
						float height = 300, topShift = 30;
						heartIcon.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.c(height,
							height, 0.4f, com.badlogic.gdx.math.e.M), com.badlogic.gdx.f.a.a.a.a(leftIconX,
								topShift, 4, 0.4f, com.badlogic.gdx.math.e.M)));
					}
				} else if (leftSwapPending){
					leftSwapPending = false;
					heartIcon.a(leftIconTween());
				}

				boolean inLeftSwipeLocation = inRightSwipePos && xPos > ScreenScale.halfBaseWidth;
				if (inLeftSwipeLocation) {
					if (dragging && !rightSwapPending) {
						rightSwapPending = true;
						float height = 300, topShift = 30;
						thumbsIcon.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.c(height, height,
								0.4f, com.badlogic.gdx.math.e.M), com.badlogic.gdx.f.a.a.a.a(rightIconX, topShift,
										4, 0.4f, com.badlogic.gdx.math.e.M)));
					}
				} else if (rightSwapPending){
					rightSwapPending = false;
					thumbsIcon.a(rightIconTween());
				}
			}

			@Override
			public final void b(f event, float x, float y,
					int pointer, int button) {

			}

			@Override
			public final void c(f event, float x, float y, int pointer, int button) {
				// Only the first pointer ends a drag; releases from other pointers are ignored.
				if (pointer > 0) {
					return;
				}
				dragging = false;
				// A pending dismissal wins over a swipe, and rightSwapPending is checked first;
				// both flags are cleared before dismissCard runs.
				if (rightSwapPending) {
					rightSwapPending = false;
					dismissCard(false);
					return;
				}
				if (leftSwapPending) {
					leftSwapPending = false;
					dismissCard(true);
					return;
				}
				// A release more than 100 units left of centre advances to the next slot, and one
				// more than 100 units right goes back, but only if that neighbour exists;
				// otherwise every visible card snaps back to its placement with SWIPE timing.
				if (focusedCard.actor.a(1) <
						ScreenScale.halfBaseWidth - 100.0f && hasNext) {
					swipeLeft();
				} else if (focusedCard.actor.a(1) >
					ScreenScale.halfBaseWidth + 100.0f && hasPrev) {
					swipeRight();
				} else {
					focusedCard.actor.a(moveTo(currentIndex,
							center, Motion.SWIPE));
					if (hasNext) {
						nextCard.actor.a(moveTo(nextIndex,
								right, Motion.SWIPE));
					}
					if (hasTwoAfter) {
						twoAfterCard.actor.a(moveTo(twoAfterIndex,
								farRight, Motion.SWIPE));
					}
					if (hasPrev) {
						prevCard.actor.a(moveTo(prevIndex,
								left, Motion.SWIPE));
					}
					if (hasTwoBefore) {
						twoBeforeCard.actor.a(moveTo(twoBeforeIndex,
								farLeft, Motion.SWIPE));
					}
				}
			}
		});
	}

	// Marks the focused slot as dismissed and flies its card into the heart or thumbs icon.
	private void dismissCard(boolean liked) {
		// The move targets the icon's centre as it stands at the moment of the call.
		i swapIcon = liked ? heartIcon : thumbsIcon;
		InterpolatedMoveAction move= new InterpolatedMoveAction();
		float iconX = swapIcon.a(1);
		float iconY = swapIcon.b(1);
		move.targetX = iconX;
		move.targetY = iconY;
		move.align = 1;
		move.interpX = com.badlogic.gdx.math.e.G;
		move.interpY = com.badlogic.gdx.math.e.F;
		move.j = 0.4f;
		// The slot must be recorded before swipeLeft runs, so swipeLeft sees the current slot as
		// dismissed and slides the previous surviving card into the left spot instead of this one.
		swipedSlots.a(currentIndex);
		int removedCardIndex = currentIndex;
		// Focus moves to the next surviving slot if there is one, otherwise to the previous one;
		// with neither, focus stays on the dismissed card.
		if (findNext(currentIndex) != -1) {
			swipeLeft();
		} else if (findPrevious(currentIndex) != -1) {
			swipeRight();
		}
		// The removed card is looked up by the index saved before the swipe changed currentIndex.
		Card card = cards.a(removedCardIndex);
		cardLayer.c(card.actor);

		card.actor.H_();
		// The chained actions fly the card into the icon in 0.4 s, then drop it to a y of -300
		// below the icon's x.
		card.actor.a(com.badlogic.gdx.f.a.a.a.a(
				com.badlogic.gdx.f.a.a.a.b(
						com.badlogic.gdx.f.a.a.a.b(move,
						com.badlogic.gdx.f.a.a.a.d(0.1f, 0.1f, 0.4f, null)),
						com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(0.2f),
								com.badlogic.gdx.f.a.a.a.b(0.0f, 0.2f, com.badlogic.gdx.math.e.w))),

				com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.a(swapIcon.a(1),
						-300.0f, 2), com.badlogic.gdx.f.a.a.a.b(1.0f, 0.0f, null))));
		// The icon returns to its resting size and position 0.4 s later, when the card has reached
		// it.
		swapIcon.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(0.4f),
				liked ? leftIconTween() : rightIconTween()));
	}

	/**
	 * Moves focus one surviving slot to the right and shifts the five visible positions along; it
	 * does nothing when there is no next slot.
	 */
	private void swipeLeft() {
		int persistPrev = currentIndex;
		// A dismissed current slot is not shown in the left spot. Example: with current 5
		// dismissed and 4 alive, persistPrev is 4, so slot 4 stays left, 3 goes farLeft and 2
		// leaves at the bottom.
		boolean removeIsActive = swipedSlots.c(currentIndex);
		if (removeIsActive) {
			persistPrev = findPrevious(currentIndex);
		}
		// threeAfterCurrent is the card that becomes visible at farRight; findNext passes -1
		// through, so any missing link in the chain gives -1.
		int twoBeforePrev = findTwoBefore(persistPrev),
				prev = findPrevious(persistPrev),
				next = findNext(currentIndex),
				twoAfterCurrent = findTwoAfter(currentIndex),
				threeAfterCurrent = findNext(findTwoAfter(currentIndex));
		Card twoBeforeCard = null, prevCard = null, nextCard = null,
				twoAfterCard = null, lastBack = null;
		boolean hasTwoBefore = twoBeforePrev != -1,
				hasPrev = prev != -1,
				hasNext = next != -1,
				hasTwoAfter = twoAfterCurrent != -1,
				hasLastBack = threeAfterCurrent != -1;

		if (hasTwoBefore) {
			twoBeforeCard = cards.a(twoBeforePrev);
		}
		if (hasPrev) {
			prevCard = cards.a(prev);
		}
		if (hasNext) {
			nextCard = cards.a(next);
		}
		if (hasTwoAfter) {
			twoAfterCard = cards.a(twoAfterCurrent);
		}
		if (hasLastBack) {
			lastBack = cards.a(threeAfterCurrent);
		}

		// settleAround uses the new centre slot, so the stacking order matches the focus before
		// the cards start moving.
		if (hasNext) {
			settleAround(next);
			if (!removeIsActive) {
				focusedCard.actor.a(moveTo(currentIndex, left, Motion.LIFT));
			} else if (persistPrev != -1){
				cards.a(persistPrev).actor.a(moveTo(persistPrev, left, Motion.LIFT));
			}

			nextCard.actor.a(moveTo(next, center, Motion.LIFT));

			if (hasTwoAfter) {
				twoAfterCard.actor.a(moveTo(twoAfterCurrent,
						right, Motion.LIFT));
			}

			if (hasLastBack) {
				lastBack.actor.a(moveTo(threeAfterCurrent, farRight, Motion.LIFT));
				lastBack.actor.a();
			}

			if (hasPrev) {
				prevCard.actor.a(moveTo(prev,
						farLeft, Motion.LIFT));
			}

			if (hasTwoBefore) {
				// The card leaving on the left first gets the bottom placement, then its target is
				// changed to -halfBaseWidth so it ends off-screen to the left.
				g resetMotion = tweenTo(twoBeforePrev, bottom, Motion.LIFT);
				resetMotion.a(-ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth);
				twoBeforeCard.actor.a(resetMotion);
			}

			// focusedCard and currentIndex are updated together before rebinding, since bindSwipe
			// reads both.
			focusedCard = nextCard;
			currentIndex = next;
			bindSwipe();
			ai.a(new ah.a() {
				@Override public final void run() {
				}
			}, 0.2f);
		}
	}

	/**
	 * Mirror of swipeLeft: focus moves one surviving slot to the left, and the card two to the
	 * right leaves off-screen; it does nothing when there is no previous slot.
	 */
	private void swipeRight() {
		int threeBefore = findPrevious(findTwoBefore(currentIndex)),
				prev = findPrevious(currentIndex),
				twoBefore = findTwoBefore(currentIndex),
				next = findNext(currentIndex),
				twoAfter = findTwoAfter(currentIndex);

		Card lastBack = null, twoBeforeCard = null, prevCard = null, nextCard = null,
				twoAfterCard = null;

		boolean hasLastBack = threeBefore != -1,
				hasTwoBefore = twoBefore != -1,
				hasPrevious = prev != -1,
				hasNext = next != -1,
				hasTwoAfter = twoAfter != -1;

		if (hasLastBack) {
			lastBack = cards.a(threeBefore);
		}
		if (hasTwoBefore) {
			twoBeforeCard = cards.a(twoBefore);
		}
		if (hasPrevious) {
			prevCard = cards.a(prev);
		}
		if (hasNext) {
			nextCard = cards.a(next);
		}
		if (hasTwoAfter) {
			twoAfterCard = cards.a(twoAfter);
		}

		if (hasPrevious) {
			settleAround(prev);
			// The current card moves to the right spot only if it was not just dismissed, since
			// dismissCard is already flying it away.
			if (!swipedSlots.c(currentIndex)) {
				focusedCard.actor.a(moveTo(currentIndex, right, Motion.LIFT));
			}
			prevCard.actor.a(moveTo(prev, center, Motion.LIFT));
			if (hasTwoBefore) {
				twoBeforeCard.actor.a(moveTo(twoBefore, left, Motion.LIFT));
			}
			if (hasLastBack) {
				lastBack.actor.a(moveTo(threeBefore, farLeft, Motion.LIFT));
				lastBack.actor.a();
			}
			if (hasNext) {
				nextCard.actor.a(moveTo(next,
						farRight, Motion.LIFT));
			}

			if (hasTwoAfter) {
				// The card leaving on the right gets the top placement, retargeted to baseWidth +
				// halfBaseWidth so it ends off-screen to the right.
				g resetMotion = tweenTo(twoAfter, top, Motion.LIFT);
				resetMotion.a(ScreenScale.baseWidth + ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth);
				twoAfterCard.actor.a(resetMotion);
			}

			focusedCard = prevCard;
			currentIndex = prev;
			bindSwipe();
			ai.a(new ah.a() {
				@Override public final void run() {
				}
			}, 0.2f);
		}
	}

	/**
	 * Deals the cards after deal: slot 0 goes to centre and its neighbours to their spots, each
	 * with its Placement's DEAL duration (1.0 for centre, 1.2 for the near spots, 1.4 for the far
	 * ones).
	 */
	private void layoutCards() {
		cards.a(0).actor.a(moveTo(0, center, Motion.DEAL));
		cards.a(0).actor.a();
		int prev = findPrevious(0),
				twoBefore = findTwoBefore(0),
				next = findNext(0),
				twoAfter = findTwoAfter(0);
		if (next != -1) {
			cards.a(next).actor.a(moveTo(next, right, Motion.DEAL));
			cards.a(next).actor.a();
		}
		if (twoAfter != -1) {
			cards.a(twoAfter).actor.a(moveTo(twoAfter, farRight, Motion.DEAL));
			cards.a(twoAfter).actor.a();
		}
		if (prev != -1) {
			cards.a(prev).actor.a(moveTo(prev, left, Motion.DEAL));
			cards.a(prev).actor.a();
		}
		if (twoBefore != -1) {
			cards.a(twoBefore).actor.a(moveTo(twoBefore, farLeft, Motion.DEAL));
			cards.a(twoBefore).actor.a();
		}
		// Every slot from 3 up is sent off-screen right with the top placement, whether or not it
		// has a user.
		for (int i = 3; i < cardCount; i++) {
			g move = tweenTo(i, top, Motion.DEAL);
			move.a(ScreenScale.baseWidth + ScreenScale.halfBaseWidth,
					ScreenScale.halfScaledWidth);
			cards.a(i).actor.a(
					com.badlogic.gdx.f.a.a.a.b(
					move,
				com.badlogic.gdx.f.a.a.a.d(1.0f, 1.0f, 1.0f, com.badlogic.gdx.math.e.e),
				com.badlogic.gdx.f.a.a.a.a(0.0f, 1.0f, com.badlogic.gdx.math.e.e)
));
		}
	}

	// Moves the card to the placement while easing its sprite angle, y and x towards the placement's values.
	private final g tweenTo(final int index, final Placement current, int motion) {
		// SWIPE and LIFT keep the 0.4 s default; DEAL takes the Placement's duration, and an
		// unknown motion gives 0 and a null interpolation.
		float duration = 0.4f;
		com.badlogic.gdx.math.e tweenInterp;
		switch (motion) {
			case Motion.DEAL: duration = current.duration;
				tweenInterp = com.badlogic.gdx.math.e.e;
				break;
			case Motion.SWIPE: tweenInterp = com.badlogic.gdx.math.e.M; break;
			case Motion.LIFT: tweenInterp = com.badlogic.gdx.math.e.x; break;
			default: duration = 0; tweenInterp = null; break;
		}

		// Start values are captured when the action is created, so the sprite eases from where it
		// was when the move was built.
		g relative = new g() {
			LocationTracker.SpriteState sprite = cards.a(index).sprite;
			float startAngle = sprite.angle;
			float startY = sprite.y;
			float startScale = sprite.scale;
			float startX = sprite.x;
			// The sprite angle always eases to 0, undoing the 180 set in build and the intro.
			float finalA = 0;
			float finalY = current.y;
			float finalX = current.x;

			@Override
			protected final void b(float percent) {
				super.b(percent);
				sprite.angle = startAngle + (finalA - startAngle) * percent;
				sprite.y = startY + (finalY - startY) * percent;
				sprite.x = startX + percent * (finalX - startX);
			}
		};
		// The widget's own target is the screen centre raised by the Placement's lift, while x and
		// y are eased only on the sprite.
		relative.i = 1;
		relative.a(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth + current.lift);
		relative.j = duration;
		relative.k = tweenInterp;
		return relative;
	}
	/**
	 * Wraps tweenTo with two more actions that use the same duration and interpolation as tweenTo,
	 * which is why the motion switch appears again here.
	 */
	private final h moveTo(int i, Placement current, int motion) {
		float duration = 0.4f;
		com.badlogic.gdx.math.e tweenInterp;
		switch (motion) {
			case Motion.DEAL: duration = current.duration;
				tweenInterp = com.badlogic.gdx.math.e.e;
				break;
			case Motion.SWIPE: tweenInterp = com.badlogic.gdx.math.e.M; break;
			case Motion.LIFT: tweenInterp = com.badlogic.gdx.math.e.x; break;
			default: tweenInterp = null; duration = 0; break;
		}
		return com.badlogic.gdx.f.a.a.a.b(tweenTo(i, current, motion),
				com.badlogic.gdx.f.a.a.a.d(1.0f, 1.0f, duration, tweenInterp),
				com.badlogic.gdx.f.a.a.a.a(0.0f, duration, tweenInterp));
	}

	/**
	 * Called before any new listener is bound and when a shuffle starts, so at most the focused
	 * card has a drag listener.
	 */
	private void clearCardListeners() {
		for (Card card : cards) {
			card.actor.f();
		}
	}
	/**
	 * Set by deal and the swipes; when not null it is the Card at currentIndex.
	 */
	private Card focusedCard = null;
	/**
	 * Spots a card can occupy. The sprite x of ±2000 and y of ±35 or ±55 offset the side cards,
	 * and top and bottom are used only for cards leaving the view.
	 */
	private final Placement farLeft = new Placement(-2000.0f, -55.0f, 200.0f, 1.4f),
			left = new Placement(-2000.0f, -35.0f, 100.0f, 1.2f),
			center = new Placement(0.0f, 0.0f, 0.0f, 1.0f),
			right = new Placement(2000.0f, 35.0f, 100.0f, 1.2f),
			farRight = new Placement(2000.0f, 55.0f, 200.0f, 1.4f),
			top = new Placement(0.0f, 70.0f, 200.0f, 1.0f),
			bottom = new Placement(0.0f, -70.0f, 200.0f, 1.0f);

	// Returns the nearest later slot that has not been dismissed, or -1.
	private final int findNext(int current_index) {
		// -1 passes through, so findTwoAfter and chained lookups stay -1 once a step fails.
		if (current_index == -1) {
			return -1;
		}
		// Example: from 3 with slots 4 and 5 dismissed, the loop stops at 6; from 39 it reaches
		// 40, which is past cardCount - 1, so -1 is returned.
		do {
			current_index++;
		} while (current_index < cardCount && swipedSlots.c(current_index));
		if (current_index <= cardCount - 1) {
			return current_index;
		} else {
			return -1;
		}
	}
	/**
	 * The second surviving slot after current_index, or -1.
	 */
	private final int findTwoAfter(int current_index) {
		return findNext(findNext(current_index));
	}
	// Returns the nearest earlier slot that has not been dismissed, or -1.
	private final int findPrevious(int i) {
		while (i >= 0 && swipedSlots.c(--i));
		// The loop pre-decrements before each membership test. From 0 it tests -1 and ends at -1;
		// from 3 with slot 2 dismissed it ends at 1; an input of -1 is returned unchanged as -1.
		return i >= 0 ? i : -1;
	}
	/**
	 * The second surviving slot before currentIndex, or -1.
	 */
	private final int findTwoBefore(int currentIndex) {
		return findPrevious(findPrevious(currentIndex));
	}
	// Brings the cards around the given slot to the front, outer ones first.
	private void settleAround(int i) {
		// The order of the calls below sets the order the cards are layered in: the two-away
		// cards, then the adjacent ones, then the given slot last.
		int twoBefore = findTwoBefore(i), next = findNext(i), prev = findPrevious(i), twoAfter = findTwoAfter(i);
		if(twoBefore != -1) {
			cardLayer.c(cards.a(twoBefore).actor);
		}
		if(twoAfter != -1) {
			cardLayer.c(cards.a(twoAfter).actor);
		}
		if(prev != -1) {
			cardLayer.c(cards.a(prev).actor);
		}
		if(next != -1) {
			cardLayer.c(cards.a(next).actor);
		}
		cardLayer.c(cards.a(i).actor);
	}
	/**
	 * introStarted and introDone track one scatter run; fastIntro is true only until the first
	 * run, so only the very first shuffle uses the shorter timings.
	 */
	private boolean introDone, introStarted, fastIntro = true;
	/**
	 * Each frame while active2 is set: on the first frame it launches a scatter move for every
	 * card, and after introDone it tosses one idle card on about 60% of frames. When active2 is
	 * cleared, the flags reset for the next shuffle.
	 */
	@Override
	public final void onAct(float delta) {
		if (active2) {
			if (!introStarted) {
				introStarted = true;
				ai.a(new ah.a() {
					@Override public final void run() {
						introDone = true;
					}
				}, fastIntro ? 0.3f : 0.7f);
				// Each card gets its own duration: 0.2 to 0.3 s on the first intro and 0.4 to 0.7
				// s afterwards; introDone is set after 0.3 s or 0.7 s respectively.
				for (int i = 0; i < ShuffleScreen.this.cardCount; i++) {
					float duration = fastIntro ? com.badlogic.gdx.math.f.a(0.2f, 0.3f) : com.badlogic.gdx.math.f.a(0.4f, 0.7f);
					final Card card = cards.a(i);

						g move = new g() {
							LocationTracker.SpriteState sprite = card.sprite;
							float startAngle = sprite.angle;
							float startY = sprite.y;
							float startScale = sprite.scale;
							float startX = sprite.x;
							float finalA = 180, finalY = 0, finalX = 0;
						@Override
						protected final void b(float percent) {
								super.b(percent);
								sprite.angle = startAngle + (finalA - startAngle) * percent;
								sprite.y = startY + (finalY - startY) * percent;
								sprite.x = startX + percent * (finalX - startX);
						}
					};

					// The card is sent to a point within 400 units of the centre on each axis,
					// while its sprite eases back to angle 180 and x and y of 0.
					move.a(randomStartX(), randomStartY());
					move.j = duration;
					move.i = 1;
					move.k = com.badlogic.gdx.math.e.x;
					card.actor.a(com.badlogic.gdx.f.a.a.a.b(
							com.badlogic.gdx.f.a.a.a.d(0.2f, 0.2f, duration, com.badlogic.gdx.math.e.x),
							com.badlogic.gdx.f.a.a.a.a(randomAngle(), duration, com.badlogic.gdx.math.e.x),
							move
					));

				}

				fastIntro = false;
			} else if (introDone &&
					Math.random() < 0.6f) {
				// Pick a random card that is not animating and toss it somewhere new.
				RotationHintWidget card = cards.a(com.badlogic.gdx.math.f.a(0, cardCount - 1)).actor;
				// The retry loop ends only when the chosen card is not busy, so it needs at least
				// one of the cardCount cards to be free.
				while (card.D_()) {
					card = cards.a(com.badlogic.gdx.math.f.a(0, cardCount - 1)).actor;
				}
				card.a(com.badlogic.gdx.f.a.a.a.b(
							com.badlogic.gdx.f.a.a.a.a(randomAngle(), 0.3f, com.badlogic.gdx.math.e.e),
							com.badlogic.gdx.f.a.a.a.a(randomStartX(), randomStartY(),
									1, 0.3f, com.badlogic.gdx.math.e.e)));
			}
			// elapsed grows only while active2 is set; onResponse compares it against 1.5 s.
			this.elapsed += delta;
		} else {
			introStarted = false;
			introDone = false;
		}
	}
	/**
	 * Both start helpers offset the screen centre by up to 400 units, and randomAngle spans -180
	 * to 180.
	 */
	private static float randomStartX() {
		return ScreenScale.halfBaseWidth + com.badlogic.gdx.math.f.a(-400,
				400);
	}
	private static float randomStartY() {
		return ScreenScale.halfScaledWidth + com.badlogic.gdx.math.f.a(-400,
				400);
	}
	private static float randomAngle() {
		return com.badlogic.gdx.math.f.a(-180, 180);
	}
	float elapsed;




	/**
	 * Only search replies are handled. Every slot's data is cleared first, then the first cards.b
	 * users are stored by position, so extra users are parsed but dropped and extra slots stay
	 * empty.
	 */
	@Override public final void onResponse(ApiRequest upload, final n response) {
		if (upload.endpoint == ApiEndpoint.search) {
			n users = response.a("users");
			int n = users.g;
			for (Card slot : cards) {
				slot.data = null;
			}
			for (int cardIndex = 0; cardIndex < n; cardIndex++) {
				n child = users.a(cardIndex);
				UserProfile profile = game.profileLoader.configApi.parseProfile(child, false, false);
				if (cardIndex < cards.b) {
					Card slot = this.cards.a(cardIndex);
					slot.data = profile;
				}
			}
			// Dealing waits until 1.5 s of scatter have played; for example, a reply at elapsed
			// 0.4 schedules deal after 1.1 s.
			if (elapsed > 1.5f) {
				deal();
			} else {
				ai.a(new ah.a() {
					@Override public final void run() {
						deal();
					}
				}, 1.5f - elapsed);
			}
		}
	}
	/**
	 * Errors and timeouts both go through onStatusChange, so a failed search still deals the slots
	 * with whatever data they hold.
	 */
	@Override public final void onError(ApiRequest upload, String message) {
		onStatusChange(upload.endpoint, message);
	}

	/**
	 * Any status for the search endpoint triggers deal, whatever the message.
	 */
	@Override public final void onStatusChange(int code, String message) {
		if (code == ApiEndpoint.search) {
			deal();
		}
	}

	@Override public final void onTimeout(ApiRequest upload, String message) {
		onStatusChange(upload.endpoint, message);
	}

	/**
	 * Pairs a card widget with the SpriteState it was built with and the profile shown on it; data
	 * is null until onResponse fills the slot.
	 */
	private final class Card {

		public RotationHintWidget actor;
		public LocationTracker.SpriteState sprite;
		public UserProfile data;

		public Card(RotationHintWidget actor, LocationTracker.SpriteState sprite) {
			this.actor = actor;
			this.sprite= sprite;
			this.data = null;
		}
	}
}
