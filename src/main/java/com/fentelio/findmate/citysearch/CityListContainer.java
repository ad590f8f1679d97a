/*
 * Wrapped text field that keeps a public items array and works with the screen's SelectionPanel.
 * Gaining keyboard focus makes this field the panel's model, and losing focus clears that model
 * only while it is still this field. Text edits hide the panel's cursors. refresh runs after s()
 * and after focus is gained, and asks the screen to shift for the keyboard when the field sits too
 * near the top inset.
 */
package com.fentelio.findmate.citysearch;

import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui2.CircleMaterials;
import com.fentelio.findmate.imageutil.SelectionPanel;
import com.fentelio.text.widget.TextField;
import com.fentelio.text.widget.WrappedTextField;

public class CityListContainer extends WrappedTextField
        implements CircleMaterials.ShaderListener, CityListView, RowCallbacks
{
	private final GameScreen context;
	protected final SelectionPanel scrollHelper;
	/**
	 * Returned as-is by getItems; CityListPanel adds itself here, so the panel and its inner field
	 * report the same array.
	 */
	public final com.badlogic.gdx.utils.a_2<com.badlogic.gdx.f.a.b_2> items = new com.badlogic.gdx.utils.a_2<com.badlogic.gdx.f.a.b_2>();


	public static final class CityListStyle extends WrappedTextField.Config
	{
		public boolean enabled;
		public boolean showBorder, showShadow, multiline, centered;
		public CityListStyle() {}
		/**
		 * Copies enabled after the Config copy constructor has run; the next overload lets a
		 * CityListPopup style seed a container style.
		 */
		public CityListStyle(CityListStyle other)    { super(other); enabled = other.enabled; }
		public CityListStyle(CityListPopup.CityListPopupStyle other) { super(other); enabled = other.enabled; }
	}
	public CityListContainer(String placeholder, CityListStyle params, boolean loadMore, GameScreen screen)
	{
		super(placeholder, params, loadMore, screen.listener);
		this.context = screen;
		this.scrollHelper = screen.selectionHandler;
		style = params;
	}

	public final void addItem(com.badlogic.gdx.f.a.b_2 item) { items.a(item); }
	@Override public final com.badlogic.gdx.utils.a_2<com.badlogic.gdx.f.a.b_2> getItems() { return items; }

	/**
	 * Convenience form with no placeholder and false for the super constructor's loadMore flag.
	 */
	public CityListContainer(CityListStyle params, GameScreen screen)
	{
		this(null, params, false, screen);
	}


	// ========== Locals ==========

	public int padding = 0;
	public boolean centered;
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
	 * Nothing is done without keyboard focus; the selection helper refreshes only if this list is its
	 * current model.
	 */
	@Override protected void refreshIfFocused() { if (!hasKeyboardFocus) return; super.refreshIfFocused(); if (!scrollHelper.isShowing(this)) return; scrollHelper.refresh(); }
	/**
	 * The isShowing checks stop this field from clearing a model that belongs to another field,
	 * and from setting itself as model twice.
	 */
	@Override protected void onFocusChanged(boolean show)
	{
		super.onFocusChanged(show);
		if (!show && scrollHelper.isShowing(this))
			scrollHelper.clearModel();
		else if (show && !scrollHelper.isShowing(this))
			scrollHelper.setModel(this);
		if (show) refresh();
	}

	@Override protected void onTextChanged(String text)
	{
		super.onTextChanged(text);
		if (scrollHelper != null && scrollHelper.isShowing(this))
		{ scrollHelper.hideBottomCursor(); scrollHelper.hideTopCursors(); }
	}

	@Override public float getScrollY() { return this.c(tmpVec4.a(0, k_2)).e; }
	@Override public float getScrollX() { return this.c(tmpVec4.a(0, 0)).e; }

	/**
	 * Loading and visible states both require keyboard focus, no disabling and the style flag showCursor.
	 */
	private boolean isActive() { return hasKeyboardFocus && !r() && style.showCursor; }

	/**
	 * isLoading needs no selection while isVisible needs one, so at most one is true; with a
	 * selection whose cursorPosition equals selectionStart, both are false.
	 */
	@Override public final boolean isLoading() { return isActive() && !hasSelection; }
	@Override public final boolean isVisible()  { return isActive() &&  hasSelection && cursorPosition != selectionStart; }

	/**
	 * Example with a top inset of 40 and padding 10: a position of 45 gives adjustForKeyboard(5),
	 * and 50 or more gives 0. Without keyboard focus nothing is adjusted.
	 */
	@Override public final void refresh()
	{
		if (!hasKeyboardFocus) return;
		float scrollPos_ = getScrollPosition();
		if (scrollPos_ < context.getTopInset() + padding)
			context.adjustForKeyboard(context.getTopInset() - scrollPos_ + padding);
		else
			context.adjustForKeyboard(0f);
	}
	/**
	 * The position that refresh measures; CityListPanel overrides it to measure the panel instead
	 * of the field.
	 */
	protected float getScrollPosition() { return this.c(tmpVec4.a(0, 0)).e; }

	/**
	 * super.a_ rewrites tmpVec4 in place; the bounds are half-open, so a point exactly at j_2 or
	 * k_2 lies outside.
	 */
	@Override public boolean containsPoint(float px, float py)
	{
		super.a_(tmpVec4.a(px, py));
		return tmpVec4.d >= 0 && tmpVec4.d < j_2 && tmpVec4.e >= 0 && tmpVec4.e < k_2;
	}
	/**
	 * Returns the style for direct mutation.
	 */
	public final CityListStyle getStyle() { return (CityListStyle) style; }
	@Override public final void a(com.badlogic.gdx.graphics.g2d.a batch, float delta) { super.a(batch, delta); }
	@Override public final TextField.Vector getPosition() { return getStyle(); }


}
