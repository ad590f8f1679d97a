/*
 * Lays out a text row around one MaskedLabel that is attached at construction and kept for the
 * row's life. createContent only points contentActor at the label and delegates to refresh. That
 * makes refresh the single place where font, colour, size, mask state, text and bubble size are
 * set, from the list's current textStyle and the row's current cell.
 */
package com.fentelio.findmate.chat.bubble;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.fentelio.findmate.core.view.text.style.TextStyle;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.sync.cache.MessageCache;
import com.fentelio.findmate.ui.text.MaskedLabel;

/**
 * A text message: its text in a label whose background is the bubble of the row's cell, masked
 * while the row is locked. The bubble is as wide as the text, up to the list's maxBubbleWidth,
 * where the text wraps.
 */
public final class TextMessageView extends MessageRow {
	/**
	 * Shared with the label: its fields are written in place and then handed back to the label, so
	 * changes need the label.a(style) call to take effect.
	 */
	private final Label.LabelStyle style = new Label.LabelStyle();
	private final MaskedLabel label = new MaskedLabel(style);

	TextMessageView(GameScreen game, ConversationView chat, MessageCache theme) {
		super(game, chat, theme);
		// Attached once here; later builds and refreshes restyle the same label rather than adding
		// new ones.
		a(label, 0);
		a(new PressListener(this));
	}

	@Override
	protected b_2 createContent() {
		contentActor = label;
		refresh();
		return label;
	}

	@Override
	public void refresh() {
		TextStyle textStyle = chat.chatController.textStyle;
		style.a = textStyle.font;
		style.b = textStyle.color;
		style.d = textStyle.size;
		label.a(style);
		label.setMasked(isInputBlocked());
		label.a(message.text);
		measureContent(chat.chatController.cellFor(this));
	}

	@Override
	protected void measureContent(ConversationView.Cell cell) {
		// The cell's actor goes into the style and its alpha onto the label on every measure, so
		// the bubble follows the row's cell.
		style.c = cell.actor;
		label.q.L = cell.alpha;
		// The width is read between d(false) and d(true) and capped at maxBubbleWidth; the label
		// is then given that width before k_() is read, so the height is taken at the capped
		// width.
		label.d(false);
		float textWidth = Math.min(label.j_(), chat.chatController.maxBubbleWidth);
		label.d(true);
		label.c(textWidth, 0);
		float textHeight = label.k_();
		// Adds MARGIN on each side and never drops below DOUBLE_BUBBLE in either dimension: with
		// MARGIN 10 and DOUBLE_BUBBLE 40, text 15 wide gives 40, text 100 wide gives 120.
		label.c(Math.max(textWidth + ConversationView.MARGIN * 2, ConversationView.DOUBLE_BUBBLE),
				Math.max(textHeight + ConversationView.MARGIN * 2, ConversationView.DOUBLE_BUBBLE));
	}

}
