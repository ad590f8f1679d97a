/*
 * Runs the drag-to-react control laid over a profile view (avatar). A press inside bubbleGroup
 * shows three reaction bubbles around the press point: heart to the left, thumbs to the right and
 * star above. Dragging moves bubbleGroup and the avatar together and resizes and tints each bubble
 * by its distance from that bubble's slot. Once a slot's value passes 0.9, showToast opens a
 * "Release to …" toast, and releasing then calls animateChoice, which sends the matching interact
 * request and plays a confirmation. onResponse then reloads the profile. resolveChoice turns a
 * slot and the current page's flags into an add or remove Choice, and slotColor, updateIcons,
 * showToast and animateChoice all use it. selectedChoice (0 when none), anchorX/anchorY, dragged
 * and the static tmpVector are shared across these methods, so their order of calls matters.
 */
package com.fentelio.findmate.photo.viewer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.api.ApiClient;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Size;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.core.ui.layout.AlignedLayerAlt;
import com.fentelio.findmate.core.ui.layout.StackGroup;
import com.fentelio.findmate.imageutil.LayoutMath;
import com.fentelio.findmate.imageutil.JsonBuilderPool.JsonBuilder;
import com.fentelio.findmate.screen.GameScreen;

public final class ReactionSelector extends Group
	implements UploadListener
{
	/**
	 * Base size of bubbleGroup; the arrow distance is a third of it, centerSize is 30% of it and
	 * centerInnerSize is 60% of centerSize.
	 */
	static final float iconSize = Sizes.tallButtonHeight * 1.2F;
	private static final float arrowRadius = iconSize * 0.33f;
	private static final float centerSize = iconSize * 0.3f;
	private static final float centerInnerSize = centerSize * 0.6f;
	private static final Color shadowColor = new Color(0f, 0f, 0f, 0.5f);

	/**
	 * Sets the centerIcon diameter (2 × bubbleRadius) and feeds maxDragDistance, bubbleOffset and
	 * bubbleSpread, so changing it rescales the whole drag layout.
	 */
	private static final float bubbleRadius = Size.pixels(ScreenScale.halfBaseWidth * 0.9f - iconSize / 2).step(ScreenScale.FontSize.LARGE).size.get();
	/**
	 * Caps the drag offset so the iconSize-wide group, whose centre can move at most this far,
	 * stays inside the bubbleRadius circle drawn by centerIcon around the anchor.
	 */
	private static final float maxDragDistance = bubbleRadius - iconSize / 2f;
	/**
	 * Outline bubbles start at buttonSize; during a drag their size runs from 0.4 × to 1.6 ×
	 * buttonSize.
	 */
	private static final float buttonSize = Sizes.largeTextSize * 2f;
	private static final float minBubbleSize = buttonSize * 0.4f;
	private static final float maxBubbleSize = buttonSize * 1.6f;
	/**
	 * Bubbles first appear half a radius from the anchor, then settle at bubbleSpread, which is
	 * also the centre of each slot's hit zone in offsetFor.
	 */
	private static final float bubbleOffset = bubbleRadius * 0.5f;
	private static final float bubbleSpread = bubbleRadius - Sizes.largeTextSize - buttonSize / 2f;

	/**
	 * Static scratch objects shared by every instance; offsetFor returns tmpVector itself, so
	 * callers must read its components before the next use.
	 */
	private static final Color tmpColor = new Color();
	private static final Vector2 tmpVector = new Vector2();
	/**
	 * Final size of the toast overlay (2.25 × maxBubbleSize); bubbleDistance adds half of it to
	 * every toast distance.
	 */
	private static float bubbleBaseSize = maxBubbleSize * 1.5f * 1.5f;

	private final GameScreen context;
	private final PhotoScreen listener;
	private final Image toastBackground;
	private final Image toastIcon;
	private final Image overlay;
	private final Container<Label> toastLabel;

	/**
	 * Centre of bubbleGroup captured at touch down; drag offsets, slot positions and toast start
	 * points are measured from it, and on release every bubble returns to it.
	 */
	private float anchorX, anchorY;
	/**
	 * Last eye look values written during a drag; pupilAction starts from these when easing the
	 * eye back on release.
	 */
	private float pupilY, pupilX;

	/**
	 * State last applied by setExpanded, which does nothing when asked for the state it already
	 * has.
	 */
	private boolean expanded = false;

	private final Image centerIcon;
	private final Drawable brokenHeartIcon;
	private final Drawable heartIcon;
	private final Drawable starIcon;
	private final Drawable starIconAlt;
	private final Drawable thumbsDownIcon;
	private final Drawable thumbsUpIcon;
	private final Drawable brokenHeartFilledIcon;
	private final Drawable heartFilledIcon;
	private final Drawable starFilledIcon;
	private final Drawable starFilledIconAlt;
	private final Drawable thumbsDownFilledIcon;
	private final Drawable thumbsUpFilledIcon;
	private final Image heartBubble;
	private final Image thumbsBubble;
	private final Image starBubble;
	private final Image heartFilledBubble;
	private final Image thumbsFilledBubble;
	private final Image starFilledBubble;
	private final Group bubbleGroup;
	private final Image arrowLeftTop;
	private final Image arrowLeftBottom;
	private final Image arrowDown;
	private final Image backdrop;
	private final Image centerBadge;

	/**
	 * Must be set before any input arrives, since the touch handlers use it without a null check;
	 * act, refreshIcon, choose and onResponse do check it.
	 */
	ProfileScreen avatar = null;
	/**
	 * Recomputed in refreshIcon as "the page shown is the user's own profile"; while true,
	 * setExpanded refuses to open.
	 */
	private boolean selectable = true;
	/** The selected {@link Slot}, or 0 when none is selected. */
	private int selectedChoice = 0;
	/**
	 * Easing used by pupilAction when the eye returns to rest after a release.
	 */
	private final Interpolation interpolation = Interpolation.M;
	/**
	 * One reusable action: each step calls the parent step and then writes into the eye's look
	 * fields a value computed from pupilX/pupilY, 0 and progress t. The release handler
	 * reconfigures it and re-adds it rather than creating a new one.
	 */
	private final com.badlogic.gdx.f.a.a.g pupilAction = new com.badlogic.gdx.f.a.a.g() {
		@Override
		protected void b(float t)
		{
			super.b(t);
			avatar.eye().lookX = MathUtils.b(pupilX, 0f, t);
			avatar.eye().lookY = MathUtils.b(pupilY, 0f, t);
		}
	};

	/**
	 * Creates every actor up front, but only bubbleGroup becomes a child here. centerIcon and the
	 * bubbles are attached at touch down, and the toast actors are attached in showToast.
	 */
	ReactionSelector(
		final GameScreen context, final PhotoScreen listener)
	{
		this.context = context;
		this.listener = listener;

		// One rounded drawable is shared by the overlay and centerIcon.
		final com.badlogic.gdx.f.a.c.l roundBox = context.assets.builder.labelFactory.createDrawable(150, shadowColor);

		toastBackground = new Image();
		toastIcon = new Image();
		overlay = new Image(roundBox);

		final com.badlogic.gdx.f.a.c.j circleBackground = context.assets.builder.imageFactory.createRoundedDrawable(20, shadowColor);
		final Label labelStyle = context.assets.builder.newRightLabel(AvatarSize.MEDIUM, Color.c, circleBackground);
		labelStyle.d(true);
		toastLabel = new Container<Label>(labelStyle);
		toastLabel.j(ScreenScale.baseWidth * 0.75f).D();

		centerIcon = new Image(roundBox);
		// centerIcon covers the full drag circle, diameter 2 × bubbleRadius, centred on the anchor
		// at touch down.
		centerIcon.c(bubbleRadius * 2f, bubbleRadius * 2f);
		centerIcon.f_(Align.center);
		centerIcon.e_3 = Touchable.b;

		// Each reaction has an outline and a filled drawable for both its add and its remove
		// state; updateIcons and refreshIcon choose among them.
		heartIcon = context.assets.createImage("icons/heart-icon");
		brokenHeartIcon = context.assets.createImage("icons/heart-broken-icon");
		starIcon = context.assets.createImage("icons/star-icon");
		starIconAlt = context.assets.createImage("icons/star-icon");
		thumbsDownIcon = context.assets.createImage("icons/thumbs-down-icon");
		thumbsUpIcon = context.assets.createImage("icons/thumbs-up-icon");
		heartFilledIcon = context.assets.createImage("icons/heart-filled-icon");
		brokenHeartFilledIcon = context.assets.createImage("icons/heart-broken-filled-icon");
		starFilledIcon = context.assets.createImage("icons/star-filled-icon");
		starFilledIconAlt = context.assets.createImage("icons/star-filled-icon");
		thumbsDownFilledIcon = context.assets.createImage("icons/thumbs-down-filled-icon");
		thumbsUpFilledIcon = context.assets.createImage("icons/thumbs-up-filled-icon");

		// The bubbles start without a drawable; updateIcons assigns one on every press.
		heartBubble = new Image();
		thumbsBubble = new Image();
		starBubble = new Image();
		heartFilledBubble = new Image();
		thumbsFilledBubble = new Image();
		starFilledBubble = new Image();

		bubbleGroup = new Group();
		bubbleGroup.c(iconSize, iconSize);
		e_3 = Touchable.c;
		// This group spans the base width by the scaled width, while bubbleGroup is only an
		// iconSize square inside it.
		c(ScreenScale.baseWidth, ScreenScale.scaledWidth);

		// Arrows around the center of the bubble
		final com.badlogic.gdx.f.a.c.m arrowRef = context.assets.createImage("icons/arrow-left-icon-white-128");
		arrowLeftTop = new Image(arrowRef);
		arrowLeftBottom = new Image(arrowRef);
		arrowDown = new Image(arrowRef);
		// Arrow size follows the small avatar height, not iconSize.
		final float arrowSize = Sizes.avatarHeightSmall / 2.5f;
		arrowLeftTop.a(Color.d);
		arrowLeftBottom.a(Color.d);
		arrowDown.a(Color.d);
		arrowLeftTop.c(arrowSize, arrowSize);
		arrowLeftBottom.c(arrowSize, arrowSize);
		arrowDown.c(arrowSize, arrowSize);
		arrowLeftTop.f_(Align.center);
		arrowLeftBottom.f_(Align.center);
		arrowDown.f_(Align.center);
		// These rotations, -30, -150 and 90, are the same angles setExpanded uses to place each
		// arrow's target, so each arrow is turned to match the line it moves along.
		arrowLeftTop.g(-30f);
		arrowLeftBottom.g(-150f);
		arrowDown.g(90f);

		// The backdrop stacks a translucent black shape under a ring region, both built at half
		// iconSize.
		final AlignedLayerAlt backdropShape = context.styles.factory.createIcon(
			(int) iconSize / 2, new Color(0f, 0f, 0f, 0.35f));
		final com.badlogic.gdx.f.a.c.m ringRegion = context.assets.builder.labelFactory.createNinePatch((int) iconSize / 2);
		final StackGroup backdropStack = new StackGroup(backdropShape, ringRegion);
		backdrop = new Image(backdropStack);
		backdrop.c(iconSize, iconSize);
		backdrop.f_(Align.center);

		centerBadge = new Image();
		centerBadge.c(centerSize, centerSize);
		// The badge is centred in bubbleGroup's own coordinates, so (iconSize/2, iconSize/2) is
		// its middle.
		centerBadge.a(iconSize / 2, iconSize / 2, Align.center);

		// Children are added in this order, so the backdrop is drawn first and the badge last, on
		// top of the arrows.
		bubbleGroup.c(backdrop);
		bubbleGroup.c(arrowLeftTop);
		bubbleGroup.c(arrowLeftBottom);
		bubbleGroup.c(arrowDown);
		bubbleGroup.c(centerBadge);

		c(bubbleGroup);

		a(new ButtonListener() {
			/** Touch position at drag start */
			float touchStartX, touchStartY;
			// The avatar's position at the press; drag offsets are added to it so the avatar moves
			// by the same clamped amount as the group.
			float avatarStartX, avatarStartY;
			// Set only when the press lands inside bubbleGroup; it gates that touch's up and drag
			// events so touches starting elsewhere never drive the drag.
			private boolean pressedInside = false;

			// Touch down: records the start points and the anchor, aligns the eye to the bubble,
			// and places centerIcon and all six bubbles around the anchor before animating them
			// outward.
			@Override
			public void b(InputEvent event, float x, float y, int pointer)
			{
				super.b(event, x, y, pointer);
				avatar.C_();
				this.avatarStartX = avatar.h_3;
				this.avatarStartY = avatar.i_3;
				this.touchStartX = x;
				this.touchStartY = y;
				anchorX = bubbleGroup.a(Align.center);
				anchorY = bubbleGroup.b(Align.center);
				avatar.eye().align = Align.bottom;
				// The eye offset is the vertical gap from the avatar's start y to the anchor, so
				// the eye is measured from the bubble centre.
				avatar.eye().offsetY = anchorY - avatarStartY;

				float cx = bubbleGroup.a(Align.center);
				float cy = bubbleGroup.b(Align.center);

				centerIcon.f(0.5f);
				centerIcon.H_();
				centerIcon.q.L = 0;
				ReactionSelector.this.a(0, centerIcon);
				centerIcon.a(cx, cy, Align.center);
				centerIcon.a(Actions.b(Actions.b(1f, 0.2f, Interpolation.x), Actions.d(1f, 1f, 0.2f, Interpolation.x)));

				backdrop.H_();
				backdrop.a(Actions.d(1.2f, 1.2f, 0.25f, Interpolation.e));

				// Runs before the bubbles appear, so each shows the add or remove glyph for the
				// page now on screen.
				updateIcons(ReactionSelector.this);

				ReactionSelector.this.b(centerIcon, heartBubble);
				ReactionSelector.this.b(centerIcon, thumbsBubble);
				ReactionSelector.this.b(centerIcon, starBubble);
				ReactionSelector.this.b(centerIcon, heartFilledBubble);
				ReactionSelector.this.b(centerIcon, thumbsFilledBubble);
				ReactionSelector.this.b(centerIcon, starFilledBubble);

				// Outline bubbles are reset to buttonSize every press, undoing the sizes left by
				// the previous drag.
				final Interpolation interp = Interpolation.x;
				heartBubble.c(buttonSize, buttonSize);
				thumbsBubble.c(buttonSize, buttonSize);
				starBubble.c(buttonSize, buttonSize);
				heartBubble.a(Color.c);
				thumbsBubble.a(Color.c);
				starBubble.a(Color.c);

				heartBubble.q.L = 0;
				thumbsBubble.q.L = 0;
				starBubble.q.L = 0;
				heartFilledBubble.q.L = 0;
				thumbsFilledBubble.q.L = 0;
				starFilledBubble.q.L = 0;

				// Start points sit bubbleOffset (half of bubbleRadius) from the anchor: heart to
				// the left, thumbs to the right, star above.
				heartBubble.a(cx - bubbleOffset, cy, Align.center);
				thumbsBubble.a(bubbleOffset + cx, cy, Align.center);
				starBubble.a(cx, bubbleOffset + cy, Align.center);
				heartFilledBubble.a(cx - bubbleOffset, cy, Align.center);
				thumbsFilledBubble.a(bubbleOffset + cx, cy, Align.center);
				starFilledBubble.a(cx, bubbleOffset + cy, Align.center);

				// Animate into outer orbit
				heartBubble.a(Actions.a(0.1f,
					Actions.b(Actions.b(1f, 0.3f, interp), Actions.a(cx - bubbleSpread, cy, Align.center, 0.3f, interp))));
				thumbsBubble.a(Actions.a(0.1f,
					Actions.b(Actions.b(1f, 0.3f, interp), Actions.a(bubbleSpread + cx, cy, Align.center, 0.3f, interp))));
				starBubble.a(Actions.a(0.1f,
					Actions.b(Actions.b(1f, 0.3f, interp), Actions.a(cx, bubbleSpread + cy, Align.center, 0.3f, interp))));

				// Filled bubbles get the same outer targets but no first sub-action; the drag
				// handler drives them to the outline bubbles' positions.
				heartFilledBubble.a(Actions.a(0.1f,
					Actions.a(cx - bubbleSpread, cy, Align.center, 0.3f, interp)));
				thumbsFilledBubble.a(Actions.a(0.1f,
					Actions.a(bubbleSpread + cx, cy, Align.center, 0.3f, interp)));
				starFilledBubble.a(Actions.a(0.1f,
					Actions.a(cx, cy + bubbleSpread, Align.center, 0.3f, interp)));
			}

			// Filters raw input before the ButtonListener handling, so only touches that began
			// inside bubbleGroup reach the press, drag and release handlers.
			@Override
			public boolean a(Event event)
			{
				if (event instanceof InputEvent)
				{
					final InputEvent touch = (InputEvent) event;
					switch (touch.i)
					{
						case touchDown:
							// Reject events if they are clicked outside bounds
							bubbleGroup.b(tmpVector.a(touch.j, touch.k));
							final float lx = tmpVector.d;
							final float ly = tmpVector.e;
							// The bounds test compares against 0 and the group's extent, so the
							// converted point is in the group's own space; a miss leaves
							// pressedInside false and that touch's later events are refused too.
							if (lx < 0 || ly < 0 || lx > bubbleGroup.j_2 || ly > bubbleGroup.k_2)
							{
								return false;
							}
							this.pressedInside = true;
							break;
						case touchUp:
							if (!pressedInside)
							{
								return false;
							}
							// Cleared on release, so the next touch must again start inside the
							// group.
							this.pressedInside = false;
							break;
						case touchDragged:
							if (!pressedInside)
							{
								return false;
							}
							break;
						default:
							break;
					}
				}
				return super.a(event);
			}

			private final float zero = 0;
			// A slot's zone spans 2 × bubbleSpread for the first component and bubbleSpread × 0.7
			// to bubbleSpread for the second.
			private final float maxDistance = bubbleSpread * 2f;
			private final float outerRadius = bubbleSpread;
			private final float innerRadius = bubbleSpread * 0.7f;

			// Takes a drag offset measured from one slot's centre and returns two values in
			// tmpVector: the distance normalised over 0..maxDistance, then the distance normalised
			// between innerRadius and outerRadius. When the first value is above 0.5 it is moved
			// away from 0.5 by a factor of 1.6, with bounds 0.5 and 1, so a raw 0.75 becomes (0.25
			// × 1.6) + 0.5 = 0.9, the focus threshold.
			private Vector2 offsetFor(float x, float y)
			{
				final Vector2 vec = tmpVector.a(x, y);
				float distance = (float) Math.sqrt(vec.d * vec.d + vec.e * vec.e);
				float direction = LayoutMath.normalize(distance, zero, maxDistance);
				if (direction > 0.5f)
				{
					direction = MathUtils.a((direction - 0.5f) * 1.6f + 0.5f, 0.5f, 1f);
				}
				float maximum = LayoutMath.normalize(distance, innerRadius, outerRadius);
				return tmpVector.a(direction, maximum);
			}

			@Override
			public void a(InputEvent event, float x, float y, float pointer, float button)
			{
				super.a(event, x, y, pointer, button);
				// Tells act to stop snapping the group back over the avatar, and tells the release
				// handler that a commit may be due.
				dragged = true;

				float dx = x - touchStartX;
				float dy = y - touchStartY;

				// Drag max
				if (tmpVector.a(dx, dy).b() > maxDragDistance * maxDragDistance)
				{
					// Reached only when the squared offset exceeds the squared cap; the offset is
					// rebuilt from a vector of length maxDragDistance using the value taken from
					// tmpVector, so dx and dy never reach past the cap.
					final float len = tmpVector.c();
					tmpVector.a(maxDragDistance, 0f).c(len);
					dx = tmpVector.d;
					dy = tmpVector.e;
				}

				final float nx = anchorX + dx;
				final float ny = anchorY + dy;

				// Move according to drag touch position
				bubbleGroup.a(nx, ny, Align.center);
				// The avatar gets the same clamped offset as the group, so the two move together.
				avatar.a(avatarStartX + dx, avatarStartY + dy);
				// The eye look is the avatar's displacement × baseWidth / leftPad / 12. It is
				// reversed in x and, through the second negation, follows the drag in y. If
				// leftPad equalled baseWidth, a 24-unit drag to the left would give lookX = 2.
				float dax = avatarStartX - avatar.h_3;
				float day = avatarStartY - avatar.i_3;
				dax /= ProfileScreen.leftPad;
				day /= ProfileScreen.leftPad;
				dax *= ScreenScale.baseWidth;
				day *= ScreenScale.baseWidth;
				avatar.eye().lookX = (pupilX = dax / 12f);
				avatar.eye().lookY = (pupilY = -day / 12f);

				// Offsets of the group centre from each slot: the heart slot sits at anchorX −
				// bubbleSpread, thumbs at anchorX + bubbleSpread and star at anchorY +
				// bubbleSpread.
				final float leftX = nx - anchorX + bubbleSpread;
				final float rightX = nx - anchorX - bubbleSpread;
				final float downY = ny - anchorY - bubbleSpread;

				// Each bubble offset gives a normalized magnitude 0..1 to use to interpolate between a focused size
				// and an unfocused size.
				offsetFor(leftX, ny - anchorY);
				final float leftValue = tmpVector.d;
				final float leftColor = tmpVector.e;
				offsetFor(rightX, ny - anchorY);
				final float rightValue = tmpVector.d;
				final float rightColor = tmpVector.e;
				offsetFor(nx - anchorX, downY);
				final float downValue = tmpVector.d;
				final float downColor = tmpVector.e;

				// Determine which bubble is focused and show active toast
				if (leftValue > 0.9f)
				{
					showToast(ReactionSelector.this, Slot.HEART);
				}
				else if (rightValue > 0.9f)
				{
					showToast(ReactionSelector.this, Slot.THUMBS);
				}
				else if (downValue > 0.9f)
				{
					showToast(ReactionSelector.this, Slot.STAR);
				}
				else
				{
					animateChoice(ReactionSelector.this, false, false);
				}

				final float leftBubble = MathUtils.b(minBubbleSize, maxBubbleSize, leftValue);
				final float rightBubble = MathUtils.b(minBubbleSize, maxBubbleSize, rightValue);
				final float downBubble = MathUtils.b(minBubbleSize, maxBubbleSize, downValue);

				heartBubble.d(leftBubble, leftBubble);
				thumbsBubble.d(rightBubble, rightBubble);
				starBubble.d(downBubble, downBubble);

				heartBubble.q.a(Color.c).a(slotColor(Slot.HEART), leftColor);
				thumbsBubble.q.a(Color.c).a(slotColor(Slot.THUMBS), rightColor);
				starBubble.q.a(Color.c).a(slotColor(Slot.STAR), downColor);

				heartFilledBubble.c(leftBubble, leftBubble);
				thumbsFilledBubble.c(rightBubble, rightBubble);
				starFilledBubble.c(downBubble, downBubble);

				// Filled bubbles copy the outline bubble's position and take the second component,
				// so the two layers stay stacked during the drag.
				heartFilledBubble.a(heartBubble.h_3, heartBubble.i_3);
				heartFilledBubble.q.L = leftColor;
				thumbsFilledBubble.a(thumbsBubble.h_3, thumbsBubble.i_3);
				thumbsFilledBubble.q.L = rightColor;
				starFilledBubble.a(starBubble.h_3, starBubble.i_3);
				starFilledBubble.q.L = downColor;
			}

			@Override
			public void c(InputEvent event, float x, float y, int pointer, int button)
			{
				super.c(event, x, y, pointer, button);

				// Only a press that was dragged can commit. It commits when a toast was open
				// (selectedChoice ≠ 0); otherwise animateChoice returns at once.
				if (dragged)
				{
					dragged = false;
					animateChoice(ReactionSelector.this, selectedChoice != 0, true);

					// pupilAction is reconfigured and attached to the avatar on every committed
					// release, so the eye eases back from pupilX/pupilY.
					pupilAction.b();
					pupilAction.e = 38384;
					pupilAction.a(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth, Align.center);
					pupilAction.j = 0.5f;
					pupilAction.k = interpolation;
					pupilAction.b(avatar);
					avatar.a(pupilAction);
				}

				// Runs for every release, dragged or not: centerIcon, the backdrop and all six
				// bubbles get new sequences back to the anchor, with 0.2-second steps.
				centerIcon.H_();
				centerIcon.a(Actions.b(Actions.b(0f, 0.2f, Interpolation.x), Actions.d(0.5f, 0.5f, 0.2f, Interpolation.x)));
				backdrop.H_();
				backdrop.a(Actions.d(1f, 1f, 0.25f, Interpolation.e));
				heartBubble.H_();
				thumbsBubble.H_();
				starBubble.H_();
				heartFilledBubble.H_();
				thumbsFilledBubble.H_();
				starFilledBubble.H_();

				final Interpolation interp = Interpolation.x;
				heartBubble.a(Actions.b(Actions.b(0f, 0.2f, interp),
					Actions.a(anchorX - 0f, anchorY, Align.center, 0.2f, interp)));
				thumbsBubble.a(Actions.b(Actions.b(0f, 0.2f, interp),
					Actions.a(anchorX + 0f, anchorY, Align.center, 0.2f, interp)));
				starBubble.a(Actions.b(Actions.b(0f, 0.2f, interp),
					Actions.a(anchorX, anchorY + 0f, Align.center, 0.2f, interp)));

				heartFilledBubble.a(Actions.b(Actions.b(0f, 0.2f, interp),
					Actions.a(anchorX - 0f, anchorY, Align.center, 0.2f, interp)));
				thumbsFilledBubble.a(Actions.b(Actions.b(0f, 0.2f, interp),
					Actions.a(anchorX + 0f, anchorY, Align.center, 0.2f, interp)));
				starFilledBubble.a(Actions.b(Actions.b(0f, 0.2f, interp),
					Actions.a(anchorX, anchorY + 0f, Align.center, 0.2f, interp)));
			}
		});
	}

	/**
	 * Shared by act and the touch listener; it is true from the first drag event until release.
	 */
	private boolean dragged = false;

	/**
	 * Recomputes selectable. If the menu is expanded on the user's own profile it is closed
	 * without animation. Otherwise the badge shows the first set flag in the order favorite,
	 * youInterested, blocked, or no drawable when none is set.
	 */
	final void refreshIcon()
	{
		if (avatar == null || avatar.currentPage == null)
		{
			return;
		}
		selectable = avatar.currentPage == context.serviceLocator.messageCache.ownProfile;
		// Close the bubble menu while this flag is set
		if (expanded && selectable)
		{
			setExpanded(false, false, false);
			return;
		}
		// In order of preference, give info about the currently selected reaction state
		else if (avatar.currentPage.favorite)
		{
			centerBadge.a(starFilledIcon);
			centerBadge.a(slotColor(Slot.STAR));
		}
		else if (avatar.currentPage.youInterested)
		{
			centerBadge.a(heartFilledIcon);
			centerBadge.a(slotColor(Slot.HEART));
		}
		else if (avatar.currentPage.blocked)
		{
			centerBadge.a(thumbsDownFilledIcon);
			centerBadge.a(slotColor(Slot.THUMBS));
		}
		else // No choice selected
		{
			centerBadge.a((Drawable) null);
		}
	}

	/**
	 * Turns a slot into an add or remove Choice by reading the flag it toggles on
	 * avatar.currentPage, which must be non-null. Any value other than HEART or STAR, including 0,
	 * falls to the block pair.
	 */
	private int resolveChoice(int choice)
	{
		switch (choice)
		{
			case Slot.HEART:
				return avatar.currentPage.youInterested ? Choice.REMOVE_INTEREST : Choice.ADD_INTEREST;
			case Slot.STAR:
				return avatar.currentPage.favorite ? Choice.REMOVE_FAVORITE : Choice.ADD_FAVORITE;
			default: // Thumbs
				return avatar.currentPage.blocked ? Choice.REMOVE_BLOCK : Choice.ADD_BLOCK;
		}
	}

	/**
	 * The colour depends only on the pair, not on add or remove: interest gives soft red, favorite
	 * gives Color.t, and block gives sky blue.
	 */
	private Color slotColor(int slot)
	{
		final int choice = resolveChoice(slot);
		if (choice == Choice.ADD_INTEREST || choice == Choice.REMOVE_INTEREST)
		{
			return Theme.softRed;
		}
		if (choice == Choice.ADD_FAVORITE || choice == Choice.REMOVE_FAVORITE)
		{
			return Color.t;
		}
		return Theme.skyBlue;
	}

	/**
	 * Get the distance a bubble should be displayed from the indicated slot.
	 *
	 * @param choice The slot, see {@link Slot}.
	 * @return The distance from the anchor.
	 */
	private static float bubbleDistance(int choice)
	{
		switch (choice)
		{
			case Slot.HEART:
			case Slot.THUMBS:
				return bubbleRadius + bubbleBaseSize / 2f;
		}
		return 150f + bubbleBaseSize / 2f;
	}

	@Override
	public void a(float delta)
	{
		// Outside a drag, the group is placed every frame from the avatar's coordinates plus the
		// centre x and top y of its tabs, so it follows the avatar.
		super.a(delta);
		if (avatar == null)
		{
			return;
		}
		if (!dragged)
		{
			bubbleGroup.a(avatar.h_3 + avatar.tabs.a(Align.center), avatar.i_3 + avatar.tabs.b(Align.top), Align.center);
		}
	}

	/**
	 * Asking for the current state does nothing. Opening first runs refreshIcon and stops if the
	 * page is the user's own; otherwise it calls listener.c(this) before the state is stored.
	 * Touchability follows the new state, and the animation runs only when animate is true.
	 */
	final void setExpanded(boolean expand, boolean slowAnim, boolean animate)
	{
		if (expand == this.expanded)
		{
			return;
		}
		else if (expand)
		{
			refreshIcon();
			if (selectable)
			{
				return;
			}
			else
			{
				listener.c(this);
			}
		}
		this.expanded = expand;

		// The centre of bubbleGroup in its own coordinates; arrows and the badge start and end
		// here.
		float rad = iconSize / 2f;

		backdrop.H_();
		arrowDown.H_();
		arrowLeftTop.H_();
		arrowLeftBottom.H_();
		centerBadge.H_();

		e_3 = expand ? Touchable.c : Touchable.b;

		if (!animate)
		{
			return;
		}

		// Open and close steps take 0.4 s when slow and 0.25 s otherwise; ft, half of that, delays
		// the arrows on opening and the backdrop on closing.
		final float nt = slowAnim ? 0.4f : 0.25f;
		final float ft = nt / 2f;

		if (expand)
		{
			// These Color objects have their L field zeroed before the opening actions are queued.
			final Color backdropColor = backdrop.q;
			final Color arrowDownColor = arrowDown.q;
			final Color arrowLeftTopColor = arrowLeftTop.q;
			final Color arrowLeftBottomColor = arrowLeftBottom.q;
			arrowLeftBottomColor.L = 0f;
			arrowLeftTopColor.L = 0f;
			arrowDownColor.L = 0f;
			backdropColor.L = 0f;

			backdrop.f(0.5f);
			backdrop.a(Actions.b(Actions.b(1f, nt, Interpolation.x), Actions.d(1f, 1f, nt, Interpolation.x)));

			arrowLeftTop.a(rad, rad, Align.center);
			arrowLeftBottom.a(rad, rad, Align.center);
			arrowDown.a(rad, rad, Align.center);

			centerBadge.c(centerInnerSize, centerInnerSize);
			centerBadge.a(rad, rad, Align.center);
			centerBadge.q.L = 0f;

			// Each arrow target comes from (-arrowRadius, 0) combined with that arrow's angle and
			// then offset by rad. tmpVector is reused, so each target is read into its action
			// before the next line overwrites it.
			tmpVector.a(-arrowRadius, 0f).c(-30f).c(rad, rad);
			arrowLeftTop.a(Actions.a(ft, Actions.b(Actions.b(1f, nt, Interpolation.x), Actions.a(tmpVector.d, tmpVector.e, Align.center, nt, Interpolation.x))));
			tmpVector.a(-arrowRadius, 0f).c(-150f).c(rad, rad);
			arrowLeftBottom.a(Actions.a(ft, Actions.b(Actions.b(1f, nt, Interpolation.x), Actions.a(tmpVector.d, tmpVector.e, Align.center, nt, Interpolation.x))));
			tmpVector.a(-arrowRadius, 0f).c(90f).c(rad, rad);
			arrowDown.a(Actions.a(ft, Actions.b(Actions.b(1f, nt, Interpolation.x), Actions.a(tmpVector.d, tmpVector.e, Align.center, nt, Interpolation.x))));

			// The badge waits ft + 0.2 s, then goes from centerInnerSize to centerSize; with
			// slowAnim that is a 0.4 s wait.
			centerBadge.a(Actions.a(ft + 0.2f, Actions.b(Actions.b(1f, nt, Interpolation.x), ActionUtils.alignedMoveTo(centerSize, centerSize, Align.center, nt, Interpolation.x))));
		}
		else
		{
			// Closing reverses the opening: the arrows return to rad and the badge to its inner
			// size, and the backdrop starts ft later.
			arrowLeftTop.a(Actions.b(Actions.b(0f, nt, Interpolation.w), Actions.a(rad, rad, Align.center, nt, Interpolation.w)));
			arrowLeftBottom.a(Actions.b(Actions.b(0f, nt, Interpolation.w), Actions.a(rad, rad, Align.center, nt, Interpolation.w)));
			arrowDown.a(Actions.b(Actions.b(0f, nt, Interpolation.w), Actions.a(rad, rad, Align.center, nt, Interpolation.w)));

			centerBadge.a(Actions.b(Actions.b(0f, nt, Interpolation.w), ActionUtils.alignedMoveTo(centerInnerSize, centerInnerSize, Align.center, nt, Interpolation.w)));

			backdrop.a(Actions.a(ft, Actions.b(Actions.b(0f, nt, Interpolation.w), Actions.d(0.5f, 0.5f, nt, Interpolation.w))));
		}
	}

	/**
	 * Commits a slot without the drag, as the favorite and block buttons of the About page do.
	 */
	final void choose(int slot)
	{
		// Without a page, resolveChoice has nothing to read, so nothing is committed.
		if (avatar == null || avatar.currentPage == null)
		{
			return;
		}
		selectedChoice = slot;
		animateChoice(this, true, true);
	}

	/**
	 * With finish true it sends the request for selectedChoice and plays the confirmation. With
	 * finish false it retracts the toast toward its slot and clears selectedChoice. cont shortens
	 * the retract steps. It returns at once when nothing is selected.
	 */
	static void animateChoice(final ReactionSelector ro, boolean finish, boolean cont)
	{
		if (ro.selectedChoice == 0)
		{
			return;
		}
		ro.overlay.H_();
		ro.toastBackground.H_();
		ro.toastIcon.H_();
		ro.toastLabel.H_();

		final float dur = 0.3f;
		if (finish)
		{
			// Input stays off until the Runnable at the end of the overlay's sequence turns it
			// back on, so a second commit cannot start mid-animation.
			ro.e_3 = Touchable.b;

			// Submit request
			final ApiClient api = ro.context.profileLoader;
			final int userId = ro.avatar.currentPage.id;
			final int choice = ro.resolveChoice(ro.selectedChoice);
			final JsonBuilder params = api.jsonPool.obtain();
			params.putString("userId", Integer.toString(userId));
			// Resolve to concrete API endpoint
			int endpoint = 0;
			if (choice == Choice.ADD_BLOCK)
			{
				endpoint = ApiEndpoint.interactBlock;
			}
			else if (choice == Choice.REMOVE_BLOCK)
			{
				endpoint = ApiEndpoint.interactUnblock;
			}
			else if (choice == Choice.ADD_FAVORITE)
			{
				endpoint = ApiEndpoint.interactFavorite;
			}
			else if (choice == Choice.REMOVE_FAVORITE)
			{
				endpoint = ApiEndpoint.interactUnfavorite;
			}
			else if (choice == Choice.ADD_INTEREST)
			{
				endpoint = ApiEndpoint.interactInterest;
			}
			else if (choice == Choice.REMOVE_INTEREST)
			{
				endpoint = ApiEndpoint.interactUninterest;
			}
			// This selector is passed as the listener, so the result comes back through
			// onResponse.
			api.send(endpoint, params, ro);

			// Example: if size is 100, the background and icon target inner = 60, while the
			// overlay targets 100.
			final float size = ro.avatar.j_2 * 0.4f;
			final float inner = size * 0.6f;
			// Only the overlay's sequence ends with the Runnable that restores touch, so it has to
			// outlast the other three sequences (about 0.85 s after its 0.7 s step plus two 0.3 s
			// steps).
			ro.overlay.a(Actions.b(
				Actions.b(1f, 0.4f, Interpolation.x),
				Actions.a(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth, Align.center, 0.4f, Interpolation.x),
				ActionUtils.alignedMoveTo(size, size, Align.center, 0.7f, Interpolation.x),
				Actions.a(0.85f, Actions.b(
					Actions.b(0f, 0.3f, Interpolation.x),
					ActionUtils.alignedMoveTo(0f, 0f, Align.center, dur, Interpolation.x),
					Actions.a(dur, Actions.b(
						Actions.a(ro.overlay),
						Actions.a(ro.toastBackground),
						Actions.a(ro.toastIcon),
						Actions.a(ro.toastLabel),
						Actions.a(new Runnable()
						{
							@Override
							public void run()
							{
								ro.e_3 = Touchable.c;
							}
						}))))
			)));
			ro.toastBackground.a(Actions.b(
				Actions.a(ro.slotColor(ro.selectedChoice), 0.4f, Interpolation.e),
				Actions.a(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth, Align.center, 0.4f, Interpolation.x),
				ActionUtils.alignedMoveTo(inner, inner, Align.center, 0.7f, Interpolation.x),
				Actions.a(0.7f, Actions.b(
					Actions.b(0f, 0.3f, Interpolation.x),
					ActionUtils.alignedMoveTo(0f, 0f, Align.center, dur, Interpolation.x)))
			));
			ro.toastIcon.a(Actions.b(
				Actions.a(Color.c, 0.4f, Interpolation.e),
				Actions.a(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth, Align.center, 0.4f, Interpolation.x),
				ActionUtils.alignedMoveTo(inner, inner, Align.center, 0.7f, Interpolation.x),
				Actions.a(0.7f, Actions.b(
					Actions.b(0f, 0.3f, Interpolation.x),
					ActionUtils.alignedMoveTo(0f, 0f, Align.center, dur, Interpolation.x)))
			));
			ro.toastLabel.a(Actions.b(
				Actions.b(0f, 0.4f, Interpolation.x),
				Actions.a(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth + (size / 2f) + 50f, Align.bottom, 0.4f, Interpolation.x),
				Actions.a(0.4f, Actions.a(ro.toastLabel))
			));
		}
		else
		{
			// Read before selectedChoice is cleared, because bubbleDistance needs the slot.
			final float bd = bubbleDistance(ro.selectedChoice);

			ro.selectedChoice = 0;
			final float size = ro.heartBubble.j_2;
			final float x = ro.toastBackground.a(Align.center);
			final float y = ro.toastBackground.b(Align.center) - bd;
			// Example: a 90-unit heart bubble gives rad 60, ydiff 40 and ny = y + 20 + 50.
			final float rad = size / 1.5f;
			final float ydiff = rad / 1.5f;

			final float ny = y + (ydiff / 2f) + 50f;
			// A release retract (cont) uses 0.2 s and 0.3 s steps; a drag-out retract uses 0.3 s
			// and 0.5 s.
			final float dur2 = cont ? 0.2f : 0.3f;
			final float dur3 = cont ? dur : 0.5f;

			ro.overlay.a(Actions.b(Actions.b(0f, dur2, Interpolation.g),
				Actions.a(x, y, Align.center, dur2, Interpolation.g),
				ActionUtils.alignedMoveTo(ydiff, ydiff, Align.center, dur3, Interpolation.e)));
			ro.toastBackground.a(Actions.b(Actions.b(0f, dur2, Interpolation.g),
				Actions.a(x, y, Align.center, dur2, Interpolation.g),
				ActionUtils.alignedMoveTo(rad, rad, Align.center, dur3, Interpolation.e)));
			ro.toastIcon.a(Actions.b(Actions.b(0f, dur2, Interpolation.g),
				Actions.a(x, y, Align.center, dur2, Interpolation.g),
				ActionUtils.alignedMoveTo(rad, rad, Align.center, dur3, Interpolation.e)));
			ro.toastLabel.a(Actions.b(Actions.b(0f, dur2, Interpolation.g),
				Actions.a(ro.toastLabel.a(Align.center), ny, Align.bottom, dur2 * 1.2f, Interpolation.g),
				Actions.a(dur2, Actions.b(
					Actions.a(ro.overlay),
					Actions.a(ro.toastBackground),
					Actions.a(ro.toastIcon),
					Actions.a(ro.toastLabel)))));
		}
	}

	/**
	 * What releasing over a slot does for the page on screen (resolveChoice); each maps to one
	 * interact endpoint.
	 */
	static final class Choice
	{
		public static final int ADD_INTEREST = 1;
		public static final int REMOVE_INTEREST = 2;
		public static final int ADD_FAVORITE = 3;
		public static final int REMOVE_FAVORITE = 4;
		public static final int ADD_BLOCK = 5;
		public static final int REMOVE_BLOCK = 6;
	}

	/**
	 * Slot values start at 1 so that 0 can mean "nothing selected" in selectedChoice.
	 */
	static final class Slot
	{
		/** Heart */
		public static final int HEART = 1;
		/** Star */
		public static final int STAR = 2;
		/** Thumbs down/up */
		public static final int THUMBS = 3;
	}

	/**
	 * Other endpoints sent with this listener are ignored. An interaction reply reloads the
	 * current page, and refreshIcon then reflects the new flags.
	 */
	@Override
	public void onResponse(ApiRequest request, com.badlogic.gdx.utils.n response)
	{
		// Only the interaction endpoints trigger a reload.
		if (request.endpoint == ApiEndpoint.interactBlock
			|| request.endpoint == ApiEndpoint.interactUnblock
			|| request.endpoint == ApiEndpoint.interactFavorite
			|| request.endpoint == ApiEndpoint.interactUnfavorite
			|| request.endpoint == ApiEndpoint.interactInterest
			|| request.endpoint == ApiEndpoint.interactUninterest)
		{
			if (avatar == null)
			{
				return;
			}
			// Reload page info
			context.profileLoader.requestProfile(avatar.currentPage.id, true, true, avatar);
		}
	}

	/**
	 * Empty: on error or timeout nothing reloads, and the badge keeps its previous state. Touch
	 * comes back anyway through the commit animation.
	 */
	@Override
	public void onStatusChange(int rid, String status)
	{
	}

	@Override
	public void onError(ApiRequest request, String error)
	{
	}

	@Override
	public void onTimeout(ApiRequest request, String error)
	{
	}

	/**
	 * Picks the outline and filled drawables for each slot from the current flags. The remove
	 * state uses the broken heart, the alternate star and the thumbs up.
	 */
	static void updateIcons(ReactionSelector ro)
	{
		final int heartId = ro.resolveChoice(Slot.HEART);
		ro.heartBubble.a(heartId == Choice.ADD_INTEREST ? ro.heartIcon : ro.brokenHeartIcon);
		ro.heartFilledBubble.a(heartId == Choice.ADD_INTEREST ? ro.heartFilledIcon : ro.brokenHeartFilledIcon);
		final int starId = ro.resolveChoice(Slot.STAR);
		ro.starBubble.a(starId == Choice.ADD_FAVORITE ? ro.starIcon : ro.starIconAlt);
		ro.starFilledBubble.a(starId == Choice.ADD_FAVORITE ? ro.starFilledIcon : ro.starFilledIconAlt);
		final int thumbsId = ro.resolveChoice(Slot.THUMBS);
		ro.thumbsBubble.a(thumbsId == Choice.ADD_BLOCK ? ro.thumbsDownIcon : ro.thumbsUpIcon);
		ro.thumbsFilledBubble.a(thumbsId == Choice.ADD_BLOCK ? ro.thumbsDownFilledIcon : ro.thumbsUpFilledIcon);
	}

	/**
	 * Opens or retargets the toast for a slot. It returns at once if that slot is already showing,
	 * so repeated drag events over one slot do not restart the animation.
	 */
	static void showToast(ReactionSelector ro, final int choice)
	{
		if (ro.selectedChoice == choice)
		{
			return;
		}

		ro.selectedChoice = choice;

		final String avatarName = ro.avatar.currentPage.firstName;
		Image toastBubble = ro.heartFilledBubble;
		Image toastBubbleBack = ro.heartBubble;
		// Heart is the default bubble pair and message; the branches below replace them for the
		// other pairs.
		String message = "Release to add " + avatarName + " to your interests.";

		// The toast starts at the slot's own position: the anchor moved by bubbleSpread to the
		// left, upward or to the right.
		float bx = ro.anchorX;
		float by = ro.anchorY;

		final int resolve = ro.resolveChoice(choice);
		if (resolve == Choice.ADD_INTEREST || resolve == Choice.REMOVE_INTEREST)
		{
			bx -= bubbleSpread;
			if (resolve == Choice.REMOVE_INTEREST)
			{
				message = "Release to remove " + avatarName + " from your interests";
			}
		}
		else if (resolve == Choice.ADD_FAVORITE || resolve == Choice.REMOVE_FAVORITE)
		{
			by += bubbleSpread;
			toastBubble = ro.starFilledBubble;
			toastBubbleBack = ro.starBubble;
			message = resolve == Choice.ADD_FAVORITE ?
				("Release to add " + avatarName + " to your favorites.")
				: ("Release to remove " + avatarName + " from your favorites");
		}
		else if (resolve == Choice.ADD_BLOCK || resolve == Choice.REMOVE_BLOCK)
		{
			bx += bubbleSpread;
			toastBubble = ro.thumbsFilledBubble;
			toastBubbleBack = ro.thumbsBubble;
			message = resolve == Choice.ADD_BLOCK ?
				("Release to add " + avatarName + " to your block list.")
				: ("Release to remove " + avatarName + " from your block list");
		}

		float width = toastBubble.j_2;
		float height = toastBubble.k_2;

		ro.toastBackground.a(toastBubble.t());
		ro.toastIcon.a(toastBubbleBack.t());

		// The label is given its text and resized to its preferred size before its width is used
		// to bound ex.
		ro.toastLabel.x.a(message);
		ro.toastLabel.x.e(Align.center);
		ro.toastLabel.m_();
		ro.toastLabel.C();
		ro.toastLabel.c(ro.toastLabel.j_(), ro.toastLabel.k_());

		// open records whether overlay.b_3 was null before the re-add. Only then are the toast
		// actors sized, placed at the slot and given a zero L field, so switching between slots
		// animates from where the toast already is.
		final boolean open = ro.overlay.b_3 == null;
		ro.overlay.H_();
		ro.toastBackground.H_();
		ro.toastIcon.H_();
		ro.toastLabel.H_();
		ro.c(ro.overlay);
		ro.c(ro.toastBackground);
		ro.c(ro.toastIcon);
		ro.c(ro.toastLabel);
		if (open)
		{
			ro.toastBackground.c(width, height);
			ro.toastBackground.a(bx, by, Align.center);
			ro.toastBackground.a(Color.c);
			ro.toastIcon.c(width, height);
			ro.toastIcon.a(bx, by, Align.center);
			ro.toastIcon.a(ro.slotColor(choice));

			ro.toastLabel.a(bx, ro.toastBackground.n() + 50f, Align.bottom);

			ro.overlay.c(2f * width, height * 2f);
			ro.overlay.a(bx, by, Align.center);

			ro.overlay.q.L = 0f;
			ro.toastBackground.q.L = 0f;
			ro.toastIcon.q.L = 0f;
			ro.toastLabel.q.L = 0f;
		}

		// Move the toast out by the slot's bubble distance
		float toastDistance = by + bubbleDistance(choice);

		// Example for heart: toastDistance = anchorY + bubbleRadius + bubbleBaseSize/2, and the
		// label's bottom goes another bubbleBaseSize/2 + 50 beyond it.
		final float bubbleSize = width * 1.5f;
		float bubbleDistance = bubbleBaseSize / 2f + toastDistance;
		float textDistance = bubbleDistance + 50f;

		// The first opening moves in 0.25 s; moving an open toast to another slot takes 0.4 s with
		// a different easing.
		final float ft = open ? 0.25f : 0.4f;
		final Interpolation interp2 = open ? Interpolation.h : Interpolation.M;
		final Interpolation w = Interpolation.h;
		final float hlw = ro.toastLabel.j_() / 2f;
		// ex takes bx with the bounds hlw + 20 and baseWidth − hlw − 20, the x values at which the
		// label's half-width plus a 20-unit margin reaches each edge.
		final float ex = MathUtils.a(bx, hlw + 20f, ScreenScale.baseWidth - hlw - 20f);
		ro.overlay.a(Actions.b(
			Actions.b(1f, ft, w),
			Actions.a(bx, toastDistance, Align.center, ft, interp2),
			ActionUtils.alignedMoveTo(bubbleBaseSize, bubbleBaseSize, Align.center, 0.5f, w)));
		ro.toastBackground.a(Actions.b(
			Actions.a(ro.slotColor(choice), 0.5f, w),
			Actions.a(bx, toastDistance, Align.center, ft, interp2),
			ActionUtils.alignedMoveTo(bubbleSize, bubbleSize, Align.center, 0.5f, w)
		));
		ro.toastIcon.a(Actions.b(
			Actions.a(Color.c, 0.5f, w),
			Actions.a(bx, toastDistance, Align.center, ft, interp2),
			ActionUtils.alignedMoveTo(bubbleSize, bubbleSize, Align.center, 0.5f, w)
		));
		ro.toastLabel.a(Actions.b(
			Actions.b(1f, ft, w),
			Actions.a(ex, textDistance, Align.bottom, ft * 1.2f, interp2)
		));
	}
}
