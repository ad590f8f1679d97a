/*
 * Lays actors out in rows with one routine, flow, used in two ways: k_ calls it with place false
 * to measure the height a width needs, and z calls it with place true to position and size each
 * actor. Rows fill greedily with preferred widths. Each row then gets its alignment, its share of
 * spare width and vertical centring, and the rows stack downward from layoutHeight.
 */
package com.fentelio.findmate.core.widget.layout;

import com.badlogic.gdx.f.a.b.ac;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * A flow of actors laid out left to right in rows (right to left when reverse), wrapped onto a
 * new row when wrap is set and the next one would pass the group's width. Pages in collection
 * mode, the photo grid and the choice lists use it.
 */
public class LayoutTable extends ac {
    /** Space between actors in a row, and between rows. */
    public float spaceX, spaceY;
    /** Share of its row's height each actor is stretched to (0: its own height). */
    public float rowFill;
    /** Align bits of the rows: 8 left, 16 right, else centred. */
    public int align = 1;
    /** Actors keep their preferred width even when a row is wider than the group. */
    public boolean fill;
    public boolean reverse;
    public boolean wrap;
    /** The spare width of each row is shared out among its actors. */
    public boolean expand;
    /** Positions and sizes are rounded to whole units. */
    public boolean round;
    /** The actors take touches. */
    public boolean active = true;
    /**
     * -1 means unset; any value of 0 or more overrides what j_ reports and the width k_ measures
     * at.
     */
    private float prefWidthSet = -1;
    private float layoutHeight;

    /** Sets whether rows wrap; returns this. */
    public LayoutTable wrap(boolean wrap) {
        this.wrap = wrap;
        B_();
        return this;
    }

    public void setPrefWidth(float width) {
        prefWidthSet = width;
        B_();
    }

    public void addItem(b_2 actor) {
        c(actor);
    }

    public void clearItems() {
        g();
    }

    private static float prefWidth(b_2 actor) {
        return actor instanceof com.badlogic.gdx.f.a.c.i ? ((com.badlogic.gdx.f.a.c.i) actor).j_() : actor.j_2;
    }

    private static float prefHeight(b_2 actor) {
        return actor instanceof com.badlogic.gdx.f.a.c.i ? ((com.badlogic.gdx.f.a.c.i) actor).k_() : actor.k_2;
    }

    /** Walks the rows for a width; places the actors when place is set; returns the height used. */
    private float flow(float width, boolean place) {
        int n = t.b;
        float total = 0;
        int start = 0;
        while (start < n) {
            int end = start;
            float rowWidth = 0, rowHeight = 0;
            while (end < n) {
                float w = prefWidth(t.a(end));
                float next = rowWidth + (end > start ? spaceX : 0) + w;
                // With width 100, spaceX 10 and widths 40, 40, 40, the second actor gives 90 and
                // stays, the third would give 140 and breaks, so the rows hold two and then one.
                // The first actor of a row is always taken, even when wider than width, so the
                // loop always advances.
                if (wrap && end > start && next > width) break;
                rowWidth = next;
                rowHeight = Math.max(rowHeight, prefHeight(t.a(end)));
                end++;
            }
            if (place) {
                float spare = Math.max(0, width - rowWidth);
                // Expand splits the spare evenly: a 90-wide row in 100 gets 5 extra per actor and
                // then fills the width exactly.
                float extra = expand && end > start ? spare / (end - start) : 0;
                // Start x is 0 when expanding or left-aligned, all of the spare when
                // right-aligned, and half otherwise; with the default align of 1 the 90-wide row
                // starts at 5.
                float x = expand || (align & 8) != 0 ? 0 : (align & 16) != 0 ? spare : spare / 2f;
                float top = layoutHeight - total;
                for (int i = start; i < end; i++) {
                    // Reverse walks this row's actors from its end, so the order flips within each
                    // row while the rows keep their order.
                    b_2 actor = t.a(reverse ? end - 1 - (i - start) : i);
                    float w = prefWidth(actor) + extra;
                    if (!fill && !wrap) w = Math.min(w, width);
                    float h = rowFill > 0 ? rowHeight * rowFill : prefHeight(actor);
                    // Centres the actor in its row: top 200, rowHeight 50 and h 30 give ay 160,
                    // leaving 10 above and 10 below.
                    float ax = x, ay = top - (rowHeight + h) / 2f;
                    if (round) {
                        ax = Math.round(ax);
                        ay = Math.round(ay);
                        w = Math.round(w);
                        h = Math.round(h);
                    }
                    actor.a(ax, ay, w, h);
                    actor.e_3 = active ? com.badlogic.gdx.f.a.l.a : com.badlogic.gdx.f.a.l.b;
                    if (actor instanceof ac) ((ac) actor).C();
                    x += w + spaceX;
                }
            }
            // spaceY is added only between rows, never after the last one.
            total += rowHeight + (end < n ? spaceY : 0);
            start = end;
        }
        return total;
    }

    @Override
    public void z() {
        // Stored before flow, which reads it to find the top of each row.
        layoutHeight = k_2;
        flow(j_2, true);
    }

    /** As libGDX's HorizontalGroup: a wrapping flow asks for no width of its own, it wraps at the width it is given. */
    @Override
    public float j_() {
        if (prefWidthSet >= 0) return prefWidthSet;
        return wrap ? j_2 : rowWidth();
    }

    private float rowWidth() {
        float width = 0;
        for (int i = 0; i < t.b; i++) width += prefWidth(t.a(i)) + (i > 0 ? spaceX : 0);
        return width;
    }

    @Override
    public float k_() {
        // Measures at the set width, else at the current j_2, else at the single-row width, where
        // no row breaks.
        return flow(prefWidthSet >= 0 ? prefWidthSet : j_2 > 0 ? j_2 : rowWidth(), false);
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        // Batch instances go to draw, which subclasses can override; any other batch uses the base
        // drawing.
        if (batch instanceof Batch) draw((Batch) batch, parentAlpha);
        else super.a(batch, parentAlpha);
    }

    public void draw(Batch batch, float parentAlpha) {
        super.a(batch, parentAlpha);
    }
}
