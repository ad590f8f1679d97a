/*
 * Shows one chat message as a row: bind stores the message and takes its content actor from the
 * subclass's createContent. It then sizes the row to the host's max row width and adds a pooled
 * status indicator for pending, failed or deleting messages. applyMargins and relayout change the
 * top and bottom spacing by bubbleState and report how much the total margin changed.
 * PressListener gives touch feedback, hands long presses to the host and opens a popup or the
 * photo viewer on taps. a() resets every field and returns the pooled indicator and time banner,
 * so a row can be bound again.
 */
package com.fentelio.findmate.chat.bubble;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.c_2;
import com.badlogic.gdx.utils.w;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.model.ChatMessage;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.imageclip.CircledImage;
import com.fentelio.findmate.imageclip.SourceBoundImage;
import com.fentelio.findmate.sync.cache.MessageCache;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.photoviewer.PhotoPicker;
import com.fentelio.findmate.ui.status.ItemPanel;
import com.fentelio.findmate.ui.status.StatusIndicator;
import com.fentelio.findmate.ui.screens.RowGrouping;

/**
 * Base class for a message row in a conversation.
 */
public abstract class MessageRow extends com.badlogic.gdx.f.a.h
		implements w.a {
	public ChatMessage message;
	/**
	 * Set by bind and cleared by a().
	 */
	MessageList.MessageDay rowCallbacks;
	MessageList.MessageGroup rowHandler;
	protected final GameScreen game;
	protected final ConversationView chat;
	protected final MessageCache theme;
	private final j placeholder;

	j label = null;
	/**
	 * Returned to the chat controller's bannerPool by a() before it is cleared.
	 */
	MessageList.TimeBanner pendingTask = null;
	com.badlogic.gdx.f.a.b.g<j> timeBannerCell = null;
	/**
	 * Compared with the ConversationView.CellKind values in applyMargins to choose the margins.
	 */
	int bubbleState = 0;
	boolean dirty = false;
	boolean selected = false;
	boolean timeBannerVisible = false;
	com.badlogic.gdx.f.a.b.g<j> statusCell = null;

	/**
	 * Avatar image created by bindPhoto on first use, added at index 1, and removed again by
	 * removeStatus.
	 */
	private SourceBoundImage actionButton = null;
	/**
	 * Taken from statusPool by bind or attachPhoto; a() removes it and returns it to the pool.
	 */
	StatusIndicator mediaView = null;
	public b_2 contentActor = null;
	/**
	 * Both margins start at ICON_SIZE, and applyMargins resets them to it before applying the
	 * bubbleState rules.
	 */
	private float topMargin = ConversationView.ICON_SIZE;
	float bottomMargin = ConversationView.ICON_SIZE;
	protected ItemPanel overlay = null;
	/**
	 * Whose row this is and the wording of its time, to share one time label with the rows beside
	 * it that match.
	 */
	final RowGrouping grouping = new RowGrouping();

	/**
	 * Tracks one touch gesture on the row: triggered makes sure activate runs at most once per
	 * press, and pressed tells the click handler whether a long press already took the gesture.
	 */
	protected final class PressListener extends ButtonListener {
		private boolean armed = false;
		private boolean pressed = false;
		private boolean triggered = false;
		private final float pressScale = 0.6F;
		private final MessageRow row;

		protected PressListener(MessageRow row) {
			super(MessageRow.this.game, Screens.OWN_MESSAGE, 40F, 0.2F, 0.6F, 0.15F);
			this.row = row;
		}

		private void activate() {
			if (triggered) return;
			triggered = true;
			row.contentActor.H_();
			row.contentActor.a(com.badlogic.gdx.f.a.a.a.a(
					com.badlogic.gdx.graphics.b.c,
					pressScale, com.badlogic.gdx.math.e.a
			));
		}

		@Override
		public final boolean a(c_2 event) {
			// Only f events are looked at; any other event returns false without reaching the base
			// listener.
			if (!(event instanceof com.badlogic.gdx.f.a.f)) return false;
			com.badlogic.gdx.f.a.f fe = (com.badlogic.gdx.f.a.f) event;

			switch (fe.i) {
				case touchUp:
					if (fe.b()) activate();
					break;
				default:
					break;
			}

			return super.a(event);
		}

		@Override
		public final void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
			// Assigned before super.b is called: OWN_MESSAGE or OTHER_MESSAGE by direction, minus
			// one, and the message id.
			eventId = (row.message.outgoing ? Screens.OWN_MESSAGE : Screens.OTHER_MESSAGE) - 1;
			eventValue = row.message.id;
			super.b(event, x, y, pointer, button);
			// Each new press arms the click handler and lets activate run again.
			pressed = true;
			triggered = false;
			row.contentActor.H_();
			row.contentActor.a(com.badlogic.gdx.f.a.a.a.a(
					com.badlogic.gdx.graphics.b.d,
					pressScale, com.badlogic.gdx.math.e.a
			));
		}

		@Override
		public final void c(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
			super.c(event, x, y, pointer, button);
			activate();
		}

		@Override
		public final void a(com.badlogic.gdx.f.a.f event, float x, float y, float deltaX, float deltaY) {
			super.a(event, x, y, deltaX, deltaY);
			activate();
		}

		@Override
		public final boolean a(b_2 actor, float x, float y) {
			super.a(actor, x, y);
			// A press that was already activated, or a blocked row, still returns true but skips
			// the host call.
			if (triggered) return true;
			if (isInputBlocked()) return true;
			activate();

			ChatMessage.MessageStatus status = MessageRow.this.message.status;
			if (status == ChatMessage.MessageStatus.USERS_FAILED
					|| status == ChatMessage.MessageStatus.USERS_SENT_NOT_SEEN
					|| status == ChatMessage.MessageStatus.USERS_SENT_SEEN
					|| status == ChatMessage.MessageStatus.FRIENDS_READ
					|| status == ChatMessage.MessageStatus.FRIENDS_NOT_READ
					|| status == ChatMessage.MessageStatus.USERS_SENT_AWAITING_MESSAGE_ID
					|| status == ChatMessage.MessageStatus.DELETE_FAILED) {
				// Only these seven statuses are offered to the host through accepts; pending,
				// pending-delete and any other statuses are not.
				row.chat.chat.accepts(row);
			}

			// Clearing pressed makes the click handler below return early for this same gesture.
			pressed = false;
			return true;
		}

		@Override
		public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int count, int button) {
			super.a(event, x, y, count, button);
			if (!pressed) return;

			// Taps on a blocked row show the membership screen instead of opening the message.
			if (isInputBlocked()) {
				game.serviceLocator.membershipService.showMembership();
				return;
			}

			switch (row.message.type) {
				case TEXT:
					row.chat.chatController.showPopup(row);
					break;
				case PHOTO:
					// The photo viewer gets a list holding only this row's content actor; types
					// other than TEXT and PHOTO do nothing.
					row.chat.bubbleActors.clear();
					row.chat.bubbleActors.a((com.badlogic.gdx.f.a.b.h) row.contentActor);
					row.game.cardsView.photoView.showPage(
							row.chat,
							row.chat.bubbleActors,
							true);
					row.game.cardsView.photoView.setMode(
							PhotoPicker.Mode.SEND_PHOTOS,
							row.chat.chatController.describeMessage(row));
					break;
				default:
					break;
			}
		}
	}

	MessageRow(GameScreen game, ConversationView chat, MessageCache theme) {
		super(2);
		this.game = game;
		this.chat = chat;
		this.theme = theme;
		u = false;
		placeholder = null;
	}

	final void bind(
			ChatMessage message,
			MessageList.MessageDay callback,
			MessageList.MessageGroup handler) {
		this.message = message;
		rowCallbacks = callback;
		rowHandler = handler;

		// Read before createContent, so the subclass builds the content before the indicator is
		// added.
		ChatMessage.MessageStatus status = message.status;
		contentActor = createContent();

		e(contentActor.k_2);
		// The width comes from the host's getMaxRowWidth, so every row shares the host's inner
		// width.
		d(chat.chat.getMaxRowWidth());

		// Only these four statuses get an indicator at bind time; it is inserted at index 0, under
		// the content.
		if (status == ChatMessage.MessageStatus.USERS_PENDING
				|| status == ChatMessage.MessageStatus.USERS_FAILED
				|| status == ChatMessage.MessageStatus.PENDING_DELETE
				|| status == ChatMessage.MessageStatus.DELETE_FAILED) {
			mediaView = chat.chatController.statusPool.b();
			mediaView.setState(message);
			a(mediaView, 0);
		}
		layoutRow();
	}

	public final void attachPhoto() {
		// Unlike bind, setState is not called on the indicator taken here.
		if (mediaView != null) return;
		mediaView = chat.chatController.statusPool.b();
		a(mediaView, 0);
		layoutMedia();
	}

	/**
	 * Puts the indicator beside the bubble. The alignment pair 8/16 swaps with message.outgoing, and
	 * the ITEM_HEIGHT offset flips sign to match.
	 */
	private void layoutMedia() {
		// For an outgoing row, f is 8, g is 16 and p is -ROW_HEIGHT; an incoming row gets 16, 8
		// and +ROW_HEIGHT.
		int f = message.outgoing ? 8 : 16;
		int g = !message.outgoing ? 8 : 16;
		float p = message.outgoing ? -ItemPanel.ROW_HEIGHT : ItemPanel.ROW_HEIGHT;
		mediaView.a(contentActor.a(f) + p, contentActor.b(1), g);

	}

	protected abstract b_2 createContent();

	public abstract void refresh();

	protected abstract void measureContent(ConversationView.Cell cell);

	/**
	 * When message.outgoing is set the content is placed with alignment 20. Otherwise it sits after
	 * the avatar column. The row height is always content height plus both margins.
	 */
	protected final void layoutRow() {
		if (message.outgoing) {
			contentActor.a(j_2, bottomMargin, 20);
		} else {
			// Incoming content is shifted past the avatar column: an avatarSize of 48 puts it at x
			// 78.
			contentActor.a(
					30.0F + chat.chatController.avatarSize,
					bottomMargin);
			if (actionButton != null) {
				// Same y as bindPhoto uses, so the avatar stays at one height after relayouts.
				actionButton.a(
						0,
						bottomMargin - MessageList.halfScreenWidth);
			}
		}
		if (mediaView != null) layoutMedia();
		// Example: content 60 high with margins 10 and 4 gives a row 74 high.
		e(contentActor.k_2 + topMargin + bottomMargin);
	}

	final void bindPhoto(LoadTask key) {
		// The avatar actor is made only once; later calls just rebind it to the new key.
		if (actionButton == null) {
			SourceBoundImage actor = new SourceBoundImage(game);
			actor.d(true);
			actor.inFrameBuffer = true;
			actor.e(true);
			actor.f(
					CircledImage.ShapeMode.DARK_OUTLINE
			);
			actionButton = actor;

			actor.c(
					chat.chatController.avatarSize,
					chat.chatController.avatarSize
			);
			actor.a(
					0,
					bottomMargin - MessageList.halfScreenWidth);
			a(actor, 1);
		}

		actionButton.bind(key);
	}

	final float relayout(ConversationView.Cell cell) {
		// The margin change is computed before layoutRow, which then applies the new height.
		float temp = applyMargins(cell);
		layoutRow();
		return temp;
	}

	protected final float applyMargins(ConversationView.Cell cell) {
		// measureContent runs first so the subclass can size the content with this cell before the
		// margins and height use it.
		measureContent(cell);

		// Despite its name, this holds the sum of both margins before the reset.
		float oldTopMargin = bottomMargin + topMargin;

		bottomMargin = ConversationView.ICON_SIZE;
		topMargin = ConversationView.ICON_SIZE;
		// SINGLE shrinks the top margin, TRIPLE the bottom and QUAD both; any other value keeps
		// ICON_SIZE on both sides.
		if (this.bubbleState == ConversationView.CellKind.SINGLE) {
			topMargin = ConversationView.LINE_HEIGHT;
		} else if (this.bubbleState == ConversationView.CellKind.TRIPLE) {
			bottomMargin = ConversationView.LINE_HEIGHT;
		} else if (this.bubbleState == ConversationView.CellKind.QUAD) {
			topMargin = ConversationView.LINE_HEIGHT;
			bottomMargin = ConversationView.LINE_HEIGHT;
		}

		// Returns how much the margins changed
		float newTopMargin = bottomMargin + topMargin;
		// With ICON_SIZE 10 and LINE_HEIGHT 4, going from default margins (20) to QUAD (8) returns
		// -12.
		return newTopMargin - oldTopMargin;
	}

	final void removeStatus() {
		if (actionButton != null) {
			d(actionButton);
			actionButton = null;
		}
	}

	public final void setOverlay(ItemPanel overlay) {
		this.overlay = overlay;
	}

	public final void clearOverlay() {
		overlay = null;
	}

	/**
	 * Rows with message.outgoing set are never blocked. Other rows are blocked only when neither the
	 * session user nor the conversation user is unlocked.
	 */
	protected final boolean isInputBlocked() {
		if (message.outgoing) return false;
		return !game.serviceLocator.membershipService.membership.active
				&& !chat.conversation.user.hasPhoto;
	}

	@Override
	public void a() {
		super.q.L = 1;
		// Nullify callbacks
		rowCallbacks = null;
		label = null;
		rowHandler = null;
		message = null;
		if (pendingTask != null) {
			// The banner goes back to the pool before the reference is dropped.
			chat.chatController.bannerPool.a(pendingTask);
			pendingTask = null;
		}
		statusCell = null;
		bubbleState = 0;
		dirty = false;
		selected = false;
		timeBannerVisible = false;
		statusCell = null;
		u = false;
		g(0);
		// All actions are cleared through the row's whole subtree, so no animation keeps running
		// on a row that is being reused.
		ActionUtils.clearActionsRecursively(this);
		if (mediaView != null) {
			// The indicator is removed from the row before it goes back to statusPool, so the pool
			// never holds an actor still attached here.
			d(mediaView);
			chat.chatController.statusPool.a(mediaView);
			mediaView = null;
		}
		removeStatus();
		contentActor = null;
		overlay = null;
	}
}
