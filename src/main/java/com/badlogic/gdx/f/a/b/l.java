/*
 * Measures a horizontal group whose public add, insert, swap, remove and clear calls go to helper
 * y, while the second set of methods hands those same operations straight to the superclass. C
 * works out preferred width z and height A. Without I, all children sit in one row: their widths
 * and the gaps between them are summed, and the tallest child sets the height. With I, children
 * wrap into rows no wider than j_2 less horizontal padding. D keeps a width and height per row, X
 * a child count per row, and, when S is set, W a scale per row. z() runs the superclass first and
 * then y.b; drawing calls y.c first and then the superclass.
 */
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.utils.a_2;

public class l extends n implements a {
    /**
     * Made once per instance with this group passed in; every public child-list operation below
     * goes through it.
     */
    public final b y = new b(this);

    @Override
    public void a_(b_2 actor) {
    }

    @Override
    public void a(a_2<b_2> actors) {
    }

    public l(int i) {
        super(i);
    }

    /**
     * From here through u, each call goes to y instead of changing the child list directly.
     */
    @Override
    public final void c(b_2 actor) {
        this.y.a(actor);
    }

    @Override
    public final void b(b_2 actor, b_2 other) {
        this.y.a(actor, other);
    }

    @Override
    public final void a(int index, b_2 actor) {
        this.y.a(index, actor);
    }

    @Override
    public final void a(b_2 actor, b_2 other) {
        this.y.b(actor, other);
    }

    @Override
    public final boolean a(b_2 actor, boolean unfocus) {
        return this.y.a(actor, unfocus);
    }

    @Override
    public final void u() {
        this.y.a();
    }

    /**
     * From here on, each method calls the superclass version of an operation whose override above
     * goes to y, so the list can be changed without passing through y again.
     */
    @Override
    public final void a(b_2 actor) {
        super.c(actor);
    }

    @Override
    public final void c(b_2 actor, b_2 other) {
        super.b(actor, other);
    }

    @Override
    public final void b(int index, b_2 actor) {
        super.a(index, actor);
    }

    @Override
    public final void d(b_2 actor, b_2 other) {
        super.a(actor, other);
    }

    @Override
    public final boolean b(b_2 actor, boolean unfocus) {
        return super.a(actor, unfocus);
    }

    @Override
    public final void a() {
        super.u();
    }

    @Override
    protected final void C() {
        this.C = false;
        b_2[] children = this.t.a;
        // Starts as the child count, then serves as the loop position.
        int index = this.t.b;
        this.A = 0.0f;
        if (this.I) {
            this.z = 0.0f;
            if (this.D == null) {
                // D, W and X are reused between passes: setting their count field b to 0 clears
                // them without allocating.
                this.D = new com.badlogic.gdx.utils.g();
            } else {
                this.D.b = 0;
            }
            this.W.b = 0;
            this.X.b = 0;
            com.badlogic.gdx.utils.g sizes = this.D;
            float spacing = this.L;
            float rowSpacing = this.M;
            float hPadding = this.P + this.R;
            // Rows may use the available width j_2 less the left and right padding.
            float maxRowWidth = this.j_2 - hPadding;
            boolean reverse = this.G;
            int end = -1;
            int step;
            // Reverse order walks from the last child down to 0 (end -1); forward order walks 0 up
            // to the count. With 3 children, reverse visits 2, 1, 0.
            if (reverse) {
                index--;
                step = -1;
            } else {
                end = index;
                step = 1;
                index = 0;
            }
            int rowCount = 0;
            float rowWidth = 0.0f;
            float rowHeight = 0.0f;
            float totalHeight = 0.0f;
            for (; index != end; index += step) {
                b_2 child = children[index];
                // Children for which y.b returns true take no part in the layout.
                if (!this.y.b(child)) {
                    com.badlogic.gdx.f.a.c.i layout;
                    float height;
                    float width;
                    if (child instanceof com.badlogic.gdx.f.a.c.i) {
                        layout = (com.badlogic.gdx.f.a.c.i) child;
                        width = layout.j_();
                        height = layout.k_();
                    } else {
                        width = child.j_2;
                        height = child.k_2;
                        layout = null;
                    }
                    // With S and T both set, each child is resized to height U and keeps its
                    // aspect ratio: 40x20 with U=10 becomes 20x10.
                    if (this.S && this.T) {
                        width = width / height * this.U;
                        height = this.U;
                    }
                    // Spacing goes only before a cell that is not first in its row.
                    float cellWidth = width + (rowWidth > 0.0f ? spacing : 0.0f);
                    float newRowWidth = rowWidth + cellWidth;
                    // A child that overflows an empty row stays there alone, so a single child
                    // wider than the row still gets placed.
                    if (newRowWidth > maxRowWidth && rowWidth > 0.0f) {
                        // Decides whether the row is shrunk to fit this cell instead of wrapping.
                        boolean shrinkRow;
                        if (this.S) {
                            float overflow = newRowWidth - maxRowWidth;
                            // Shrinking is tried only if the overflow is no larger than the room
                            // still free. With max 100, row 70, spacing 5 and child 40, the row
                            // would be 115: overflow 15 against 30 free, so shrinking is tried,
                            // with scale 100/115 ≈ 0.87.
                            shrinkRow = overflow <= maxRowWidth - rowWidth;
                            if (shrinkRow) {
                                float scale = maxRowWidth / (overflow + maxRowWidth);
                                // Shrinking is refused if this child, scaled, would fall below the
                                // value A() reports for it.
                                if (layout != null && width * scale < layout.A()) {
                                    shrinkRow = false;
                                }
                                if (shrinkRow) {
                                    // The rowCount children already in the row sit just before
                                    // index in walk order: index-rowCount..index-1 going forward,
                                    // index+1..index+rowCount in reverse.
                                    int rowStart;
                                    if (this.G) {
                                        rowStart = index + rowCount;
                                    } else {
                                        rowStart = index - rowCount;
                                    }
                                    if (index != rowStart) {
                                        // Checks every earlier child in the row and stops at the
                                        // first one that would drop below its A().
                                        for (int j = index - step; j != rowStart - step && shrinkRow; j -= step) {
                                            b_2 previous = children[j];
                                            if (previous instanceof com.badlogic.gdx.f.a.c.i) {
                                                com.badlogic.gdx.f.a.c.i previousLayout = (com.badlogic.gdx.f.a.c.i) previous;
                                                if (previousLayout.j_() * scale < previousLayout.A()) {
                                                    shrinkRow = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            shrinkRow = false;
                        }
                        // Wrapping: the finished row's width, height and count are stored, z and
                        // the running height are updated with spacing between rows, and the
                        // current child starts the new row with no leading spacing.
                        if (!shrinkRow) {
                            sizes.a(rowWidth);
                            sizes.a(rowHeight);
                            this.X.a(rowCount);
                            this.z = Math.max(this.z, rowWidth + hPadding);
                            if (totalHeight > 0.0f) {
                                totalHeight += rowSpacing;
                            }
                            totalHeight += rowHeight;
                            cellWidth = width;
                            rowWidth = 0.0f;
                            rowHeight = 0.0f;
                            rowCount = 0;
                        }
                    }
                    // If the row was shrunk instead, the overfull width is kept here and scaled
                    // down in the pass after the loop.
                    rowWidth += cellWidth;
                    rowHeight = Math.max(rowHeight, height);
                    rowCount++;
                }
            }
            // The last row is always stored, even with no children, so D always holds at least one
            // width and height.
            sizes.a(rowWidth);
            sizes.a(rowHeight);
            this.X.a(rowCount);
            this.z = Math.max(this.z, rowWidth + hPadding);
            float heightBeforeLastRow = totalHeight > 0.0f ? totalHeight + rowSpacing : totalHeight;
            this.A = Math.max(this.A, heightBeforeLastRow + rowHeight);
            if (this.S) {
                float scaledHeight = 0.0f;
                // sizes holds a width and a height for each row.
                for (int row = 0; row < sizes.b; row += 2) {
                    float width = sizes.a(row);
                    int heightIndex = row + 1;
                    float height = sizes.a(heightIndex);
                    // Gaps are left out of the scaling: a row 115 wide with 2 children and spacing
                    // 5 scales by (100-5)/(115-5) = 95/110.
                    float totalSpacing = (this.X.b(row / 2) - 1) * spacing;
                    float scale = (maxRowWidth - totalSpacing) / (width - totalSpacing);
                    if (this.T) {
                        // A final row that would more than double in size is left at scale 1.
                        if (row == sizes.b - 2 && scale > 2.0f) {
                            scale = 1.0f;
                        }
                        float newHeight = height * scale;
                        sizes.a(heightIndex, newHeight);
                        if (scaledHeight > 0.0f) {
                            scaledHeight += rowSpacing;
                        }
                        scaledHeight += newHeight;
                    }
                    // Every row's width is scaled to fill the available width, and its scale is
                    // added to W in row order.
                    float newWidth = width * scale;
                    this.W.a(scale);
                    sizes.a(row, newWidth);
                }
                if (this.T) {
                    this.A = scaledHeight;
                }
            }
        } else {
            this.z = this.P + this.R + this.L * (index - 1);
            int skipped = 0;
            for (int k = 0; k < index; k++) {
                b_2 child = children[k];
                if (this.y.b(child)) {
                    skipped++;
                } else if (child instanceof com.badlogic.gdx.f.a.c.i) {
                    com.badlogic.gdx.f.a.c.i layout = (com.badlogic.gdx.f.a.c.i) child;
                    this.z += layout.j_();
                    this.A = Math.max(this.A, layout.k_());
                } else {
                    this.z += child.j_2;
                    this.A = Math.max(this.A, child.k_2);
                }
            }
            this.z -= this.L * skipped;
        }
        // Vertical padding is added in both branches after the content height is known.
        this.A += this.O + this.Q;
        if (this.H) {
            // With H set, both sizes are rounded to whole numbers.
            this.z = Math.round(this.z);
            this.A = Math.round(this.A);
        }
    }

    @Override
    public final void z() {
        // The superclass runs first; y.b follows.
        super.z();
        this.y.b();
    }

    @Override
    public final void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        // y.c runs before the superclass draws the children.
        this.y.c();
        super.a(batch, parentAlpha);
    }
}
