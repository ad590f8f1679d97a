/*
 * Draws a square, three-layer drawable whose side comes from the factory's small or medium size.
 * Each draw resizes the shared layers and then draws them centred, each with its own last argument
 * taken from the factory.
 */
package com.fentelio.findmate.ui.popup;

import com.badlogic.gdx.graphics.g2d.a;
import com.fentelio.findmate.core.ui.layout.AlignedLayerAlt;
import com.fentelio.findmate.core.ui.layout.StackGroup;
import com.fentelio.findmate.ui.button.style.Size;

public final class PopupStyle extends StackGroup {
    private final float size;
    private final PopupStyleFactory factory;
    private final AlignedLayerAlt frontLayer;
    private final AlignedLayerAlt backLayer;
    private final AlignedLayerAlt shadowLayer;

    public PopupStyle(PopupStyleFactory factory, boolean alternate, Size size) {
        super();
        this.factory = factory;
        float pickedSize;
        // SMALL takes smallSize; every other Size, MEDIUM included, takes mediumSize.
        switch(size) {
            case SMALL:
                pickedSize = factory.smallSize;
                break;
            default:
                pickedSize = factory.mediumSize;
                break;
        }

        this.size = pickedSize;
        // The factory gives each Alt field the same object as a plain one, so both choices draw
        // the same three layers in a different order.
        if (alternate) {
            this.frontLayer = factory.frameInnerAlt;
            this.backLayer = factory.frameOuterAlt;
            this.shadowLayer = factory.frameGlow;
        } else {
            this.frontLayer = factory.frameShadow;
            this.backLayer = factory.frameInner;
            this.shadowLayer = factory.frameOuter;
        }

    }

    /**
     * e() and f() both report the picked size, so the drawable is square.
     */
    @Override
    public final float e() {
        return this.size;
    }

    @Override
    public final float f() {
        return this.size;
    }

    @Override
    public final void a(a batch, float x, float y, float width, float height) {
        this.a(batch, x, y, width / 2.0F, height / 2.0F, width, height, 1.0F, 1.0F, 0.0F);
    }

    @Override
    public final void a(a spriteBatch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        // The layers are shared by the small and medium styles, so each draw resizes them to this
        // style's size before use.
        this.frontLayer.a(this.size, this.size);
        this.backLayer.a(this.size, this.size);
        this.shadowLayer.a(this.size, this.size);
        // The incoming origin, scale and rotation are ignored: each layer uses the centre as
        // origin, scale 1, and a factory value in the rotation slot.
        this.frontLayer.a(spriteBatch, x, y, width / 2.0F, height / 2.0F, width, height, 1.0F, 1.0F, this.factory.labelPadding);
        this.backLayer.a(spriteBatch, x, y, width / 2.0F, height / 2.0F, width, height, 1.0F, 1.0F, this.factory.labelHeight);
        this.shadowLayer.a(spriteBatch, x, y, width / 2.0F, height / 2.0F, width, height, 1.0F, 1.0F, this.factory.labelWidth);
    }
}
