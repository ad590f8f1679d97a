/*
 * Builds and caches the drawables and style objects for buttons, panels and labels, keyed by tone,
 * size and placement, along with static helpers that shrink an actor while it is pressed. The
 * constructor fills four three-level tables with null for every Tone, Size and Placement, so
 * getShape and getOutlineShape can read any slot and fill it lazily through createShape.
 * getButtonStyle and getPanelActor build on those shapes, pairing a filled shape with an outline
 * shape, often of another tone, for their pressed, focused or hover looks. The text style, default
 * label, background drawable, panel base and base button style are each created on first use and
 * then reused.
 */
package com.fentelio.findmate.ui.button.style;

import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.utils.t;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.shapecache.NinePatchFactory;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.layout.LayoutSizes;
import com.fentelio.findmate.ui.theme.ThemeMetrics;
import com.fentelio.findmate.ui.skin.ButtonSkin;
import com.fentelio.findmate.citysearch.CityListContainer;
import com.fentelio.findmate.citysearch.CityListPopup;
import com.fentelio.findmate.ui.button.TextButton.BubbleStyle;
import com.fentelio.findmate.model.PresenceStatus;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.ui.action.TransformScaleAction;
import com.fentelio.findmate.core.ui.layout.AlignedLayer;
import com.fentelio.findmate.core.ui.layout.StackGroup;

public final class ButtonStyleFactory {

    public static final com.badlogic.gdx.graphics.b translucentGray = new com.badlogic.gdx.graphics.b(0.3F, 0.3F, 0.3F, 0.7F);
    public static final com.badlogic.gdx.graphics.b darkGray = new com.badlogic.gdx.graphics.b(0.3F, 0.3F, 0.3F, 1.0F);
    public static final com.badlogic.gdx.graphics.b faintGray = new com.badlogic.gdx.graphics.b(0.4F, 0.4F, 0.4F, 0.4F);
    public static final com.badlogic.gdx.graphics.b gray = new com.badlogic.gdx.graphics.b(0.41F, 0.41F, 0.41F, 1.0F);
    public static final com.badlogic.gdx.graphics.b blue = Theme.skyBlue;
    public static final com.badlogic.gdx.graphics.b green = new com.badlogic.gdx.graphics.b(0.3F, 0.75F, 0.3F, 1.0F);

    /**
     * Filled shapes, one per tone, size and placement, created by createShape with outline false
     * and stored by getShape.
     */
    private final t<Tone, t<Size, t<Placement, j>>> shapeCache = new t<>(4);
    /**
     * Kept apart from shapeCache because the same tone, size and placement also has a stroked
     * form; one table for both would return the wrong form.
     */
    private final t<Tone, t<Size, t<Placement, j>>> outlineShapeCache = new t<>(4);

    private final t<Tone, t<Size, t<Placement, BubbleStyle>>> panelCache = new t<>(4);
    /**
     * Only read in getButtonStyle; its slots stay as the constructor set them unless code
     * elsewhere writes to them.
     */
    private final t<Tone, t<Size, t<Placement, CityListPopup.CityListPopupStyle>>> buttonStyleCache = new t<>(4);

    public final GameScreen gameContext;

    public final com.badlogic.gdx.graphics.b
            textColor,
            borderColor, highlightColor,
            shadowColor, darkColor;

    public com.badlogic.gdx.f.a.c.g topIcon, bottomIcon, centerIcon;
    public com.badlogic.gdx.f.a.c.g leftArrow, rightArrow, upIcon, downIcon;
    public com.badlogic.gdx.f.a.c.o normalDrawable, pressedDrawable;
    public final ThemeMetrics buttonTemplates;
    public final LayoutSizes roundTemplates;
    public final ButtonSkin frameTemplates;

    private CityListPopup.CityListPopupStyle baseButtonStyle;
    private BubbleStyle cachedPanelStyle;
    private StackGroup cachedLabelStyle;
    private AlignedLayer cachedTextStyle;

    public final t<PresenceStatus, com.badlogic.gdx.f.a.c.g> smallIcons = new t<>(PresenceStatus.values().length),
            mediumIcons = new t<>(PresenceStatus.values().length),
            largeIcons = new t<>(PresenceStatus.values().length);

    /**
     * Same formula as the radius getButtonStyle uses for SMALL buttons: half of Sizes.buttonHeight
     * (integer division) plus 20.
     */
    public static float buttonInset = Sizes.buttonHeight / 2 + 20;

    public CityListContainer.CityListStyle pendingAction;

    /**
     * Fixed amount taken off an actor's size while it is pressed; the press handlers turn it into
     * a scale factor.
     */
    static final float inset = ScreenScale.toScreenUnits(0.2F);

    /**
     * Built once by getBackground; each call wraps it in a new actor but shares this drawable.
     */
    private com.badlogic.gdx.f.a.b.j.a cachedBackground;


    public ButtonStyleFactory(GameScreen gameContext) {
        pendingAction = null;
        cachedBackground = null;
        this.gameContext = gameContext;
        textColor = Theme.mintGreen;
        highlightColor = new com.badlogic.gdx.graphics.b(1.0F, 0.91764706F, 0.6117647F, 1.0F);
        borderColor = Theme.offWhite;
        shadowColor = com.badlogic.gdx.graphics.b.g;
        darkColor = Theme.nearBlack;
        buttonTemplates = new ThemeMetrics(gameContext);
        roundTemplates = new LayoutSizes(gameContext);
        frameTemplates = new ButtonSkin(gameContext);
        // Pre-fill every tone/size/placement slot so the lookups never hit a missing key
        for (Tone tone : Tone.values()) {
            t<Size, t<Placement, BubbleStyle>> panelsBySize = new t<>(2);
            t<Size, t<Placement, CityListPopup.CityListPopupStyle>> stylesBySize = new t<>(2);
            t<Size, t<Placement, j>> shapesBySize = new t<>(2);
            t<Size, t<Placement, j>> outlinesBySize = new t<>(2);
            panelCache.a(tone, panelsBySize);
            buttonStyleCache.a(tone, stylesBySize);
            shapeCache.a(tone, shapesBySize);
            outlineShapeCache.a(tone, outlinesBySize);
            for (Size size : Size.values()) {
                t<Placement, BubbleStyle> panels = new t<>(4);
                t<Placement, CityListPopup.CityListPopupStyle> styles = new t<>(4);
                t<Placement, j> shapes = new t<>(4);
                t<Placement, j> outlines = new t<>(4);
                panelsBySize.a(size, panels);
                stylesBySize.a(size, styles);
                shapesBySize.a(size, shapes);
                outlinesBySize.a(size, outlines);
                for (Placement placement : Placement.values()) {
                    panels.a(placement, null);
                    styles.a(placement, null);
                    shapes.a(placement, null);
                    outlines.a(placement, null);
                }

            }

        }

        // One dot per presence status in each of the three sizes.
        for (PresenceStatus status : PresenceStatus.values()) {
            com.badlogic.gdx.graphics.b color = presenceColor(status);
            // Each dot's size argument is a quarter of the avatar's pixel size, so a 64-pixel
            // avatar gets 16.
            smallIcons.a(status, gameContext.assets.builder.labelFactory.createDrawable(AvatarSize.SMALL.getPixels() / 4, color));
            mediumIcons.a(status, gameContext.assets.builder.labelFactory.createDrawable(AvatarSize.MEDIUM.getPixels() / 4, color));
            largeIcons.a(status, gameContext.assets.builder.labelFactory.createDrawable(AvatarSize.LARGE.getPixels() / 4, color));
        }
        // The photo cards draw these: their backgrounds, the upload progress bar, the state arrow
        // and the accept and decline marks.
        normalDrawable = gameContext.assets.createWhiteImage(Theme.paleGray);
        pressedDrawable = gameContext.assets.createWhiteImage(Theme.lightBackground);
        topIcon = gameContext.assets.createWhiteImage(Theme.skyBlue);
        bottomIcon = gameContext.assets.createWhiteImage(Theme.skyBlue);
        rightArrow = gameContext.assets.createImage("icons/arrow-left-icon-white-128");
        leftArrow = gameContext.assets.createImage("icons/cross-icon");
        upIcon = gameContext.assets.createImage("icons/arrow-down-icon-white-128");
        downIcon = gameContext.assets.createImage("icons/arrow-down-icon-white-128");
        centerIcon = gameContext.assets.createImage("icons/tick-icon");
    }

    /**
     * The colour that marks a presence status: green online, blue on mobile, yellow away, grey
     * offline, and faint grey when it is unknown.
     */
    public static com.badlogic.gdx.graphics.b presenceColor(PresenceStatus status) {
        switch (status) {
            case ONLINE:
                return green;
            case MOBILE:
                return blue;
            case AWAY:
                return Theme.paleYellow;
            case OFFLINE:
                return gray;
            default:
                return faintGray;
        }
    }

    public enum Tone {
        WHITE,
        RED,
        BLUE,
        DARK;

    }

    public enum Placement {
        ISOLATED,
        LEFT,
        MIDDLE,
        RIGHT;
    }


    /**
     * Created once and shared; every label made by createLabel stacks this same instance on top.
     */
    public final AlignedLayer getTextStyle() {
        if (cachedTextStyle == null) {
            cachedTextStyle = gameContext.assets.builder.imageFactory.createPaddedRoundedDrawable(
                    Sizes.sectionHeight,
                    com.badlogic.gdx.graphics.b.c);
        }
        return cachedTextStyle;
    }

    public final StackGroup getDefaultLabel() {
        if (cachedLabelStyle == null)
            cachedLabelStyle = createLabel(NinePatchFactory.shadowColor);
        return cachedLabelStyle;
    }

    public final StackGroup createLabel(com.badlogic.gdx.graphics.b color) {
        j shape = gameContext.assets.builder.imageFactory.createRoundedDrawable(Sizes.sectionHeight, color);
        // The negative offsets place the rounded shape outside the layer's bounds on all four
        // sides, by different amounts per side.
        AlignedLayer alignedTable = new AlignedLayer(shape, -57.0F, -42.0F, -42.0F, -28.5F);
        return new StackGroup(alignedTable, getTextStyle());
    }

    /**
     * Maps a tone to the tint used for its shapes; the default label sits on WHITE, so any
     * unmatched value gets WHITE's tint.
     */
    private static com.badlogic.gdx.graphics.b tintFor(Tone style) {
        com.badlogic.gdx.graphics.b tintColor;
        switch (style) {
            default:
            case WHITE:
                tintColor = com.badlogic.gdx.graphics.b.c;
                break;
            case RED:
                tintColor = Theme.mediumGray;
                break;
            case BLUE:
                tintColor = Theme.skyBlue;
                break;
            case DARK:
                tintColor = Theme.translucentNearBlack;
                break;
        }
        return tintColor;
    }

    /**
     * Returns a new actor on each call, but the drawable inside it is built only on the first call
     * and reused.
     */
    public final com.badlogic.gdx.f.a.b.j getBackground() {
        com.badlogic.gdx.f.a.b.j.a drawable;
        if (cachedBackground != null) {
            drawable = cachedBackground;
        } else {
            // 1.3 times the small avatar's height; for example a height of 40 gives 52, cast to an
            // int size of 52 below.
            float avatarScale = gameContext.atlasPacker.getMetrics(AvatarSize.SMALL, false).height * 1.3F;
            com.badlogic.gdx.f.a.c.g icon = gameContext.assets.builder.labelFactory.createDrawable((int) avatarScale, Theme.softRed);
            icon.d(0.0F);
            icon.c(0.0F);
            // Both values become avatarScale / 1.7, so the example's 52 gives about 30.6.
            icon.a(avatarScale / 1.7F);
            icon.b(avatarScale / 1.7F);
            cachedBackground = gameContext.assets.builder.newLabelStyle(AvatarSize.SMALL, com.badlogic.gdx.graphics.b.c, icon);
            drawable = cachedBackground;
        }
        com.badlogic.gdx.f.a.b.j image = new com.badlogic.gdx.f.a.b.j(drawable, 1);
        image.B = true;
        return image;
    }

    /**
     * Builds a style from the tone's filled shape and, for its focused state, a stacked outline;
     * only a style already present in buttonStyleCache is returned without building.
     */
    public final CityListPopup.CityListPopupStyle getButtonStyle(Tone tone, Size size, Placement placement) {
        CityListPopup.CityListPopupStyle buttonStyle = buttonStyleCache.a(tone).a(size).a(placement);
        if (buttonStyle != null) {
            return buttonStyle;
        }
        // Integer division; for example a button height of 90 gives 45, so radius is 65.
        int height = (size == Size.SMALL ? Sizes.buttonHeight : Sizes.tallButtonHeight) / 2;
        float radius = height + 20;
        float spacing = Sizes.spacing;
        j upDrawable = NinePatchFactory.withUniformPadding(getShape(tone, size, placement), radius, spacing);
        j downDrawable = null;
        com.badlogic.gdx.graphics.b fontColor = com.badlogic.gdx.graphics.b.c;
        com.badlogic.gdx.graphics.b pressedColor = com.badlogic.gdx.graphics.b.d;
        com.badlogic.gdx.graphics.b disabledColor = com.badlogic.gdx.graphics.b.d;
        com.badlogic.gdx.graphics.b menuColor = Theme.skyBlue;
        // Every Tone constant has a case, so downDrawable is set before it is stacked below. WHITE
        // and DARK get a BLUE outline, RED and BLUE a WHITE one.
        switch (tone) {
            case WHITE:
                // WHITE has a light fill, so its text and cursor colours are swapped for the other
                // preset colours.
                disabledColor = com.badlogic.gdx.graphics.b.f;
                fontColor = com.badlogic.gdx.graphics.b.f;
                pressedColor = com.badlogic.gdx.graphics.b.e;
                downDrawable = NinePatchFactory.withUniformPadding(getOutlineShape(Tone.BLUE, size, placement), radius, spacing);
                break;
            case RED:
                downDrawable = NinePatchFactory.withUniformPadding(getOutlineShape(Tone.WHITE, size, placement), radius, spacing);
                break;
            case BLUE:
                downDrawable = NinePatchFactory.withUniformPadding(getOutlineShape(Tone.WHITE, size, placement), radius, spacing);
                menuColor = com.badlogic.gdx.graphics.b.c;
                break;
            case DARK:
                downDrawable = NinePatchFactory.withUniformPadding(getOutlineShape(Tone.BLUE, size, placement), radius, spacing);
                break;
        }
        // Built once and used as the template for every later style; the fields set afterwards on
        // each copy override these defaults.
        if (baseButtonStyle == null) {
            baseButtonStyle = new CityListPopup.CityListPopupStyle();
            baseButtonStyle.font = gameContext.assets.packer;
            baseButtonStyle.selection = gameContext.assets.createWhiteImage(Theme.disabledWhite);
            baseButtonStyle.cursor = gameContext.assets.createWhiteImage(com.badlogic.gdx.graphics.b.f);
            baseButtonStyle.cursor.e(3F);
            baseButtonStyle.autoScroll = false;
        }
        buttonStyle = new CityListPopup.CityListPopupStyle(baseButtonStyle);
        buttonStyle.background = upDrawable;
        // Focused look draws the plain fill first, then the outline over it.
        buttonStyle.focusedBackground = new StackGroup(new com.badlogic.gdx.f.a.c.g[]{upDrawable, downDrawable});
        // Replaces the template's cursor with one in this tone's colour, so the shared template
        // keeps its own.
        buttonStyle.cursor = gameContext.assets.createWhiteImage(disabledColor);
        buttonStyle.cursor.e(3F);
        buttonStyle.selection = gameContext.assets.builder.progressFactory.createEmptyDrawable(menuColor);
        buttonStyle.fontColor = fontColor;
        buttonStyle.messageFontColor = pressedColor;
        buttonStyle.fontIndex = AvatarSize.MEDIUM.getPixels();
        return buttonStyle;
    }

    /**
     * Shared base for every panel style: label, font colour and autoSize are copied into each
     * result of getPanelActor.
     */
    private BubbleStyle getPanelStyle() {
        if (cachedPanelStyle != null)
            return cachedPanelStyle;
        cachedPanelStyle = new BubbleStyle();
        cachedPanelStyle.labelStyle = gameContext.assets.builder.newLabelStyle(
                AvatarSize.MEDIUM,
                com.badlogic.gdx.graphics.b.c,
                null);
        cachedPanelStyle.fontColor = com.badlogic.gdx.graphics.b.f;
        cachedPanelStyle.autoSize = true;
        return cachedPanelStyle;
    }

    /**
     * Unlike getButtonStyle, the radius here always uses the tall height, whatever the size
     * argument.
     */
    public final BubbleStyle getPanelActor(Tone tone, Size size, Placement placement) {
        BubbleStyle panelStyle = panelCache.a(tone).a(size).a(placement);
        if (panelStyle != null)
            return panelStyle;
        // For example a tall height of 110 gives 55 + 20 = 75, applied as horizontal padding only;
        // the other two sides are 0.
        float radius = Sizes.tallButtonHeight / 2 + 20;
        panelStyle = new BubbleStyle(getPanelStyle());
        panelStyle.up = NinePatchFactory.withPadding(
                getShape(tone, size, placement),
                radius, radius, 0.0F, 0.0F);
        // The pressed look is a tinted copy of the same shape, derived from this tone's tint
        // rather than drawn separately.
        panelStyle.down = NinePatchFactory.tintedCopy(
                (j) panelStyle.up, tintFor(tone).c().b(1.2F, 1.3F, 1.3F, 1.0F));
        // Checked and pressed share one drawable, so a checked panel looks pressed.
        panelStyle.checked = panelStyle.down;
        // Hover stacks the filled shape under a BLUE outline of the same size and placement.
        panelStyle.over = new StackGroup(
                panelStyle.up,
                getOutlineShape(Tone.BLUE, size, placement)
        );
        // The base font colour is kept for WHITE panels; every other tone gets the alternative
        // colour.
        if (tone != Tone.WHITE)
            panelStyle.fontColor = com.badlogic.gdx.graphics.b.c;
        panelStyle.borderColor = Theme.brightSkyBlue;
        return panelStyle;
    }

    /**
     * Gives callers their own copy, so changing its fields does not alter the style returned by
     * getPanelActor.
     */
    public final BubbleStyle copyPanel(Tone wp_tone, Size wp_size, Placement wp_placement) {
        return new BubbleStyle(getPanelActor(wp_tone, wp_size, wp_placement));
    }

    /**
     * Makes one rounded nine-patch whose corner size on each side depends on the placement, so
     * shapes in a row join flat where they meet.
     */
    private j createShape(Tone tone, Size size, Placement placement, boolean outline) {

        // SMALL uses half of the short button height; MEDIUM and LARGE both use half of the tall
        // one.
        int height = Sizes.tallButtonHeight / 2;
        switch (size) {
            case SMALL:
                height = Sizes.buttonHeight / 2;
                break;
            default:
                break;
        }

        // Corner size for a side that touches a neighbour; for example a height of 45 gives (int)
        // 18.0 = 18.
        int inner = (int) (height * 0.4F);
        int left, right;
        switch (placement) {
            default:
            case ISOLATED:
                left = height;
                right = height;
                break;
            // LEFT keeps the full rounding on its outer left side and the small one where it meets
            // the next shape; for height 45 that is 45 and 18.
            case LEFT:
                left = height;
                right = inner;
                break;
            case RIGHT:
                left = inner;
                right = height;
                break;
            case MIDDLE:
                // A middle piece has neighbours on both sides, so both sides use the small corner.
                left = right = inner;
                break;
        }

        com.badlogic.gdx.graphics.b color = tintFor(tone);
        j background;
        if (!outline) {
            background = NinePatchFactory.tintedCopy(
                    NinePatchFactory.createRegionNinePatchDrawable(gameContext.assets.builder.labelFactory.newStyle().setPadding(left, right, left, right), com.badlogic.gdx.graphics.b.c),
                    color
            );
        } else {
            // The outline form differs from the filled one only by the stroke width of
            // Sizes.spacing.
            background = NinePatchFactory.tintedCopy(
                    NinePatchFactory.createRegionNinePatchDrawable(gameContext.assets.builder.labelFactory.newStyle().setPadding(left, right, left, right).setStrokeTranslucent(Sizes.spacing), com.badlogic.gdx.graphics.b.c),
                    color
            );
        }

        // Zeroing the padding leaves the content insets to callers, which add them with
        // withUniformPadding or withPadding.
        NinePatchFactory.setPadding(background, 0.0F, 0.0F, 0.0F, 0.0F);

        return background;
    }

    /**
     * Returns the cached filled shape, creating and storing it on first request; this relies on
     * the constructor having made every nested table.
     */
    private j getShape(Tone tone, Size size, Placement placement) {
        j background = shapeCache.a(tone).a(size).a(placement);
        if (background != null)
            return background;
        background = createShape(tone, size, placement, false);
        shapeCache.a(tone).a(size).a(placement, background);
        return background;
    }

    /**
     * Same lazy pattern as getShape, but for the stroked form in its own table.
     */
    private j getOutlineShape(Tone tone, Size size, Placement placement) {
        j background = outlineShapeCache.a(tone).a(size).a(placement);
        if (background != null)
            return background;
        background = createShape(tone, size, placement, true);
        outlineShapeCache.a(tone).a(size).a(placement, background);
        return background;
    }

    /**
     * Shrinks the actor on press and adds an action that takes it back to scale 1 on release; the
     * listener is also returned to the caller.
     */
    public static ButtonListener addPressScale(com.badlogic.gdx.f.a.b_2 actor) {
        final boolean BUTTON_SCALABLE = actor instanceof com.badlogic.gdx.f.a.e;

        // Read once here; the handlers compare against this starting value, not the field's value
        // at press time.
        final boolean scalable;

        if (BUTTON_SCALABLE)
            scalable = ((com.badlogic.gdx.f.a.e) actor).u;
        else
            scalable = false;

        ButtonListener listener = new ButtonListener() {
            // Set by the first handler and cleared by the second, so a release with no matching
            // press does nothing.
            private boolean pressed = false;

            @Override
            public final void b(f evt, float gx, float gy, int pntr) {
                pressed = true;
                ActionUtils.removeActionsOfTypes(actor, new Class[]{
                        TransformScaleAction.class, com.badlogic.gdx.f.a.a.o.class
                });
                actor.f_(1);
                // Takes the larger of the two ratios; for example j_2 = 100, k_2 = 50 and an inset
                // of 10 give 0.9 and 0.8, so 0.9.
                float percent = Math.max((actor.j_2 - inset) / actor.j_2, (actor.k_2 - inset) / actor.k_2);

                actor.f(percent, percent);

                // Sets the flag only for the press, when it started false; the second handler puts
                // it back.
                if (BUTTON_SCALABLE && !scalable)
                    ((com.badlogic.gdx.f.a.e) actor).u = true;
            }

            @Override
            public final void c(f evt, float gx, float gy, int pntr, int butn) {
                if (!pressed)
                    return;
                pressed = false;
                // While the flag was set only for the press, it is cleared first and the scale
                // goes back through transformScaleTo; otherwise another scale action does it.
                if (BUTTON_SCALABLE && !scalable) {
                    ((com.badlogic.gdx.f.a.e) actor).u = false;
                    actor.a(ActionUtils.transformScaleTo(1.0F, 1.0F, 0.6F, com.badlogic.gdx.math.e.J));
                } else {
                    actor.a(com.badlogic.gdx.f.a.a.a.d(1.0F, 1.0F, 0.6F, com.badlogic.gdx.math.e.J));
                }
            }
        };
        actor.a(listener);
        return listener;
    }

    /**
     * Like addPressScale, but sets the values from x and y on each press and returns nothing. The
     * cast means the actor must be a com.badlogic.gdx.f.a.e.
     */
    public static void applyPressScale(com.badlogic.gdx.f.a.b_2 actor, final float x, final float y) {
        final boolean scalable = ((com.badlogic.gdx.f.a.e) actor).u;

        actor.a(new ButtonListener() {

            private boolean pressed = false;

            @Override
            public final void b(f evt, float gx, float gy, int pntr) {
                pressed = true;
                // Removes any running scale actions first, so a release animation still playing
                // cannot fight the new press scale.
                ActionUtils.removeActionsOfTypes(actor, new Class[]{
                        TransformScaleAction.class, com.badlogic.gdx.f.a.a.o.class
                });
                actor.e(x, y);
                // Same ratio as in addPressScale: the side losing less proportionally sets the
                // shrink for both axes.
                float percent = Math.max((actor.j_2 - inset) / actor.j_2, (actor.k_2 - inset) / actor.k_2);
                actor.f(percent, percent);

                if (true && !scalable)
                    ((com.badlogic.gdx.f.a.e) actor).u = true;
            }

            @Override
            public final void c(f evt, float gx, float gy, int pntr, int button) {
                if (!pressed)
                    return;
                pressed = false;

                // The flag set during the press is cleared before the scale back to 1, as in
                // addPressScale.
                if (true && !scalable) {
                    ((com.badlogic.gdx.f.a.e) actor).u = false;
                    actor.a(ActionUtils.transformScaleTo(1.0F, 1.0F, 0.6F, com.badlogic.gdx.math.e.J));
                } else {
                    actor.a(com.badlogic.gdx.f.a.a.a.d(1.0F, 1.0F, 0.6F, com.badlogic.gdx.math.e.J));
                }
            }

        });
    }

}
