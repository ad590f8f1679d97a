/*
 * Tests TextWrapper's static line-break helpers and its segment() method, which splits text into
 * segments carrying their characters, a gap flag, a start offset, a bold flag and highlight data.
 * The tests reuse one segment array across calls and read it again after each call. Highlighting
 * depends on regexSource, which is set on the shared instance and reset to empty afterwards so
 * other tests see no highlight.
 */
package com.fentelio.text.wrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;

import org.junit.Test;

public class TextWrapperTest {
	@Test
	public void lineBreaksBecomeSpacesOnOneLineAndNewlinesInText() {
		assertEquals("Hi there you", TextWrapper.insertSpaces("Hi there\nyou"));
		// A CRLF pair and a lone CR each become a single newline.
		assertEquals("a\nb\nc", TextWrapper.insertNewlines("a\r\nb\rc"));
	}

	@Test
	public void onlyLineBreaksAreGapsBetweenSegments() {
		Array<TextWrapper.Segment> segments = new Array<>(TextWrapper.Segment.class);
		TextWrapper.getInstance().segment("hi big world", false, false, false, false, false, segments);
		StringBuilder text = new StringBuilder();
		for (TextWrapper.Segment segment : segments) {
			// No segment here is a gap, and joining the segment characters gives back the whole
			// input.
			assertFalse(segment.gap);
			assertNotNull(segment.chars);
			text.append(segment.chars);
		}
		assertEquals("hi big world", text.toString());

		TextWrapper.getInstance().segment("a\nb", false, false, false, false, false, segments);
		// "a\nb" gives "a", a gap for the break, and "b" starting at offset 2.
		assertEquals(3, segments.b);
		assertTrue(segments.a(1).gap);
		assertEquals(2, segments.a(2).start);

		// Two spaces stay a segment of their own, so the next one starts where its text does.
		TextWrapper.getInstance().segment("a  b", false, false, false, false, false, segments);
		assertEquals("  ", new String(segments.a(1).chars));
		assertEquals(3, segments.a(2).start);
	}

	@Test
	public void aFormattingMarkTurnsOffTheModeTheTextBeganIn() {
		Array<TextWrapper.Segment> segments = new Array<>(TextWrapper.Segment.class);
		// The text begins in bold, and the mark after the "a" switches bold off for the "b".
		TextWrapper.getInstance().segment("a\uf002b", true, false, true, false, false, segments);
		assertTrue(segments.a(0).boldFlag);
		assertFalse(segments.a(1).boldFlag);
	}

	@Test
	public void eachHighlightStartsAtItsFirstSegment() {
		TextWrapper wrapper = TextWrapper.getInstance();
		Array<TextWrapper.Segment> segments = new Array<>(TextWrapper.Segment.class);
		// No highlight set: the empty source matches nothing.
		wrapper.segment("hi", false, true, false, false, false, segments);
		assertFalse(segments.a(0).highlighted);
		try {
			wrapper.regexSource = "cat|dog";
			wrapper.segment("catdog", false, true, false, false, false, segments);
			assertEquals("cat", segments.a(0).highlightText);
			// Index 3 is where "dog" begins in "catdog", so each match's text sits on its first
			// segment.
			assertEquals("dog", segments.a(3).highlightText);
			// Every segment is highlighted because the two matches cover the whole text.
			for (TextWrapper.Segment segment : segments) assertTrue(segment.highlighted);
			// A match of marks alone keeps its first character.
			wrapper.regexSource = "!+";
			wrapper.segment("!!", false, true, false, false, false, segments);
			assertEquals("!", segments.a(0).highlightText);
		} finally {
			// Resetting in finally keeps this shared instance from highlighting in later tests.
			wrapper.regexSource = "";
		}
	}
}
