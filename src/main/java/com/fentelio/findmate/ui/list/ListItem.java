/*
 * A scroll container. The layout pass z() sizes the content to at least the padded area and
 * derives the scroll limits P and Q. Drags and flings from the listener added in the constructor
 * change L and M, and every change goes through clamp() and moved(). moved() places the content
 * and fires the top-edge hooks e(boolean) and R(). Each frame, a(float) runs at most one motion:
 * an eased scroll to scrollTarget, a slowing fling, or a spring back from overscroll.
 * Pull-to-refresh is triggered from the fling callback.
 */
package com.fentelio.findmate.ui.list;

import com.badlogic.gdx.f.a.b.ab;
import com.badlogic.gdx.f.a.b.ac;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.g_2;

/**
 * The scroll pane of the app: one content actor (C) moved inside the pane's padded area by touch
 * drags and flings. Pages of a PageCarousel, the profile view, text areas and the drawers are
 * built on it. The obfuscated members are those of the scroll pane the pages were written
 * against: C content, B style, H/I whether the content is wider/taller than the area, L/M scroll
 * amount (M = 0 is the top), Q the largest M, ae/af fling velocity and time left.
 * <p>
 * A page may also refresh on a pull: a downward fling at the top faster than pullThreshold calls
 * onRefresh and turns the refresh icon until stopLoading().
 */
public class ListItem extends ac {
    /** Scroll pane style: a background, b corner, c/d horizontal bar and knob, e/f vertical bar and knob; g/h fade the top/bottom edge. */
    public static class PageStyle {
        public com.badlogic.gdx.f.a.c.g a, b, c, d, e, f;
        public boolean g, h;
    }

    public static class Style extends PageStyle {
    }

    /**
     * A fling lasts one second. Its speed is scaled by the share of this time still left, so it
     * slows linearly to zero.
     */
    private static final float FLING_TIME = 1f;
    /**
     * The share of the remaining gap closed per second by the eased motions. A 1/60 s frame closes
     * 8/60 of the gap, about 13%; a long frame is capped at the whole gap.
     */
    private static final float SPRING_SPEED = 8f;

    public PageStyle B;
    public b_2 C;
    /** Content wider / taller than the area, worked out by the last layout. */
    public boolean H, I;
    /** Scroll amounts (x, y; y = 0 is the top), their shown values and their limits. */
    public float L, M, N, O, P, Q;
    /** Scroll bars fade out when idle. */
    public boolean U = true;
    /** A drag that scrolls takes the touch from the actors under it. */
    public boolean ab = true;
    /** Fling velocity on y, and the fling time left (below 0: no fling). */
    public float ae, af = -1f;
    /** The content may be dragged past its ends and springs back (a pull at the top). */
    public boolean ak;
    /** Scroll bars drawn over the content, and knobs sized by the visible share. */
    public boolean an, ao;
    /** Drawn at the bottom edge of the area when the content goes on below it. */
    public com.badlogic.gdx.f.a.c.g aw;

    /** The page carries an actor below its content (BaseScreen's trailing actor). */
    public boolean hasTrailing;
    /** Touch drags scroll the content. */
    public boolean selectable = true;
    public int progress;

    /**
     * The fling's negated y velocity must exceed this value at the top to start a refresh. For
     * example, with 500, a velocityY of -600 refreshes and -400 does not.
     */
    public float pullThreshold;
    public boolean refreshOnPull;
    /** The refresh icon keeps turning until stopLoading(), instead of stopping when onRefresh returns. */
    public boolean autoRefresh;
    public Runnable onRefresh;
    /** The pull amount seen by the last frame, -1 before the first. */
    public float lastPullY = -1f;
    private h refreshIcon;
    private boolean loading;

    /** Where an animated scroll (settleToBottom) is heading; -1 when none is under way. */
    public float scrollTarget = -1f;

    private boolean disableX, disableY;
    private boolean flickScroll = true;
    private boolean dragging;
    /**
     * True from pointer 0 going down until it comes up. This holds off the spring back while the
     * finger rests on the pane.
     */
    private boolean touched;
    private boolean atTop = true;
    /**
     * Set when the current drag itself carried the pane off the top. The release then does not
     * report leaving the top a second time.
     */
    private boolean leftTopInDrag;
    private float padTop, padLeft, padBottom, padRight;

    public ListItem(b_2 content) {
        this(content, new PageStyle());
    }

    public ListItem(b_2 content, PageStyle style) {
        B = style;
        e(content);
        c_3.a(new com.badlogic.gdx.f.a.c.a() {
            @Override
            public void b(f event, float x, float y, int pointer, int button) {
                // Only the first pointer resets state; a second finger leaves the drag and fling
                // as they are.
                if (pointer != 0) return;
                touched = true;
                leftTopInDrag = false;
                scrollTarget = -1f;
                // Touching down stops any fling and cancels settleToBottom, so the finger holds
                // the content still.
                af = -1f;
                ae = 0f;
            }

            @Override
            public void a(f event, float x, float y, float deltaX, float deltaY) {
                if (!flickScroll || !selectable) return;
                // The axis with the larger delta decides, with ties going to y. A move along a
                // disabled axis cannot start a drag, but once dragging has begun every move is
                // applied.
                boolean scrolls = (!disableY && Math.abs(deltaY) >= Math.abs(deltaX)) || (!disableX && Math.abs(deltaX) > Math.abs(deltaY));
                if (!dragging && !scrolls) return;
                // Runs only on the first scrolling move of a drag, only if ab is set and a_4 is
                // non-null.
                if (!dragging && ab && a_4 != null) a_4.a(this, ListItem.this);
                dragging = true;
                if (!disableX) L -= deltaX;
                // x scrolls against the finger, while y adds deltaY. M counts down from the top,
                // and scene2d's y grows upwards.
                if (!disableY) M += deltaY;
                // With ak set, a drag may overshoot by half of k_2 at either end; otherwise it
                // stops at 0 and at Q.
                clamp(ak);
                moved();
            }

            @Override
            public void a(f event, float velocityX, float velocityY, int button) {
                if (!flickScroll || !selectable || disableY) return;
                // A refresh needs M <= 0 and a fast enough fling. It runs before the fling is set
                // up, so a single gesture can both refresh and fling.
                if (refreshOnPull && M <= 0 && -velocityY > pullThreshold) {
                    refresh();
                }
                if (Math.abs(velocityY) > 150f && I) {
                    af = FLING_TIME;
                    ae = velocityY;
                }
            }

            @Override
            public void c(f event, float x, float y, int pointer, int button) {
                if (pointer != 0) return;
                touched = false;
                if (dragging) {
                    dragging = false;
                    // A drag that ends away from the top with no fling reports e(true). The
                    // exception is when this same drag left the top, because moved() has already
                    // reported that.
                    if (af <= 0 && !atTop && !leftTopInDrag) ListItem.this.e(true);
                }
            }
        });
    }

    /** setWidget */
    public void e(b_2 content) {
        // The old content is removed before the new one is added. With null the pane stays empty,
        // and z() returns early.
        if (C != null) super.a(C, true);
        C = content;
        if (content != null) c(content);
        B_();
    }

    /** setStyle */
    public void a(PageStyle style) {
        B = style;
        B_();
    }

    /** setScrollingDisabled(x, y) */
    public void a(boolean x, boolean y) {
        disableX = x;
        disableY = y;
        B_();
    }

    /** setFlickScroll */
    public void a_(boolean flick) {
        flickScroll = flick;
    }

    /** Padding of the scroll area: top, left, bottom, right. */
    public void c(float top, float left, float bottom, float right) {
        padTop = top;
        padLeft = left;
        padBottom = bottom;
        padRight = right;
        B_();
    }

    /** Scroll bars stay shown. */
    public void X() {
        U = false;
    }

    /** cancel: ends the drag and the fling under way. */
    public void Y() {
        dragging = false;
        af = -1f;
        ae = 0f;
    }

    /** No dragging past the ends. */
    public void Z() {
        ak = false;
    }

    /** setScrollX */
    public void i(float x) {
        L = x;
        clamp(false);
        moved();
    }

    /** setScrollY */
    public void j(float y) {
        M = y;
        clamp(false);
        moved();
    }

    /** setScrollPercentY */
    public void k(float percent) {
        // For example, with Q 400, a share of 0.25 scrolls to 100. Q comes from the last layout,
        // so it is 0 before the first one.
        j(Q * percent);
    }

    /** Scrolls to y, at once when immediate; clamped to the content when clamp. */
    public void a(float y, boolean immediate, boolean clamp) {
        // Cancels any fling first. With clamp false and ak set, M may end up to half of k_2 past
        // an end, and a(float) then springs it back.
        af = -1f;
        M = y;
        clamp(clamp || !ak);
        moved();
    }

    /** Being scrolled: dragged or flung. */
    public boolean S() {
        return dragging || af > 0;
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isFlinging() {
        return af > 0;
    }

    public boolean isAnimating() {
        return scrollTarget >= 0;
    }

    /** Scrolls smoothly to the given share of the way down (1: the bottom). */
    public void settleToBottom(float percent) {
        af = -1f;
        // Only the target is set here. Each frame eases M towards it, caps it at Q as Q stands
        // then, and ends the animation once within 1 unit.
        scrollTarget = Q * percent;
    }

    /** The user is dragging this pane. */
    public boolean isSelected() {
        return dragging;
    }

    /** Called when a drag or fling leaves the pane scrolled away from the top (fromDrag when a drag did it). In this pane e(boolean) is this hook, not setVisible: use f_3. */
    public void e(boolean fromDrag) {
    }

    /** Called when the pane is back at the top. */
    protected void R() {
    }

    public void setRefreshIcon(h icon) {
        refreshIcon = icon;
        icon.e(icon.j_2 / 2f, icon.k_2 / 2f);
    }

    /** Pulled down past the top by a drag. */
    public boolean isPulling() {
        // Only a negative M counts as pulling. getPullAmount returns it as a positive number, so M
        // -30 gives 30.
        return dragging && M < 0;
    }

    public float getPullAmount() {
        return -M;
    }

    public void setPullY(float pull) {
        M = -pull;
        moved();
    }

    /** Ends the refresh and lets the pull spring back. */
    public void clearPull() {
        stopLoading();
        // The spring back happens only when no drag is under way. During a drag the pull stays
        // where the finger holds it. j(0) also clamps L.
        if (!dragging && M < 0) j(0);
    }

    public void stopLoading() {
        loading = false;
        if (refreshIcon != null) {
            refreshIcon.H_();
            refreshIcon.g(0f);
        }
    }

    private void refresh() {
        // While a refresh is under way, further pulls are ignored, so onRefresh runs once per
        // refresh.
        if (loading) return;
        loading = true;
        if (refreshIcon != null) {
            refreshIcon.H_();
            refreshIcon.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.a(1f)));
        }
        if (onRefresh != null) onRefresh.run();
        // Without autoRefresh, loading ends as soon as onRefresh returns. An asynchronous load
        // therefore sets autoRefresh and calls stopLoading or clearPull when it is done.
        if (!autoRefresh) stopLoading();
    }

    /** Busy: the content takes no touches. */
    public void setBusy(boolean busy) {
        if (C != null) C.e_3 = busy ? com.badlogic.gdx.f.a.l.b : com.badlogic.gdx.f.a.l.a;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    private void clamp(boolean overscroll) {
        L = Math.max(0, Math.min(P, L));
        // Example: with Q 400 and k_2 600, a plain clamp keeps M in 0..400, while overscroll
        // widens the range to -300..700.
        if (!overscroll) M = Math.max(0, Math.min(Q, M));
        else M = Math.min(Q + k_2 / 2f, Math.max(-k_2 / 2f, M));
    }

    /** Places the content for the scroll amount and reports leaving or reaching the top. */
    private void moved() {
        N = L;
        O = M;
        if (C != null) {
            // The content's y is padBottom - Q + M. At M 0 its top meets the area's top; at M = Q
            // its bottom meets padBottom. For example, padBottom 10, Q 400 and M 0 give -390.
            C.a(padLeft - L, padBottom - Q + M);
        }
        // Leaving the top fires e(dragging) once, and coming back fires R() once. atTop remembers
        // the side, so repeated moves do not repeat the hooks.
        if (atTop && M > 0) {
            atTop = false;
            if (dragging) leftTopInDrag = true;
            e(dragging);
        } else if (!atTop && M <= 0) {
            atTop = true;
            R();
        }
        if (g_2.b != null && !g_2.b.i()) g_2.b.j();
    }

    @Override
    public void a(float delta) {
        super.a(delta);
        // Only one motion runs per frame, in this priority: the scroll towards scrollTarget
        // (paused while dragging), then the fling, then the spring back.
        if (scrollTarget >= 0 && !dragging) {
            if (scrollTarget > Q) scrollTarget = Q;
            // Example at 60 fps: with M 0 and a target of 400, closing 8/60 of the gap moves M to
            // about 53.3. A gap under 1 snaps to the target.
            M += (scrollTarget - M) * Math.min(1f, SPRING_SPEED * delta);
            if (Math.abs(scrollTarget - M) < 1f) {
                M = scrollTarget;
                scrollTarget = -1f;
            }
            moved();
        } else if (af > 0) {
            float alpha = af / FLING_TIME;
            // The applied speed falls with the time left. At af 0.5, half of ae is applied, so a
            // whole fling travels about ae / 2.
            M += ae * alpha * delta;
            af -= delta;
            // Reaching either end stops the fling there and clamps without overscroll.
            if (M < 0 || M > Q) af = -1f;
            clamp(false);
            if (af <= 0) {
                ae = 0f;
                af = -1f;
            }
            moved();
        } else if (!dragging && !touched && (M < 0 || M > Q)) {
            // springs back from a pull past an end
            float target = M < 0 ? 0 : Q;
            // The spring waits for the finger to lift (touched false). It then closes the same
            // share of the gap per frame as the eased scroll and snaps when within 1 unit.
            float step = (target - M) * Math.min(1f, SPRING_SPEED * delta);
            M = Math.abs(target - M) < 1f ? target : M + step;
            moved();
        }
        // Records the pull for the next frame, which is 0 whenever the pane is not pulled past the
        // top.
        lastPullY = Math.max(0, -M);
    }

    @Override
    public void z() {
        if (C == null) return;
        float areaWidth = j_2 - padLeft - padRight;
        float areaHeight = k_2 - padTop - padBottom;
        float width = prefWidth(C), height = prefHeight(C);
        // The content is stretched to at least the padded area, and to exactly the area along a
        // disabled axis, so it never scrolls that way. P and Q are the excess. For example,
        // content 900 tall in an area 500 tall gives Q 400.
        width = disableX ? areaWidth : Math.max(areaWidth, width);
        height = disableY ? areaHeight : Math.max(areaHeight, height);
        H = width > areaWidth;
        I = height > areaHeight;
        P = Math.max(0, width - areaWidth);
        Q = Math.max(0, height - areaHeight);
        C.c(width, height);
        if (C instanceof ac) ((ac) C).C();
        else if (C instanceof ab) ((ab) C).C();
        else if (C instanceof com.badlogic.gdx.f.a.i) ((com.badlogic.gdx.f.a.i) C).validate();
        // After a relayout the scroll amounts are clamped to the new limits. Overscroll survives
        // only while a drag is under way with ak set.
        clamp(dragging && ak);
        moved();
    }

    private static float prefWidth(b_2 actor) {
        return actor instanceof com.badlogic.gdx.f.a.c.i ? ((com.badlogic.gdx.f.a.c.i) actor).j_() : actor.j_2;
    }

    private static float prefHeight(b_2 actor) {
        return actor instanceof com.badlogic.gdx.f.a.c.i ? ((com.badlogic.gdx.f.a.c.i) actor).k_() : actor.k_2;
    }

    @Override
    public float j_() {
        // The preferred size is the content's preferred size plus the padding. The minimum height
        // B() is 0, so the pane can be squeezed below its preferred size and then scrolls.
        return (C == null ? 0 : prefWidth(C)) + padLeft + padRight;
    }

    @Override
    public float k_() {
        return (C == null ? 0 : prefHeight(C)) + padTop + padBottom;
    }

    @Override
    public float A() {
        return 0;
    }

    /** getMinHeight */
    public float B() {
        return 0;
    }
}
