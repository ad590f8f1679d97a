/*
 * Blends the actor's position from the values b_3.a(i) and b_3.b(i) give at start toward g and h.
 * Then, per axis and only when clampX or clampY is set, it passes the result to f.a with bounds
 * pulled in by half of width or height.
 */
package com.fentelio.findmate.ui.action;

public final class ClampedMoveAction extends com.badlogic.gdx.f.a.a.g {
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;
    public float width;
    public float height;
    public boolean clampX = true;
    public boolean clampY = true;
    private float startX;
    private float startY;

    @Override
    protected final void d() {
        super.d();
        this.startX = this.b_3.a(this.i);
        this.startY = this.b_3.b(this.i);
    }

    @Override
    protected final void b(float percent) {
        float newX = startX + (g - startX) * percent;
        float newY = startY + (h - startY) * percent;
        // the position is kept between max - size / 2 and min + size / 2
        float relMinX = minX + width / 2;
        float relMaxX = maxX - width / 2;
        float relMinY = minY + height / 2;
        float relMaxY = maxY - height / 2;

        newX = clampX ? com.badlogic.gdx.math.f.a(newX, relMaxX, relMinX) : newX;
        newY = clampY ? com.badlogic.gdx.math.f.a(newY, relMaxY, relMinY) : newY;

        this.b_3.a(newX, newY, this.i);
    }
}
