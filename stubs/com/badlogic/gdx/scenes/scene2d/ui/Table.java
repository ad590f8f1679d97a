// Stand-in for libGDX Table under its real name; the members live in f.a.b.w.
package com.badlogic.gdx.scenes.scene2d.ui;

public class Table extends com.badlogic.gdx.f.a.b.w {
}
