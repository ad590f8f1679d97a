/*
 * Pooled record for one carousel page: its container and AvatarImage, the photo's width and
 * height, and its current and target Slot codes. a() restores the fresh state when the pool takes
 * the record back.
 */
package com.fentelio.findmate.photo.viewer;

import com.badlogic.gdx.utils.w;
import com.fentelio.findmate.imageclip.AvatarImage;

class PageItem implements w.a {

    final com.badlogic.gdx.f.a.b.g<AvatarImage> container;
    AvatarImage image;
    int slot;
    int target;
    float width;
    float height;

    PageItem() {
        this.container = new com.badlogic.gdx.f.a.b.g<AvatarImage>();
        this.slot = PageCarousel.Slot.FAR_RIGHT;
        // no target slot assigned yet
        this.target = 0;
    }

    @Override
    public final void a() {
        this.width = this.height = 0;
        this.container.g();
        this.image = null;
        this.slot = PageCarousel.Slot.FAR_RIGHT;
        this.target = 0;
    }
}
