// Stand-in for the app's layered group with a layer count (obfuscated name h): children kept in layer order, lower layers first.
package com.badlogic.gdx.f.a;

public class h extends i {
	private final java.util.IdentityHashMap<b_2, Integer> layerOf = new java.util.IdentityHashMap<>();

	public h(int layers) {
		super(layers);
	}

	/** Adds the actor at the end of a layer. */
	public void a(b_2 actor, int layer) {
		if (actor.b_3 != null) actor.b_3.a(actor, false);
		int index = 0;
		while (index < t.b && layerOf.getOrDefault(t.a(index), 0) <= layer) index++;
		a(index, actor);
		layerOf.put(actor, layer);
	}

	/** Whether the actor is a child on the layer. */
	public boolean b(b_2 actor, int layer) {
		return actor.b_3 == this && layerOf.getOrDefault(actor, 0) == layer;
	}

	@Override
	public boolean a(b_2 actor, boolean unfocus) {
		if (!super.a(actor, unfocus)) return false;
		layerOf.remove(actor);
		return true;
	}

	@Override
	public void u() {
		layerOf.clear();
		super.u();
	}

	/** The app's reset hook for a row that goes back to its pool. */
	public void a() {
	}
}
