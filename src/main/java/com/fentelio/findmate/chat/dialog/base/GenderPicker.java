/*
 * Builds a row of three toggle buttons that share one style object and one group, and maps between
 * button positions and the gender constants in GENDERS. Each button's listener reports its gender
 * through onSelected only while that button's x_6 flag is true. getSelection takes the first entry
 * of group.b, finds its index in group.a and looks that index up in GENDERS. setGenderStyle builds
 * a new checked drawable on the shared style and hands it to the buttons in group.b.
 */
package com.fentelio.findmate.chat.dialog.base;

import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.b.x;
import com.badlogic.gdx.f.a.c.c;
import com.badlogic.gdx.graphics.b;
import com.fentelio.findmate.model.Gender;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Theme;

/**
 * A row of gender buttons, at most one checked: "Male", "Female", "Ladyboy", or for the gender
 * sought "Guys", "Girls", "Ladyboys". Nothing checked means Gender.NOT_SET.
 */
public class GenderPicker extends w {
    /**
     * Order matters: the button at index i in the group stands for GENDERS[i].
     */
    private static final int[] GENDERS = {Gender.MALE, Gender.FEMALE, Gender.LADYBOY};

    /** The buttons' group: c is the least number checked (0, so a choice may be undone). */
    public final e<x> group = new e<>();
    private final x.a style;
    private final GameScreen game;

    public GenderPicker(GameScreen game, float width, boolean seeking) {
        this.game = game;
        style = new x.a();
        // Two rounded drawables of radius 13 are built: style.a in translucent grey, style.d in
        // skyBlue. style.d is the one setGenderStyle later replaces.
        style.a = game.assets.builder.imageFactory.createRoundedDrawable(13, new b(0.2f, 0.2f, 0.2f, 0.8f));
        style.d = game.assets.builder.imageFactory.createRoundedDrawable(13, Theme.skyBlue);
        style.m = game.assets.builder.newLabelStyle(AvatarSize.MEDIUM, b.c, null);
        group.c = 0;
        group.d = 1;
        for (final int gender : GENDERS) {
            final x button = new x(seeking ? Gender.getShortLabel(gender) + "s" : Gender.getLabel(gender), style);
            button.c(new c() {
                @Override
                public final void a() {
                    if (button.x_6) {
                        onSelected(gender);
                    }
                }
            });
            group.a(button);
            // Each button gets an equal share of width.
            e(button).b(width / GENDERS.length);
        }
    }

    /**
     * Called with the gender whose button was just checked.
     */
    protected void onSelected(int gender) {
    }

    /**
     * Checks the button of the gender; any other value (Gender.NOT_SET) leaves none checked.
     */
    public final void selectOption(int gender) {
        for (int i = 0; i < GENDERS.length; i++) {
            if (GENDERS[i] == gender) {
                // Works because buttons were added to the group in GENDERS order.
                group.a.a(i).e(true);
                return;
            }
        }
        clearSelection();
    }

    public final void clearSelection() {
        group.b();
    }

    public final boolean hasSelection() {
        return group.b.b > 0;
    }

    public final int getSelection() {
        return hasSelection() ? GENDERS[group.a.b(group.b.a(0), true)] : Gender.NOT_SET;
    }

    public final int getSelectedOption() {
        // Returns exactly the value of getSelection.
        return getSelection();
    }

    /**
     * Gives the checked button the colour of the given gender (the user's own, for the gender
     * sought).
     */
    public final void setGenderStyle(int gender) {
        // FEMALE maps to softRed, LADYBOY to mintGreen, and every other value, NOT_SET included,
        // to skyBlue.
        b color = gender == Gender.FEMALE ? Theme.softRed : gender == Gender.LADYBOY ? Theme.mintGreen : Theme.skyBlue;
        style.d = game.assets.builder.imageFactory.createRoundedDrawable(13, color);
        for (x button : group.b) {
            button.b(style.d);
        }
    }
}
