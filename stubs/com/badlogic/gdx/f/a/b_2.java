// Stand-in for libGDX scene2d Actor under its obfuscated name; the members live in scenes.scene2d.Actor.
package com.badlogic.gdx.f.a;

public class b_2 extends com.badlogic.gdx.scenes.scene2d.Actor {
}
