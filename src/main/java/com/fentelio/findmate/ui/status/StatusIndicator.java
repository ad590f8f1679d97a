/*
 * Shows an animated icon for a ChatMessage's status inside a Stack of ICON_SIZE on both axes.
 * setState first calls stopAnimations for the old state, then creates the icons the new status
 * needs if they are missing. It prepares them through styleIcon and animateIcon and attaches
 * status-specific actions. The failure states also hand a blink runnable to ai.a. Icons are built
 * at most once per indicator and kept across setState and reset calls, and reset returns the
 * indicator for reuse through a libGDX Pool.
 */
package com.fentelio.findmate.ui.status;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.fentelio.findmate.model.ChatMessage;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.screen.GameScreen;

/**
 * icon used to show the current status of a message bubble in whatever context
 */
public final class StatusIndicator extends Stack implements Pool.Poolable {

	public static final int ICON_SIZE = Sizes.avatarHeightSmall;

	private final GameScreen context;

	public Image sentIcon;
	public Image tickIcon;

	public Image failedIcon;
	public Image trashIcon;

	public Image clockFace;
	public Image clockHourHand;
	public Image clockMinuteHand;

	/**
	 * Null after construction and after reset; stopAnimations checks it to skip cleanup.
	 */
	private ChatMessage.MessageStatus state = null;

	public StatusIndicator(final GameScreen context) {
		this.context = context;

		c(ICON_SIZE, ICON_SIZE);
	}


	/**
	 * A null message.status throws NullPointerException at the switch. Statuses without a case
	 * fall to default and get no icon setup.
	 */
	public void setState(final ChatMessage message) {
		// Must run before state is overwritten, since it checks the old state.
		stopAnimations();

		this.state = message.status;

		switch (state) {
			case USERS_PENDING:
				// Each clock part is created only when missing, so repeated calls reuse the same
				// images.
				if (clockFace == null) {
					clockFace = context.assets.builder.buttonFactory.createNamedImage("icons/small/clock/clock-outline", Color.v);
				}

				if (clockHourHand == null) {
					clockHourHand = context.assets.builder.buttonFactory.createNamedImage("icons/small/clock/clock-handle-h", Color.v);
				}

				if (clockMinuteHand == null) {
					clockMinuteHand = context.assets.builder.buttonFactory.createNamedImage("icons/small/clock/clock-handle-m", Color.v);
				}

				styleIcon(clockFace);
				styleIcon(clockHourHand);
				styleIcon(clockMinuteHand);

				animateIcon(clockFace);
				animateIcon(clockHourHand);
				animateIcon(clockMinuteHand);

				// The hour hand's 3.0 is five times the minute hand's 0.6.
				clockHourHand.a(Actions.a(Actions.a(3.0f)));
				clockMinuteHand.a(Actions.a(Actions.a(0.6f)));

				break;

			// Both statuses share the same pair of icons and actions.
			case USERS_SENT_NOT_SEEN:
			case USERS_SENT_AWAITING_MESSAGE_ID:
				if (sentIcon == null){
					sentIcon = new Image(context.assets.builder.labelFactory.createNinePatch(20));
					sentIcon.setColor(Theme.successGreen);
				}

				if (tickIcon == null) {
					tickIcon = context.assets.builder.buttonFactory.createNamedImage("icons/tick-icon", Color.c);
				}

				styleIcon(sentIcon);
				styleIcon(tickIcon);

				// sentIcon and tickIcon follow the same three-part timing, 0.4, 2.0 and 1.0, but
				// differ in paired targets: 1.2 then 1.5 for sentIcon against 0.7 then 0.1 for
				// tickIcon.
				sentIcon.f(0.2f);
				sentIcon.a(
						Actions.a(
								Actions.b(Actions.b(0.4f, Interpolation.x), Actions.d(1.2f, 1.2f, 0.4f, Interpolation.M)),
								Actions.b(2.0f),
								Actions.b(Actions.a(1.0f, Interpolation.e), Actions.d(1.5f, 1.5f, 1.0f, Interpolation.e))));

				tickIcon.f(0.3f);
				tickIcon.a(
						Actions.a(
								Actions.b(Actions.b(0.4f, Interpolation.x), Actions.d(0.7f, 0.7f, 0.4f, Interpolation.M)),
								Actions.b(2.0f),
								Actions.b(Actions.a(1.0f, Interpolation.e), Actions.d(0.1f, 0.1f, 1.0f, Interpolation.e))));

				break;

			case USERS_FAILED:
				if (failedIcon == null) {
					failedIcon = context.assets.builder.buttonFactory.createNamedImage("icons/small/exclamation-mark-icon", Theme.mediumGray);
				}

				styleIcon(failedIcon);
				animateIcon(failedIcon);
				// failedIcon is created above before failedBlink is started, so its run always
				// finds the icon set.
				ai.a(failedBlink);

				break;

			// PENDING_DELETE and DELETE_FAILED share trashIcon and differ only in colour and in
			// whether deleteBlink is started.
			case PENDING_DELETE:
				if (trashIcon == null) {
					trashIcon = context.assets.builder.buttonFactory.createNamedImageDefault("icons/trash-icon");
				}

				trashIcon.setColor(Color.v);

				styleIcon(trashIcon);
				animateIcon(trashIcon);

				break;

			case DELETE_FAILED:
				if (trashIcon == null) {
					trashIcon = context.assets.builder.buttonFactory.createNamedImageDefault("icons/trash-icon");
				}

				trashIcon.setColor(Theme.mediumGray);

				styleIcon(trashIcon);
				animateIcon(trashIcon);
				ai.a(deleteBlink);

				break;

			default:
				break;
		}
	}

	/**
	 * Shared preparation for every icon: H_, ICON_SIZE on both axes, a centred origin, f(1f), q.L
	 * set to 0, g(0f), and finally c(icon) on this indicator.
	 */
	private void styleIcon(final Image icon) {
		icon.H_();

		icon.c(ICON_SIZE, ICON_SIZE);
		// origin at the center
		icon.f_(1);
		icon.f(1f);
		icon.q.L = 0.0f;
		icon.g(0f);
		c(icon);
	}

	/**
	 * Static, so it touches only the icon passed in; it repeats H_ and q.L = 0 and queues a
	 * 0.4-second pair of actions.
	 */
	private static void animateIcon(final Image icon) {
		icon.H_();

		icon.q.L = 0.0f;
		icon.f(0.5f);

		icon.a(Actions.b(Actions.b(0.4f, Interpolation.x), Actions.d(1f, 1f, 0.4f, Interpolation.x)));
	}

	private void stopAnimations() {
		// With no previous state there is nothing to stop, and no blink or child action is
		// touched.
		if (state == null) {
			return;
		}

		ai.b(failedBlink);
		ai.b(deleteBlink);

		// Children are read through t.a up to t.b, and each is given the same 0.4-second exit
		// actions.
		Actor[] children = t.a;

		for (int i = 0, n = t.b; i < n; i++) {
			children[i]
					.a(Actions.b(Actions.b(-50.0f, 0.0f, 0.4f, null), Actions.b(0.0f, 0.4f, null), Actions.a()));
		}
	}

	/**
	 * Pool.Poolable hook: clears state so the next setState skips stopAnimations, passes both
	 * blinks to ai.b and clears actions on this indicator and its children.
	 */
	@Override
	public void reset() {
		state = null;

		ai.b(failedBlink);
		ai.b(deleteBlink);

		ActionUtils.clearActionsRecursively(this);

		g();
	}

	/**
	 * Each run queues six 0.1-second steps with values 20, -20, 20, -20, 20 and 0, so one cycle of
	 * steps lasts 0.6.
	 */
	private final ah.a failedBlink = new ah.a() {
		@Override
		public void run() {
			failedIcon.a(Actions.a(
					Actions.a(20.0f, 0.1f, null),
					Actions.a(-20.0f, 0.1f, null),
					Actions.a(20.0f, 0.1f, null),
					Actions.a(-20.0f, 0.1f, null),
					Actions.a(20.0f, 0.1f, null),
					Actions.a(0.0f, 0.1f, null)));

			// The runnable hands itself back to ai.a with 2.5, the same call setState uses to
			// start it; ai.b in stopAnimations and reset is the call that ends it.
			ai.a(this, 2.5f);
		}
	};

	private final ah.a deleteBlink = new ah.a() {
		@Override
		public void run() {
			trashIcon.a(Actions.a(
					Actions.a(20.0f, 0.1f, null),
					Actions.a(-20.0f, 0.1f, null),
					Actions.a(20.0f, 0.1f, null),
					Actions.a(-20.0f, 0.1f, null),
					Actions.a(20.0f, 0.1f, null),
					Actions.a(0.0f, 0.1f, null)));

			ai.a(this, 2.5f);
		}
	};
}
