// Stand-in for libGDX SequenceAction (obfuscated name p): acts its actions one after the other.
package com.badlogic.gdx.f.a.a;

public class p extends h {
	private int index;

	@Override
	public boolean a(float delta) {
		if (index >= actions.size()) return true;
		if (actions.get(index).a(delta)) {
			if (actor == null) return true;
			index++;
			if (index >= actions.size()) return true;
		}
		return false;
	}

	@Override
	public void b() {
		super.b();
		index = 0;
	}
}
