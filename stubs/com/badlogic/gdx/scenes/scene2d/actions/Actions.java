// Stand-in for libGDX Actions under its real name; the factories live in f.a.a.a.
package com.badlogic.gdx.scenes.scene2d.actions;

public class Actions extends com.badlogic.gdx.f.a.a.a {
}
