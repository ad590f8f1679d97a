/*
 * Shows the texture of one bound LoadTask at a time on a CircledImage. bind detaches any earlier
 * task and registers as the new task's callback. It shows the texture at once if it is loaded, or
 * a dim gray placeholder when screen styles were given. Setting a drawable through a(drawable)
 * unbinds first, while the texture and placeholder paths call the superclass directly, so the
 * binding survives.
 */
package com.fentelio.findmate.imageclip;

import com.badlogic.gdx.f.a.c.m;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.l;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.screen.GameScreen;

public class SourceBoundImage extends CircledImage implements LoadTask.Callback {
    private LoadTask source = null;
    private GameScreen styles;

    public SourceBoundImage(GameScreen screenStyles) {
        this.styles = screenStyles;
    }

    public final void bind(LoadTask source) {
        this.unbind();
        this.source = source;
        // source must be non-null.
        this.source.addCallback(this);
        if (this.source.texture != null) {
            this.onTextureLoaded(this.source.texture);
        } else if(styles != null){
            super.a(styles.assets.createWhiteImage(Theme.dimGray));
        }

    }

    @Override
    public final void a(com.badlogic.gdx.f.a.c.g drawable) {
        this.unbind();
        super.a(drawable);
    }

    // Detaches this image from its current load task, if any.
    private void unbind() {
        if (this.source == null) {
            return;
        }

        this.source.removeCallback(this);
        this.source = null;
    }

    @Override
    public final void onTextureLoaded(l texture) {
        super.a(new m(new k(texture)));
    }

    @Override
    public final void onProgress(int pos) {
    }
}
