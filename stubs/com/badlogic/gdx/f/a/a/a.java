// Stand-in for libGDX Actions (obfuscated name a): static factories of the actions.
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.f.a.a_2;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.math.e;

public class a {
	/** action(type): a new instance of an action class */
	public static <T extends a_2> T a(Class<T> type) {
		try {
			// Each call builds a new instance by reflection and sets no pool on it, unlike libGDX
			// Actions.action, which obtains the action from a pool.
			java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (ReflectiveOperationException ex) {
			throw new RuntimeException(ex);
		}
	}

	private static <T extends s> T temporal(T action, float duration, e interpolation) {
		action.j = duration;
		action.k = interpolation;
		return action;
	}

	/** removeActor, removeActor(actor) */
	public static j a() {
		// The factories here create actions with new and never take them from a pool, unlike
		// libGDX Actions, which pools every action it returns.
		return new j();
	}

	public static j a(b_2 actor) {
		j action = new j();
		action.b(actor);
		return action;
	}

	/** run */
	public static n a(Runnable runnable) {
		n action = new n();
		action.runnable = runnable;
		return action;
	}

	/** visible, touchable */
	public static a_2 a(final boolean visible) {
		return new a_2() {
			@Override
			public boolean a(float delta) {
				b_3.f_3 = visible;
				return true;
			}
		};
	}

	public static a_2 a(final com.badlogic.gdx.f.a.l touchable) {
		return new a_2() {
			@Override
			public boolean a(float delta) {
				b_3.e_3 = touchable;
				return true;
			}
		};
	}

	/** forever, sequence, parallel */
	public static k a(a_2 action) {
		k repeat = new k();
		repeat.action = action;
		return repeat;
	}

	public static p a(a_2... actions) {
		p sequence = new p();
		for (a_2 action : actions) sequence.add(action);
		return sequence;
	}

	public static h b(a_2... actions) {
		h parallel = new h();
		for (a_2 action : actions) parallel.add(action);
		return parallel;
	}

	/** the real names of sequence, parallel, moveTo, sizeTo, scaleTo, delay */
	public static p sequence(a_2... actions) {
		return a(actions);
	}

	public static h parallel(a_2... actions) {
		return b(actions);
	}

	public static g moveTo(float x, float y, float duration, e interpolation) {
		return a(x, y, duration, interpolation);
	}

	public static r sizeTo(float width, float height, float duration, e interpolation) {
		return c(width, height, duration, interpolation);
	}

	public static o scaleTo(float scaleX, float scaleY, float duration, e interpolation) {
		return d(scaleX, scaleY, duration, interpolation);
	}

	public static a_2 delay(float duration, a_2 action) {
		return a(duration, action);
	}

	/** delay, delay(duration, action) */
	public static a_2 b(float duration) {
		return a(duration, (a_2) null);
	}

	public static a_2 a(final float duration, final a_2 action) {
		return new a_2() {
			private float time;

			@Override
			public boolean a(float delta) {
				if (time < duration) {
					time += delta;
					if (time < duration) return false;
					delta = time - duration;
				}
				return action == null || action.a(delta);
			}

			@Override
			public void a(b_2 actor) {
				if (action != null) action.a(actor);
				super.a(actor);
			}

			@Override
			public void b() {
				time = 0;
				if (action != null) action.b();
			}
		};
	}

	/** fadeOut, fadeIn, alpha */
	public static b a(float duration, e interpolation) {
		return b(0, duration, interpolation);
	}

	public static b b(float duration, e interpolation) {
		return b(1, duration, interpolation);
	}

	public static b b(float alpha, float duration, e interpolation) {
		b action = temporal(new b(), duration, interpolation);
		action.g = alpha;
		return action;
	}

	/** rotateTo; a(duration) turns a full circle clockwise */
	public static s a(final float degrees, float duration, e interpolation) {
		return temporal(new s() {
			private float start;

			@Override
			protected void d() {
				start = b_3.p;
			}

			@Override
			protected void b(float percent) {
				b_3.g(start + (degrees - start) * percent);
			}
		}, duration, interpolation);
	}

	public static i a(float duration) {
		return temporal(new i() {
			@Override
			protected void c(float percentDelta) {
				b_3.g(b_3.p - 360 * percentDelta);
			}
		}, duration, null);
	}

	/** moveTo, moveToAligned, moveBy */
	public static g a(float x, float y, float duration, e interpolation) {
		return a(x, y, 12, duration, interpolation);
	}

	public static g a(float x, float y, int align) {
		return a(x, y, align, 0, null);
	}

	public static g a(float x, float y, int align, float duration, e interpolation) {
		g action = temporal(new g(), duration, interpolation);
		action.a(x, y, align);
		return action;
	}

	public static f b(float amountX, float amountY, float duration, e interpolation) {
		f action = temporal(new f(), duration, interpolation);
		action.a(amountX, amountY);
		return action;
	}

	/** sizeTo, scaleTo */
	public static r c(float width, float height, float duration, e interpolation) {
		r action = temporal(new r(), duration, interpolation);
		action.a(width, height);
		return action;
	}

	public static o d(float scaleX, float scaleY, float duration, e interpolation) {
		o action = temporal(new o(), duration, interpolation);
		action.a(scaleX, scaleY);
		return action;
	}

	/** color */
	public static s a(final com.badlogic.gdx.graphics.b color, float duration, e interpolation) {
		final com.badlogic.gdx.graphics.b end = new com.badlogic.gdx.graphics.b(color);
		return temporal(new s() {
			private final com.badlogic.gdx.graphics.b start = new com.badlogic.gdx.graphics.b();

			@Override
			protected void d() {
				start.a(b_3.q);
			}

			@Override
			protected void b(float percent) {
				b_3.q.a(start).a(end, percent);
			}
		}, duration, interpolation);
	}
}
