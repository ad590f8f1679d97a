/*
 * Receives a changed Point, or a reset notice that carries no point.
 */
package com.fentelio.findmate.model.listener;

import com.fentelio.findmate.model2.Point;

public interface PointListener{
	void onPointChanged(Point p);
	void onReset();
}
