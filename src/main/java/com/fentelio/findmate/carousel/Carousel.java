/*
 * Lays out a CarouselItem's labels as equal-width text buttons and slides a highlight bar under
 * the selected one when a button is clicked. The constructor builds the buttons, their click
 * listeners and the highlight, and stores each button's x and width in the item for later
 * animations. A click runs select and then the button's action; when enabled is false it instead
 * expands the clicked item with animDuration-long animations. When wrapAround is set,
 * scheduleReset and ResetTask animate the item back after 2.4. selected, enabled and each item's
 * selectedActor and selectedIndex are the state shared by the listeners, select and ResetTask.
 */
package com.fentelio.findmate.carousel;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.c.m;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.f.a.l;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.screen.GameScreen;

public final class Carousel extends com.badlogic.gdx.f.a.e {
    
    /**
     * Set to false in the constructor, which therefore also sets enabled to true. It guards the
     * branches below that treat non-default buttons differently and schedule ResetTask.
     */
    final boolean wrapAround;
    
    /**
     * Duration of the expand and collapse animations; select uses its own 0.2 steps instead.
     */
    private final float animDuration = 0.4f;
    
    public final h highlight;
    
    /**
     * The item whose button the highlight marks. The constructor starts it at slots[0], and
     * ResetTask sets it back to null.
     */
    public CarouselItem selected = null;
    /**
     * While false, the next click takes the expanding branch of the button listener instead of
     * select.
     */
    public boolean enabled = false;
    
    final GameScreen screen;
    final com.badlogic.gdx.math.e interpolation = com.badlogic.gdx.math.e.e;
    
    final CarouselItem[] slots;
    /**
     * Resting x of each item, recorded in the constructor and used by ResetTask to move items back
     * into place.
     */
    private final float[] slotOffsets;
    
    private final ResetTask resetTask = new ResetTask();
    private final float totalWidth;
    
    public Carousel(GameScreen screen, CarouselItem[] slots, float width, float height) {
        super();
        this.screen = screen;
        this.slots = slots;
        this.wrapAround = false;
        if (!this.wrapAround) enabled = true;
        // Only one item is laid out, so totalWidth equals width and slotOffsets[0] is width / 2;
        // slots must hold at least one item.
        final int slotCount = 1;
        this.slotOffsets = new float[slotCount];
        this.totalWidth = width / slotCount;
        
        c(width, height);
        
        w_3 = screen.assets.createWhiteImage(b.c);
        
        final m buttonTex = screen.assets.builder.progressFactory.getShadowDrawable(true);
        h buttonShadow;
        buttonShadow = new h(buttonTex);
        buttonShadow.a(Theme.shadowColor);
        buttonShadow.c(ScreenScale.baseWidth, Theme.captionSize);
        buttonShadow.a(0.0f, 0.0f, 10);
        
        float currentX = totalWidth / 2.0f;
        for (int tripleIndex = 0; tripleIndex < slotCount; tripleIndex++) {
            
            final float tripleWidth = width;
            final CarouselItem item = slots[tripleIndex];
            item.carousel = this;
            
            // Buttons share the width evenly and sit side by side. Width 600 with three labels
            // gives cells of 200 at x 0, 200 and 400, stored in xPositions and widths for the
            // highlight to use.
            final float cellWidth = tripleWidth / item.labels.length;
            float buttonX = 0.0f;
            for (int buttonIndex = 0; buttonIndex < item.labels.length; buttonIndex++) {
                
                final j actor = this.screen.assets.builder.newAlignedTextLabel(item.labels[buttonIndex], AvatarSize.MEDIUM, b.c, 1), refActor = actor;
                actor.a(Theme.skyBlue);
                actor.c(cellWidth, height);
                actor.a(buttonX, 0.0f);
                item.actors[buttonIndex] = actor;
                item.xPositions[buttonIndex] = buttonX;
                item.widths[buttonIndex] = cellWidth;
                {
                    // The index is copied into a final local so each listener keeps its own button
                    // position and action. actions must be at least as long as labels, and a null
                    // entry simply means the button has no action.
                    final int index = buttonIndex;
                    actor.a(new ButtonListener() {
                        private final int slotIndex = index;
                        private final Runnable action = item.actions[index];
                        
                        @Override
                        public final void a(f event, float x, float y, int pointer, int button) {
                            // Clicks are ignored while Carousel.this.r() is true.
                            if (Carousel.this.r()) return;
                            // pressed records whether the clicked button was already selected,
                            // before selectedActor and selectedIndex move to it.
                            final boolean pressed = item.selectedActor == refActor;
                            item.selectedActor = refActor;
                            item.selectedIndex = slotIndex;
                            // The expanding branch stores the new selection and animates both the
                            // clicked button and the highlight to that button's stored x and width
                            // over animDuration; it also shifts the other buttons and items.
                            if (!enabled) {
                                Carousel.this.e_3 = l.b;
                                enabled = true;
                                selected = item;
                                final j actorRef = item.selectedActor;
                                final int selectedIndex = item.selectedIndex;
                                float dx = actorRef.h_3, dy = actorRef.i_3, dw = actorRef.j_2;
                                final float targetDy = 10.0f;
                                highlight.a(dx, dy, dw, targetDy);
                                float ax = item.xPositions[selectedIndex], aw = item.widths[selectedIndex];
                                float dxOffset = actorRef.h_3 - ax;
                                actorRef.a(com.badlogic.gdx.f.a.a.a.b(ActionUtils.widthToInterp(ax, animDuration,
                                        interpolation), com.badlogic.gdx.f.a.a.a.c(aw, actorRef.k_2, animDuration,
                                        interpolation)));
                                highlight.a(com.badlogic.gdx.f.a.a.a.b(ActionUtils.widthToInterp(ax, animDuration,
                                        interpolation), com.badlogic.gdx.f.a.a.a.c(aw, targetDy, animDuration,
                                        interpolation), com.badlogic.gdx.f.a.a.a.b(animDuration, interpolation)));
                                // val starts at -100 and flips sign at the clicked item, so items
                                // before it get -100 in their move animation and items after it
                                // get +100.
                                float val = -100.0f;
                                for (int idx = 0; idx < slots.length; idx++) {
                                    CarouselItem triple = slots[idx];
                                    if (triple == item) {
                                        val = -val;
                                    } else {
                                        triple.selectedActor.a(com.badlogic.gdx.f.a.a.a.b(
                                                com.badlogic.gdx.f.a.a.a.b(val, 0.0f, animDuration, interpolation),
                                                com.badlogic.gdx.f.a.a.a.a(animDuration, interpolation),
                                                com.badlogic.gdx.f.a.a.a.a(l.b)));
                                    }
                                }
                                // Each other button of the clicked item is offset by dxOffset plus
                                // 20 for each position away from the clicked one, then animated
                                // back to its stored x. With selectedIndex 1, buttons 0 and 2 get
                                // dxOffset - 20 and dxOffset + 20.
                                for (int idx = 0; idx < item.actors.length; idx++) {
                                    j rowActor = item.actors[idx];
                                    if (rowActor == actorRef) continue;
                                    float baseAx = item.xPositions[idx];
                                    rowActor.f_3 = true;
                                    rowActor.b(dxOffset + 20 * (idx - selectedIndex), 0.0f);
                                    rowActor.a(com.badlogic.gdx.f.a.a.a.b(ActionUtils.widthToInterp(baseAx, animDuration,
                                            interpolation), com.badlogic.gdx.f.a.a.a.b(animDuration, interpolation)));
                                    rowActor.e_3 = l.a;
                                }
                                Carousel.this.a(com.badlogic.gdx.f.a.a.a.a(animDuration, com.badlogic.gdx.f.a.a.a.a(l.a)));
                                scheduleReset(item);
                                
                            } else {
                                // Clicking the button that is already selected only reschedules
                                // the reset. Otherwise the highlight animation starts before the
                                // button's action runs.
                                if (!pressed) {
                                    select(item);
                                    if (action != null) action.run();
                                }
                                scheduleReset(item);
                            }
                            
                        }
                    });
                }
                item.c(actor);
                // defaultIndex is 0, so the item starts with its first button selected; the
                // highlight setup below reads the selectedIndex set here.
                if (buttonIndex == item.defaultIndex) {
                    item.selectedIndex = buttonIndex;
                    item.selectedActor = refActor;
                } else if (this.wrapAround) {
                    refActor.f_3 = false;
                    refActor.q.L = 0.0f;
                    refActor.e_3 = l.b;
                }
                buttonX += cellWidth;
            }
            
            c(item);
            
            if (this.wrapAround) {
                item.selectedActor.d(this.totalWidth);
                item.selectedActor.a(currentX, 0.0f, 4);
            }
            
            this.slotOffsets[tripleIndex] = currentX;
            
        }
        
        highlight = new h(screen.assets.createWhiteImage(b.c));
        highlight.a(Theme.skyBlue);
        highlight.e(Sizes.spacing * 1.5f);
        c(highlight);
        if (this.wrapAround) highlight.q.L = 0.0f;
        else {
            final CarouselItem first = slots[0];
            // highlight the selected button of the first item
            final float ax = first.xPositions[first.selectedIndex];
            final float aw = first.widths[first.selectedIndex];
            highlight.b(ax);
            highlight.d(aw);
            selected = first;
        }
        
    }
    
    /**
     * Relabels a button of the first item only; sliceIndex must be below that item's number of
     * labels.
     */
    public void setLabel(int sliceIndex, CharSequence label) {
        j button = this.slots[0].actors[sliceIndex];
        button.a(label);
    }
    
    public void select(CarouselItem item) {
        selected = item;
        final com.badlogic.gdx.f.a.b_2 selectedActor = item.selectedActor;
        e_3 = l.b;
        a(com.badlogic.gdx.f.a.a.a.a(animDuration, com.badlogic.gdx.f.a.a.a.a(l.c)));
        final float dx = highlight.h_3, dy = highlight.j_2, aw = selectedActor.h_3,
                ah = selectedActor.j_2, dw = highlight.k_2;
        // Actions of this type already on the highlight are removed first, so a quick second click
        // does not add a second move on top of one still running.
        ActionUtils.removeActionsOfTypes(highlight, new Class[]{com.badlogic.gdx.f.a.a.h.class});
        // Compares the button's h_3 with the highlight's h_3. When the button's value is larger,
        // the sequence uses widthToInterp; otherwise it uses widthToFull and alignedMoveTo with
        // 16. Each step lasts 0.2.
        if (aw > dx) {
            highlight.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(0.2f),
                    ActionUtils.widthToInterp(aw, 0.2f, com.badlogic.gdx.math.e.x)),
                    com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.c(dy + ah, dw, 0.2f, com.badlogic.gdx.math.e.w),
                            com.badlogic.gdx.f.a.a.a.c(ah, dw, 0.2f, com.badlogic.gdx.math.e.x))));
        } else {
            highlight.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(0.2f),
                    ActionUtils.widthToFull(aw + ah, 16, 0.2f, com.badlogic.gdx.math.e.x)),
                    com.badlogic.gdx.f.a.a.a.a(ActionUtils.alignedMoveTo(dy + ah, dw, 16, 0.2f,
                            com.badlogic.gdx.math.e.w),
                            ActionUtils.alignedMoveTo(ah, dw, 16, 0.2f, com.badlogic.gdx.math.e.x))));
        }
    }
    
    /**
     * Returns at once unless wrapAround and enabled are both set. Otherwise resetTask is handed to
     * ai.a with 2.4, and selectedItem is written afterwards, so the task reads the most recently
     * clicked item when it runs.
     */
    void scheduleReset(CarouselItem item) {
        if (!this.wrapAround) return;
        if (!enabled) return;
        ai.a(resetTask, 2.4f);
        resetTask.selectedItem = item;
    }
    
    /**
     * Collapses the expanded item. It clears enabled and selected so the next click expands again,
     * moves the other items back to their slotOffsets, stretches the selected button to totalWidth
     * at the item's offset with the highlight following, and gives the item's other buttons a
     * closing action sequence.
     */
    private final class ResetTask extends ah.a {
        
        CarouselItem selectedItem = null;
        
        @Override
        public void run() {
            // Does nothing until an item has been scheduled, or once enabled is already false.
            if (selectedItem == null) return;
            if (!enabled) return;
            
            Carousel.this.e_3 = l.b;
            enabled = false;
            selected = null;
            j baseActor = selectedItem.selectedActor;
            // As in the click listener, val flips from -100 to 100 at the selected item, so
            // earlier items start at slotOffset - 100 and later items at slotOffset + 100 before
            // animating to slotOffset.
            float selectorX = 0.0f, val = -100.0f;
            for (int idx = 0; idx < slots.length; idx++) {
                CarouselItem other = slots[idx];
                float slotOffset = slotOffsets[idx];
                if (other == selectedItem) {
                    val = -val;
                    selectorX = slotOffset;
                } else {
                    other.selectedActor.a(slotOffset + val, 0.0f, 4);
                    other.selectedActor.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(slotOffset, 0.0f, 4,
                            animDuration, interpolation), com.badlogic.gdx.f.a.a.a.b(animDuration, interpolation),
                            com.badlogic.gdx.f.a.a.a.a(l.a)));
                }
            }
            baseActor.a(com.badlogic.gdx.f.a.a.a.b(ActionUtils.widthToFull(selectorX, 4, animDuration,
                    interpolation), com.badlogic.gdx.f.a.a.a.c(totalWidth, baseActor.k_2, animDuration,
                    interpolation)));
            highlight.a(com.badlogic.gdx.f.a.a.a.b(ActionUtils.widthToFull(selectorX, 4, animDuration,
                    interpolation), com.badlogic.gdx.f.a.a.a.a(animDuration, interpolation)));
            for (int idx = 0; idx < selectedItem.actors.length; idx++) {
                j buttonActor = selectedItem.actors[idx];
                if (buttonActor == baseActor) continue;
                buttonActor.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.a(animDuration, interpolation),
                        com.badlogic.gdx.f.a.a.a.a(false)));
                buttonActor.e_3 = l.b;
            }
            Carousel.this.a(com.badlogic.gdx.f.a.a.a.a(animDuration, com.badlogic.gdx.f.a.a.a.a(l.a)));
        }
        
    }
}
