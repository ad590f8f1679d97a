/*
 * chain wraps curves into one whose a(v) passes v through each curve in array order, so
 * chain(first, second).a(v) equals second.a(first.a(v)). With no curves, v comes back unchanged.
 */
package com.fentelio.findmate.ui.action;

import com.badlogic.gdx.math.e;

public final class Interpolations {

    public static ChainedInterpolation chain(e... interpolations) {
        return new ChainedInterpolation(interpolations);
    }

    // applies the interpolations one after another
    public static final class ChainedInterpolation extends e {
        private e[] interps;

        public ChainedInterpolation(e... interps) {
            this.interps = interps;
        }

        @Override
        public final float a(float v) {
            for (int i = 0; i < interps.length; i++) {
                v = interps[i].a(v);
            }
            return v;
        }
    }

}
