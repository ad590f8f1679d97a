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
		assertEquals("a\nb\nc", TextWrapper.insertNewlines("a\r\nb\rc"));
	}

	@Test
	public void onlyLineBreaksAreGapsBetweenSegments() {
		Array<TextWrapper.Segment> segments = new Array<>(TextWrapper.Segment.class);
		TextWrapper.getInstance().segment("hi big world", false, false, false, false, false, segments);
		StringBuilder text = new StringBuilder();
		for (TextWrapper.Segment segment : segments) {
			assertFalse(segment.gap);
			assertNotNull(segment.chars);
			text.append(segment.chars);
		}
		assertEquals("hi big world", text.toString());

		TextWrapper.getInstance().segment("a\nb", false, false, false, false, false, segments);
		assertEquals(3, segments.b);
		assertTrue(segments.a(1).gap);
		assertEquals(2, segments.a(2).start);
	}
}
