package com.fentelio.findmate.model2;

/**
 * 2D <b>Vector/Point</b> with double precision.
 *
 */
public final class Point {

	/**
	 * Public and mutable, so every holder of this reference sees changes to x and y.
	 */
	public double x;

	public double y;

	/**
	 * 构造一个(0,0)点对象
	 */
	public Point() {
		x = 0.0;
		y = 0.0;
	}



}
