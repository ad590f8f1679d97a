// Stand-in for libGDX RemoveActorAction (obfuscated name j): takes the target out of its parent.
package com.badlogic.gdx.f.a.a;

public class j extends com.badlogic.gdx.f.a.a_2 {
	private boolean removed;

	@Override
	public boolean a(float delta) {
		if (!removed) {
			removed = true;
			if (b_3.b_3 != null) b_3.b_3.a(b_3, true);
		}
		return true;
	}

	@Override
	public void b() {
		removed = false;
	}
}
