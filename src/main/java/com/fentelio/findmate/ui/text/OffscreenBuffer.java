/*
 * Wraps one colour texture created with the given size and format. A static field records which
 * buffer was bound last: bind() replaces it and unbind() clears it.
 */
package com.fentelio.findmate.ui.text;

import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.Texture;

/**
 * An offscreen render target (a frame buffer) with its colour texture. Nothing is rendered here
 * (drawing is a no-op in this build), so binding only records which buffer is current.
 */
public final class OffscreenBuffer {
    private static OffscreenBuffer bound;
    private Texture colorTexture;

    public OffscreenBuffer(j.c format, int width, int height) {
        colorTexture = new Texture(width, height, format);
    }

    public Texture getColorBufferTexture() {
        return colorTexture;
    }

    public void bind() {
        bound = this;
    }

    /** Back to drawing on the screen. */
    public static void unbind() {
        bound = null;
    }

    public void dispose() {
        // Disposing the bound buffer also clears the binding. After that, the texture reference is
        // dropped and getColorBufferTexture returns null.
        if (bound == this) bound = null;
        colorTexture = null;
    }
}
