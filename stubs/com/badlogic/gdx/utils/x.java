// Stand-in for libGDX Pools under its obfuscated name x; the members live in Pools.
package com.badlogic.gdx.utils;

public class x extends Pools {
}
