// Stand-in for libGDX Gdx under its obfuscated name.
package com.badlogic.gdx;

public class g_2 extends Gdx {
}
