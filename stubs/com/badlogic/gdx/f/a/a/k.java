// Stand-in for libGDX RepeatAction used as forever (obfuscated name k): restarts its action each time it is done.
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.f.a.a_2;
import com.badlogic.gdx.f.a.b_2;

public class k extends a_2 {
	a_2 action;

	@Override
	public boolean a(float delta) {
		// Repeats without end and has no count or finish, unlike libGDX RepeatAction.
		if (action.a(delta)) {
			if (actor == null) return true;
			action.b();
		}
		return false;
	}

	@Override
	public void a(b_2 actor) {
		action.a(actor);
		super.a(actor);
	}

	@Override
	public void b() {
		action.b();
	}
}
