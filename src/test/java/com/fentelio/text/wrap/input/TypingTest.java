package com.fentelio.text.wrap.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.citysearch.CityListContainer;
import com.fentelio.findmate.screen.ScreenManager;
import com.fentelio.text.widget.TextField;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On the playground page, a tapped field takes what is typed through the keyboard
 * overlay and wraps a line too long for it; the action key leaves a one-line field as it is, empty
 * or not; a word can be selected and copied; a line over the field's limit goes back to the keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class TypingTest {
	@Test
	public void tappedFieldsTakeTypedTextAndWrapIt() {
		AppDriver app = AppDriver.start();
		// Nothing in the app opens the playground: the test asks the navigator, as the menu does for a page.
		Gdx.app.a(() -> app.game.navigator.navigateTo(ScreenManager.Screen.PLAYGROUND));
		app.idle(1000);

		app.tap("Text Field yo");
		TextField field = (TextField) app.game.stage.m;
		app.enter();
		assertEquals("", field.getTitle());
		app.type("one two");
		app.enter();
		assertEquals("one two", field.getTitle());
		// A long press on the focused field selects a word, which the selection bar copies.
		app.longPress("one two");
		assertEquals("two", field.getSelectedText());
		app.tap("Copy");
		assertEquals("two", Gdx.app.e().a());

		app.tap("Text Area yo");
		CityListContainer area = (CityListContainer) app.game.stage.m;
		app.type("Hello big world");
		app.type("\n");
		app.type("a line that is too long for the field");
		assertEquals("Hello big world\na line that is too long for the field", area.getTitle());
		assertTrue("the long line is not wrapped", area.getRunCount() > 2);

		// A field takes its line limit and one more run: at that, a further line break goes back.
		area.getStyle().maxLines = area.getRunCount() - 1;
		app.type("\n");
		assertEquals("Hello big world\na line that is too long for the field", area.getTitle());
		app.stop();
	}
}
