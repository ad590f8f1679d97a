// Stand-in for libGDX JsonReader under its real name; the parser lives in m.
package com.badlogic.gdx.utils;

public class JsonReader extends m {
}
