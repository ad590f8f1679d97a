/*
 * Implements a single-line text input widget that holds the raw text, a cursor index and a
 * selection anchor, lays the text out with the style's font, and draws the background, selection,
 * text or placeholder, and a blinking cursor. Every edit funnels through insertText,
 * deleteSelection or setText, optionally through validateChange, and then rebuild. rebuild lays
 * the text out again, fills lineOffsets with glyph x positions, and calls updateScroll.
 * updateScroll picks the visible glyph window and the text origin that drawing and hit testing
 * read. Cursor and selection changes reach the SelectionController only while the field holds
 * keyboard focus.
 */
package com.fentelio.text.widget;

import com.badlogic.gdx.f.a.b.ab;
import com.badlogic.gdx.f.a.c.h;
import com.badlogic.gdx.f.a.c_2;
import com.badlogic.gdx.f.a.k;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.badlogic.gdx.utils.g;
import com.badlogic.gdx.utils.j;
import com.badlogic.gdx.utils.x;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.text.wrap.TextWrapper;
import com.fentelio.text.api.SelectionController;
import com.fentelio.text.api.TextSource;
import com.badlogic.gdx.graphics.g2d.b.BitmapFontData;

/** A single-line text input field.
 * <p>
 * The preferred height is derived from the laid out text and the size of the {@link Vector#background}; the preferred width
 * is fixed.
 * @see Vector */
public class TextField extends ab implements TextSource{
	static public float defaultBlinkFraction = 0.4f;
	static public float defaultScrollFraction = 0.1f;

	private static final l tmpVec1 = new l();
	private static final l tmpVec2 = new l();
	private static final l tmpVec3 = new l();

	protected static final com.badlogic.gdx.graphics.b tmpColor = new com.badlogic.gdx.graphics.b();
	protected static final l tmpVec4 = new l();

	/**
	 * Copies of firstVisibleIndex and lastVisibleIndex, taken at the end of updateScroll; hit
	 * testing, selection edges and drawing measure x relative to the lineOffsets entry at
	 * visibleStartIndex.
	 */
	private int visibleStartIndex,visibleEndIndex;

	BlinkTask blinkTimer = new BlinkTask();

	/**
	 * Run by the tap handler when an unfocused field is tapped, right after it asks the stage for
	 * focus.
	 */
	public interface KeyboardCallback {
		void onKeyboardAction();
	}

	/**
	 * Installed by the constructor instead of ShowKeyboardCallback when a listener is given, so a
	 * first tap hands this field to the listener as its model.
	 */
	private final class ListenerCallback implements KeyboardCallback{
		@Override
		public void onKeyboardAction() {
			textFieldListener.setModel(TextField.this);
		}
	}
	
	final class BlinkTask extends ah.a{

		@Override
		public void run() {
			
		}
		
	}
	/**
	 * Working results of updateVisibleRange: indexes into lineOffsets of the first and last glyph
	 * positions inside the current scroll window.
	 */
	private int firstVisibleIndex;
	private int lastVisibleIndex;
	/**
	 * Raw content, without masking or inserted spaces; null only until initialize runs setText,
	 * which turns null into an empty string.
	 */
	protected String text;

	// Cursor position.
	protected int cursorPosition;

	// Text selection.
	protected int selectionStart;
	/**
	 * selectionStart is the anchor and cursorPosition the moving end; a selection covers min..max
	 * of the two, and only counts when hasSelection is true.
	 */
	protected boolean hasSelection;

	/**
	 * Filled from layout at the end of each rebuild and drawn by drawText; setStyle replaces both
	 * caches with ones made from the new font.
	 */
	protected com.badlogic.gdx.graphics.g2d.c textCache;

	protected com.badlogic.gdx.graphics.g2d.c placeholderCache;
	protected Vector style;
	/** The text as it is laid out; masked in password mode. */
	protected CharSequence   displayText;
	/**
	 * The listener added in initialize; createTouchListener decides its type, and subclasses can
	 * override that.
	 */
	ButtonListener touchListener;
	/**
	 * Defaults to showing the keyboard; the constructor replaces it when a listener is supplied.
	 */
	KeyboardCallback keyboardCallback = new ShowKeyboardCallback();
	boolean scrollEnabled = true;
	boolean cursorVisible = true;
	/**
	 * When true, touch input is ignored and no cursor is drawn, and resolveIcon and rebuild prefer
	 * the disabled background and disabled font color.
	 */
	boolean disabled;
	/**
	 * When set, rebuild lays out passwordBuffer, padded with passwordCharacter, instead of the
	 * text; copy and cut do nothing.
	 */
	protected boolean passwordMode;
	
	protected final com.badlogic.gdx.graphics.g2d.d layout = new com.badlogic.gdx.graphics.g2d.d();
	
	/**
	 * Horizontal glyph positions built by rebuild, starting at 0. Index n is the x where glyph
	 * position n begins, and the last entry is the end of the text. Hit testing, scrolling,
	 * selection and the cursor all read x values from here.
	 */
	protected final g lineOffsets = new g();
	
	/**
	 * Laid out only while the text is empty and messageText is set; showingPlaceholder then
	 * switches drawing and height from layout to this one.
	 */
	protected com.badlogic.gdx.graphics.g2d.d placeholderLayout = new com.badlogic.gdx.graphics.g2d.d();

	/** @param text May be null. */
	public TextField (String text, Vector style, boolean disableIcons, SelectionController textFieldListener) {
		
		// The text argument becomes the placeholder message, not the content. Content starts
		// empty, because initialize calls setText with the still-null text field.
		this.messageText = text;
		// The style must be set before initialize, because rebuild reads style.font, textCache and
		// fontData.
		setStyle(style);
		this.disableIcons = disableIcons;
		this.clipboard = g_2.a.e();
		initialize();
		// The listener is stored after the first rebuild; that is harmless, since notifications
		// only go out while focused.
		if (textFieldListener != null) {
			this.textFieldListener = textFieldListener;
			this.keyboardCallback = new ListenerCallback();
		}
	}

	public final BitmapFontData getFontData() {
		return fontData;
	}

	public TextField (String text, Vector style, SelectionController textFieldListener) {
		this(text,style,false,textFieldListener);
	}

	/**
	 * Adds the touch listener, runs the first layout through setText, and then passes a width of
	 * 150 and the current preferred height to c().
	 */
	protected void initialize () {
		a(touchListener = createTouchListener());
		// Trace on construction: this.text is null, setText turns it into "", "".equals(null) is
		// false, and so insertText("") runs and calls rebuild.
		setText(text);
		c(150.0F, k_());
	}

	protected ButtonListener createTouchListener () {
		return new InputHandler();
	}

	/**
	 * Maps a local x coordinate to a position index by finding the lineOffsets interval that
	 * contains it, then asking layout.a for the matching index. Example: with offsets [0,10,20,30]
	 * and a converted x of 15, the first offset above 15 is at i=2, so the result is layout.a(1,
	 * 0).
	 */
	protected int cursorIndexAtX (float x) {
		com.badlogic.gdx.f.a.c.g background = getIcon();
		// Removes the background's a() value, which drawing also adds before the text, and clamps
		// at 0. It then subtracts the text origin and adds back the offset of the first visible
		// glyph, so x is measured in the same frame as lineOffsets.
		x = Math.max(0, background != null ? x - background.a() : x)
				- (textStartX + leftPadding - lineOffsets.a(visibleStartIndex));

		int distance = lineOffsets.b;
		float[] aLineOffsets = lineOffsets.a;
		// With no offsets there is nothing to hit, so the start of the text is returned.
		if (distance == 0) return 0;
		final int last = distance - 1;

		// A tap past the last glyph goes to the last index, or to 0 when layout.b() is true.
		if (x > aLineOffsets[last]) {
			if (layout.b()) {
				return 0;
			} else {
				return last;
			}
		}

		for (int i = 1; i < distance; i++) {
			if (aLineOffsets[i] > x) {
				int lineIndex = i - 1;
				int lineStart = layout.a(lineIndex, 0);
				return lineStart;
			}
		}

		return 0;
	}

	public int cursorIndexAt(l position) {
		return cursorIndexAtX(position.d);
	}
	/**
	 * Returns {start, end} of the word around the tapped index. It first grows a range over
	 * characters that TextWrapper.isWordChar accepts, then lets TextWrapper.boundsAt refine it
	 * inside that substring, and shifts the result back to absolute indices.
	 */
	final int[] getWordBoundsAt(float x) {

		final int cursorPosition = cursorIndexAtX(x);
		final String text = this.text;
		final int textLength = text.length();

		// Example: for "foo bar" with the cursor at 5, and if isWordChar accepts letters but not
		// the space, the forward scan gives end 7.
		int endPosition = cursorPosition;
		for (int i = cursorPosition; i < textLength; i++) {
			char c = text.charAt(i);
			if (!TextWrapper.isWordChar(c)) {
				break;
			}
			endPosition = i + 1;
		}

		// The backward scan starts one character before the cursor. For the example above it stops
		// at the space, so start is 4 and boundsAt sees "bar" with relative cursor 1.
		int startPosition = cursorPosition;
		for (int i = cursorPosition - 1; i >= 0; i--) {
			char c = text.charAt(i);
			if (!TextWrapper.isWordChar(c)) {
				break;
			}
			startPosition = i;
		}

		final TextWrapper.Bounds bounds = TextWrapper.boundsAt(text.substring(startPosition, endPosition),
				cursorPosition - startPosition);
		return new int[]{bounds.start + startPosition, bounds.end + startPosition};
	}

	/** @param newStyle May not be null */
	public final void setStyle (Vector newStyle) {
		if (newStyle == null) throw new IllegalArgumentException("style cannot be null.");
		style = newStyle;
		// Both caches come from the new font, so glyphs cached with an earlier font are not drawn.
		textCache = style.font.a();
		placeholderCache = style.font.a();
		fontData = style.font.a.a(style.fontIndex);
		B_();
	}

	/** Returns the text field's style. Modifying the returned style may not have an effect until {@link #setStyle(Vector)} is called. */
	@Override
	public Vector getStyle () {
		return style;
	}

	/**
	 * Picks the scroll position so the cursor stays inside the text area, derives the visible
	 * glyph window and the text origin textStartX, then finds the visible line range for drawText
	 * and refreshes the selection rectangles. It reads lineOffsets, so it must run after rebuild
	 * fills them.
	 */
	protected void updateScroll () {
		float width = this.j_2;
		com.badlogic.gdx.f.a.c.g background = getIcon();
		// The usable width excludes the background's a() and b() values; these are the same values
		// rebuild removes from the wrapping width.
		if (background != null) width -= (background.a() + background.b());

		// Check if last line is past bounds before the number of visible glyphs changes
		final int lineCount = lineOffsets.b;
		final float[] aLineOffsets = lineOffsets.a;
		final float areaWidthOffset = -scrollOffset + width;
		final float lastLinePos = aLineOffsets[lineCount - 1];
		// If the text end lies inside the scrolled window but the text is wider than the field,
		// the scroll is pulled back so the end sits at the right edge. Example: width 100,
		// scrollOffset -50, last offset 120 gives an area end of 150, so scrollOffset becomes -20
		// and the window is 20..120. If the text fits within the width, the scroll resets to 0.
		if (lastLinePos <= areaWidthOffset && lastLinePos > width) {
			scrollOffset += areaWidthOffset - lastLinePos;
		} else {
			if (lastLinePos <= areaWidthOffset) {
				scrollOffset = 0;
			}
		}
		// The window in lineOffsets coordinates is [-scrollOffset, -scrollOffset + width].
		updateVisibleRange(-scrollOffset, -scrollOffset + width);

		int glyphPositionIndex;
		int runCount = layout.a_4.b;
		if (runCount > 0) {
			layout.a_4.a(0);
			glyphPositionIndex = layout.b(cursorPosition, 0);
		} else {
			glyphPositionIndex = 0;
		}

		// When the cursor's position reaches either edge of the window, the scroll shifts by the
		// gap between that edge's offset and the cursor's offset. The window is then computed
		// again.
		if (glyphPositionIndex >= lastVisibleIndex) {

			scrollOffset += aLineOffsets[lastVisibleIndex] - aLineOffsets[glyphPositionIndex];

		} else if (glyphPositionIndex <= firstVisibleIndex) {

			scrollOffset += aLineOffsets[firstVisibleIndex] - aLineOffsets[glyphPositionIndex];

		}
		updateVisibleRange(-scrollOffset, -scrollOffset + width);

		// If the selection anchor is out of view but lies within one width of the cursor, the
		// scroll shifts further so the anchor shows as well.
		if (hasSelection && (selectionStart < firstVisibleIndex || selectionStart > lastVisibleIndex)) {
			final float cursorX = aLineOffsets[cursorPosition];
			final float selectionX = aLineOffsets[selectionStart];
			if (Math.abs(cursorX - selectionX) < width) {
				final float xFromLeft = selectionStart < firstVisibleIndex ? aLineOffsets[selectionStart] - aLineOffsets[firstVisibleIndex] //
						: aLineOffsets[selectionStart] - aLineOffsets[lastVisibleIndex];
				scrollOffset -= xFromLeft;
				updateVisibleRange(-scrollOffset, -scrollOffset + width);
			}
		}

		final float firstVisibleIndexRunOffset = aLineOffsets[firstVisibleIndex];

		visibleStartIndex = firstVisibleIndex;
		visibleEndIndex = lastVisibleIndex;
		// With the default alignment of 8, the text origin follows the scroll. Without bit 8 the
		// visible span is pushed to the right edge, and bit 1 halves the result. Example: width
		// 100 and a visible span of 60 give 40, or 20 when halved.
		if ((alignment & 8) == 0) {
			textStartX = width - (aLineOffsets[visibleEndIndex] - firstVisibleIndexRunOffset);
			if ((alignment & 1) != 0) {
				textStartX = Math.round(textStartX * 0.5f);
			}
		} else {
			textStartX = firstVisibleIndexRunOffset + scrollOffset;
		}
		
		
		
		// Walks the layout segments, adding up their character counts, to find the first segment
		// that starts at or after visibleStartIndex and the last one starting at or before
		// visibleEndIndex. drawText uses these as its line range.
		boolean foundStart = false;
		int firstLineCharIndex = 0;
		for (int i = 0; i < layout.h.b; i++) {

			TextWrapper.Segment segment = layout.h.a(i);
			if (!foundStart) {
				if (firstLineCharIndex >= visibleStartIndex) {
					foundStart = true;
					visibleStartLine = i;
				}
			}
			if (visibleEndIndex >= firstLineCharIndex) {
				visibleEndLine = i + 1;
			}
			firstLineCharIndex += segment.chars.length;
		}

		// A second pass over lineBreaks can overwrite both line bounds when a recorded break
		// brackets the visible start or end index.
		int lastNewlinePosition = 0;
		for (int i = 1; i < lineBreaks.b; i++) {
			
			final int currentNewlineCharIndex = lineBreaks.b(i) - 1;
			if (lastNewlinePosition >= visibleStartIndex && currentNewlineCharIndex <= visibleStartIndex) {
				visibleStartLine = i - 1;
			}
			if (lastNewlinePosition >= visibleEndIndex && currentNewlineCharIndex <= visibleEndIndex) {
				visibleEndLine = i - 1;
			}
			lastNewlinePosition = currentNewlineCharIndex;
		}
		// The selection rectangles depend on visibleStartIndex and textStartX, so they are rebuilt
		// only after both are final.
		updateSelectionRects();
		
	}

	/**
	 * Sets firstVisibleIndex to the first offset at or after startX, and lastVisibleIndex to the
	 * last one before the first offset past endX. Example: offsets [0,10,20,30,40] with the window
	 * 5..25 give 1 and 2. If no offset reaches startX, firstVisibleIndex stays -1; if the very
	 * first offset is past endX, lastVisibleIndex keeps its previous value.
	 */
	private void updateVisibleRange (float startX, float endX) {
		float[] aLineOffsets = lineOffsets.a;
		firstVisibleIndex = -1;
		for (int index = 0; index < lineOffsets.b; index++) {
			final float localX = aLineOffsets[index];
			if (firstVisibleIndex == -1 && localX >= startX)
				firstVisibleIndex = index;
			
			if (localX > endX) {
				break;
			}
			lastVisibleIndex = index;
		}
	}
	
	
	/**
	 * Returns 0 unless layout.b() is true. In that case it returns the inner height, meaning j_2
	 * less the background's a() and b(), minus the e value of the requested run.
	 */
	protected final float getLineOffset(int lineNumber){
		float lowGlyphLine = 0f;
		if (layout.b()) {
			float firstRunLineHeight = layout.a_4.a(lineNumber).e;

			final float heightLimit = this.j_2;
			com.badlogic.gdx.f.a.c.g fieldBackground = getIcon();
			float fieldMaxHeight = fieldBackground != null ? heightLimit - (fieldBackground.b() + fieldBackground.a())
					: heightLimit;

			lowGlyphLine = fieldMaxHeight - firstRunLineHeight;
		}
		return lowGlyphLine;
	}
				
	/**
	 * For each character between the cursor and the anchor, asks layout.c for a pair of columns.
	 * It clamps them into the lineOffsets range and stores their start and end x as one rectangle;
	 * drawSelection later shifts these into view. Pairs that contain -1 are skipped.
	 */
	protected void updateSelectionRects ()
	{
		int min = Math.min(cursorPosition, selectionStart);
		int max = Math.max(cursorPosition, selectionStart);
		
		selectionRects.d();

		// Clearing the rectangles before this check means that empty text leaves no selection
		// drawn.
		if (lineOffsets.b == 0)
		{
			// No glyphs to select.
			return;
		}
		
		for (int i = min; i < max; i++)
		{
			
			final float[] float1 = new float[2];
			
			layout.a_4.a(0);
			com.badlogic.gdx.graphics.g2d.d.a findColumns = layout.c(i, 0);
			final int startCol = findColumns.a, endCol = findColumns.b;
			final int min1 = Math.min(startCol, endCol);
			final int max1 = Math.max(startCol, endCol);
			if (min1 == -1 || max1 == -1)
			{
				continue;
			}
			
			final int startRow = com.badlogic.gdx.math.f.a(min1, 0, lineOffsets.b - 1);
			final int endRow = com.badlogic.gdx.math.f.a(max1, 0, lineOffsets.b - 1);
			
			float rowStartX = lineOffsets.a(startRow);
			float rowEndX = lineOffsets.a(endRow);

			float1[0] = rowStartX;
			float1[1] = rowEndX;
			selectionRects.a(float1);
		}
		
		// Compute top left and bottom right cursor corners
		computeSelectionEdge(min, selectionStartPos);
		computeSelectionEdge(max, selectionEndPos);
	}
	
	/**
	 * Writes into out the x of the given index on screen: the text origin, minus the offset of the
	 * first visible glyph, plus getLineOffset(0) and the glyph's own offset. The y is the field's
	 * vertical middle plus half a line height.
	 */
	private void computeSelectionEdge(int column, float[] out)
	{
		
		com.badlogic.gdx.f.a.c.g icon = getIcon();
		// Transform the position to a text coordinate
		float x = leftPadding + textStartX + (icon == null ? 0 : icon.a());
		int topRow = com.badlogic.gdx.math.f.a(visibleStartIndex, 0, lineOffsets.b - 1);
		float topX = lineOffsets.a(topRow);

		float visibleAreaOffset = x - topX + getLineOffset(0);
		
		int column1 = layout.b(column, 0);
		float rowOffset = lineOffsets.a(column1);

		out[0] = visibleAreaOffset + rowOffset;
		out[1] = k_2 / 2f + fontData.lineHeight / 2f;
	}
	
	/**
	 * Only a focused field recomputes its selection geometry; the draw path draws a selection only
	 * while focused.
	 */
	protected void refreshIfFocused()
	{
		if (!hasKeyboardFocus)
		{
			return;
		}

		updateSelectionRects();
	}

	/**
	 * Pairs of start and end x in lineOffsets coordinates, rebuilt by updateSelectionRects and
	 * read each frame by drawSelection.
	 */
	private final a_2<float[]> selectionRects = new a_2<float[]>();
	protected float[] selectionStartPos = new float[2];
	protected float[] selectionEndPos = new float[2];
	
	/**
	 * Both getters return the internal arrays, so callers see later updates and any writes they
	 * make change the field's state.
	 */
	public final float[] getSelectionStartPos()
	{
		return selectionStartPos;
	}

	public final float[] getSelectionEndPos()
	{
		return selectionEndPos;
	}

	/**
	 * Baseline offset that centers the laid-out text vertically. Example: height 40, text height
	 * 20 and line height 20 give 20 + (10 - 20) = 10.
	 */
	protected float getTextY() {
	
		float textHeight = (showingPlaceholder ? placeholderLayout : layout).d_3;
		return k_2 / 2f + (textHeight / 2f - fontData.lineHeight);
	}

	/**
	 * Top edge of the centered text in parent coordinates (i_3 is added); the selection and the
	 * cursor are drawn from this y.
	 */
	protected float getTextTopY() {
		float f = (showingPlaceholder ? placeholderLayout : layout).d_3;
		return i_3 + k_2 / 2f - f / 2;
	}

	/**
	 * Focus is read from the stage each frame, so the rest of drawing and resolveIcon see the
	 * current focus state.
	 */
	@Override
	public void a (com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		final k stage = this.a_4;
		hasKeyboardFocus = stage != null && stage.m == this;
		if (!hasKeyboardFocus)
			blinkTimer.a();
		com.badlogic.gdx.f.a.c.g selection = style.selection;
		com.badlogic.gdx.f.a.c.g cursorPatch = style.cursor;

		com.badlogic.gdx.f.a.c.g background = getIcon();

		// Draw the background.
		com.badlogic.gdx.f.a.c.g backgroundPatch = getIcon();
		// The background is tinted with the actor color, with its alpha scaled by parentAlpha.
		if (backgroundPatch != null) {
			com.badlogic.gdx.graphics.b color = this.q;
			batch.a(color.I, color.J, color.K, color.L * parentAlpha);
			backgroundPatch.a(batch, this.h_3, this.i_3, this.j_2, this.k_2);
		}

		// Alpha scaling is applied to tmpColor, which is then used for the text and the
		// placeholder.
		final com.badlogic.gdx.graphics.b color = tmpColor.a(this.q);
		color.L *= parentAlpha;

		float ix = this.h_3;
		float iy = this.i_3;
		
		batch.a(color.I, color.J, color.K, color.L);
		float float1 = background != null ? background.a() : 0;
		float textY = getTextY();
		// Screen x of the text origin: actor x, plus the background's a(), textStartX and
		// leftPadding. The selection, the text and the cursor all start from this x.
		float idx2 = ix + float1 + textStartX + leftPadding;
		float iy2 = iy + textY;
		float textTopY = getTextTopY();
		// The selection is drawn before the text so the glyphs appear on top of it.
		if (hasKeyboardFocus && hasSelection && selection != null) {
			drawSelection(selection, batch, idx2, textTopY);
		}

		if (showingPlaceholder) {
			placeholderCache.a(color);
			placeholderCache.a(idx2, iy2);
			placeholderCache.a(batch);
		} else {
			drawText(batch, color, idx2, iy2);
		}
		

		
		if (hasKeyboardFocus&&!disabled) {
			// Blinking runs in one of two modes. When g_2.b.i() is false the self-rescheduling
			// blinkTask toggles the cursor; otherwise the cursor toggles here once more than
			// cursorBlinkTime seconds have passed. Example: 0.4 s since the last toggle is more
			// than 0.32 s, so it toggles.
			if (!g_2.b.i()) {
				if (!blinkTask.b()) {

					ai.a(blinkTask);
				}
			} else {
				final long time = System.nanoTime();
				final float value = (time - blinkTime) / 1000000000.0f;
				if (value > cursorBlinkTime) {
					cursorOn = !cursorOn;
					blinkTime = time;
				}
			}

			  if (cursorOn && cursorPatch != null ) {
			  drawCursor(cursorPatch, batch, idx2, textTopY); }
			 

		}
		
	}

	/**
	 * Shifts each stored rectangle by the same origin offset as the text, skips rectangles wholly
	 * outside the field's x range h_3..a(16), and trims the ends that overflow. Example: a left
	 * edge of 10 and a rectangle at 5 with width 20 becomes x 10 with width 15.
	 */
	protected void drawSelection(com.badlogic.gdx.f.a.c.g selection, com.badlogic.gdx.graphics.g2d.a batch, float x, float y) {
		float h = fontData.lineHeight;
		int startRow = com.badlogic.gdx.math.f.a(this.visibleStartIndex, 0, lineOffsets.b - 1);
		float visibleAreaStart = lineOffsets.a(startRow);
		float visibleAreaOffset = x - visibleAreaStart;
		float visibleAreaX = this.h_3;
		float visibleAreaEndX = this.a(16);
		for (float[] rect : this.selectionRects) {

			float rowStartX = rect[0] + visibleAreaOffset;

			float rowWidth = rect[1] - rect[0];

			if (rowStartX + rowWidth < visibleAreaX || rowStartX > visibleAreaEndX) {
				continue;
			}

			if (rowStartX < visibleAreaX) {
				float overflowPx = visibleAreaX - rowStartX;
				rowStartX = visibleAreaX;
				rowWidth -= overflowPx;
			}
			if (rowStartX + rowWidth > visibleAreaEndX) {
				rowWidth = visibleAreaEndX - rowStartX;
			}

			selection.a(batch, rowStartX, y, rowWidth, h);
		}

	}

	/**
	 * Moves the cache left by the offset of the first visible glyph so scrolled glyphs line up
	 * with the text origin. For each texture page it then draws only the span between
	 * visibleStartLine and visibleEndLine.
	 */
	protected void drawText(com.badlogic.gdx.graphics.g2d.a batch, com.badlogic.gdx.graphics.b color, float x, float y) {

		final com.badlogic.gdx.graphics.g2d.c textCache = this.textCache;
		
		textCache.a(color);
		textCache.a(x - lineOffsets.a(visibleStartIndex), y);

		int startLine = visibleStartLine;
		int endLine = visibleEndLine;

		
		if (textCache.f.b > 0) {
			batch.a(textCache.e, textCache.f.a, 0, textCache.f.b);

		}

		if (textCache.c_3.length == 1) {
			batch.a(textCache.a.b.c().l, textCache.c_3[0], startLine * 20, (endLine - startLine) * 20);
		} else {
			a_2<com.badlogic.gdx.graphics.g2d.k> textures = textCache.a.b;
			
			final int t1 = textCache.c_3.length;
			for (int startPage = 0; startPage < t1; startPage++) {
				int endRun;
				
				j runs = textCache.d[startPage];
				
				int glyphRunsSize = runs.b;
				int firstRunPerPage = -1;

				int runsPerPageCount = 0;

				// Counts the runs on this page whose end value falls at or above startLine and
				// below endLine, and notes the first one; the loop stops at the first run ending
				// at or past endLine.
				for (int currentRun = 0; currentRun < glyphRunsSize; currentRun++) {

					endRun = runs.b(currentRun);
					if (endRun >= endLine) {
						break;
					}
					if (firstRunPerPage == -1 && endRun >= startLine) {
						firstRunPerPage = currentRun;
					}
					if (endRun >= startLine) {
						runsPerPageCount++;
					}

				}
				
				// Pages with no run in range draw nothing.
				if (firstRunPerPage == -1 || runsPerPageCount == 0) {
					continue;
				}

				batch.a(textures.a(startPage).l, textCache.c_3[startPage], firstRunPerPage * 20, runsPerPageCount * 20);

			}

		}

	}

	/**
	 * Converts the cursor index through layout.b, clamps both indices into lineOffsets, and
	 * centers the cursor patch on the glyph position relative to the first visible glyph, using
	 * e() as the cursor's width.
	 */
	protected void drawCursor(com.badlogic.gdx.f.a.c.g cursorPatch, com.badlogic.gdx.graphics.g2d.a batch, float x, float y) {

		int cursorLineNumber = layout.b(cursorPosition, 0);
		int currentLineNumber = visibleStartIndex;

		cursorLineNumber = com.badlogic.gdx.math.f.a(cursorLineNumber, 0, lineOffsets.b - 1);
		currentLineNumber = com.badlogic.gdx.math.f.a(currentLineNumber, 0, lineOffsets.b - 1);
		cursorPatch.a(batch, x + lineOffsets.a(cursorLineNumber) - lineOffsets.a(currentLineNumber) - cursorPatch.e() / 2f, y,
				cursorPatch.e(), fontData.lineHeight);

	}

	/**
	 * With disableIcons set, every layout and drawing step acts as if the field had no background.
	 */
	protected final com.badlogic.gdx.f.a.c.g getIcon () {
		if (disableIcons)
			return null;
		else
			return resolveIcon();
	}
	
	/**
	 * The order is disabled icon when disabled, then focused icon when focused, then the default
	 * background, which may itself be null.
	 */
	public final com.badlogic.gdx.f.a.c.g resolveIcon()
	{
		com.badlogic.gdx.f.a.c.g icon = null;

		// A disabled field uses the disabled icon if there is one,
		// otherwise a focused field uses the focus icon if there is one.
		if (disabled && style.disabledBackground != null)
		{
			icon = style.disabledBackground;
		}
		else if (hasKeyboardFocus && style.focusedBackground != null)
		{
			icon = style.focusedBackground;
		}

		// Fall back to the default background.
		if (icon == null)
		{
			icon = style.background;
		}

		return icon;
	}
	
	
	@Override
	public void s() {
		rebuild();
	}
	/**
	 * Rebuilds everything derived from the text. It picks the string to lay out, masking it in
	 * password mode, runs the layout within the inner width, and fills lineOffsets and lineBreaks.
	 * It then sets up the placeholder and finishes with updateScroll. It must run after any change
	 * to the text, style, size, focus color or password state before the next draw.
	 */
	public void rebuild () {


		final com.badlogic.gdx.graphics.g2d.b font = style.font;
		
		final String text = this.text;
		final int textLength = text.length();
		final boolean noTextWrapping = (this instanceof WrappedTextField) ;
		// WrappedTextField instances lay out the text as is; other fields lay it out with spaces
		// in place of its line breaks, so it stays on one line.
		final String displayText = noTextWrapping
				? text
				: TextWrapper.insertSpaces(text);

		// passwordBuffer is reused and only trimmed or padded to the raw text length, so the
		// masked string has one passwordCharacter per character of text.
		if (passwordMode) {
			if (passwordBuffer == null) {
				passwordBuffer = new StringBuilder(displayText.length());
			}
			final StringBuilder passwordBuffer = this.passwordBuffer;

			if (passwordBuffer.length() > textLength) {
				passwordBuffer.setLength(textLength);
			} else {
				for (int i = passwordBuffer.length(); i < textLength; i++) {
					passwordBuffer.append(passwordCharacter);
				}
			}
			this.displayText = passwordBuffer;
		} else {
			this.displayText = displayText;
		}

		
		// Wrapping width is the actor width j_2 minus the background's a() and b().
		float wrappingMaxWidth = this.j_2;
		com.badlogic.gdx.f.a.c.g background = getIcon();

		wrappingMaxWidth = (background != null) ? wrappingMaxWidth - (background.a() + background.b()) : wrappingMaxWidth;

		// Select font color from style
		com.badlogic.gdx.graphics.b fontColor;
		// The font color has the same order of precedence as resolveIcon: disabled, then focused,
		// then the default.
		if (disabled && style.disabledFontColor != null) fontColor = style.disabledFontColor;
		else if (hasKeyboardFocus && style.focusedFontColor != null) fontColor = style.focusedFontColor;
		else
			fontColor = style.fontColor;
		com.badlogic.gdx.graphics.b color = fontColor;

		// Update text content layout with user specified properties

		layout.m = true;
		layout.n = style.fontIndex;
		layout.a(style.numericOnly, style.autoComplete, style.readOnly);
		layout.a(style.singleLine, style.showSelection);

		layout.a(font, this.displayText, color, wrappingMaxWidth, noTextWrapping);
		textCache.a(layout, 0, 0);


		// Calculate glyph offset positions
		lineOffsets.b = 0;
		// Both tables are reset before refilling, so offsets from an earlier layout do not remain.
		lineBreaks.b = 0;
		if (layout.a_4.b > 0) {

			// Traverse every Run instance
			float runX = 0;
			for (int i = 0; i < layout.a_4.b; i++) {
				final com.badlogic.gdx.graphics.g2d.d.d_2 glyphRun = layout.a_4.a(i);
				final g runAbsoluteGlyphInsets = glyphRun.b;
				// leftPadding comes from the first inset of the first run; a first run with no
				// insets is reported as an IllegalStateException.
				if (i == 0) {
					if (runAbsoluteGlyphInsets.b == 0) {
						throw new IllegalStateException("Array is empty.");
					}
					this.leftPadding = runAbsoluteGlyphInsets.a[0];
				}
				
				final int size = runAbsoluteGlyphInsets.b;
				// For each glyph the code records the glyph's start x and its index in lineBreaks,
				// then intermediate x values from the glyph's t widths, and then advances runX by
				// the run's inset for that glyph.
				for (int ii = 1; ii < size; ii++) {
					this.lineOffsets.a(runX);
					
					final com.badlogic.gdx.graphics.g2d.b.b_2 glyphLayout = glyphRun.a.a(ii -1);
					this.lineBreaks.a(lineOffsets.b - 1);
					
					
					/**
					 * create margins of every glyph part due to text wrapping needs to be calculated on min/max split of glyph
					 */
					float glyphX = 0;
					for (int i1 = 0; i1 < glyphLayout.t.length - 1; i1++) {

						glyphX += glyphLayout.t[i1];
						lineOffsets.a(runX + glyphX);
					}

					runX += runAbsoluteGlyphInsets.a(ii);
					
					

				}
				// Each run ends with a closing x, so the last entry of lineOffsets is the end of
				// the text.
				this.lineOffsets.a(runX);
				this.lineBreaks.a(lineOffsets.b - 1);

			}

		} else {
			// With no runs, a single offset of 0 is kept; updateScroll reads the last entry, so
			// there is always one to read.
			this.leftPadding = 0.0f;
			this.lineOffsets.a(0.0f);

		}

		
		// Keeps the anchor from pointing past the end after text got shorter.
		if (selectionStart > displayText.length()) selectionStart = textLength;

		// Update placeholder text layout with user specified properties
		if (textLength == 0 && messageText != null) {
			// The placeholder uses messageFontColor, or otherwise a 0.7 gray that keeps the font
			// color's alpha.
			if (style.messageFontColor != null) {
				tmpColor.a(style.messageFontColor);
			} else {
				tmpColor.a(0.7f, 0.7f, 0.7f, fontColor.L);
			}
			
			
			placeholderLayout.m = false;
			placeholderLayout.n = style.fontIndex;
			placeholderLayout.a(style.messageWrap, style.messageUnderline, style.messageBold);
			placeholderLayout.a(false, false );
			
			placeholderLayout.a(font, messageText, tmpColor, wrappingMaxWidth, false);
			placeholderCache.a(placeholderLayout, 0f, 0f);
			
			showingPlaceholder = true;
		} else {
			showingPlaceholder = false;
		}


		// updateScroll needs the fresh lineOffsets and textStartX; refreshIfFocused then
		// recomputes the selection once more when focused.
		updateScroll();
		refreshIfFocused();
	}

	/**
	 * Makes the cursor visible, resets the toggle time, and in the blinkTask mode schedules
	 * blinkTask only if it is not already scheduled.
	 */
	public final void resetBlink()
	{
		blinkTime = 0;
		cursorOn = true;

		if (!g_2.b.i() && !blinkTask.b())
		{
			ai.a(blinkTask);
		}
	}

	// Tracks keyboard focus changes; losing focus clears the selection and the cursor.
	@Override
	public final boolean a(c_2 event) {
		// Focus events set hasKeyboardFocus. Losing focus also drops the selection, moves the
		// cursor and the anchor to 0 and stops blinking before the onFocusChanged hook runs.
		if (event instanceof h.a) {
			if (((h.a) event).i) {
				hasKeyboardFocus = true;
			} else {
				hasSelection = false;
				hasKeyboardFocus = false;
				selectionStart = 0;
				cursorPosition = 0;
				blinkTask.a();
			}
			onFocusChanged(hasKeyboardFocus);
		}
		return super.a(event);
	}
	
	/**
	 * Default keyboard callback, used when no listener is given; it calls g_2.d.a(true).
	 */
	public static final class ShowKeyboardCallback implements KeyboardCallback {

		@Override
		public void onKeyboardAction() {
			g_2.d.a(true);

		}

	}

	/**
	 * Handles touches: a long press or a button value of 2 selects a word, 3 selects all, 1 moves
	 * the cursor, and the first touch on an unfocused field only takes focus and places the
	 * cursor.
	 */
	public class InputHandler extends ButtonListener {

		InputHandler() {
			super();
		}

		// Long press selects the word under the cursor.
		@Override
		public final boolean a (com.badlogic.gdx.f.a.b_2 actor, float x, float y) {
			
			// A long press does nothing while the field is disabled or unfocused; returning false
			// reports it as unhandled.
			if (disabled)
			{
				return false;
			}
			
			if (!hasKeyboardFocus){
				return false;
			}
			
			g_2.d.b(50);
			placeCursor(x, y, false);
			clearSelection();
				
			// The word is selected with the anchor at its start and the cursor at its end, so
			// later extension moves the end.
			final int[] wordBounds = getWordBoundsAt(x);
			selectionStart = wordBounds[0];
			cursorPosition = wordBounds[1];
			hasSelection = true;
			notifySelection(wordBounds[0], wordBounds[1]);
			return true;
		}
		
		

		@Override
		public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int button, int pointer) {
			super.a(event, x, y, button, pointer);
			
			if(disabled){
				return;
			}
			
			if (!hasKeyboardFocus){
				// Not focused yet: take focus, show the keyboard and place the cursor.
				final k stage = TextField.this.a_4;
				if (stage != null)
					stage.c(TextField.this);
				keyboardCallback.onKeyboardAction();

				// Put the cursor.
				placeCursor(x, y, true);
				// Anchoring at the new cursor leaves an empty selection.
				selectionStart = cursorPosition;
				return;
			}
			
			// Single tap moves the cursor and clears the selection
			if (button == 1)
			{				
				// With the flag false, notifyCursor refreshes the selection rectangles
				// immediately.
				placeCursor(x, y, false);
				clearSelection();
			}
			
			// Double tap selects the word under the cursor
			if (button == 2) {
				
				clearSelection();
				
				final int[] wordBounds = getWordBoundsAt(x);
				selectionStart = wordBounds[0];
				cursorPosition = wordBounds[1];
				hasSelection = true;
				notifySelection(wordBounds[0], wordBounds[1]);

			}
			
			// Select all text
			if (button == 3) {
				selectAll();

			}

		}

		@Override
		public final void c(com.badlogic.gdx.f.a.f event, float x, float y, int pointer) {
			// On release, a zero-length range is turned off so it is not drawn.
			if (selectionStart == cursorPosition) hasSelection = false;
			super.c(event, x, y, pointer);
		}

		/** Places the cursor at the glyph under the given x coordinate and notifies the listener.
		 * 
		 * @param x
		 * @param y
		 * @param doFliterNotify when true, the selection rectangles are not refreshed */
		protected void placeCursor(float x, float y, boolean doFliterNotify) {
			// Resets the blink first, so the cursor shows at once at its new place.
			resetBlink();
			cursorPosition = cursorIndexAtX(x);
			notifyCursor(cursorPosition, doFliterNotify);
		}

		
	}

	/** Copies selected text to clipboard */
	public final void copySelection () {
		// Copies min..max of the cursor and the anchor, so the direction of the selection does not
		// matter.
		if (hasSelection && !passwordMode) {
			clipboard.a(text.substring(Math.min(cursorPosition, selectionStart),
					Math.max(cursorPosition, selectionStart)));
		}
	}

	/** Copies selected text to clipboard and removes it from the TextField */
	public final void cutSelection () {
		// Deletion follows the undoable setting; rebuild then lays out the shortened text.
		final boolean undoEnabled = undoable;

		if (hasSelection && !passwordMode) {
			copySelection();
			deleteSelection(undoEnabled);
			rebuild();
		}
	}


	
	/**
	 * Replaces any selection with the insertion at the cursor, applies maxLength, moves the cursor
	 * past the inserted text, informs the listener when focused, and rebuilds. With undoEnabled
	 * the change goes through validateChange and can be reverted.
	 */
	public final void insertText(String insertion, boolean undoEnabled) {
		if (insertion == null) {
			insertion = "";
		}

		final boolean noTextWrapping = (this instanceof WrappedTextField );

		// Non-wrapping fields pass the insertion through TextWrapper.insertSpaces, the same step
		// rebuild applies to their text.
		if (!noTextWrapping) {
			insertion = TextWrapper.insertSpaces(insertion);
		}
		
		
		
		// Deleting the selection first makes the insertion replace it, with the cursor at the
		// start of the removed range.
		if (hasSelection)
		{
			deleteSelection(undoEnabled);
		}
		
		if (undoEnabled) {
			final String newText = insertAt(cursorPosition, insertion, text);
			
			validateChange(text,newText);
		} else {
			text = insertAt(cursorPosition, insertion, text);
		}


		
		// A maxLength of 0 means no limit. Otherwise the text is cut to maxLength. Example:
		// maxLength 5, "abc" plus "defg" becomes "abcde".
		if (style.maxLength != 0) {
			if (text.length() >= style.maxLength) {
				text = text.substring(0, style.maxLength);
			}
		}
		
		
		
		clearSelection();
		// Continuing that example, the cursor moves from 3 to 7 and is then clamped to the length,
		// 5.
		cursorPosition += insertion.length();
		//make sure we don't move the cursor after the last character
		cursorPosition = Math.min(cursorPosition, text.length());
		
		if (textFieldListener != null && hasKeyboardFocus)
		{
			textFieldListener.typeText(text, cursorPosition);
			textFieldListener.selectRange(cursorPosition, cursorPosition);
		}
		rebuild();
		
	}


	/**
	 * Splices insertion in at index; when string is empty the index is ignored and the insertion
	 * is returned as is. Example: insertAt(1, "X", "ab") gives "aXb".
	 */
	private static String insertAt(int index, CharSequence insertion, String string)
		{
			if (string.length() == 0) return insertion.toString();
			return string.substring(0, index) + insertion + string.substring(index, string.length());
		}
	

	/**
	 * Removes the text between the anchor and the cursor, in either order, and collapses both to
	 * the lower index. It does not rebuild, so callers must. Example: "hello" with the anchor at 1
	 * and the cursor at 3 becomes "hlo" with the cursor at 1.
	 */
	private void deleteSelection(boolean undoEnabled) {
		final int from = selectionStart;
		final int to = cursorPosition;
		final int minIndex = Math.min(from, to);
		final int maxIndex = Math.max(from, to);
		
		// Edges at 0 or at the end add an empty part instead of a substring.
		final String newText = (minIndex > 0 ? text.substring(0, minIndex) : "")
				+ (maxIndex < text.length() ? text.substring(maxIndex, text.length()) : "");
		
		if (undoEnabled) {
			validateChange(text,newText);
		} else {
			this.text = newText;
		}
		

		// After a rejected change the text is unchanged, but the cursor and the anchor still
		// collapse to the lower index.
		cursorPosition = minIndex;
		selectionStart = minIndex;
		refreshIfFocused();

		if (textFieldListener != null && hasKeyboardFocus)
		{
			textFieldListener.typeText(text, cursorPosition);
			textFieldListener.selectRange(cursorPosition, cursorPosition);
		}
	}

	/** @param messageText May be null. */
	public final void setMessageText (String messageText) {
		// A rebuild is needed because the placeholder layout is made only there.
		this.messageText = messageText;
		rebuild();
	}

	/** Sets the text field contents. */
	public void setText (String text) {
		// Leaves the field alone when the text is unchanged. Otherwise it clears the content,
		// inserts the new text with undo off, and only then runs validateChange against the old
		// text when undoable is set.
		if (text == null) {
			text = "";
		}
		if (text.equals(this.text))
		{
			return;
		}
		
		// Starting from 0 on empty content makes insertText leave the cursor at the end of the new
		// text.
		cursorPosition = 0;
		String oldText = this.text;

		this.text = "";
		insertText(text,false);
		
		// If validateChange rejects, it has already restored the old text; the cursor is clamped
		// to that text and the field is laid out again.
		if (undoable)
		{
			if (!validateChange(oldText,this.text))
			{
				cursorPosition = Math.min(cursorPosition, this.text.length());
				rebuild();
			}
		}
		

	}

	@Override
	public final String getTitle () {
		return text;
	}

	/**
	 * Hook run by validateChange with the proposed text, before the change event can still revert
	 * it.
	 */
	protected void onTextChanged(String text)
	{
		
	}

	/**
	 * Hook run after each focus event has updated hasKeyboardFocus.
	 */
	protected void onFocusChanged(boolean focused)
	{
		
	}

	// Validate if a change of the text field content is okay
	private boolean validateChange(String oldText, String newText)
	{
		// An unchanged text returns false without firing anything.
		if (newText.equals(oldText))
		{
			return false;
		}
		
		text = newText;
		onTextChanged(text);
		
		// The event comes from the pool x and goes back to it after firing. If the fire call
		// a(event) reports it handled, the old text is restored.
		final com.badlogic.gdx.f.a.c.c.a event = x
				.b(com.badlogic.gdx.f.a.c.c.a.class);
		final boolean handled = a(event);
		// If handled, revert
		text = handled ? oldText : newText;
		x.a(event);
		// a handled event means the change was rejected
		return !handled;
	}

	public final int getSelectionStart () {
		return selectionStart;
	}

	public final String getSelectedText () {
		if (hasSelection)
			return text.substring(Math.min(selectionStart, cursorPosition), Math.max(selectionStart, cursorPosition));
		else
			return "";
	}

	/** Sets the selected range. */
	public void setSelection (int selectionStart, int selectionEnd) {
		// Negative indices throw. Larger indices are clamped to the text length, an empty range
		// just clears the selection, and a reversed range is swapped. Example: setSelection(7, 2)
		// on five characters becomes anchor 2 and cursor 5.
		if (selectionStart < 0) throw new IllegalArgumentException("selectionStart must be >= 0");
		if (selectionEnd < 0) throw new IllegalArgumentException("selectionEnd must be >= 0");
		selectionStart = Math.min(this.text.length(), selectionStart);
		selectionEnd = Math.min(this.text.length(), selectionEnd);
		if (selectionEnd == selectionStart) {
			clearSelection();
			return;
		}
		if (selectionEnd < selectionStart) {
			final int s = selectionEnd;
			selectionEnd = selectionStart;
			selectionStart = s;
		}

		hasSelection = true;
		this.selectionStart = selectionStart;
		this.cursorPosition = selectionEnd;
		notifySelection(selectionStart, selectionEnd);
	}

	public final void setSelectionStart(int requestedSelectionStart)
	{
		// Sets the anchor as given, without clamping or changing hasSelection, and notifies the
		// listener.
		selectionStart = requestedSelectionStart;
		notifySelection(selectionStart, cursorPosition);
	}

	private void notifyCursor(int requestedCursor, boolean doFilterChange)
	{
		// Tells the listener only while focused. doFilterChange true skips the rectangle refresh.
		if (textFieldListener != null && hasKeyboardFocus)
		{
			textFieldListener.select(requestedCursor);
		}
		if (!doFilterChange) refreshIfFocused();
	}

	private void notifySelection(int selectionStart, int selectionEnd)
	{
		if (textFieldListener != null && hasKeyboardFocus)
		{
			textFieldListener.selectRange(selectionStart, selectionEnd);
		}
		refreshIfFocused();
	}

	/** Sets the selection to all the text. */
	public final void selectAll () {
		setSelection(0, text.length());
	}

	/** Removes the selection and leaves the cursor at the current position. */
	public final void clearSelection () {
		hasSelection = false;
		// The anchor collapses onto the cursor, so any later range starts from the cursor.
		selectionStart = cursorPosition;
		notifySelection(cursorPosition, cursorPosition);
	}

	/** Sets the cursor position. */
	public final void setCursorPosition (int requestedCursor) {
		if (requestedCursor < 0) throw new IllegalArgumentException("cursorPosition must be >= 0");

		// The selection is cleared before the move, so the anchor takes the old cursor, with
		// hasSelection already false.
		clearSelection();
		cursorPosition = Math.min(requestedCursor, text.length());

		notifyCursor(cursorPosition, false);
		
	}


	public final void setSelectionEnd(int requestedSelectionEnd)
	{
		// Moves only the cursor end, with no clamping, and keeps the current anchor.
		cursorPosition = requestedSelectionEnd;
		notifySelection(selectionStart, cursorPosition);
	}
	
	@Override
	public final int getCaretPosition() {
		return cursorPosition;
	}

	
	
	@Override
	public float k_ () {
		
		// Height is the laid-out text height, or the placeholder's height, or one line height when
		// that is 0. With a background it adds the background's c() and d() values and is at least
		// its f().
		float prefHeight = (showingPlaceholder ? placeholderLayout : layout).d_3;
		// Fall back to the font's line height when nothing is laid out
		if (prefHeight==0f) prefHeight = fontData.lineHeight;
		com.badlogic.gdx.f.a.c.g background = getIcon();
		if (background != null) {
			prefHeight = prefHeight + background.d() + background.c();
			prefHeight = Math.max(prefHeight, background.f());
		}
		return prefHeight;
	}
	
	@Override
	public final float j_() {
		// Fixed preferred width; initialize passes the same 150 to c().
		return 150.0F;
	}

	public final boolean hasFocus()
	{
		return hasKeyboardFocus;
	}

	public final void unfocus()
	{
		// Passes null to the same stage call that the tap handler uses to take focus.
		a_4.c(null);
	}

	public final void enablePasswordMode () {
		passwordMode = true;
		rebuild();
	}

	public final void maskPassword () {
		// Changes the mask character to '*'; a rebuild follows only when password mode is on.
		passwordCharacter = '*';
		if (passwordMode) rebuild();
	}

	@Override
	public final void c(boolean disabled)
	{
		// Only stores the flag; rebuild picks up the disabled color on its next run.
		this.disabled = disabled;
	}

	@Override
	public final boolean r()
		{
			return disabled;
		}

	@Override
	public void insertText(String newText, int startPosition, int endPosition)
	{
		// Input starting with '\n' counts as enter: the rest goes to the listener with
		// startPosition - 1, and the field itself is left unchanged.
		boolean didEnter = newText.length() > 0 && newText.charAt(0) == '\n';
		if (didEnter)
		{
			if (textFieldListener != null)
			{
				textFieldListener.typeText(newText.subSequence(1, newText.length()).toString(), startPosition - 1);
			}
			return;
		}
		// The anchor is set first so that a collapsed range leaves an empty selection at
		// startPosition.
		selectionStart = startPosition;
		resetBlink();

		//set or remove selection
		if (startPosition != endPosition)
		{
			setSelection(startPosition, endPosition);
		}
		else
		{
			hasSelection = false;
			cursorPosition = startPosition;
		}
		// newText replaces the whole content, not just the given range; the change fires once the
		// cursor stands on it.
		validateChange(text, newText);
		rebuild();
	}
	
	/**
	 * nanoTime of the last timed toggle; the draw method measures the blink interval from it, and
	 * resetBlink and blinkTask set it to 0.
	 */
	long blinkTime;
	/**
	 * Blink half-period in seconds, used by both the timed toggle and blinkTask's rescheduling.
	 */
	private float cursorBlinkTime = 0.32f;
	
	boolean cursorOn = true;
	
	
	/**
	 * When true, text changes fire a change event and are reverted if the event is handled.
	 */
	public boolean undoable;
		
	/**
	 * Flips the cursor, calls g_2.b.j(), and schedules itself again after cursorBlinkTime, so it
	 * keeps running until something cancels it.
	 */
	private final ah.a blinkTask = new ah.a()
	{
		@Override
		public void run()
		{
			cursorOn = !cursorOn;
			blinkTime = 0;
			g_2.b.j();
			ai.a(blinkTask, cursorBlinkTime);
		}
	};
	
	protected final boolean disableIcons;
	
	/**
	 * Set by rebuild when the text is empty and a message exists; it picks the placeholder layout
	 * for drawing and sizing.
	 */
	protected boolean showingPlaceholder;

	/**
	 * Public and refreshed every frame from the stage in the draw method, and also set by focus
	 * events.
	 */
	public boolean hasKeyboardFocus;
	

	/**
	 * Receives cursor, range and text updates, but only while the field is focused.
	 */
	protected SelectionController textFieldListener;

	com.badlogic.gdx.utils.d clipboard;

	private float minWidth;

	protected boolean needsIconUpdate;


	private StringBuilder passwordBuffer;

	/**
	 * Bit 8 makes the text follow the scroll; without it the text is pushed to the right, and bit
	 * 1 then centers it (see updateScroll).
	 */
	private int alignment = 8;

	/**
	 * Line range drawn by drawText, computed in updateScroll.
	 */
	private int visibleStartLine = 0, visibleEndLine = 0;

	/**
	 * For each glyph start, and at the end of each run, holds the index into lineOffsets where
	 * that position was recorded.
	 */
	private final j lineBreaks = new j();

	/**
	 * Placeholder shown while the text is empty; it may be null.
	 */
	protected String messageText = null;

	String pendingText = "";

	protected BitmapFontData fontData;

	/**
	 * First inset of the first run; it is added to every x that turns lineOffsets values into
	 * field coordinates.
	 */
	protected float leftPadding;

	private char passwordCharacter = '\u0095';

	/**
	 * x of the first visible glyph relative to the text area, set by updateScroll from the scroll
	 * and the alignment.
	 */
	protected float textStartX;

	/**
	 * Horizontal scroll added to glyph offsets; updateScroll keeps the cursor's offset inside
	 * [-scrollOffset, -scrollOffset + width].
	 */
	float scrollOffset;

	/**
	 * Style for the field: its drawables, font, colors and behavior flags; rebuild and resolveIcon
	 * read it on every call.
	 */
	public static class Vector{
		
		public com.badlogic.gdx.f.a.c.g background, focusedBackground, disabledBackground, cursor, selection;
		public com.badlogic.gdx.graphics.g2d.b font;
		public com.badlogic.gdx.graphics.b fontColor, focusedFontColor, disabledFontColor,messageFontColor;
		public int fontIndex;
		/**
		 * 0 means no length limit in insertText.
		 */
		public int maxLength = 0;
		
		public boolean focusOnTap, selectOnFocus, clearOnClick, showCursor = true, showSelection;

		public boolean singleLine;
		public boolean readOnly;
		public boolean numericOnly;
		public boolean autoComplete;
		public boolean messageWrap;
		public boolean messageUnderline;
		public boolean messageBold;

		
		public boolean autoScroll=true;
		
		public Vector() {
		}

		/**
		 * Drawables and the font are shared with the source, while each non-null color gets a new
		 * object, so changing one style's color object does not alter the other's.
		 */
		public Vector(Vector Vector) {
			this.background = Vector.background;
			this.focusedBackground = Vector.focusedBackground;
			this.disabledBackground = Vector.disabledBackground;
			this.cursor = Vector.cursor;
			this.font = Vector.font;
			if (Vector.fontColor != null) this.fontColor = new com.badlogic.gdx.graphics.b(Vector.fontColor);
			if (Vector.focusedFontColor != null) this.focusedFontColor = new com.badlogic.gdx.graphics.b(Vector.focusedFontColor);
			if (Vector.disabledFontColor != null) this.disabledFontColor = new com.badlogic.gdx.graphics.b(Vector.disabledFontColor);
			this.selection = Vector.selection;
			this.fontIndex = Vector.fontIndex;
			this.maxLength = Vector.maxLength;
			this.focusOnTap = Vector.focusOnTap;
			this.selectOnFocus = Vector.selectOnFocus;
			this.clearOnClick = Vector.clearOnClick;
			this.showCursor = Vector.showCursor;
			this.showSelection = Vector.showSelection;
			this.singleLine = Vector.singleLine;
			
			this.readOnly = Vector.readOnly;
			this.numericOnly = Vector.numericOnly;
			this.autoComplete = Vector.autoComplete;
			if (Vector.messageFontColor != null) this.messageFontColor = new com.badlogic.gdx.graphics.b(Vector.messageFontColor);
			this.messageWrap = Vector.messageWrap;
			this.messageUnderline = Vector.messageUnderline;
			this.messageBold = Vector.messageBold;
			this.autoScroll = Vector.autoScroll;
		}
	}
	
}
