/*
 * Extends the message badge with one more child of type y, built from game, id and stretched and
 * added after the icon and the label. The child is right-aligned 80 units in, matching the icon's
 * 80-unit inset on the left.
 */
package com.fentelio.findmate.ui.hint;

import com.badlogic.gdx.f.a.b.y;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.fentelio.findmate.screen.GameScreen;

public final class ProgressBadge extends MessageBadge {

    public final y progressBar;

    public ProgressBadge(GameScreen game, int id, Drawable image, String message, boolean stretched) {
        super(game, image, message);

        progressBar = new y(game, id, stretched);
        c(progressBar);

        // Alignment 16: right
        progressBar.a(j_2 - 80.0F, 0.5f * k_2, 16);
        a(progressBar.E);
    }

}
