// Stand-in for libGDX MathUtils under its obfuscated name f; the members live in MathUtils.
package com.badlogic.gdx.math;

public class f extends MathUtils {
}
