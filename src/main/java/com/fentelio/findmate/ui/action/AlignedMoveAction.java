package com.fentelio.findmate.ui.action;

import com.badlogic.gdx.f.a.a.s;

// resizes the actor while the alignment decides which edges stay in place
public class AlignedMoveAction extends s {
    /**
     * Default 12 sets the left bit (8) and the bottom bit (4), so no shift is applied and the
     * bottom-left corner stays in place.
     */
    public int align = 12;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    // the difference between the initial size and the target size
    private float deltaX;
    private float deltaY;
    // the offset applied so far in x/y
    private float lastX;
    private float lastY;

    @Override
    protected final void d() {
        // Start size is read when the action begins, not when it is built, so earlier changes are
        // included.
        this.startX = this.b_3.j_2;
        this.startY = this.b_3.k_2;
        deltaX = this.startX - this.endX;
        deltaY = this.startY - this.endY;
    }

    @Override
    public void b(float percent) {

        // first calculate the new size
        float newX = startX + (endX - startX) * percent;
        float newY = startY + (endY - startY) * percent;
        this.b_3.c(newX, newY);

        // align bits: 2 top, 4 bottom, 8 left, 16 right
        float moveRight = 0f;
        // Right-aligned moves by the whole size change and left-aligned by none; otherwise by
        // half, keeping the centre. E.g. shrinking 100 to 60 centred shifts x by 20 at the end.
        if ((align & 16) != 0) {
            moveRight = deltaX * percent;
        } else if ((align & 8) == 0) {
            moveRight = deltaX * percent / 2f;
        }
        float moveUp = 0f;
        if ((align & 2) != 0) {
            moveUp = deltaY * percent;
        } else if ((align & 4) == 0) {
            moveUp = deltaY * percent / 2f;
        }
        // Only the change since the last frame is applied, so other moves made to the actor during
        // the action are kept.
        float toMoveX = moveRight - lastX;
        float toMoveY = moveUp - lastY;

        this.b_3.b(toMoveX, toMoveY);
        lastX = moveRight;
        lastY = moveUp;
    }

    public final void setTarget(float x, float y) {
        endX = x;
        endY = y;
    }

    @Override
    public final void a() {
        super.a();
        align = 12;
    }

    @Override
    public final void b() {
        super.b();
        // The applied offsets are cleared on restart, or the next run would subtract the old run's
        // offsets.
        lastX = 0;
        lastY = 0;
    }
}
