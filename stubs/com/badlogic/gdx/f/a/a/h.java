// Stand-in for libGDX ParallelAction (obfuscated name h): acts all its actions until each is done.
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.f.a.a_2;
import com.badlogic.gdx.f.a.b_2;

public class h extends a_2 {
	final java.util.ArrayList<a_2> actions = new java.util.ArrayList<>();
	private boolean complete;

	void add(a_2 action) {
		actions.add(action);
		if (actor != null) action.a(actor);
	}

	@Override
	public boolean a(float delta) {
		if (complete) return true;
		complete = true;
		for (int i = 0; i < actions.size(); i++) {
			a_2 action = actions.get(i);
			// Acts even an action whose actor is unset, which libGDX ParallelAction skips.
			if (!action.a(delta)) complete = false;
			if (actor == null) return true;
		}
		return complete;
	}

	@Override
	public void a(b_2 actor) {
		for (a_2 action : actions) action.a(actor);
		super.a(actor);
	}

	@Override
	public void b() {
		complete = false;
		for (a_2 action : actions) action.b();
	}
}
