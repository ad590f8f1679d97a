/*
 * Single-line counterpart of CityListContainer built on TextField. It uses the same SelectionPanel
 * and keyboard-shift logic, but with a fixed edge margin of 50 and a privately held style of the
 * concrete type. Its package-private items array receives the results table from CitySearchWidget,
 * and getItems returns it directly.
 */
package com.fentelio.findmate.citysearch;

import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui2.CircleMaterials;
import com.fentelio.findmate.imageutil.SelectionPanel;
import com.fentelio.text.widget.TextField;

public class CityListPopup extends TextField implements CircleMaterials.ShaderListener, CityListView, RowCallbacks
{
	final com.badlogic.gdx.utils.a_2<com.badlogic.gdx.f.a.b_2> items = new com.badlogic.gdx.utils.a_2<com.badlogic.gdx.f.a.b_2>();
	@Override public final com.badlogic.gdx.utils.a_2<com.badlogic.gdx.f.a.b_2> getItems() { return items; }


	// ========== Style ==========

	public static final class CityListPopupStyle extends TextField.Vector
	{
		public boolean enabled;
		public CityListPopupStyle() {}
		public CityListPopupStyle(CityListPopupStyle other) { super(other); enabled = other.enabled; }
	}

	// ========== Constructors ==========

	public CityListPopup(String placeholder, CityListPopupStyle params, GameScreen screen)
	{
		// context, scrollHelper and style are assigned only after the super constructor returns.
		super(placeholder, params, screen.listener);
		scrollHelper = screen.selectionHandler;
		context = screen;
		style = params;
	}

	public CityListPopup(CityListPopupStyle params, GameScreen screen)
	{
		this(null, params, screen);
	}

	private final GameScreen context;
	private final SelectionPanel scrollHelper;
	private static final com.badlogic.gdx.math.l tmpVector = new com.badlogic.gdx.math.l();
	/**
	 * Holds the concrete style type, so isScrollable and getPosition read the constructor's params
	 * directly.
	 */
	private CityListPopupStyle style;
	private int edgeMargin = 50;

	// ========== Override ListBase ==========

	@Override public final float getScrollY() { return this.c(tmpVector.a(0, k_2)).e; }
	@Override public final float getScrollX() { return this.c(tmpVector.a(0, 0)).e; }

	/**
	 * Refreshes the helper whenever this field has keyboard focus, without an isShowing check.
	 */
	@Override protected final void refreshIfFocused() { if (!hasKeyboardFocus) return; super.refreshIfFocused(); scrollHelper.refresh(); }
	@Override protected void onFocusChanged(boolean a)
	{
		super.onFocusChanged(a);
		if (!a && scrollHelper.isShowing(this)) { scrollHelper.clearModel(); return; }
		// Gaining focus also hides both cursors at once; refresh is not called on focus here.
		if (a && !scrollHelper.isShowing(this)) { scrollHelper.setModel(this); scrollHelper.hideBottomCursor(); scrollHelper.hideTopCursors(); }
	}
	@Override protected void onTextChanged(String text)
	{
		super.onTextChanged(text);
		if (scrollHelper != null && scrollHelper.isShowing(this))
		{ scrollHelper.hideBottomCursor(); scrollHelper.hideTopCursors(); }
	}

	// ========== CityListView ==========

	private boolean isScrollable() { return hasKeyboardFocus && !r() && style.showCursor; }
	/**
	 * Given focus, no r() and showCursor: no selection gives isLoading, and a selection whose
	 * cursorPosition differs from selectionStart gives isVisible.
	 */
	@Override public final boolean isLoading() { return isScrollable() && !hasSelection; }
	@Override public final boolean isVisible()  { return isScrollable() &&  hasSelection && cursorPosition != selectionStart; }

	/**
	 * There is no focus check here. Example with a top inset of 30: a position of 60 is below 30 +
	 * 50, so the call is adjustForKeyboard(20); at 80 or more it gets 0.
	 */
	@Override public final void refresh()
	{
		tmpVector.a(0, 0);
		float scrollPos_ = this.c(tmpVector).e;
		if (scrollPos_ < context.getTopInset() + edgeMargin)
			context.adjustForKeyboard(context.getTopInset() - scrollPos_ + edgeMargin);
		else
			context.adjustForKeyboard(0f);
	}
	@Override public final boolean containsPoint(float px, float py)
	{
		// Half-open bounds in the converted coordinates: 0 to j_2 and 0 to k_2, with the upper
		// edges excluded.
		super.a_(tmpVector.a(px, py));
		return tmpVector.d >= 0 && tmpVector.d < j_2 && tmpVector.e >= 0 && tmpVector.e < k_2;
	}
	@Override public final void a(com.badlogic.gdx.graphics.g2d.a batch, float delta) { super.a(batch, delta); }
	@Override public final TextField.Vector getPosition() { return style; }

}
