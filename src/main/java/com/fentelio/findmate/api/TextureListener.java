/*
 * Abstract callback whose subclasses receive a texture through onTextureLoaded.
 */
package com.fentelio.findmate.api;

import com.badlogic.gdx.graphics.l;

public abstract class TextureListener {
    public abstract void onTextureLoaded(l texture);
}
