/*
 * Builds the chat's message entry bar: a wrapping text field of up to two lines, plus send, camera
 * and picture icons. The field background depends on whether the listener is a MessageScreen or a
 * PhotoScreen. Typing non-empty text swaps the camera and picture icons for the send icon and
 * sends a throttled typing notice through the conversation view. Tapping send turns the field text
 * into an outgoing pending ChatMessage and hands it to the message cache and profile loader. It
 * then calls resetInput, which empties the field and swaps the icons back. refresh binds the field
 * to the listener's anchor actor, row index and row height.
 */
package com.fentelio.findmate.chat.bubble;

import com.badlogic.gdx.f.a.a.p;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.b.v;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.f.a.l;
import com.badlogic.gdx.g_2;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.citysearch.CityListContainer;
import com.fentelio.findmate.citysearch.CityListPanel;
import com.fentelio.findmate.model.ChatEntry;
import com.fentelio.findmate.model.ChatMessage;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.sync.cache.MessageCache;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.ui.message.MessageScreen;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.photo.viewer.PhotoScreen;
import com.fentelio.findmate.shapecache.NinePatchFactory;

/**
 * Input bar for chat screen.
 *
 * Includes a text box and camera, picture and send icons.
 */
public final class ChatInputBar extends v {

	/**
	 * iconSize and iconSpacing feed every icon wrapper and the MessageScreen background padding,
	 * so changing them moves both together.
	 */
	private static final float iconSize = Sizes.avatarSize;
	private static final int iconSpacing = Sizes.spacing;
	private final w layout;
	private final com.badlogic.gdx.f.a.b.f inputCell;
	private final i sendIcon;
	private final i cameraIcon;
	private final i pictureIcon;
	private final j attachmentPreview;
	private final CityListPanel inputField;
	/**
	 * True while the send icon is in its shown state. It is set only by the text callback and
	 * cleared only by animateIcons, which returns early when it is false.
	 */
	private boolean iconsSwapped = false;
	private final ChatInputBar.ChatInputListener listener;
	private final ConversationView chatScreen;

	/**
	 * Supplied by the host. refresh reads the row height, row index and anchor actor from it, and
	 * sendCallback calls onSubmit only when a listener is set.
	 */
	public static interface ChatInputListener {
		float getRowHeight();

		int getRowIndex();

		com.badlogic.gdx.f.a.b_2 getAnchorActor();

		void onSubmit();
	}

	public ChatInputBar(final GameScreen game, final ConversationView chatScreen, ChatInputBar.ChatInputListener listener) {
		this.listener = listener;
		this.chatScreen = chatScreen;

		// Send icon
		i.a sendStyle = new i.a();
		sendStyle.a = game.assets.createImageActor("icons/send-icon", Theme.softRed);
		sendStyle.b = game.assets.createImageActor("icons/send-icon", Theme.mediumGray);
		sendIcon = new i(sendStyle);
		sendIcon.e(iconSize / 2, iconSize / 2);
		sendIcon.u = true;
		// These starting values (0, 0.7, 90) are the ones the non-animated branch of animateIcons
		// gives the send icon and the ones buildSendShowAction ends at.
		sendIcon.q.L = 0;
		sendIcon.f(0.7F);
		sendIcon.g(90);
		sendIcon.e_3 = l.b;
		com.badlogic.gdx.f.a.b.g<i> actorWrapper = new com.badlogic.gdx.f.a.b.g<i>(sendIcon);
		actorWrapper.E().i(iconSize).o(iconSpacing);

		// Camera icon
		i.a cameraStyle = new i.a();
		cameraStyle.a = game.assets.createImageActor("icons/camera-icon", Theme.softRed);
		cameraStyle.b = game.assets.createImageActor("icons/camera-icon", Theme.mediumGray);
		cameraIcon = new i(cameraStyle);
		cameraIcon.e(iconSize / 2, iconSize / 2);
		cameraIcon.u = true;
		com.badlogic.gdx.f.a.b.g<i> cameraWrapper = new com.badlogic.gdx.f.a.b.g<i>(cameraIcon);
		cameraWrapper.E().i(iconSize).o(iconSpacing);

		// Picture icon
		i.a pictureStyle = new i.a();
		pictureStyle.a = game.assets.createImageActor("icons/picture-icon", Theme.softRed);
		pictureStyle.b = game.assets.createImageActor("icons/picture-icon", Theme.mediumGray);
		pictureIcon = new i(pictureStyle);
		pictureIcon.e(iconSize / 2, iconSize / 2);
		pictureIcon.u = true;
		com.badlogic.gdx.f.a.b.g<i> pictureWrapper = new com.badlogic.gdx.f.a.b.g<i>(pictureIcon);
		// The picture wrapper's value exceeds the camera's by iconSpacing + iconSize; a spacing of
		// 8 and a size of 40 give 56 against 8.
		pictureWrapper.E().i(iconSize).o(iconSpacing * 2 + iconSize);

		// Field background depends on the hosting screen
		int innerPadding = iconSpacing;
		// Only MessageScreen and PhotoScreen hosts get a field background. Any other listener,
		// including null, leaves attachmentPreview null, and so chatStyle.background is null too.
		if (listener instanceof MessageScreen) {
			// bottom reuses the picture wrapper's expression iconSpacing * 2 + iconSize, adds half
			// of the blurred panel's e() value, then truncates to int; spacing 8, size 40 and a
			// value of 20 give 66.
			int bottom = (int) (iconSpacing * 2 + iconSize +
					game.assets.builder.imageFactory.createBlurredPanel(
							com.badlogic.gdx.graphics.b.c, true)
							.e() / 2.0F);
			attachmentPreview = game.assets.builder.progressFactory.createPatchDrawable(
					100,
					bottom,
					innerPadding,
					innerPadding,
					Theme.lightBackground);
		} else if (listener instanceof PhotoScreen) {
			int sectionHeight = Sizes.sectionHeight;
			attachmentPreview = NinePatchFactory.tintedCopy(
					NinePatchFactory.createRegionNinePatchDrawable(game.assets.builder.labelFactory.newStyle().setPadding(
							sectionHeight, sectionHeight, 0, 0
					), com.badlogic.gdx.graphics.b.c), Theme.paleGray);
			attachmentPreview.d = innerPadding;
			attachmentPreview.c_3 = innerPadding;
		} else {
			attachmentPreview = null;
		}

		// Text field
		ButtonStyleFactory inputStyles = game.styles.skin;
		CityListContainer.CityListStyle baseStyle;
		// The base style is built once and cached in the shared skin's pendingAction, so later
		// bars reuse it. chatStyle is built from it and then given the chat settings: two lines,
		// wrapping and the host-dependent background.
		if (inputStyles.pendingAction != null) {
			baseStyle = inputStyles.pendingAction;
		} else {
			inputStyles.pendingAction = new CityListContainer.CityListStyle();
			inputStyles.pendingAction.font = inputStyles.gameContext.assets.packer;
			inputStyles.pendingAction.fontColor = com.badlogic.gdx.graphics.b.f;
			inputStyles.pendingAction.messageFontColor = com.badlogic.gdx.graphics.b.e;
			inputStyles.pendingAction.fontIndex = AvatarSize.MEDIUM.getPixels();
			inputStyles.pendingAction.selection = inputStyles.gameContext.assets.builder.imageFactory.createRoundedDrawable(10, Theme.skyBlue);
			inputStyles.pendingAction.selection = inputStyles.gameContext.assets.builder.progressFactory.createEmptyDrawable(Theme.skyBlue);
			inputStyles.pendingAction.cursor = inputStyles.gameContext.assets.builder.progressFactory.createEmptyDrawable(com.badlogic.gdx.graphics.b.f);
			inputStyles.pendingAction.cursor.e(3.0F);
			baseStyle = inputStyles.pendingAction;
		}
		CityListContainer.CityListStyle chatStyle = new CityListContainer.CityListStyle(
				baseStyle);
		chatStyle.fontColor = com.badlogic.gdx.graphics.b.f;
		chatStyle.messageFontColor = com.badlogic.gdx.graphics.b.e;
		chatStyle.background = attachmentPreview;
		chatStyle.multiline = true;
		chatStyle.centered = true;
		chatStyle.wrap = true;
		chatStyle.maxLines = 2;
		chatStyle.showBorder = true;
		inputField = new CityListPanel("Send a message...", chatStyle, game) {
			@Override
			public final void z() {
				super.z();
				g_2.a.a(sendCallback);
			}

			@Override
			public final void a(String originalText) {
				super.a(originalText);

				// Throttle the typing notification
				ConversationView chat = ChatInputBar.this.chatScreen;
				// Typing notices are throttled: with a scaleFactor of 3, a keystroke at
				// elapsedTime 3.5 sends one and resets the timer to 0, and a keystroke at 1 sends
				// nothing.
				if (chat.elapsedTime > chat.scaleFactor) {
					chat.game.connection.notifyTyping();
					chat.elapsedTime = 0;
				}

				// Whitespace-only text counts as empty, so it goes through animateIcons(true)
				// instead of showing the send icon.
				if (originalText.trim().length() > 0) {
					// Enter the "typing mode" if not "typing"
					if (!iconsSwapped) {
						iconsSwapped = true;

						// Wipe out existing animations
						sendIcon.H_();
						pictureIcon.H_();
						cameraIcon.H_();

						// Animate the user-entry icons out and the send icon in
						cameraIcon.a(com.badlogic.gdx.f.a.a.a.b(
								com.badlogic.gdx.f.a.a.a.a(l.b),
								com.badlogic.gdx.f.a.a.a.b(0.0f, 0.3F, com.badlogic.gdx.math.e.e),
								com.badlogic.gdx.f.a.a.a.d(0.7f, 0.7f, 0.4F, com.badlogic.gdx.math.e.M),
								com.badlogic.gdx.f.a.a.a.a(-90.0F, 0.4F, com.badlogic.gdx.math.e.M)
						));
						pictureIcon.a(com.badlogic.gdx.f.a.a.a.b(
								com.badlogic.gdx.f.a.a.a.a(l.b),
								com.badlogic.gdx.f.a.a.a.b(0.0f, 0.3F, com.badlogic.gdx.math.e.e),
								com.badlogic.gdx.f.a.a.a.d(0.7f, 0.7f, 0.4F, com.badlogic.gdx.math.e.M),
								com.badlogic.gdx.f.a.a.a.a(-90.0F, 0.4F, com.badlogic.gdx.math.e.M)
						));
						sendIcon.a(buildSendHideAction());
					}
				} else {
					ChatInputBar.this.animateIcons(true);
				}
			}
		};

		// Layout input bar
		layout = new w();
		// inputCell is kept so refresh can later give the field the listener's row height.
		inputCell = layout.e(inputField);
		inputCell.e(ScreenScale.scaledWidth / 3.0F)
				.b(ScreenScale.baseWidth).b();
		c(layout);
		c(actorWrapper);
		c(cameraWrapper);
		c(pictureWrapper);
		M();
		d(ScreenScale.baseWidth);

		// Add listeners
		sendIcon.a(new ButtonListener(game, Screens.SEND_BUTTON) {
			@Override
			public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int count, int button) {
				super.a(event, x, y, count, button);
				String originalText = inputField.innerList.getTitle();

				// Count trailing newline chars, at most 10
				int clip = 0, scanned = 0, idx = originalText.length() - 1;
				// Scans back from the last character and stops at the first character that is not
				// a newline, or after 10: "hi\n\n" gives clip 2 and text "hi". The trim on
				// message.text removes any whitespace left beyond that.
				while (scanned < 10 && originalText.charAt(idx) == '\n') {
					clip++;
					idx--;
					scanned++;
				}
				final String text;
				if (clip > 0) {
					text = originalText.substring(0, originalText.length() - clip);
				} else {
					text = originalText;
				}

				final ChatEntry conversation = chatScreen.conversation;
				final long seed = chatScreen.chatController.idSeed;
				final int counter = chatScreen.chatController.idCounter;
				// isNew is read before the cache is notified, so it reflects the messages as they
				// were before this send.
				final boolean isNew = chatScreen.messages.b == 0;
				final MessageCache cache = game.serviceLocator.chatCache;
				final long now = System.currentTimeMillis();

				ChatMessage message = new ChatMessage();

				// Generate a message id
				message.id = MessageCache.makeId(seed, counter);
				message.userId = conversation.user.id;
				message.type = ChatMessage.MessageType.TEXT;
				message.text = text.trim();
				message.sentAt = now;
				message.deliveredAt = now;
				// A new message starts as USERS_PENDING and outgoing, with sentAt and deliveredAt
				// both set to the local send time.
				message.status = ChatMessage.MessageStatus.USERS_PENDING;
				message.outgoing = true;

				cache.notifyMessageAdded(message, conversation);

				// The first message also saves the conversation
				if (isNew) {
					// The conversation user is saved to the cache database only for the first
					// message of an empty conversation.
					cache.database.saveUser(conversation.user);
				}

				cache.owner.profileLoader.addMessage(conversation.user.id, message);
				// The message is on its way: the field empties and the icons come back
				ChatInputBar.this.resetInput(true);
			}
		});
		pictureIcon.a(new ButtonListener(game, Screens.PICTURE_BUTTON) {
			@Override
			public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int count, int button) {
				super.a(event, x, y, count, button);
				// Picture and camera taps both call onButtonPressed first, then ask game.mode for
				// a gallery or camera pick for this chat view.
				game.listener.onButtonPressed();
				game.mode.onGalleryPick(chatScreen);
			}
		});
		cameraIcon.a(new ButtonListener(game, Screens.CAMERA_BUTTON) {
			@Override
			public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int count, int button) {
				super.a(event, x, y, count, button);
				game.listener.onButtonPressed();
				game.mode.onCameraPick(chatScreen);
			}
		});
	}

	/**
	 * Calls M on the inner table and on the bar, notifies the listener if one is set, and
	 * refreshes the field only while its list has focus.
	 */
	private final Runnable sendCallback = new Runnable() {
		@Override
		public final void run() {
			layout.M();
			M();
			if (listener != null) {
				listener.onSubmit();
			}
			if (inputField.innerList.hasFocus()) {
				inputField.refresh();
			}
		}
	};

	/**
	 * Rebinds the input to the listener and clears it.
	 */
	public final void refresh() {
		inputField.innerList.clearSelection();

		inputField.innerList.addItem(
				listener.getAnchorActor());
		inputField.innerList.padding = listener.getRowIndex();
		inputField.innerList.setStyle(
				inputField.innerList.getStyle());

		// The listener's row height is applied to both the bar and the input cell, and
		// resetInput(false) then restores the icons without animation.
		float rowHeight = listener.getRowHeight();
		d(rowHeight);
		inputCell.b(rowHeight);

		this.resetInput(false);
	}

	/**
	 * Clears the text and restores the icon states.
	 */
	public final void resetInput(boolean animate) {
		inputField.innerList.setText("d");
		inputField.innerList.setText("");
		animateIcons(animate);
	}

	private void animateIcons(boolean animate) {
		// Does nothing unless the icons were swapped, so repeated calls on empty text start no
		// animations. The flag is cleared first so the next non-empty text swaps again.
		if (!iconsSwapped) return;
		iconsSwapped = false;
		// The animated branch ends at the same values the else branch sets at once: 0, 0.7 and 90
		// for the send icon, and 1, 1 and 0 for camera and picture.
		if (animate) {
			cameraIcon.H_();
			pictureIcon.H_();
			sendIcon.H_();
			sendIcon.a(buildSendShowAction());
			cameraIcon.a(buildSendHideAction());
			pictureIcon.a(buildSendHideAction());
		} else {
			cameraIcon.q.L = 1;
			cameraIcon.f(1.0F);
			cameraIcon.g(0);
			cameraIcon.e_3 = l.a;
			pictureIcon.q.L = 1;
			pictureIcon.f(1.0F);
			pictureIcon.g(0);
			pictureIcon.e_3 = l.a;
			sendIcon.q.L = 0;
			sendIcon.f(0.7F);
			sendIcon.g(90);
			sendIcon.e_3 = l.b;
		}
	}

	/**
	 * Used on the send icon when the bar resets; it ends at the send icon's starting values 0, 0.7
	 * and 90.
	 */
	private static com.badlogic.gdx.f.a.a.h buildSendShowAction() {
		// Fades, shrinks and turns an icon out, disabling touch
		return com.badlogic.gdx.f.a.a.a.b(
				com.badlogic.gdx.f.a.a.a.a(l.b),
				com.badlogic.gdx.f.a.a.a.b(0.0f, 0.3F, com.badlogic.gdx.math.e.e),
				com.badlogic.gdx.f.a.a.a.d(0.7f, 0.7f, 0.4F, com.badlogic.gdx.math.e.M),
				com.badlogic.gdx.f.a.a.a.a(90.0F, 0.4F, com.badlogic.gdx.math.e.M)
		);
	}

	/**
	 * Used on the send icon when text appears, and on the camera and picture icons when the bar
	 * resets; it ends at 1, 1 and 0.
	 */
	private static p buildSendHideAction() {
		// Fades, scales and turns an icon back in, then enables touch
		return com.badlogic.gdx.f.a.a.a.a(
				com.badlogic.gdx.f.a.a.a.b(
						com.badlogic.gdx.f.a.a.a.b(1.0f, 0.3F, com.badlogic.gdx.math.e.e),
						com.badlogic.gdx.f.a.a.a.d(1.0f, 1.0f, 0.4F, com.badlogic.gdx.math.e.M),
						com.badlogic.gdx.f.a.a.a.a(0.0F, 0.4F, com.badlogic.gdx.math.e.M)
				),
				com.badlogic.gdx.f.a.a.a.a(l.a));
	}
}
