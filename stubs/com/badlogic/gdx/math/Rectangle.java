// Stand-in for libGDX Rectangle under its real name; the members live in j.
package com.badlogic.gdx.math;

public class Rectangle extends j {
	public Rectangle(float x, float y, float width, float height) {
		super(x, y, width, height);
	}
}
