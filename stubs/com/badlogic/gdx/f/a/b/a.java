// Stand-in for the app's animated-group host interface in the libGDX namespace (obfuscated name b.a): what the animator b needs of its group.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.utils.a_2;

public interface a {
	/** width, height, children, stage, hasParent, localToStageCoordinates, invalidateHierarchy */
	float l();

	float m();

	com.badlogic.gdx.utils.ac<b_2> v();

	com.badlogic.gdx.f.a.k h();

	boolean i();

	com.badlogic.gdx.math.l c(com.badlogic.gdx.math.l point);

	void B_();

	/** the group's own child operations, bypassing the animator: add, add after, insert, add before, remove, clear, re-add */
	void a(b_2 actor);

	void c(b_2 after, b_2 actor);

	void b(int index, b_2 actor);

	void d(b_2 before, b_2 actor);

	boolean b(b_2 actor, boolean unfocus);

	void a();

	void a(a_2<b_2> actors);

	/** a child has been taken out */
	void a_(b_2 actor);
}
