// Stand-in for libGDX Scaling (obfuscated name z): how a source size is fitted into a target size.
package com.badlogic.gdx.utils;

public enum z {
	fit, fill, fillX, fillY, stretch, stretchX, stretchY, none
}
