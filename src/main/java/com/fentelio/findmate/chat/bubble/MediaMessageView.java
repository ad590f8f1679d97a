/*
 * Builds and sizes the content of a photo row in a chat list. createContent picks one of three
 * content actors: the upload card, a locked view, or the reusable picture. It attaches that actor
 * to the row and records it in both shown and contentActor before measuring, since measureContent
 * reads contentActor. refresh rebuilds only when the locked state no longer matches the kind of
 * actor shown, and always re-measures against the row's current cell.
 */
package com.fentelio.findmate.chat.bubble;

import com.badlogic.gdx.f.a.b_2;
import com.fentelio.findmate.imageclip.CircledImage;
import com.fentelio.findmate.imageclip.HighlightableView;
import com.fentelio.findmate.imageclip.SourceBoundImage;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.ImageMessage;
import com.fentelio.findmate.model.MessageBase;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.sync.cache.MessageCache;

/**
 * A photo message: a photo being sent shows its upload card, any other its picture, loaded at the
 * medium size, blurred while the row is locked (shown anew when that changes). The photo keeps
 * its proportions within the list's maxBubbleWidth, and its corners follow the row's cell.
 */
public final class MediaMessageView extends MessageRow {
	/**
	 * Created on the first unlocked build and reused afterwards, with only its source rebound on
	 * each later build.
	 */
	private SourceBoundImage picture;
	/**
	 * The content actor attached at the last build, kept so a replacement can detach it.
	 */
	private CircledImage shown;

	MediaMessageView(GameScreen game, ConversationView chat, MessageCache theme) {
		super(game, chat, theme);
		a(new PressListener(this));
	}

	@Override
	protected b_2 createContent() {
		CircledImage content;
		// A pending upload card takes precedence over the locked state.
		if (message instanceof ImageMessage && ((ImageMessage) message).card != null) {
			content = ((ImageMessage) message).card;
		} else if (isInputBlocked()) {
			content = new HighlightableView(game.profileLoader.photoLoader.obtainRequest(((MessageBase) message).image, ImageInfo.ImageSize.MEDIUM), game, true);
		} else {
			if (picture == null) {
				picture = new SourceBoundImage(game);
				picture.inFrameBuffer = true;
			}
			picture.bind(game.profileLoader.photoLoader.obtainRequest(((MessageBase) message).image, ImageInfo.ImageSize.MEDIUM));
			content = picture;
		}
		// The previous actor goes through d() only when it differs, so rebuilding with the same
		// reused picture leaves it in place.
		if (shown != null && shown != content) {
			d(shown);
		}
		// The content's b_3 is compared with this row first, so an actor already attached here is
		// not added again.
		if (content.b_3 != this) {
			a(content, 0);
		}
		shown = content;
		contentActor = content;
		measureContent(chat.chatController.cellFor(this));
		return content;
	}

	@Override
	public void refresh() {
		// Being a HighlightableView means the content was built while locked; a mismatch with
		// isInputBlocked() means the lock changed since then, so content is rebuilt and the row
		// laid out again.
		if (shown instanceof HighlightableView != isInputBlocked()) {
			createContent();
			layoutRow();
		}
		measureContent(chat.chatController.cellFor(this));
	}

	@Override
	protected void measureContent(ConversationView.Cell cell) {
		CircledImage content = (CircledImage) contentActor;
		ImageInfo image = ((MessageBase) message).image;
		// Width is capped by maxBubbleWidth and by four DOUBLE_BUBBLE; height keeps the image's
		// aspect ratio, e.g. width 400 for an 800x600 image gives 300. Missing image info or a
		// zero width falls back to a square, which also avoids dividing by zero.
		float width = Math.min(chat.chatController.maxBubbleWidth, ConversationView.DOUBLE_BUBBLE * 4);
		float height = image != null && image.width > 0 ? width * image.height / image.width : width;
		content.c(width, height);
		// The cell's rectangle and alpha are copied onto the content on every measure, so it
		// follows the row's cell.
		content.c(cell.x, cell.y, cell.width, cell.height);
		content.q.L = cell.alpha;
	}
}
