/*
 * Shows a gallery-mode carousel page that exercises the city list text widgets and long wrapped
 * labels. The constructor sets the title and carousel options, and build fills the current page's
 * table with a label-and-widget row for each input type, followed by eight long text labels that
 * share one padding.
 */
package com.fentelio.findmate.screens2;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.b.z;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.citysearch.CityListContainer;
import com.fentelio.findmate.citysearch.CityListPanel;
import com.fentelio.findmate.citysearch.CityListPopup;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.base.BaseScreen;
import com.fentelio.findmate.ui.base.PageCarousel;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.style.AvatarSize;

public final class PlaygroundScreen extends BaseScreen {
	public PlaygroundScreen(GameScreen context) {
		super(context, new PageCarousel.CarouselOptions(), new TopBar.Config());
		menuOptions.title = "FM://Playground";

		PageCarousel.CarouselOptions opts = options;
		opts.autoPlay = false;
		opts.dotted = true;
		opts.showIndicators = true;
		opts.divider = false;
		// The second assignment below replaces this colour, so the page background is the light
		// blue-grey.
		opts.backgroundColor = com.badlogic.gdx.graphics.b.c.c();
		opts.backgroundColor = new com.badlogic.gdx.graphics.b(0.92f, 0.94f, 1, 1);
		opts.mode = PageCarousel.ViewMode.GALLERY;
	}

	@Override
	public void build() {
		super.build();

		// The current page actor is cast to the table type, and every row below is added to it.
		w table = (w) super.getCurrentActor();
		table.i(50.0F);
		table.F.f().f(30.0F);

		// One button style, with its font set from EXTRA_LARGE, drives the text field and is
		// copied into the area style.
		final CityListPopup.CityListPopupStyle cityStyle = game.styles.skin.getButtonStyle(ButtonStyleFactory.Tone.WHITE, Size.MEDIUM, ButtonStyleFactory.Placement.ISOLATED);
		cityStyle.fontIndex = AvatarSize.EXTRA_LARGE.getPixels();
		final CityListPopup textField = new CityListPopup(cityStyle, game);
		textField.setMessageText("Text Field yo");
		// This style is shared by both text areas and the scroll area, so a change to it affects
		// all three.
		final CityListContainer.CityListStyle textStyle = new CityListContainer.CityListStyle(cityStyle);
		textStyle.showBorder = true;
		textStyle.showShadow = true;
		textStyle.multiline = true;
		textStyle.wrap = true;
		textStyle.centered = true;
		final CityListContainer textArea = new CityListContainer(textStyle, game);
		textArea.setMessageText("Text Area yo");
		final CityListContainer textArea2 = new CityListContainer(textStyle, game);
		// The second area also sets centered on the instance, on top of the centered flag already
		// in the shared style.
		textArea2.centered = true;
		textArea2.setMessageText("Text Area Centered yo");
		final CityListPanel scrollTextArea = new CityListPanel(textStyle, game);
		scrollTextArea.innerList.setMessageText("Scroll Text Area yo");
		final j.a labelStyle = game.assets.builder.newLabelStyle(AvatarSize.MEDIUM, com.badlogic.gdx.graphics.b.b, game.assets.createWhiteImage(com.badlogic.gdx.graphics.b.d));
		j textFieldLabel = new j("TextField", labelStyle);
		textFieldLabel.e(2);
		j textAreaLabel = new j("TextArea", labelStyle);
		textAreaLabel.e(1);
		j textAreaLabel2 = new j("TextArea centered", labelStyle);
		textAreaLabel2.e(4);
		j scrollTextAreaLabel = new j("ScrollTextArea", labelStyle);

		// Each widget gets a label row above it, and each widget row gets the same 300 value and
		// the same chained calls.
		table.e(textFieldLabel).c(100.0F).o();
		table.e(textField).e(300.0F).j().b().o();
		table.e(textAreaLabel).c(100.0F).o();
		table.e(textArea).e(300.0F).j().b().o();

		table.e(textAreaLabel2).c(100.0F).o();
		table.e(textArea2).e(300.0F).j().b().o();

		table.e(scrollTextAreaLabel).o();
		table.e(scrollTextArea).e(300.0F).j().b().o();

		// repeat joins title eleven times, so the eight labels below show the same long text and
		// differ only in the integer passed to each.
		final String title = "The big green fox jumped so high didn't he! ",
				repeat = title + title + title + title + title + title +
				title + title + title + title + title;
		j text1 = new j(repeat, labelStyle);
		text1.e(8);
		text1.d(true);
		j text2 = new j(repeat, labelStyle);
		text2.e(10);
		text2.d(true);
		j text3 = new j(repeat, labelStyle);
		text3.e(2);
		text3.d(true);
		j text4 = new j(repeat, labelStyle);
		text4.e(18);
		text4.d(true);
		j text5 = new j(repeat, labelStyle);
		text5.e(16);
		text5.d(true);
		j text6 = new j(repeat, labelStyle);
		text6.e(20);
		text6.d(true);
		j text7 = new j(repeat, labelStyle);
		text7.e(4);
		text7.d(true);
		j text8 = new j(repeat, labelStyle);
		text8.e(12);
		text8.d(true);

		// One padding value of 500 is shared by all eight text rows.
		final z.a contentPadding = new z.a(500.0F);
		table.e(text1).l().b(contentPadding).d().o();
		table.e(text2).l().b(contentPadding).d().o();
		table.e(text3).l().b(contentPadding).d().o();
		table.e(text4).l().b(contentPadding).d().o();
		table.e(text5).l().b(contentPadding).d().o();
		table.e(text6).l().b(contentPadding).d().o();
		table.e(text7).l().b(contentPadding).d().o();
		table.e(text8).l().b(contentPadding).d().o();
	}
}
