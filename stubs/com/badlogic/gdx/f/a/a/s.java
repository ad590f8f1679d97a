// Stand-in for libGDX TemporalAction (obfuscated name s): duration j, interpolation k; hooks d() begin, b(float) update, e() end.
package com.badlogic.gdx.f.a.a;

public class s extends com.badlogic.gdx.f.a.a_2 {
	public float j;
	public com.badlogic.gdx.math.e k;
	private float time;
	private boolean began, complete;

	@Override
	public boolean a(float delta) {
		act(delta);
		return complete;
	}

	/** One step of the action; overridable under this name too. */
	protected void act(float delta) {
		if (complete) return;
		if (!began) {
			d();
			began = true;
		}
		time += delta;
		complete = time >= j;
		// Has no reverse option: update always gets the forward percent, unlike libGDX
		// TemporalAction.
		float percent = complete ? 1 : time / j;
		if (k != null) percent = k.a(percent);
		b(percent);
		if (complete) e();
	}

	protected void d() {
	}

	protected void b(float percent) {
	}

	protected void e() {
	}

	@Override
	public void b() {
		time = 0;
		began = complete = false;
	}

	@Override
	public void a() {
		super.a();
		k = null;
	}
}
