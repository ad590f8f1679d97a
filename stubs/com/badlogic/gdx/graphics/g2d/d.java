// Stand-in for the app's customised libGDX GlyphLayout (obfuscated name): lays text out in runs (lines) with the font's fixed
// per-glyph metrics, wrapping at spaces; the app's TextWrapper splits it into segments and gives the paragraph direction.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.g;
import com.fentelio.text.wrap.TextWrapper;

public class d {
	/** The stops on both sides of a character, -1 where the run doesn't hold it. */
	public static class a {
		public int a = -1, b = -1;
	}

	/** Bidi classes: a left to right, b right to left, c neutral, d number, e number separator. */
	public static final class b {
		public static final int a = 0, b = 1, c = 2, d = 3, e = 4;
	}

	/** A run: one line of glyphs. */
	public static class d_2 {
		/** the glyphs */
		public final a_2<com.badlogic.gdx.graphics.g2d.b.b_2> a = new a_2<>();
		/** x advances: the x of the first glyph, then the advance of each glyph */
		public final g b = new g();
		/** the x of each glyph */
		public final g l = new g();
		/** line height */
		public float e;
		/** true when the last character (a newline or the space wrapped at) has no glyph */
		public boolean i;
		/** first and last character index */
		public int j, k;
	}

	public final a_2<d_2> a_4 = new a_2<>();
	/** The segments of the text, from TextWrapper. */
	public final Array<TextWrapper.Segment> h = new Array<>(TextWrapper.Segment.class);
	public float d_3, width;
	public boolean m;
	/** font index */
	public int n;
	private boolean bold, italic, underline, specials, highlight, rightToLeft;

	/** The formatting modes the text starts in. */
	public void a(boolean bold, boolean italic, boolean underline) {
		this.bold = bold;
		this.italic = italic;
		this.underline = underline;
	}

	/** Whether formatting characters are read and highlights found. */
	public void a(boolean specials, boolean highlight) {
		this.specials = specials;
		this.highlight = highlight;
	}

	/** setText */
	public void a(com.badlogic.gdx.graphics.g2d.b font, CharSequence text, com.badlogic.gdx.graphics.b color, float targetWidth, boolean wrap) {
		// The color argument is never read here, unlike libGDX, which colours the laid-out glyphs
		// with it.
		com.badlogic.gdx.graphics.g2d.b.BitmapFontData data = font.a.a(n);
		String string = text.toString();
		TextWrapper.getInstance().segment(string, specials, highlight, bold, italic, underline, h);
		rightToLeft = false;
		for (int i = 0; i < string.length(); i++) {
			int bidi = TextWrapper.bidiClass(string.charAt(i));
			if (bidi == b.a || bidi == b.b) {
				rightToLeft = bidi == b.b;
				break;
			}
		}
		a_4.d();
		width = 0;
		int length = string.length(), start = 0;
		boolean lastBreaks = false;
		while (start < length) {
			int end = start, lastSpace = -1;
			// Every glyph takes one fixed advance, so there is no kerning or per-glyph advance of
			// the kind libGDX applies.
			while (end < length && string.charAt(end) != '\n' && !(wrap && end > start && (end - start + 1) * data.advance > targetWidth)) {
				if (string.charAt(end) == ' ') lastSpace = end;
				end++;
			}
			if (end < length && string.charAt(end) != '\n' && string.charAt(end) != ' ' && lastSpace > start) end = lastSpace;
			lastBreaks = end < length && (string.charAt(end) == '\n' || string.charAt(end) == ' ');
			addRun(data, start, lastBreaks ? end : end - 1, end, lastBreaks);
			start = lastBreaks ? end + 1 : end;
		}
		if (lastBreaks) addRun(data, length, length - 1, length, false);
		d_3 = a_4.b * data.c;
	}

	private void addRun(com.badlogic.gdx.graphics.g2d.b.BitmapFontData data, int first, int last, int glyphEnd, boolean breaks) {
		d_2 run = new d_2();
		run.j = first;
		run.k = last;
		run.i = breaks;
		run.e = data.c;
		run.b.a(0f);
		for (int i = first; i < glyphEnd; i++) {
			com.badlogic.gdx.graphics.g2d.b.b_2 glyph = new com.badlogic.gdx.graphics.g2d.b.b_2();
			glyph.t = new float[] {data.advance};
			run.a.a(glyph);
			run.l.a((i - first) * data.advance);
			run.b.a(data.advance);
		}
		width = Math.max(width, run.a.b * data.advance);
		a_4.a(run);
	}

	/** Whether the paragraph runs right to left. */
	public boolean b() {
		return rightToLeft;
	}

	/** The character index at a stop of a run. */
	public int a(int stop, int run) {
		d_2 r = a_4.a(run);
		return rightToLeft ? r.j + r.a.b - stop : r.j + stop;
	}

	/** The stop of a character index in a run, counted from the run's first character index. */
	public int b(int index, int run) {
		if (run >= a_4.b || !rightToLeft) return index;
		d_2 r = a_4.a(run);
		return r.j + r.a.b - (index - r.j);
	}

	/** The stops on both sides of a character of a run. */
	public a c(int index, int run) {
		a columns = new a();
		d_2 r = a_4.a(run);
		if (index >= r.j && index < r.j + r.a.b) {
			columns.a = b(index, run);
			columns.b = b(index + 1, run);
		}
		return columns;
	}
}
