// Stand-in for libGDX Value (obfuscated name z): a size computed for an actor; z.a is Fixed, z.a(float) a percent of the actor's width.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;

public abstract class z {
	/** get */
	public abstract float a(b_2 context);

	/** Fixed */
	public static class a extends z {
		private final float value;

		public a(float value) {
			this.value = value;
		}

		@Override
		public float a(b_2 context) {
			return value;
		}
	}

	/** percentWidth */
	public static z a(final float percent) {
		return new z() {
			@Override
			public float a(b_2 context) {
				// A null actor gives 0 here; libGDX's percentWidth throws on null.
				return context == null ? 0 : context.j_2 * percent;
			}
		};
	}
}
