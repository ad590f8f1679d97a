/*
 * A scene2d button whose children are an Image and, when text is given, a centred Label, styled by
 * a BubbleStyle that holds per-state drawables and font colours. The constructor adds the
 * children, applies the style through setStyle and then sizes the button, and setStyle keeps the
 * style field, the image and the label style in step. Each draw first picks the image drawable and
 * the label font colour again from the current state, using the same priority order for both, and
 * then hands off to the superclass draw. refresh runs the style and sizing steps again after the
 * style's fields were edited.
 */
package com.fentelio.findmate.ui.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.utils.Scaling;
import com.fentelio.findmate.ui.base.BaseButton;
import com.badlogic.gdx.f.a.b.j;

/** A button with a child {@link Label} to display text. */
public class TextButton extends BaseButton {

    /**
     * Created once in the constructor with fit scaling; updateImage replaces its drawable on every
     * draw.
     */
    private final Image image;
    /**
     * Stays null when the button is built with null text, so every use is guarded except the one
     * in setText.
     */
    public Label label = null;
    public BubbleStyle style;

    public static final class BubbleStyle extends Style {

        public boolean checkable;
        /** Set by the style builders; the button itself always takes its preferred size. */
        public boolean autoSize, hasShadow;
        public com.badlogic.gdx.graphics.b bgColor, borderColor;
        public final Badge badge = new Badge();
        public g imageUp, imageDown, imageOver, imageChecked, imageCheckedOver, imageDisabled, imageCheckedDown;

        public BubbleStyle() {
        }

        /**
         * Copies field by field. The scalar values and the colour references are shared, while
         * each style has its own Badge, with only iconSize copied into it. Each image drawable is
         * taken only when the source has one.
         */
        public BubbleStyle(BubbleStyle style) {
            super(style);

            this.checkable = style.checkable;
            this.autoSize = style.autoSize;
            this.hasShadow = style.hasShadow;
            this.bgColor = style.bgColor;
            this.borderColor = style.borderColor;
            this.badge.iconSize = style.badge.iconSize;

            if (style.imageUp != null)
                this.imageUp = style.imageUp;
            if (style.imageDown != null)
                this.imageDown = style.imageDown;
            if (style.imageOver != null)
                this.imageOver = style.imageOver;
            if (style.imageChecked != null)
                this.imageChecked = style.imageChecked;
            if (style.imageCheckedOver != null)
                this.imageCheckedOver = style.imageCheckedOver;
            if (style.imageDisabled != null)
                this.imageDisabled = style.imageDisabled;
            if (style.imageCheckedDown != null)
                this.imageCheckedDown = style.imageCheckedDown;
        }
    }

    /** The size of the badge icon a panel button shows beside its text. */
    public static final class Badge {
        public int iconSize;
    }

    public static class Style extends BaseButton.Style {
        /** Optional. */
        public j.a labelStyle;
        /** Optional. */
        public Color fontColor, downFontColor, overFontColor, checkedFontColor, checkedOverFontColor, disabledFontColor, checkedDownFontColor;

        public Style() {
        }

        /**
         * Makes fresh copies of the label style and of every non-null font colour, so editing a
         * colour on the copy leaves the source style unchanged; null entries stay null.
         */
        public Style(Style style) {
            super(style);

            if (style.labelStyle != null)
                this.labelStyle = new Label.LabelStyle(style.labelStyle);

            if (style.fontColor != null)
                this.fontColor = new Color(style.fontColor);
            if (style.downFontColor != null)
                this.downFontColor = new Color(style.downFontColor);
            if (style.overFontColor != null)
                this.overFontColor = new Color(style.overFontColor);
            if (style.checkedFontColor != null)
                this.checkedFontColor = new Color(style.checkedFontColor);
            if (style.checkedOverFontColor != null)
                this.checkedOverFontColor = new Color(style.checkedOverFontColor);
            if (style.disabledFontColor != null)
                this.disabledFontColor = new Color(style.disabledFontColor);
            if (style.checkedDownFontColor != null)
                this.checkedDownFontColor = new Color(style.checkedDownFontColor);
        }
    }

    public TextButton(String text, BubbleStyle style) {
        super(style);
        this.style = style;
        F.f(3f);
        if (style.checkable)
            F.e();

        image = new Image();
        image.setScaling(Scaling.fit);

        if (text != null) {
            label = new Label(text, style.labelStyle);
            // Alignment 1: center
            label.e(1);
        }

        // The image is added first, then the checkable step, then the label, and this order fixes
        // the order of the children.
        e(image);
        if (style.checkable)
            H();
        if (text != null)
            e(label);
        // Runs after the label exists, so the label also receives style.labelStyle here.
        setStyle(style);
        c(j_(), k_());
    }

    @Override
    public final void setStyle(BaseButton.Style _style) {
        // Rejects any style that is not a BubbleStyle before any state changes.
        if (!(_style instanceof BubbleStyle))
            throw new IllegalArgumentException("style must be a ImageTextButtonStyle.");
        super.setStyle(_style);
        style = (BubbleStyle) _style;
        // image is assigned only after super(style) returns, so a call that arrives earlier finds
        // it null and skips the image update.
        if (image != null)
            updateImage();
        if (label != null)
            label.setStyle(style.labelStyle);
    }

    private void updateImage() {
        // The branches are checked in priority order: disabled, down, checked, over, up. A branch
        // wins only when its test holds and its drawable is non-null, so a pressed button with no
        // imageDown falls through to the checked, over or up image. In the checked branch,
        // imageCheckedOver replaces imageChecked only when it is set and Y.d() holds. If nothing
        // matches, the Image receives null and shows nothing.
        g drawable = null;
        if (r() && style.imageDisabled != null)
            drawable = style.imageDisabled;
        else if (Y.c() && style.imageDown != null)
            drawable = style.imageDown;
        else if (V && style.imageChecked != null)
            drawable = (style.imageCheckedOver != null && Y.d()) ? style.imageCheckedOver : style.imageChecked;
        else if (Y.d() && style.imageOver != null)
            drawable = style.imageOver;
        else if (style.imageUp != null)
            drawable = style.imageUp;
        image.setDrawable(drawable);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        updateImage();

        // Uses the same priority as updateImage, except that the last case takes style.fontColor
        // even when it is null.
        Color fontColor = null;
        if (r() && style.disabledFontColor != null)
            fontColor = style.disabledFontColor;
        else if (Y.c() && style.downFontColor != null)
            fontColor = style.downFontColor;
        else if (V && style.checkedFontColor != null)
            fontColor = (style.checkedOverFontColor != null && Y.d()) ? style.checkedOverFontColor : style.checkedFontColor;
        else if (Y.d() && style.overFontColor != null)
            fontColor = style.overFontColor;
        else
            fontColor = style.fontColor;
        // A null colour is not written, so the label keeps the value that an earlier draw
        // assigned.
        if (fontColor != null && label != null)
            label.u.b = fontColor;
        super.draw(batch, parentAlpha);
    }

    /**
     * Requires a button built with non-null text; otherwise label is null and this call throws
     * NullPointerException.
     */
    public final void setText(CharSequence text) {
        label.setText(text);
    }

    /**
     * Rebuilds the button after its text or style changed: the listeners added so far are dropped,
     * the style is applied again and the size goes back to the preferred size.
     */
    public void refresh() {
        f();
        a(Y);
        // Applies the current style again, so edits made to its fields reach the image and the
        // label.
        setStyle(style);
        c(j_(), k_());
    }
}
