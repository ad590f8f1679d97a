/*
 * Holds one row of button labels and their click actions, along with the button actors, x
 * positions and widths that Carousel fills in and reads when it moves the highlight.
 */
package com.fentelio.findmate.carousel;

import com.badlogic.gdx.f.a.b.j;

public final class CarouselItem extends com.badlogic.gdx.f.a.e {
    
    public final String[] labels;
    public final Runnable[] actions;
    public final int defaultIndex;
    public final j[] actors;
    final float[] xPositions;
    final float[] widths;
    
    public j selectedActor;
    public int selectedIndex;
    public Carousel carousel = null;
    
    public CarouselItem(String[] labels, Runnable[] actions) {
        super();
        this.labels = labels;
        this.actions = actions;
        // Always 0, so Carousel starts the item with its first button selected.
        this.defaultIndex = 0;
        
        actors = new j[labels.length];
        xPositions = new float[labels.length];
        widths = new float[labels.length];
    }
}
