/*
 * Animates changes to a host container's children. While the host is on screen and f_3 is set,
 * each add, insert or remove first records every child's bounds into a queue as STAY entries, then
 * queues a NEW or REMOVE entry and asks the host for layout; otherwise the change goes straight to
 * the host. At the host's layout, startTransitions moves leaving entries to the end, copies the
 * queue into a snapshot and re-adds the host's children in that order. At the next draw, animate
 * pairs each child with the snapshot entry at the same index and gives it move, fade, scale or
 * removal actions, while busy holds off further transitions until they have had time to finish.
 */
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.w;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.action.ActionUtils;

/**
 * Simple invisible component that tracks the children of the actor
 */
public final class b {

    /**
     * Shared scratch vector for coordinate conversions; each use reads its fields straight after
     * filling it.
     */
    private static final com.badlogic.gdx.math.l TMP = new com.badlogic.gdx.math.l();

    /**
     * Values for mode, choosing how a NEW child that is on screen appears in animate.
     */
    public static final class AnimationKind {
        public static final int FADE = 1;
        public static final int SCALE = 2;
        public static final int SLIDE = 3;
    }

    /**
     * Kind of an Entry: STAY for a child already present at capture, NEW for one being added,
     * REMOVE for one leaving.
     */
    private static final class State {
        public static final int NEW = 1;
        public static final int STAY = 2;
        public static final int REMOVE = 3;
    }

    /**
     * While this action runs, removals go straight to the host instead of being queued.
     */
    public final class GuardedAction extends com.badlogic.gdx.f.a.a.j {

        /**
         * Returning true ends this action after its first step, and acting is reset before
         * returning so later removals queue again.
         */
        @Override
        public final boolean a(float delta) {
            acting = true;
            super.a(delta);
            acting = false;
            return true;
        }
    }

    /**
     * Entries are taken from this pool; Entry.a clears an entry's fields for reuse.
     */
    private final w<Entry> entryPool = new w<Entry>() {
        @Override
        protected final Entry a() {
            return new Entry();
        }
    };

    /**
     * Container whose children are animated; every immediate change, layout request and size read
     * goes through it.
     */
    private final a host;
    /**
     * Values of host.l() and host.m() at capture; animate shifts each recorded start by how much
     * they have changed since.
     */
    private float lastY = 0, lastX = 0;

    /**
     * queue collects changes made since the last capture; snapshot holds the order applied at the
     * last layout and is what isRemoving and animate read.
     */
    private final a_2<Entry> queue = new a_2<Entry>(Entry.class), snapshot = new a_2<Entry>(Entry.class);

    /**
     * Length in seconds of every move, size, fade and scale; busy is cleared duration + 0.1 s
     * after animate.
     */
    public float duration = 0.4f;
    /**
     * One of AnimationKind; used only for NEW children found on screen.
     */
    public int mode = AnimationKind.SCALE;
    /**
     * When set, a leaving child that is on screen also shrinks to half scale before its removal
     * action.
     */
    private boolean bounce = true;
    /**
     * Forces the short move animation for STAY children however far they travel.
     */
    public boolean instant = false;

    public com.badlogic.gdx.math.e moveInterp = com.badlogic.gdx.math.e.M;
    private com.badlogic.gdx.math.e bounceInterp = com.badlogic.gdx.math.e.e;

    public com.badlogic.gdx.math.e scaleInterp = com.badlogic.gdx.math.e.M;

    /**
     * Without f_3, isOnScreen fails so changes go straight to the host, and startTransitions and
     * animate return at once. busy is set while a transition's actions run.
     */
    public boolean f_3 = false, busy = false;

    /**
     * Reused copy of the children passed to host.a after an off-screen clear.
     */
    private final a_2<b_2> scratchActors = new a_2<b_2>(b_2.class);

    b(a host) {
        super();
        this.host = host;
    }

    /**
     * dirty lets exactly one animate after each startTransitions build actions; acting is true
     * only inside GuardedAction.a.
     */
    private boolean dirty = false, acting = false;

    /**
     * Posted by animate with a delay; once it runs, startTransitions may start the next
     * transition.
     */
    private final Runnable clearBusy = new Runnable() {
        @Override
        public final void run() {
            busy = false;
            // What was queued meanwhile goes in at the host's next layout.
            if (queue.b > 0) host.B_();
        }
    };

    /**
     * Records where every child stands before a batch of changes. It runs only when the queue is
     * empty, so several changes before the next layout all keep the positions from the first; it
     * returns 0 in that case. Children the snapshot still marks as leaving are skipped.
     */
    private int captureChildren() {
        a_2<Entry> queue = this.queue;
        if (queue.b > 0) {
            return 0;
        }
        w<Entry> entryPool = this.entryPool;
        lastX = host.l();
        lastY = host.m();

        b_2[] children = host.v().a;
        final int numChildren = host.v().b;
        queue.d();
        // The backing array is written directly below, so it must hold every child; the size is
        // then cut to the entries actually written.
        queue.d(numChildren);
        int count = 0;
        for (int i = 0; i < numChildren; ++i) {
            final b_2 child = children[i];
            if (isRemoving(child)) continue;
            Entry entry = entryPool.b();
            entry.actor = child;
            entry.state = State.STAY;
            entry.startX = child.h_3;
            entry.startY = child.i_3;
            entry.startWidth = child.j_2;
            entry.startHeight = child.k_2;
            queue.a[count++] = entry;
        }
        queue.d(count);
        return queue.b;
    }

    /**
     * An actor already queued keeps its recorded start bounds and only switches between REMOVE and
     * STAY, so re-adding a leaving child animates it as moved, not new. Example: queue of 5 with
     * the actor at 1 and targetIdx 5; after taking it out the size is 4, the index clamps to 4 and
     * it goes last.
     */
    private void queueAdd(b_2 actor, int targetIdx, boolean isRemove) {
        a_2<Entry> queue = this.queue;
        Entry entries[] = queue.a;
        final int size = queue.b;
        for (int i = 0; i < size; ++i) {
            Entry entry = entries[i];
            if (entry.actor != actor) continue;
            entry.state = isRemove ? State.REMOVE : State.STAY;
            queue.b(i);
            queue.a(com.badlogic.gdx.math.f.a(targetIdx, 0, queue.b), entry);
            host.B_();
            return;
        }
        Entry entry = entryPool.b();
        entry.actor = actor;
        entry.state = isRemove ? State.REMOVE : State.NEW;
        // Indices past the end append.
        if (targetIdx > queue.b) {
            queue.a(entry);
        } else {
            queue.a(targetIdx, entry);
        }
        // The queue is applied at the host's next layout, which this change asks for.
        host.B_();
    }

    /**
     * Returns the queue size when actor is not queued, so both addAfter and addBefore then append.
     */
    private int indexOfQueued(b_2 actor) {
        a_2<Entry> queue = this.queue;
        Entry entries[] = queue.a;
        final int size = queue.b;
        for (int i = 0; i < size; ++i) {
            if (entries[i].actor != actor) continue;
            return i;
        }
        return queue.b;
    }

    /**
     * Off screen the child is added with no animation, and likewise in the three methods below.
     */
    final void add(b_2 actor) {
        if (isOnScreen()) {
            captureChildren();
            queueAdd(actor, queue.b, false);
        } else {
            host.a(actor);
        }
    }

    final void addAfter(b_2 ref, b_2 actor) {
        if (isOnScreen()) {
            captureChildren();
            queueAdd(actor, indexOfQueued(ref) + 1, false);
        } else {
            host.c(ref, actor);
        }
    }

    final void insert(int idx, b_2 actor) {
        if (isOnScreen()) {
            captureChildren();
            queueAdd(actor, idx, false);
        } else {
            host.b(idx, actor);
        }
    }

    final void addBefore(b_2 ref, b_2 actor) {
        if (isOnScreen()) {
            captureChildren();
            queueAdd(actor, indexOfQueued(ref), false);
        } else {
            host.d(ref, actor);
        }
    }

    /**
     * Off screen, or while a GuardedAction is acting, the host removes at once and a_ is told on
     * success. Otherwise the actor is only marked REMOVE and true is returned even if it is not a
     * child; it stays attached until its removal action runs.
     */
    final boolean remove(b_2 actor, boolean unfocus) {
        if (!isOnScreen() || acting) {
            boolean result = host.b(actor, unfocus);
            if (result) {
                host.a_(actor);
            }
            return result;
        } else {
            captureChildren();
            queueAdd(actor, queue.b, true);
            return true;
        }
    }


    /**
     * On screen the queue is emptied first so the first remove recaptures every child, then each
     * child is queued for removal. Off screen all children are removed at once and then handed to
     * host.a.
     */
    final void clear() {
        if (isOnScreen()) {
            queue.d();
            b_2[] chilren = host.v().a;
            final int numChildren = host.v().b;
            for (int i = 0; i < numChildren; i++) {
                remove(chilren[i], true);
            }
        } else {
            b_2[] children = host.v().a;
            final int numChildren = host.v().b;
            scratchActors.d();
            scratchActors.d(numChildren);
            System.arraycopy(children, 0, scratchActors.a, 0, numChildren);
            host.a();
            host.a(scratchActors);
            scratchActors.d();
        }
    }

    /**
     * Needs f_3 and host.i(), then converts the host corners (0, 0) and (l(), m()) with host.c;
     * the host counts as off screen when that span lies wholly beyond baseWidth or below zero
     * horizontally, or beyond scaledWidth or below zero vertically.
     */
    private boolean isOnScreen() {
        if (!f_3) {
            return false;
        }
        if (!host.i()) {
            return false;
        }

        host.c(TMP.a(0, 0));
        final float x0 = TMP.d;
        final float y0 = TMP.e;

        host.c(TMP.a(host.l(), host.m()));
        final float x1 = TMP.d;
        final float y1 = TMP.e;
        if (x0 > ScreenScale.baseWidth || x1 < 0) {
            return false;
        }

        if (y0 > ScreenScale.scaledWidth || y1 < 0) {
            return false;
        }
        return true;
    }

    /**
     * Reads the snapshot, not the queue, so it answers for the transition last applied; an actor
     * absent from it is not removing.
     */
    public final boolean isRemoving(b_2 what) {
        a_2<Entry> snapshot = this.snapshot;
        Entry entries[] = snapshot.a;
        final int size = snapshot.b;
        for (int i = 0; i < size; ++i) {
            Entry entry = entries[i];
            if (entry.actor != what) continue;
            return entry.state == State.REMOVE;
        }
        return false;
    }

    /**
     * Called after the host's layout. While busy it returns, and changes queued meanwhile wait for
     * clearBusy to request layout.
     */
    final void startTransitions() {
        if (!f_3) return;
        if (busy) return;
        if (queue.b > 0) {
            busy = true;
            final a_2<Entry> queue = this.queue;
            final a_2<Entry> snapshot = this.snapshot;
            final Entry entries[] = queue.a;
            final int numItems = queue.b;
            int numRemoved = 0;
            // move entries being removed to the end of the queue
            for (int i = 0; i < numItems; ++i) {
                // Stops once only moved entries remain. Example: [REMOVE, STAY, NEW] becomes
                // [STAY, NEW, REMOVE] and the loop breaks at i = 2, where 1 unprocessed equals 1
                // removed.
                final int unprocessedCount = numItems - i;
                if (unprocessedCount == numRemoved) {
                    break;
                }
                Entry entry = entries[i];
                if (entry.state == State.REMOVE) {
                    queue.b(i);
                    queue.a(entry);
                    ++numRemoved;
                    // Index i now holds the next entry, so it is examined again.
                    --i;
                }
            }
            snapshot.d();
            snapshot.d(queue.b);
            System.arraycopy(queue.a, 0, snapshot.a, 0, queue.b);
            queue.d();
            final int snapshotSize = snapshot.b;
            final Entry[] snapshotItems = snapshot.a;
            // Children are cleared and re-added in snapshot order, which animate relies on to pair
            // child i with entry i.
            host.a();
            for (int i = 0; i < snapshotSize; ++i) {
                Entry entry = snapshotItems[i];
                b_2 actor = entry.actor;
                if (entry.state == State.NEW) {
                    // New children are hidden before any draw; animate later fades them in.
                    actor.q.L = 0;
                }
                host.a(actor);
            }
            // A second layout places the re-added children, so animate reads their new bounds.
            host.B_();
            dirty = true;
        }
    }

    /**
     * Each child's recorded start, shifted by the change in host.l() and host.m(), is where it is
     * animated from; its current bounds, set by layout, are where it ends.
     */
    public final void animate() {
        if (!f_3) return;
        if (!dirty) return;
        dirty = false;

        final float deltaY = host.m() - lastY;
        final float deltaX = host.l() - lastX;

        final b_2[] children = host.v().a;
        final Entry[] entries = snapshot.a;
        final int len = host.v().b;
        for (int i = 0; i < len; i++) {
            b_2 child = children[i];
            Entry entry = entries[i];
            final float startX = entry.startX;
            final float startY = entry.startY;
            final float startWidth = entry.startWidth;
            final float startHeight = entry.startHeight;
            final float endX = startX + deltaX;
            final float endY = startY + deltaY;
            final float currX = child.h_3;
            final float currY = child.i_3;
            final float currWidth = child.j_2;
            final float currHeight = child.k_2;
            final float diffX = endX - currX;
            final boolean lessThanScreenX = Math.abs(diffX) < ScreenScale.baseWidth;
            final float diffY = endY - currY;
            final boolean lessThanScreenY = Math.abs(diffY) < ScreenScale.scaledWidth;
            // A child whose shifted start equals its current position gets no action.
            final boolean negligibleDelta = endY == currY && endX == currX;
            if (entry.state == State.STAY && !negligibleDelta) {
                // Moves shorter than a screen on both axes, or any move when instant is set, jump
                // back to the old bounds and animate to the new ones.
                if (instant || (lessThanScreenY && lessThanScreenX)) {
                    child.H_();
                    child.a(endX, endY, startWidth, startHeight);
                    child.a(com.badlogic.gdx.f.a.a.a.b(ActionUtils.moveTo(currX, currY, duration, moveInterp), ActionUtils.sizeTo(currWidth, currHeight, duration, moveInterp)));

                } else {
                    // far moves are limited to at most one screen of travel
                    child.c(TMP.a(0, 0));
                    final float currOffsetY = TMP.e;
                    final float width = ScreenScale.baseWidth, height = ScreenScale.scaledWidth;
                    final float toAnimX = com.badlogic.gdx.math.f.a(diffX, -width, width);
                    final float toAnimY = com.badlogic.gdx.math.f.a(diffY, -height, height);
                    // Example: with scaledWidth 800 and diffY 2000, toAnimY is 800, so a visible
                    // child starts 800 from its target on y instead of 2000.
                    final float finishY = child.k_2 + currOffsetY;
                    if (finishY >= 0 && currOffsetY <= ScreenScale.scaledWidth) {
                        child.b(toAnimX + currX);
                        child.c(toAnimY + currY);
                        child.c(startWidth, startHeight);
                        child.a(com.badlogic.gdx.f.a.a.a.b(
                                ActionUtils.moveTo(currX, currY, duration, moveInterp), ActionUtils.sizeTo(currWidth, currHeight, duration, moveInterp))
                        );
                    } else {
                        // A child not visible now starts at its shifted start, moves only the
                        // clamped distance over duration - 0.1 s, then a final zero-duration
                        // action targets its layout position.
                        child.b(endX);
                        child.c(endY);
                        child.c(startWidth, startHeight);
                        child.q.L = 1f;
                        child.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(
                                ActionUtils.moveTo(endX - toAnimX, endY - toAnimY, duration - 0.1f, moveInterp),
                                ActionUtils.sizeTo(currWidth, currHeight, duration, moveInterp)
                        ), com.badlogic.gdx.f.a.a.a.a(currX, currY, 0, null)));
                    }
                }
            } else if (entry.state == State.NEW) {
                // The child's converted corner is tested against 0 and scaledWidth on y and
                // baseWidth on x.
                child.c(TMP.a(0, 0));
                final float currOffsetX = TMP.d;
                final float currOffsetY = TMP.e;
                final float finishX = child.j_2 + currOffsetX;
                final float finishY = child.k_2 + currOffsetY;
                final boolean onScreen = finishY >= 0 && currOffsetY <= ScreenScale.scaledWidth && finishX >= 0 && currOffsetX <= ScreenScale.baseWidth;

                child.q.L = 0f; // hide it
                if (onScreen) {
                    switch (mode) {
                        case AnimationKind.FADE: {
                            child.a(com.badlogic.gdx.f.a.a.a.b(duration, com.badlogic.gdx.math.e.e));
                            break;
                        }
                        case AnimationKind.SCALE: {
                            child.f(0.5f);
                            child.a(com.badlogic.gdx.f.a.a.a.b(
                                    com.badlogic.gdx.f.a.a.a.b(duration, com.badlogic.gdx.math.e.e),
                                    ActionUtils.scaleTo(1, 1, duration, scaleInterp)
                            ));
                            break;
                        }
                        case AnimationKind.SLIDE: {
                            // SLIDE lowers the child by its own height and moves it back while
                            // fading in.
                            child.a(currX, currY - child.k_2);
                            child.a(com.badlogic.gdx.f.a.a.a.b(
                                    com.badlogic.gdx.f.a.a.a.b(duration, com.badlogic.gdx.math.e.e),
                                    ActionUtils.moveTo(currX, currY, duration, moveInterp)
                            ));
                        }
                    }
                } else {
                    // Off-screen new children get only the fade used by FADE.
                    child.a(com.badlogic.gdx.f.a.a.a.b(duration, com.badlogic.gdx.math.e.e));
                }
            } else if (entry.state == State.REMOVE) {
                // The leaving child is placed at its shifted start before its exit actions begin.
                child.c(endY);
                child.b(endX);
                child.c(TMP.a(0, 0));
                final float currOffsetX = TMP.d;
                final float currOffsetY = TMP.e;
                final float finishY = child.k_2 + currOffsetY;
                final float finishX = child.j_2 + currOffsetX;

                // Runs after the exit actions; while it acts, the resulting removal reaches the
                // host directly instead of re-entering the queue.
                final GuardedAction removeAction = new GuardedAction();
                removeAction.b(child);
                final boolean onScreen = finishY >= 0 && currOffsetY <= ScreenScale.scaledWidth && finishX >= 0 && currOffsetX <= ScreenScale.baseWidth;
                if (bounce && onScreen) {
                    child.a(com.badlogic.gdx.f.a.a.a.a(
                                    com.badlogic.gdx.f.a.a.a.b(
                                            com.badlogic.gdx.f.a.a.a.a(duration / 2f, com.badlogic.gdx.math.e.e),
                                            ActionUtils.scaleTo(0.5f, 0.5f, duration, bounceInterp)
                                    ),
                                    com.badlogic.gdx.f.a.a.a.d(1, 1, 0, null), removeAction
                            )
                    );
                } else {
                    child.a(com.badlogic.gdx.f.a.a.a.a(
                            com.badlogic.gdx.f.a.a.a.a(duration, com.badlogic.gdx.math.e.e), removeAction));
                }
            }
        }
        // The busy flag clears after duration + 0.1 s, once the actions built above have run their
        // duration.
        host.h().a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(duration + 0.1f), com.badlogic.gdx.f.a.a.a.a(clearBusy)));
    }

    /**
     * Queue and snapshot item holding the actor, its state and the bounds recorded at capture.
     */
    private class Entry implements w.a {
        com.badlogic.gdx.f.a.b_2 actor = null;
        private int state = 0;
        private float startX, startY, startWidth, startHeight;
        private b_2 prevActor = null, nextActor = null;
        private int index = -1;

        private Entry() {
        }

        /**
         * Clears the entry for reuse from the pool.
         */
        @Override
        public final void a() {
            actor = null;
            state = 0;
            prevActor = nextActor = null;
            index = -1;
        }
    }

    // The obfuscated names that l and m call.
    final void a(b_2 actor) {
        add(actor);
    }

    final void a(b_2 ref, b_2 actor) {
        addAfter(ref, actor);
    }

    final void a(int idx, b_2 actor) {
        insert(idx, actor);
    }

    final void b(b_2 ref, b_2 actor) {
        addBefore(ref, actor);
    }

    final boolean a(b_2 actor, boolean unfocus) {
        return remove(actor, unfocus);
    }

    final void a() {
        clear();
    }

    public final boolean b(b_2 what) {
        return isRemoving(what);
    }

    final void b() {
        startTransitions();
    }

    public final void c() {
        animate();
    }

}
