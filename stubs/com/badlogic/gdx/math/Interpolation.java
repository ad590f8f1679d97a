// Stand-in for libGDX Interpolation under its real name; the curves and constants live in e.
package com.badlogic.gdx.math;

public abstract class Interpolation extends e {
}
