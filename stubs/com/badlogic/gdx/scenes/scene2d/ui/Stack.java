// Stand-in for libGDX Stack under its real name; the members live in f.a.b.v.
package com.badlogic.gdx.scenes.scene2d.ui;

public class Stack extends com.badlogic.gdx.f.a.b.v {
	public Stack(com.badlogic.gdx.scenes.scene2d.Actor... actors) {
		super(actors);
	}
}
