/*
 * Each b step runs the superclass step and then calls f_(1) on the RotationHintWidget given to the
 * constructor.
 */
package com.fentelio.findmate.citysearch;

import com.badlogic.gdx.f.a.a.r;

public final class RotationHintAction extends r {

	final RotationHintWidget owner;
	public RotationHintAction(RotationHintWidget pOwner) {
		super();
		owner=pOwner;
	}

	@Override
	protected final void b(float pDelta) {
		super.b(pDelta);
		owner.f_(1);
	}
}
