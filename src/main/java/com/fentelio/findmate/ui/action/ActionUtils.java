/*
 * Builds the custom actions and runs staggered child animations. Each factory fills one action
 * type with its targets, the duration in j and the interpolation in k, and the query helpers scan
 * an actor's d_3 list from the end. The stagger helpers start the child at index n with b(t),
 * where t = n × stagger, so at the 0.03 default the third child gets 0.06; any completion callback
 * goes on the last child only. crossfadeGroups staggers the hidden group with a PooledSequence as
 * its end action, whose run() calls the hide callback and then staggers the shown group in through
 * staggerFirstChildrenWith.
 */
package com.fentelio.findmate.ui.action;

import com.badlogic.gdx.f.a.a.p;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.math.e;
import com.badlogic.gdx.utils.w;
import com.fentelio.findmate.ui2.ScreenScale;

public final class ActionUtils extends com.badlogic.gdx.f.a.a.a {

    /**
     * Computed once at class load; it is the default offset for the stagger helpers and the value
     * PooledSequence resets to.
     */
    private static final float pressScale = ScreenScale.toScreenUnits(0.6f);
    private static final e defaultInterp = e.M;
    /**
     * Supplies PooledSequence objects to crossfadeGroupsWith; each one goes back through
     * pool.a(this) at the end of its run().
     */
    private static final w<PooledSequence> pool = new w<PooledSequence>() {
        @Override
        protected final PooledSequence a() {
            return new PooledSequence();
        }
    };
    private static final e accelInterp = e.e;

    /**
     * Targets stay at 0 and j at 0.45. interpX and interpY must both be non-null because
     * InterpolatedMoveAction.b calls them, and no k is set since that action clears k in d.
     */
    public static InterpolatedMoveAction interpolatedMoveTo(e interpX, e interpY) {
        InterpolatedMoveAction moveAction = a(InterpolatedMoveAction.class);
        moveAction.targetX = 0.0f;
        moveAction.targetY = 0.0f;
        moveAction.j = 0.45f;
        moveAction.interpX = interpX;
        moveAction.interpY = interpY;
        return moveAction;
    }

    public static AlignedMoveAction alignedMoveTo(float x, float y, int align, float duration, e interpolation) {
        AlignedMoveAction action = a(AlignedMoveAction.class);
        action.setTarget(x, y);
        action.align = align;
        action.j = duration;
        action.k = interpolation;
        return action;
    }

    /**
     * The action blends from the value it reads at start down to 0 over 0.9.
     */
    public static DisableTouchAction disableTouchAction(e interpolation) {
        DisableTouchAction action = a(DisableTouchAction.class);
        action.targetValue = 0.0f;
        action.j = 0.9f;
        action.k = interpolation;
        return action;
    }

    public static WidthToAction widthTo(float width, float duration) {
        return widthToInterp(width, duration, null);
    }

    /**
     * Unlike widthToFull, align is left as it is, which is 12 after a reset.
     */
    public static WidthToAction widthToInterp(float width, float duration, e interpolation) {
        WidthToAction action = a(WidthToAction.class);
        action.targetWidth = width;
        action.j = duration;
        action.k = interpolation;
        return action;
    }

    public static WidthToAction widthToStyle(float width) {
        return widthToFull(width, 1, 0, null);
    }

    public static WidthToAction widthToFull(float width, int align, float duration, e interpolation) {
        WidthToAction action = a(WidthToAction.class);
        action.targetWidth = width;
        action.align = align;
        action.j = duration;
        action.k = interpolation;
        return action;
    }

    /**
     * As with widthToInterp, align is not set here and stays 12 unless changed.
     */
    public static HeightToAction heightTo(float height, float duration, e interpolation) {
        HeightToAction action = a(HeightToAction.class);
        action.targetHeight = height;
        action.j = duration;
        action.k = interpolation;
        return action;
    }

    public static HeightToAction heightToStyled(float height, int align, float duration, e interpolation) {
        HeightToAction action = a(HeightToAction.class);
        action.targetHeight = height;
        action.align = align;
        action.j = duration;
        action.k = interpolation;
        return action;
    }

    /**
     * Builds a TransformScaleAction toward the given scale.
     */
    public static TransformScaleAction transformScaleTo(float targetX, float targetY, float duration, e interpolation) {
        TransformScaleAction action = a(TransformScaleAction.class);
        action.targetX = targetX;
        action.targetY = targetY;
        action.j = duration;
        action.k = interpolation;
        return action;
    }

    /**
     * Walks the list from the end so that removing index i does not shift entries still to be
     * visited. Each matched action gets a(null) before it leaves the list, and with no types given
     * nothing is removed.
     */
    public static void removeActionsOfTypes(b_2 actor, Class... actionTypes) {
        com.badlogic.gdx.utils.a_2 actions = actor.d_3;
        for (int i = actions.b - 1; i >= 0; --i) {
            com.badlogic.gdx.f.a.a_2 action = (com.badlogic.gdx.f.a.a_2) actions.a(i);
            for (Class type : actionTypes) {
                if (type.isInstance(action)) {
                    action.a(null);
                    actions.b(i);
                }
            }
        }
    }

    /**
     * Matching uses isInstance, so subclasses of actionType count; the method returns at the first
     * hit.
     */
    public static boolean hasActionOfType(b_2 actor, Class actionType) {
        com.badlogic.gdx.f.a.a_2[] actions = actor.d_3.a;
        for (int i = actor.d_3.b - 1; i >= 0; --i) {
            if (actionType.isInstance(actions[i])) return true;
        }
        return false;
    }

    /**
     * Compares by identity, not by equals.
     */
    public static boolean hasAction(b_2 actor, com.badlogic.gdx.f.a.a_2 action) {
        com.badlogic.gdx.f.a.a_2[] actions = actor.d_3.a;
        for (int i = actor.d_3.b - 1; i >= 0; --i) {
            if (actions[i] == action) return true;
        }
        return false;
    }

    /**
     * H_ is called on the actor before descending, and the recursion follows every level of nested
     * e groups through t.
     */
    public static void clearActionsRecursively(b_2 actor) {
        actor.H_();
        if (actor instanceof com.badlogic.gdx.f.a.e) {
            com.badlogic.gdx.f.a.e group = (com.badlogic.gdx.f.a.e) actor;
            b_2[] children = (b_2[]) group.t.a;
            for (int i = 0, n = group.t.b; i < n; i++)
                clearActionsRecursively(children[i]);
        }
    }

    public static void staggerChildrenIn(com.badlogic.gdx.f.a.e group, Runnable completion) {
        staggerChildren(group, 0.3f, 0.03f, pressScale, ActionUtils.accelInterp, completion);
    }

    /**
     * Children are handled in index order, and each first loses its p actions; only the last
     * child's sequence ends with endAction. An empty group runs endAction at once, so a crossfade
     * away from it still moves on to the shown group.
     */
    private static void staggerChildren(com.badlogic.gdx.f.a.e group, float delay, float stagger, float pressScale, e interp, Runnable endAction) {
        if (group.t.b > 0) {
            float t = 0;
            for (int k = 0; k < group.t.b; k++) {
                b_2 child = group.t.a(k);
                ActionUtils.removeActionsOfTypes(child, p.class);
                if (k == group.t.b - 1 && endAction != null) {
                    child.a(a(
                            b(t),
                            b(b(0, pressScale, delay, interp),
                                    a(delay, e.e)),
                            b(b(0, -pressScale, 0, null),
                                    a(endAction))
                    ));
                } else {
                    child.a(a(
                            b(t),
                            b(b(0, pressScale, delay, interp),
                                    a(delay, e.e)),
                            b(0, -pressScale, 0, null)
                    ));
                }
                t += stagger;
            }
        } else if (endAction != null) {
            endAction.run();
        }
    }

    /**
     * Staggers every child with the default settings and no callback.
     */
    public static void disableTouch(com.badlogic.gdx.f.a.e group) {
        ActionUtils.staggerFirstChildren(group, group.t.b, null);
    }

    public static void staggerFirstChildren(com.badlogic.gdx.f.a.e group, int num, Runnable onComplete) {
        ActionUtils.staggerFirstChildrenWith(group, num, 0.3f, 0.03f, pressScale, defaultInterp, onComplete);
    }

    public static void staggerFirstChildrenWith(com.badlogic.gdx.f.a.e group, final int num, final float duration, final float stagger, final float pressAmount, final e interpolation, final Runnable onComplete) {
        final b_2[] children = (b_2[]) group.t.a;
        // An empty group hands onComplete to g_2.a.a rather than calling it, unlike
        // staggerChildren.
        if (group.t.b == 0) {
            if (onComplete != null)
                g_2.a.a(onComplete);
            return;
        }
        // num must not exceed the child count. Each of these children has q.L, the component
        // ColorToAction blends as alpha, set to 0 and H_ called right away.
        for (int i = 0; i < num; i++) {
            children[i].q.L = 0;
            children[i].H_();
        }

        // The sequences are built inside this Runnable, from the children array read at call time.
        g_2.a.a(new Runnable() {
            @Override
            public final void run() {
                float t = 0;
                for (int k = 0; k < num; k++) {
                    b_2 child = children[k];
                    // This b and the sequence's b(0, pressAmount, ...) use opposite signs, so the
                    // two offsets sum to zero.
                    child.b(0, -pressAmount);
                    if (k == num - 1 && onComplete != null) {
                        child.a(a(
                                b(t),
                                b(b(0, pressAmount, duration, interpolation),
                                        b(duration, e.e)),
                                a(onComplete)
                        ));
                    } else {
                        child.a(a(
                                b(t),
                                b(b(0, pressAmount, duration, interpolation),
                                        b(duration, e.e))
                        ));
                    }
                    t += stagger;
                }
            }
        });
    }

    public static void crossfadeGroups(com.badlogic.gdx.f.a.e toHide, Runnable onHideComplete, com.badlogic.gdx.f.a.e toShow, Runnable onShowComplete) {
        crossfadeGroupsWith(toHide, onHideComplete, toShow, 0.3f, 0.03f, pressScale,
                ActionUtils.accelInterp, ActionUtils.defaultInterp, onShowComplete);
    }

    public static void crossfadeGroupsWith(com.badlogic.gdx.f.a.e toHide, Runnable onHideComplete, com.badlogic.gdx.f.a.e toShow, float duration, float stagger, float pressAmount, e hideInterpolation, e showInterpolation, Runnable onShowComplete) {
        // The shown group's children get q.L = 0 up front, except when that group is also the one
        // being hidden.
        if (toShow != toHide) {
            for (int i = 0; i < toShow.t.b; i++)
                toShow.t.a(i).q.L = 0;
        }
        // pooled callback that staggers the shown group in once the hidden one is done
        PooledSequence onHide = pool.b();
        onHide.endAction = onHideComplete;
        onHide.group = toShow;
        onHide.completion = onShowComplete;
        onHide.delay = duration;
        onHide.stagger = stagger;
        onHide.pressAmount = pressAmount;
        onHide.interp = showInterpolation;

        // With no group to hide, onHide runs at once, so the hide callback and the shown stagger
        // start immediately.
        if (toHide != null)
            staggerChildren(toHide, duration, stagger, pressAmount, hideInterpolation, onHide);
        else
            onHide.run();
    }

    /**
     * Carries one crossfade's settings from the hide stagger to the show stagger; its fields
     * mirror the parameters of staggerFirstChildrenWith.
     */
    private static final class PooledSequence implements w.a, Runnable {
        private Runnable endAction = null;
        private com.badlogic.gdx.f.a.e group = null;
        private Runnable completion = null;
        private float delay = 0.3f;
        private float stagger = 0.03f;
        private float pressAmount = ActionUtils.pressScale;
        private e interp = ActionUtils.defaultInterp;

        @Override
        public final void run() {
            // endAction is called without a null check, so crossfade callers must pass a non-null
            // onHideComplete.
            endAction.run();
            staggerFirstChildrenWith(group, group.t.b, delay,
                    stagger, pressAmount, interp, completion);
            // Handed back to the pool after use, so this object must not be kept or run again.
            pool.a(this);
        }

        @Override
        public final void a() {
            // Restores the values the fields start with, so a reused object carries nothing over
            // from the last crossfade.
            endAction = null;
            group = null;
            completion = null;
            delay = 0.3f;
            stagger = 0.03f;
            pressAmount = ActionUtils.pressScale;
            interp = ActionUtils.defaultInterp;
        }
    }


    /**
     * Brings a turned, shrunk actor back upright to its full size.
     */
    public static com.badlogic.gdx.f.a.a.h popIn(e interpolation) {
        // Both steps take 0.6 and share the given interpolation.
        return com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.d(1f, 1f, 0.6f, interpolation),
                com.badlogic.gdx.f.a.a.a.a(0f, 0.6f, interpolation));
    }

    /**
     * Moves the actor's bottom to y, leaving its x where it is.
     */
    public static com.badlogic.gdx.f.a.a.s moveToY(final float y, float duration, e interpolation) {
        com.badlogic.gdx.f.a.a.s move = new com.badlogic.gdx.f.a.a.s() {
            private float startY;

            @Override
            protected void d() {
                startY = b_3.i_3;
            }

            @Override
            protected void b(float percent) {
                // Example: with startY 100 and y 40, percent 0.5 gives 100 + (40 - 100) × 0.5 =
                // 70.
                b_3.a(b_3.h_3, startY + (y - startY) * percent);
            }
        };
        move.j = duration;
        move.k = interpolation;
        return move;
    }
}
