// Stand-in for libGDX Container under its real name; the members live in f.a.b.g.
package com.badlogic.gdx.scenes.scene2d.ui;

public class Container<T extends com.badlogic.gdx.scenes.scene2d.Actor> extends com.badlogic.gdx.f.a.b.g<T> {
	public Container() {
	}

	public Container(T actor) {
		super(actor);
	}

	@Override
	public Container<T> i(float size) {
		super.i(size);
		return this;
	}
}
