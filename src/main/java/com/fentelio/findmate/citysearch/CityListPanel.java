package com.fentelio.findmate.citysearch;

import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.shapecache.NinePatchFactory;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.core.ui.layout.AlignedLayer;

public class CityListPanel extends ListItem implements CityListView
{
	private final GameScreen context;
	private com.badlogic.gdx.f.a.c.j background;
	private com.badlogic.gdx.graphics.b highlightColor = null;
	private com.badlogic.gdx.graphics.b clearColor = new com.badlogic.gdx.graphics.b(0, 0, 0, 0);
	float savedWidth = 0f, savedHeight = 0f, savedMinWidth = 0f;
	private boolean highlighted = false, needsRelayout = false;

	public final CityListContainer innerList;

	public CityListPanel(String placeholder, CityListContainer.CityListStyle params, GameScreen screen)
	{
		super(null);
		this.context = screen;

		// All later reads go through copy, and each non-null background is replaced by the result
		// of NinePatchFactory.copyDrawable before innerList receives the style.
		CityListContainer.CityListStyle copy = new CityListContainer.CityListStyle(params);
		if (copy.background != null) copy.background = NinePatchFactory.copyDrawable(copy.background);
		if (copy.focusedBackground != null) copy.focusedBackground = NinePatchFactory.copyDrawable(copy.focusedBackground);
		if (copy.disabledBackground != null) copy.disabledBackground = NinePatchFactory.copyDrawable(copy.disabledBackground);

		this.innerList = new CityListContainer(placeholder, copy, true, screen)
		{
			@Override
			public final com.badlogic.gdx.f.a.b_2 a(float xT, float yT, boolean touchable)
			{
				// The offset from d(0, 0) shifts the panel's bounds into the field's terms: with
				// an offset of 10 and a panel j_2 of 200, x is accepted from -10 up to, but not
				// including, 190.
				if (touchable && !L_()) return null;
				d(tmpVec4.a(0, 0));
				float localX = tmpVec4.d;
				float localY = tmpVec4.e;
				boolean inView = xT >= -localX && xT < CityListPanel.this.j_2 - localX
						&& yT >= -localY && yT < CityListPanel.this.k_2 - localY;
				return inView ? this : null;
			}
			@Override public final boolean containsPoint(float px, float py)
			{
				CityListPanel.this.a_(tmpVec4.a(px, py));
				return tmpVec4.d >= 0 && tmpVec4.d < CityListPanel.this.j_2
						&& tmpVec4.e >= 0 && tmpVec4.e < CityListPanel.this.k_2;
			}
			@Override protected final void onRunsChanged()
			{
				// Every change in run count re-picks the icon size through applySize.
				applySize();
			}
			@Override protected final ButtonListener createTouchListener() { return new ContainerListener(); }
			@Override public final void setText(String text)
			{
				super.setText(text);
				// Picked up in C(), which applies the size and calls a(0f, true, true) once more
				// before clearing the flag.
				needsRelayout = true;
			}
			@Override protected final void refreshIfFocused() { super.refreshIfFocused(); keepInView(); }
			// Forwards the new text to the panel's a(String), an empty hook in this class.
			@Override protected final void onTextChanged(String text) { super.onTextChanged(text); CityListPanel.this.a(text); }
			// These three overrides measure from the panel rather than the field, so the inherited
			// refresh and scroll reads use the panel's position.
			@Override public final float getScrollX() { return CityListPanel.this.c(tmpVec4.a(0, 0)).e; }
			@Override public final float getScrollY() { return CityListPanel.this.c(tmpVec4.a(0, CityListPanel.this.k_2)).e; }
			@Override protected final float getScrollPosition() { return CityListPanel.this.c(tmpVec4.a(0, 0)).e; }
			@Override protected final void onFocusChanged(boolean show) { super.onFocusChanged(show); if (show) CityListPanel.this.onFocus(); }

			final class ContainerListener extends DragHandler {}
		};

		// copy.selection must be a com.badlogic.gdx.f.a.c.j and copy.background must be non-null,
		// because both are used here without checks.
		com.badlogic.gdx.f.a.c.j donor = (com.badlogic.gdx.f.a.c.j) copy.selection;
		ListItem.PageStyle style = new ListItem.PageStyle();
		style.a = copy.background;
		// p is at least 50: a background b() of 100 gives 70, and one of 60 gives 50.
		float p = Math.max(50f, copy.background.b() - 30f);
		this.highlightColor = donor.g.j.c();
		this.background = (com.badlogic.gdx.f.a.c.j) NinePatchFactory.copyDrawable(
				(com.badlogic.gdx.f.a.c.g) screen.assets.builder.imageFactory.createBlurredPanel(this.highlightColor, true));
		style.f = new AlignedLayer(this.background, 0f, 0f, p, 0f);

		// Saved once, so applySize can restore these sizes after capping them.
		this.savedWidth    = copy.background.c();
		this.savedHeight   = copy.background.d();
		this.savedMinWidth = copy.background.b();

		X(); Y(); Z();
		a(true, false);
		a_(true);
		an = true;
		c(0, 0, 20, 20);

		// The panel becomes an entry of innerList.items, which is the array getItems returns.
		innerList.addItem(this);
		a(style);
		e(innerList);

	}

	@Override public final void refresh() { innerList.refresh(); }
	@Override public final com.badlogic.gdx.utils.a_2<com.badlogic.gdx.f.a.b_2> getItems() { return innerList.items; }
	public CityListPanel(CityListContainer.CityListStyle params, GameScreen screen)
	{
		this(null, params, screen);
	}
	/** Gives the field the keyboard focus and opens the keyboard on it, as a first tap on it does. */
	public final void focus()
	{
		context.stage.c(innerList);
		context.listener.setModel(innerList);
	}
	@Override public final void clearSelection() { innerList.clearSelection(); }
	@Override public final boolean hasFocus() { return innerList.hasFocus(); }
	@Override public final boolean containsPoint(float px, float py) { return innerList.containsPoint(px, py); }
	@Override public void C()
	{
		// needsRelayout is read before super.C() and again after it, then cleared, so a setText
		// since the last pass causes both the resize and the extra a(0f, true, true) call.
		if (needsRelayout) applySize();
		super.C();

		if (!I)
		{
			// The tint is written only when highlighted disagrees with I, so the colour is not set
			// again on every pass.
			if (highlighted)
			{ background.g.a(clearColor); highlighted = false; }
			a(0f, true, true);
		}
		else
		{
			if (!highlighted)
			{ background.g.a(highlightColor); highlighted = true; }
			keepInView();
		}
		if (needsRelayout) a(0f, true, true);
		needsRelayout = false;
	}

	private void applySize()
	{
		com.badlogic.gdx.f.a.c.g style = innerList.resolveIcon();
		if (style == null) return;
		// Two or fewer runs restore the saved sizes; more runs cap each size at 20, so a saved
		// width of 48 becomes 20 while 12 stays 12.
		if (innerList.getRunCount() <= 2)
		{ style.c(savedWidth); style.d(savedHeight); }
		else
		{
			float w = Math.min(20f, savedWidth);
			float h = Math.min(20f, savedHeight);
			style.c(w); style.d(h);
		}
	}

	@Override public final void M()  { super.M(); }
	@Override public final void m_() { super.m_(); }
	@Override public final void B_() { super.B_(); }
	@Override public final float B()  { return super.B(); }
	@Override public final float A()  { return super.A(); }
	@Override public final float j_() { return super.j_(); }
	@Override public final float k_() { return super.k_(); }
	public void a(String text) { }
	/** Called when the field gains the keyboard focus. */
	public void onFocus() { }

	@Override public final void a(com.badlogic.gdx.graphics.g2d.a batch, float delta)
	{
		// B.a is reassigned from innerList.resolveIcon() on every draw, before super.a draws.
		B.a = innerList.resolveIcon();
		if (S()) context.selectionHandler.updatePositions();
		super.a(batch, delta);
	}

	@Override protected final void p() { super.p(); keepInView(); }

	private void keepInView()
	{
		// Does nothing until innerList has been assigned.
		if (innerList == null) return;
		com.badlogic.gdx.f.a.c.g topStyle = innerList.getStyle().background;
		// Worked example with topStyle c() 4 and d() 4, k_2 100, getScrollOffset 150,
		// getFontData().c 20 and M 0: scrollPadding is 146 and contentBottom is 92. Since 20 + 146
		// exceeds 0 + 92, j receives 74. Afterwards j(Q) is called if M is greater than Q.
		float scrollPadding = innerList.getScrollOffset() - topStyle.c();
		float contentBottom = k_2 - topStyle.c() - topStyle.d();
		float scrollY = M;
		if (innerList.getFontData().c + scrollPadding > scrollY + contentBottom)
			j(scrollPadding + innerList.getFontData().c - contentBottom);
		else if (scrollPadding - innerList.getFontData().c < scrollY)
			j(scrollPadding - innerList.getFontData().c);
		if (M > Q) j(Q);
	}
}
