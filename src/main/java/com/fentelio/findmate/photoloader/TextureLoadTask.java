/*
 * Loads an image by file path through the photo loader's cache on an executor thread, then on the
 * render thread builds an l from it and hands it to a TextureListener.
 */
package com.fentelio.findmate.photoloader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.fentelio.findmate.api.TextureListener;

final class TextureLoadTask implements AsyncTask<Object> {
    final PhotoLoader photoLoader;
    
    final String path;
    
    final TextureListener listener;
    
    TextureLoadTask(PhotoLoader photoLoader, String path, TextureListener listener) {
        this.photoLoader = photoLoader;
        this.path = path;
        this.listener = listener;
    }
    
    @Override
    public final Object call() {
        final j image = photoLoader.cache.loadImageByPath(path);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                // As in PhotoLoader, Alpha is swapped for LuminanceAlpha, and b() is called on the
                // j only after the listener has received the l.
                j.c format = image.g();
                if (format == j.c.Alpha)
                    format = j.c.LuminanceAlpha;
                l region = new l(image, format);
                listener.onTextureLoaded(region);
                image.b();
            }
        });
        return null;
    }
}
