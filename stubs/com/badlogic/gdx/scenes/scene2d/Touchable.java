// Stand-in for libGDX Touchable under its real name: the constants of the enum f.a.l.
package com.badlogic.gdx.scenes.scene2d;

public final class Touchable {
	public static final com.badlogic.gdx.f.a.l a = com.badlogic.gdx.f.a.l.a, b = com.badlogic.gdx.f.a.l.b, c = com.badlogic.gdx.f.a.l.c;
}
