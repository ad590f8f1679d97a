// Stand-in for libGDX scene2d Event under its obfuscated name; the members live in scenes.scene2d.Event.
package com.badlogic.gdx.f.a;

public class c_2 extends com.badlogic.gdx.scenes.scene2d.Event {
}
