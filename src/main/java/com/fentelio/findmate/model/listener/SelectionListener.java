/*
 * Receives a selection that carries a PointListener, or a notice that the selection was cleared.
 */
package com.fentelio.findmate.model.listener;

public interface SelectionListener{
	void onSelect(PointListener listener);
	void onClear();
}
