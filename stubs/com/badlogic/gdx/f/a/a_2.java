// Stand-in for libGDX Action (obfuscated name a_2): acts on the actor it is added to; b_3 is the target.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.utils.w;

public abstract class a_2 implements w.a {
	protected b_2 actor;
	public b_2 b_3;
	/** paused: the actor skips this action while it is set */
	public boolean d_3;

	/** act: true when done */
	public abstract boolean a(float delta);

	/** setActor, setTarget */
	public void a(b_2 actor) {
		// Frees no pool when the actor is cleared, unlike libGDX Action.setActor.
		this.actor = actor;
		if (b_3 == null) b_3 = actor;
	}

	public void b(b_2 target) {
		b_3 = target;
	}

	/** restart */
	public void b() {
	}

	/** reset */
	@Override
	public void a() {
		actor = null;
		b_3 = null;
		d_3 = false;
		b();
	}
}
