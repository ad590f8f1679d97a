// Stand-in for libGDX Drawable under its real name; the members live in f.a.c.g.
package com.badlogic.gdx.scenes.scene2d.utils;

public interface Drawable extends com.badlogic.gdx.f.a.c.g {
}
