/*
 * Shows the photo of a PhotoLoadTask as a card actor. The constructor hands the task to the
 * superclass and passes the photo's width and height to c. initCard takes the photo loader from
 * the profile loader, and openCard asks it to start the task if it has not started. The loaded
 * texture is wrapped and handed to a, and size queries follow the task's photo while one exists.
 */
package com.fentelio.findmate.imageclip;

import com.badlogic.gdx.f.a.c.m;
import com.badlogic.gdx.graphics.g2d.k;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.photoloader.PhotoLoadTask;
import com.fentelio.findmate.photoloader.PhotoLoader;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.screen.GameScreen;

public class AvatarImage extends StatefulCardActor {
    /**
     * Set only in initCard, so initCard must run before openCard uses it.
     */
    private PhotoLoader dataListener;

    public AvatarImage(PhotoLoadTask loader, boolean clipImage, boolean animateFromPress, boolean forceInstantLoad, GameScreen screenStyles) {
        super(loader, clipImage, animateFromPress, forceInstantLoad, false, screenStyles);
        initViews();
        ImageInfo info = loader.photo;
        c(info.width, info.height);
    }

    public final ImageInfo getPhoto() {
        return ((PhotoLoadTask)this.loadTask).photo;
    }

    @Override
    final void initCard() {
        this.dataListener = this.context.profileLoader.photoLoader;
    }

    @Override
    public final void a() {
        super.a();
    }

    @Override
    final void openCard() {
        // The photo request starts only when the task has not started yet.
        if(loadTask.state == LoadTask.CountType.NOT_STARTED) {
            dataListener.startRequest((PhotoLoadTask)loadTask);
        }
    }

    @Override
    public void onTextureLoaded(com.badlogic.gdx.graphics.l texture) {
        a(new m(new k(texture)));
        s();
    }

    @Override
    final void closeCard() {
        this.openNow();
    }

    @Override
    public final float j_() {
        // Falls back to the superclass value when there is no task or no photo; k_ does the same
        // for height.
        return this.loadTask != null && ((PhotoLoadTask)this.loadTask).photo != null? ((PhotoLoadTask)this.loadTask).photo.width: super.j_();
    }

    @Override
    public final float k_() {
        return this.loadTask != null && ((PhotoLoadTask)this.loadTask).photo != null? ((PhotoLoadTask)this.loadTask).photo.height: super.k_();
    }
}
