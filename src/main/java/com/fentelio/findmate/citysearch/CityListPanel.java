package com.fentelio.findmate.citysearch;

import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.shapecache.NinePatchFactory;
import com.fentelio.findmate.ui.scroll.list.ListItem;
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

		// Copies the style and its nine-patches so tinting this panel never changes the shared
		// caller's drawables.
		CityListContainer.CityListStyle copy = new CityListContainer.CityListStyle(params);
		if (copy.j != null) copy.j = NinePatchFactory.copyDrawable(copy.j);
		if (copy.k != null) copy.k = NinePatchFactory.copyDrawable(copy.k);
		if (copy.l != null) copy.l = NinePatchFactory.copyDrawable(copy.l);

		this.innerList = new CityListContainer(placeholder, copy, true, screen)
		{
			@Override
			public final com.badlogic.gdx.f.a.b_2 a(float xT, float yT, boolean touchable)
			{
				// Hit testing is bounded by the panel's area, not the inner list's own size.
				if (touchable && !L_()) return null;
				d(as.a(0, 0));
				float localX = as.d;
				float localY = as.e;
				boolean inView = xT >= -localX && xT < CityListPanel.this.j_2
						&& yT >= -localY && yT < CityListPanel.this.k_2 - localY;
				return inView ? this : null;
			}
			@Override public final boolean containsPoint(float px, float py)
			{
				CityListPanel.this.a_(as.a(px, py));
				return as.d >= 0 && as.d < CityListPanel.this.j_2
						&& as.e >= 0 && as.e < CityListPanel.this.k_2;
			}
			@Override protected final void u()
			{
				applySize();
			}
			@Override protected final ButtonListener v() { return new ContainerListener(); }
			@Override public final void b(String text)
			{
				super.b(text);
				// The resize waits for the panel's next layout pass in C.
				needsRelayout = true;
			}
			@Override protected final void w() { super.w(); keepInView(); }
			@Override protected final void x() { super.x(); CityListPanel.this.a(I); }
			@Override public final float D() { return CityListPanel.this.c(as.a(0, 0)).e; }
			@Override public final float K() { return CityListPanel.this.c(as.a(0, CityListPanel.this.k_2)).e; }
			@Override protected final float getScrollPosition() { return CityListPanel.this.c(as.a(0, 0)).e; }
			@Override protected final void d(boolean show) { super.d(show); }

			final class ContainerListener extends ListenerBase {}
		};

		com.badlogic.gdx.f.a.c.j donor = (com.badlogic.gdx.f.a.c.j) copy.n;
		ListItem.PageStyle style = new ListItem.PageStyle();
		style.a = copy.j;
		// Left padding of the background layer is at least 50. Example: min width 120 gives 90,
		// min width 60 gives 50.
		float p = Math.max(50f, copy.j.b() - 30f);
		this.highlightColor = donor.g.j.c();
		this.background = (com.badlogic.gdx.f.a.c.j) NinePatchFactory.copyDrawable(
				(com.badlogic.gdx.f.a.c.g) screen.assets.builder.imageFactory.createBlurredPanel(this.highlightColor, true));
		style.f = new AlignedLayer(this.background, 0f, 0f, p, 0f);

		// The style's original sizes are kept so applySize can restore them.
		this.savedWidth    = copy.j.c();
		this.savedHeight   = copy.j.d();
		this.savedMinWidth = copy.j.b();

		X(); Y(); Z();
		a(true, false);
		a_(true);
		an = true;
		c(0, 0, 20, 20);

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
	@Override public final void I() { innerList.I(); }
	@Override public final boolean J() { return innerList.ak; }
	@Override public final boolean containsPoint(float px, float py) { return innerList.containsPoint(px, py); }
	@Override public void C()
	{
		// Resizing before super.C lets the layout use the new style size.
		if (needsRelayout) applySize();
		super.C();

		if (!I)
		{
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
		com.badlogic.gdx.f.a.c.g style = innerList.aa();
		if (style == null) return;
		// With two or fewer of S(), the original sizes are restored; otherwise each is capped at
		// 20.
		if (innerList.S() <= 2)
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

	@Override public final void a(com.badlogic.gdx.graphics.g2d.a batch, float delta)
	{
		// The background drawable is re-read each frame, so applySize changes show at once.
		B.a = innerList.aa();
		if (S()) context.selectionHandler.updatePositions();
		super.a(batch, delta);
	}

	@Override protected final void p() { super.p(); keepInView(); }

	private void keepInView()
	{
		if (innerList == null) return;
		com.badlogic.gdx.f.a.c.g topStyle = innerList.getStyle().j;
		// Scrolls M just far enough to keep the caret row within the visible content, then caps it
		// at Q.
		float scrollPadding = innerList.X() - topStyle.c();
		float contentBottom = k_2 - topStyle.c() - topStyle.d();
		float scrollY = M;
		if (innerList.Y().c + scrollPadding > scrollY + contentBottom)
			j(scrollPadding + innerList.Y().c - contentBottom);
		else if (scrollPadding - innerList.Y().c < scrollY)
			j(scrollPadding - innerList.Y().c);
		if (M > Q) j(Q);
	}
}
