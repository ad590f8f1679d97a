package com.fentelio.findmate.citysearch;

import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui2.CircleMaterials;
import com.fentelio.findmate.imageutil.SelectionPanel;
import com.fentelio.text.wrap.widget.ListBase;
import com.fentelio.text.wrap.widget.ScrollableWidget;

public class CityListContainer extends ScrollableWidget
        implements CircleMaterials.ShaderListener, CityListView, RowCallbacks
{
	private final GameScreen context;
	protected final SelectionPanel scrollHelper;
	public final com.badlogic.gdx.utils.a_2<com.badlogic.gdx.f.a.b_2> items = new com.badlogic.gdx.utils.a_2<com.badlogic.gdx.f.a.b_2>();


	public static final class CityListStyle extends ScrollableWidget.BaseStyle
	{
		public boolean enabled;
		public CityListStyle() {}
		public CityListStyle(CityListStyle other)    { super(other); enabled = other.enabled; }
		public CityListStyle(CityListPopup.CityListPopupStyle other) { super(other); enabled = other.enabled; }
	}
	public CityListContainer(String placeholder, CityListStyle params, boolean loadMore, GameScreen screen)
	{
		super(placeholder, params, loadMore, screen.listener);
		this.context = screen;
		this.scrollHelper = screen.selectionHandler;
		S = params;
	}

	public final void addItem(com.badlogic.gdx.f.a.b_2 item) { items.a(item); }
	@Override public final com.badlogic.gdx.utils.a_2<com.badlogic.gdx.f.a.b_2> getItems() { return items; }

	public CityListContainer(CityListStyle params, GameScreen screen)
	{
		this(null, params, false, screen);
	}


	// ========== Locals ==========

	public int padding = 0;
	/**
	 * -1 means no row is hovered or selected.
	 */
	int hoverIndex = -1;
	int selectedIndex = -1;


	// ========== Overrides ==========

	@Override
	public void s()
	{
		super.s();
		refresh();
	}

	@Override
	public final void a(float delta)
	{
		super.a(delta);
		if (!f_3) return;

	}

	/**
	 * Nothing is done while ak is false; the selection helper refreshes only if this list is its
	 * current model.
	 */
	@Override protected void w() { if (!ak) return; super.w(); if (!scrollHelper.isShowing(this)) return; scrollHelper.refresh(); }
	@Override protected void d(boolean show)
	{
		// Hiding clears the helper's model only if it belongs to this list; showing claims it and
		// re-runs the keyboard adjustment.
		super.d(show);
		if (!show && scrollHelper.isShowing(this))
			scrollHelper.clearModel();
		else if (show && !scrollHelper.isShowing(this))
			scrollHelper.setModel(this);
		if (show) refresh();
	}

	@Override protected void x()
	{
		super.x();
		if (scrollHelper != null && scrollHelper.isShowing(this))
		{ scrollHelper.hideBottomCursor(); scrollHelper.hideTopCursors(); }
	}

	@Override public float K() { return this.c(as.a(0, k_2)).e; }
	@Override public float D() { return this.c(as.a(0, 0)).e; }

	/**
	 * Loading and visible states both require ak, not ac and the style flag D.
	 */
	private boolean isActive() { return ak && !ac && S.D; }

	@Override public final boolean isLoading() { return isActive() && !L; }
	@Override public final boolean isVisible()  { return isActive() &&  L && K != J; }
	@Override public final String  getTitle()   { return super.ab(); }

	@Override public final void refresh()
	{
		if (!ak) return;
		float scrollPos_ = getScrollPosition();
		// If the list's top would sit under the top inset plus padding, the screen shifts by the
		// shortfall. Example: inset 40, padding 0, position 25 shifts by 15.
		if (scrollPos_ < context.getTopInset() + padding)
			context.adjustForKeyboard(context.getTopInset() - scrollPos_ + padding);
		else
			context.adjustForKeyboard(0f);
	}
	protected float getScrollPosition() { return this.c(as.a(0, 0)).e; }

	@Override public boolean containsPoint(float px, float py)
	{
		super.a_(as.a(px, py));
		// Bounds are half-open: x from 0 up to but not including the width, and likewise y.
		return as.d >= 0 && as.d < j_2 && as.e >= 0 && as.e < k_2;
	}
	/**
	 * Returns the style for direct mutation.
	 */
	public final CityListStyle getStyle() { return (CityListStyle) S; }
	@Override public final void a(com.badlogic.gdx.graphics.g2d.a batch, float delta) { super.a(batch, delta); }
	@Override public final ListBase.Vector getPosition() { return getStyle(); }


}
