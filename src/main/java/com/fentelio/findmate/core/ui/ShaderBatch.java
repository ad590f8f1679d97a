/*
 * A sprite batch that owns six clipping shaders and a ShaderSwitcher over them. useShader and
 * resetShader bracket a clipped draw, and the switcher's history lets these brackets nest.
 */
package com.fentelio.findmate.core.ui;

import com.badlogic.gdx.graphics.glutils.q;
import com.fentelio.findmate.imageclip.CircledImage;
import com.fentelio.findmate.ui2.CircleMaterials;

/**
 * The game's sprite batch. Clipped images switch it to one of the clipping shaders of
 * CircleMaterials around their draw call: useShader() keeps the style in use and resetShader()
 * goes back to it, so the calls nest.
 */
public class ShaderBatch extends com.badlogic.gdx.graphics.g2d.i {
    public final CircleMaterials materials = new CircleMaterials();
    private final CircleMaterials.ShaderSwitcher switcher;

    public ShaderBatch() {
        // Every shader is built from CircledImage.w() plus its own second source, and all six are
        // set before the switcher is created from materials.
        materials.complexRadiiShader = new q(CircledImage.w(), CircledImage.D());
        materials.complexRadiiBorderShader = new q(CircledImage.w(), CircledImage.E());
        materials.fadedShader = new q(CircledImage.w(), CircledImage.H());
        materials.uniformShader = new q(CircledImage.w(), CircledImage.I());
        materials.darkOutlineShader = new q(CircledImage.w(), CircledImage.J());
        materials.complexUniformRadiiShader = new q(CircledImage.w(), CircledImage.x());
        switcher = materials.new ShaderSwitcher(this, (byte) 0);
    }

    public final CircleMaterials.ShaderStyle getShaderStyle() {
        return switcher.style;
    }

    public final q useShader(CircleMaterials.ShaderStyle style) {
        return switcher.setStyle(style, true);
    }

    public final void resetShader() {
        // With an empty history it goes to DEFAULT instead of popping, so an unmatched reset still
        // leaves a defined style.
        switcher.setStyle(switcher.history.isEmpty() ? CircleMaterials.ShaderStyle.DEFAULT : switcher.history.pop(), false);
    }
}
