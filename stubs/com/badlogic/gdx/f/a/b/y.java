// Stand-in for the app's progress widget in the libGDX namespace (obfuscated name b.y): a bar whose fill E is the progress, 0 to 1.
package com.badlogic.gdx.f.a.b;

public class y extends ab {
	public float E;

	public y(Object game, int id, boolean stretched) {
	}
}
