/*
 * Image card built on StatefulCardActor with both the close-button and large flags passed as true.
 * It starts disabled when the upload task has no texture and draws a 160-pixel icon until one
 * arrives. Opening passes the task to the API client's requestImage, and closing re-runs openNow.
 */
package com.fentelio.findmate.imageclip;

import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.f.a.c.m;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.l;
import com.fentelio.findmate.api.ApiClient;
import com.fentelio.findmate.photoloader.UploadTask;
import com.fentelio.findmate.screen.GameScreen;

public class ExpandedCardActor extends StatefulCardActor {
    private final ApiClient profileLoader;
    private g loadingIcon;
    private boolean hasImage = true;

    public ExpandedCardActor(UploadTask loadTask, boolean open, boolean close, GameScreen context) {
        super(loadTask, open, close, true, true, context);
        profileLoader = context.profileLoader;
        hasImage = loadTask.texture != null;
        loadingIcon = context.styles.skin.downIcon;
        // Must come before initViews, because initViews reads enabled to decide whether to open,
        // so a card without a texture is not opened there.
        if (!hasImage) {
            enabled = false;
        }
        initViews();
    }

    @Override
    void initCard() {
    }

    @Override
    public void onTextureLoaded(l texture) {
        super.a(new m(new k(texture)));
        enabled = true;
        hasImage = true;
        // An open or close queued at construction takes priority; otherwise the card opens as soon
        // as the texture arrives.
        if (!pendingOpen && !pendingClose) {
            openNow();
        }
    }

    @Override
    public final void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        super.a(batch, parentAlpha);
        if (!hasImage) {
            // Subtracting 80, half the 160 size, centres the icon on (a(1), b(1)).
            loadingIcon.a(batch, a(1) - 80f, b(1) - 80f, 160, 160);
        }
    }

    @Override
    final void openCard() {
        profileLoader.userApi.requestImage((UploadTask) loadTask);
    }

    @Override
    final void closeCard() {
        // openNow acts only while this card's state is CLOSED and it is enabled.
        openNow();
    }
}
