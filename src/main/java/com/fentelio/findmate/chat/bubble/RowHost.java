package com.fentelio.findmate.chat.bubble;

import com.badlogic.gdx.f.a.b.m;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.ui.popup.Closable;

/**
 * Host of message rows: decides which rows it takes, supplies row width and style, and brackets
 * bulk changes with beginBatch and endBatch.
 */
public interface RowHost {

	/**
	 * Called with a row after a long press on a message whose status allows it.
	 */
	boolean accepts(MessageRow row);

	m b();

	void addMessage(Closable closable);

	void removeMessage(Closable closable);

	void addActor(com.badlogic.gdx.f.a.e actor);

	public float getRowWidth();

	public float getLeftInset();

	public ListItem getStyle();

	public void notifyChanged();

	/**
	 * Calls are expected in pairs with endBatch around a group of changes.
	 */
	void beginBatch();

	void endBatch();

	/**
	 * The width the rows take inside the host's side paddings (getLeftInset on each side).
	 */
	float getMaxRowWidth();

	/**
	 * Lays the rows' table out again on its next layout.
	 */
	void invalidateTable();

	/**
	 * The rows moved on screen (their scroll changed).
	 */
	void onListScrolled();
}
