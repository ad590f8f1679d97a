/*
 * Drives a horizontal sliding page whose track rests at a start offset, an optional middle offset
 * or an end offset taken from Params, while the background's visibility and alpha follow the track
 * position. A drag calls resolve first, then dragBy for each move, and snapToNearest on release.
 * snapToNearest runs the shared widthAction toward the closest offset, followed by one of three
 * runnables that record the new state and log an event for pageIndex. Moving back to start also
 * holds the app's InputBlocker until that animation ends, and the counted flag tracks this.
 */
package com.fentelio.findmate.citysearch;

import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.l;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.InputBlocker;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.action.WidthToAction;
import com.fentelio.findmate.imageutil.LayoutMath;
import com.fentelio.findmate.ui.list.ListItem;

public class PageSlider extends e{

    protected final GameScreen app;
    protected Params config;
    private final int pageIndex;

    protected h background;   //滑入时背景
    protected h indicator;    //indicator strip

    //scroll positions
    private float startOffset;
    float midOffset, endOffset;
    private float minScroll, maxScroll;

    public e content;
    public ListItem scroller;
    public e track; //滑入/滑出并且移动的表格

    private static final class PageState {
        public static final int AT_START = 1;
        public static final int AT_MID = 2;
        public static final int AT_END = 3;

        protected PageState () { }
    }

    private static final class Action {
        public static final int START = 1;
        public static final int MID = 2;
        public static final int END = 3;

        protected Action() { }
    }

    /**
     * Only the snap runnables update this once an animation finishes, so during a drag or an
     * animation it still holds the previous resting state.
     */
    private int state = PageState.AT_START;

    /**
     * Each animation step re-derives background visibility and alpha from the track's h_3, which
     * keeps them in step while the track moves.
     */
    private final WidthToAction widthAction = new WidthToAction() {
        @Override
        public final void b(final float percent) {
            super.b(percent);
            applyOffset(track.h_3);
        } // void b ()
    }; // Action widthAction

    private final Runnable snapToStartAction = new Runnable() {
        @Override
        public final void run() {
            // Releases the InputBlocker count only if this slider took one in animateToStart. The
            // count is floored at 0, and input is unpaused when it reaches 0.
            if(counted) {
                InputBlocker inputHandler = app.inputHandler;
                --inputHandler.pendingCount;
                if(inputHandler.pendingCount<=0) {
                    inputHandler.pendingCount = 0;
                    inputHandler.paused = false;
                }
            }
            counted = false;
                scroller.a(0, true, true);
            state = PageState.AT_START;
            // The logged codes come from Action minus one and differ by state: start logs 2, the
            // middle logs 1 and the end logs 0.
            app.serviceLocator.database.analyticsStore.statDao.logEvent(pageIndex, 0, Action.END-1, System.currentTimeMillis());
        }
    }; // Runnable snapToStartAction

    private final Runnable snapToMidAction = new Runnable() {
        @Override
        public final void run() {
            state = PageState.AT_MID;
            app.serviceLocator.database.analyticsStore.statDao.logEvent(pageIndex, 0, Action.MID-1, System.currentTimeMillis());
        }
    }; // Runnable snapToMidAction

    private final Runnable snapToEndAction = new Runnable() {
        @Override
        public final void run() {
            state = PageState.AT_END;
            app.serviceLocator.database.analyticsStore.statDao.logEvent(pageIndex, 0, Action.START-1, System.currentTimeMillis());
        }
    }; // Runnable snapToEndAction

    private float dragStart = 0f;



    public PageSlider(final Params config,final GameScreen app,final int pageId) {
        // save object references
        this.app = app;
        // pageId is one-based, and pageIndex is the zero-based value passed to every logged event,
        // so pageId 1 logs 0.
        this.pageIndex = pageId - 1;
        this.config=config;
        background = new h(this.config.outAction);
        background.a(Color.c);
        background.c(ScreenScale.baseWidth,ScreenScale.scaledWidth);
        indicator = new h(this.app.assets.builder.imageFactory.createDefaultShadow(0));
        float shift;
        switch(this.config.effect) {
            // LEFT opens from 0, with the middle at pageWidth and the end at minOffset. The
            // background gets the negated shift and this slider gets shift itself, so the two
            // cancel.
            case Orientation.LEFT :
                startOffset = 0;
                midOffset = this.config.pageWidth;
                endOffset = this.config.minOffset;
                shift = -this.config.minOffset;
                break;
            // RIGHT measures from baseWidth: baseWidth 720, pageWidth 300 and minOffset 600 give
            // start 720, middle 420 and end 120. It then falls through, so shift stays 0, and any
            // other effect value leaves all three offsets at 0.
            case Orientation.RIGHT :
                startOffset = ScreenScale.baseWidth;
                midOffset = startOffset - this.config.pageWidth;
                endOffset = startOffset - this.config.minOffset;
                // falls through
            default:
                shift = 0;
                break;
        }
        background.a(-shift,0);
        a(shift,0);
        c(ScreenScale.baseWidth + this.config.minOffset,ScreenScale.scaledWidth);
        // These are the smaller and larger of startOffset and endOffset, so the drag range stays
        // ordered whichever side the page opens from.
        minScroll = Math.min(startOffset, endOffset);
        maxScroll = Math.max(startOffset, endOffset);
        //创建滑动表
        content = new e();
        scrollModel = new ListItem.PageStyle();
        h contentImage = new h(config.inAction);
        content.c(contentImage);
        scroller = new ListItem(content, scrollModel);
        scroller.a(true, false);
        scroller.e_3 = l.a;
        scroller.ab = false;
        scroller.U =true;

        //创建可滑动的拖动表格
        track = new e();
        track.u = false;
        track.c(endOffset, ScreenScale.scaledWidth);
        track.c(indicator);
        track.c(scroller);
        // Placing the track at startOffset here runs applyOffset at that position, so the slider
        // begins with f_3 false.
        scrollTo(startOffset);
        track.c(this.config.minOffset,ScreenScale.scaledWidth);
        // The scroller fills the track (the drawer's page).
        scroller.c(this.config.minOffset,ScreenScale.scaledWidth);
        track.e_3 = l.c;
        indicator.c(this.config.minOffset+84.0f,ScreenScale.scaledWidth+84.0f);
        indicator.a(-42.0f,-42.0f);
        c(background);
        c(track);
        this.e_3 = l.c;
    }
    /**
     * Reapplies the constructor's sizes from the current ScreenScale and config values, then
     * recomputes visibility and alpha for the track's present h_3.
     */
    public void relayout(float parentWidth,float parentHeight) {
        background.c(ScreenScale.baseWidth,ScreenScale.scaledWidth);
        c(ScreenScale.baseWidth + config.minOffset,ScreenScale.scaledWidth);
        track.c(this.config.minOffset,ScreenScale.scaledWidth);
        scroller.c(this.config.minOffset,ScreenScale.scaledWidth);
        indicator.c(this.config.minOffset+84.0f,ScreenScale.scaledWidth+84.0f);
        indicator.a(-42.0f,-42.0f);
        applyOffset(track.h_3);
    }
    /**
     * Applies passed x-offset to visual widgets
     *
     * @param xOffset
     */
    private void applyOffset(final float xOffset) {
        // The alpha comes from where xOffset lies between endOffset and startOffset, as computed
        // by LayoutMath.inverseLerp.
        float indicatorAlpha = LayoutMath.inverseLerp(xOffset, endOffset, startOffset);
        applyIndicatorAlpha(xOffset, indicatorAlpha);
    } // void applyOffset ()

    /**
     * Hides the slider at its start offset, otherwise shows it and applies the alpha to the background
     * @param xOffset current offset for convenience
     * @param indicatorAlpha computed alpha
     */
    protected void applyIndicatorAlpha(final float xOffset, final float indicatorAlpha) {
        if(xOffset==startOffset) {
            f_3=false;
        } else {
            f_3 = true;
            background.q.L = indicatorAlpha;
        }
    } // void applyIndicatorAlpha ()

    @Override
    public void a(final float delta) {
        update(delta);
    } // void a ()

    /**
     * The per-frame step that the drawers extend.
     */
    public void update(final float delta) {
        super.a(delta);
    }

    @Override
    public final void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        super.a(batch,parentAlpha);
    }

    private void scrollTo(final float track_x) {
        track.a(track_x, 0);
        applyOffset(track_x);
    } // void scrollTo ()

    public final void resolve() {
        // Captures the track's current h_3 as the base for dragBy. Call it once when a drag
        // begins, because each dragBy is measured from this value and not from the previous call.
        dragStart = track.h_3;
    } // void resolve ()

    public final void dragBy(final float deltaX) {
        scrollTo(MathUtils.a(dragStart + deltaX, minScroll, maxScroll));
    } // void dragBy ()

    /**
     * Animates to the state nearest to the current track position
     * (start, middle when looping is enabled, or end).
     *
     * The new state is set by the ...Action runnables once the animation ends.
     */
    public final void snapToNearest() {
        final float xPos = track.h_3;
        int newState = PageState.AT_START;
        float nearestDistance = Math.abs(xPos - startOffset);

        final float midDist = Math.abs(xPos - midOffset);
        final float outDist = Math.abs(xPos - endOffset);

        // The negated comparison also catches NaN and infinity and replaces them with
        // Float.MAX_VALUE.
        if(!(nearestDistance < Float.MAX_VALUE)) {
            nearestDistance = Float.MAX_VALUE;
        }

        // Comparisons are strict, so ties keep the earlier candidate: start beats the middle and
        // the end, and the middle beats the end. With offsets 720, 420 and 120 and the track at
        // 300, the distances are 420, 120 and 180, so the middle wins when looping and the end
        // wins otherwise.
        if(config.looping) {
            if(midDist < nearestDistance) {
                newState = PageState.AT_MID;
                nearestDistance = midDist;
            }
        }

        if(outDist < nearestDistance) {
            newState = PageState.AT_END;
        }

        switch(newState) {
            case PageState.AT_START :
                animateToStart();
                break;
            case PageState.AT_MID :
                // widthAction is a single shared instance, so configuring it here replaces the
                // target of any snap still using it.
                track.H_();
                widthAction.a();
                widthAction.targetWidth = midOffset;
                widthAction.j = config.dragFactor;
                widthAction.k = config.inCurve;
                track.a(com.badlogic.gdx.f.a.a.a.a(widthAction, com.badlogic.gdx.f.a.a.a.a(snapToMidAction)));
                break;
            case PageState.AT_END :
                animateToEnd();
                break;
        }
    } // void snapToNearest ()

    public final boolean isAtStart() {
        return state == PageState.AT_START;
    }

    public final boolean isAtMid() {
        return state == PageState.AT_MID;
    }

    public final boolean isAtEnd() {
        return state == PageState.AT_END;
    }

    public final boolean isMoving() {
        // True whenever the track is away from startOffset, including while resting at the middle
        // or end, and not only during an animation.
        return track.h_3 != startOffset ;
    }

    public final float getPageWidth() {
        return config.pageWidth;
    }

    public final float getPageHeight() {
        return config.minOffset;
    }

    /**
     * Set while this slider holds one InputBlocker count, so repeated animateToStart calls add at
     * most one count before snapToStartAction releases it.
     */
    boolean counted = false;
    public final void animateToStart() {
        if(!counted){
            InputBlocker inputHandler= app.inputHandler;
            ++inputHandler.pendingCount;
            if(!inputHandler.paused) {
                inputHandler.paused = true;
            }
        }
        counted = true;
        track.H_();
        widthAction.a();
        widthAction.targetWidth = startOffset;
        widthAction.j = config.dragFactor;
        widthAction.k = config.outCurve;
        track.a(com.badlogic.gdx.f.a.a.a.a(widthAction, com.badlogic.gdx.f.a.a.a.a(snapToStartAction)));
    }

    public void animateToEnd() {
        track.H_();
        widthAction.a();
        widthAction.targetWidth = endOffset;
        widthAction.j = config.dragFactor;
        widthAction.k = config.inCurve;
        track.a(com.badlogic.gdx.f.a.a.a.a(widthAction, com.badlogic.gdx.f.a.a.a.a(snapToEndAction)));
    } // void animateToEnd ()

    private ListItem.PageStyle scrollModel;


    public static final class Orientation {
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        protected Orientation() { }
    }

    /**
     * pageWidth sets the middle offset, minOffset sets the end offset and the track width, and
     * effect takes an Orientation value.
     */
    public static final class Params {
        public float pageWidth, minOffset;
        public com.badlogic.gdx.f.a.c.g inAction, outAction;
        public float dragFactor;
        public boolean looping;
        public int effect;
        public com.badlogic.gdx.math.e inCurve, outCurve;
    }
}
