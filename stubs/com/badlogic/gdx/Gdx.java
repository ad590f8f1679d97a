// Stand-in for libGDX Gdx: the static handles that the Android backend fills, under both names the app reads.
package com.badlogic.gdx;

public class Gdx {
	public static Application app, a;
	public static Graphics graphics, b;
	public static Input input, d;
	public static Files files, e;
	public static n f;
	public static com.badlogic.gdx.graphics.e g, h;
}
