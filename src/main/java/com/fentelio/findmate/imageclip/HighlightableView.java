/*
 * Loads a photo through AvatarImage and builds a blurred, scaled copy from the same pixels. While
 * capturePending is true, each onTextureLoaded call stores the incoming image and builds the copy
 * from it, then forwards the image that highlighted selects to the superclass.
 */
package com.fentelio.findmate.imageclip;

import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.l;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.imageutil.BoxBlur;
import com.fentelio.findmate.imageutil.LayoutMath;
import com.fentelio.findmate.photoloader.PhotoLoadTask;

/**
 * Keeps the given image together with a derived copy of it; {@link #highlighted}
 * selects which of the two is shown.
 */
public class HighlightableView extends AvatarImage {
    public l normalImage;
    private l highlightImage;
    public boolean highlighted = false;
    public boolean capturePending = true;

    public HighlightableView(PhotoLoadTask photo, GameScreen game, boolean highlighted) {
        super(photo, false, true, true, game);
        this.capturePending = true;
        this.highlighted = highlighted;
    }

    @Override
    public void onTextureLoaded(l image) {
        if (capturePending) {
            normalImage = image;

            com.badlogic.gdx.graphics.Pixmap source = image.b.h();
            // LayoutMath.fitScale turns the pixmap's two size values and a target of 200 into a
            // factor, which BoxBlur.downscaleBlurred then applies.
            float factor = LayoutMath.fitScale(source.b_3.b, source.b_3.c, 200.0F, false);
            com.badlogic.gdx.graphics.Pixmap result = BoxBlur.downscaleBlurred(source, factor);
            highlightImage = new l(result);
            // Runs only after new l(result) has been built from the pixmap.
            result.b();
        }
        // When capturePending is false, neither field is set here, so the chosen field keeps its
        // earlier value; that value is null if no earlier load stored one.
        super.onTextureLoaded(highlighted ? highlightImage : normalImage);
    }
}
