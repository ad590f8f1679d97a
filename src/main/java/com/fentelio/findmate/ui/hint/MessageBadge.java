/*
 * A fixed-size group that shows a tinted icon followed by a single label, with a press-scale
 * effect added through ButtonStyleFactory. Both children are anchored on their left side, the icon
 * 80 units in, and both sit at the same vertical position.
 */
package com.fentelio.findmate.ui.hint;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;

public class MessageBadge extends Group {

    private final GameScreen game;
    /**
     * The icon is a square with this side length, taken from the avatar height.
     */
    private static final float PADDING = Sizes.avatarHeight;

    public final Label label;
    private final Image icon;

    public MessageBadge(GameScreen game, Drawable image, String message) {
        this.game = game;
        this.c(ScreenScale.baseWidth, Sizes.bannerHeight);

        icon = new Image(image);
        icon.setScaling(Scaling.fit);
        icon.c(PADDING, PADDING);
        icon.setColor(Theme.borderGray);

        label = game.assets.builder.newRightLabel(AvatarSize.LARGE, Theme.borderGray, null);
        label.B = true;

        label.setText(message);

        c(icon);
        c(label);

        // Alignment 8: left, 16: right
        icon.setPosition(80.0F, k_2 / 2f, 8);
        // The label's x is computed from the icon after the icon has been positioned, so the icon
        // must be placed first.
        label.setPosition(80.0F + icon.a(16), k_2 / 2f, 8);

        ButtonStyleFactory.addPressScale(this);
    }

}
