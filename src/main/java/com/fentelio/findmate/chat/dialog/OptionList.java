/*
 * Builds a vertical radio list: populate creates the rows and clearRows removes them. ticks and
 * rowOptions are parallel arrays filled in row order, so index i of each belongs to the same row,
 * and select walks them together to move the tick. Each row's listener captures its own option and
 * calls select, which updates selected and then calls the onItemChanged hook. Without clearRows
 * first, another populate adds to the existing rows and arrays.
 */
package com.fentelio.findmate.chat.dialog;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.utils.a_2;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.model.OptionSet;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;

/**
 * A list of the options of an OptionSet of which one can be picked (a radio list): each row shows
 * a tick when it is the selected one. A tap selects the row's option and reports the change.
 */
public class OptionList extends w {
    private final GameScreen game;
    private final float width;
    private final a_2<h> ticks = new a_2<>(h.class);
    private final a_2<OptionSet.Option> rowOptions = new a_2<>(OptionSet.Option.class);
    /**
     * Compared by identity everywhere, so it must be one of the set's own Option instances.
     */
    public OptionSet.Option selected;

    public OptionList(GameScreen game, float width) {
        this.game = game;
        this.width = width;
    }

    /** Called after the selection moved from previous (null at first) to current. */
    protected void onItemChanged(OptionSet.Option previous, OptionSet.Option current) {
    }

    public final void clearRows() {
        g();
        ticks.d();
        rowOptions.d();
        selected = null;
    }

    /** One row per option, in the set's order, the text in the given colour; selected may be null. */
    public final void populate(OptionSet options, OptionSet.Option selected, com.badlogic.gdx.graphics.b color) {
        this.selected = selected;
        for (int i = 0; i < options.options.b; i++) {
            final OptionSet.Option option = options.options.a(i);
            w row = new w();
            h tick = new h(game.assets.createImageActor("icons/tick-icon", Theme.skyBlue));
            // Set only on the row whose option is the passed selected one by identity; with
            // selected null, no row gets it.
            tick.f_3 = option == selected;
            j label = game.assets.builder.newTextLabel(option.label, AvatarSize.MEDIUM, color);
            label.d(true);
            row.e(tick).a(Sizes.avatarHeightSmall / 2f).m(Sizes.spacing * 2f);
            row.e(label).b(width - Sizes.avatarHeightSmall).k();
            // The listener's own handling runs first, then select with the option captured for
            // this row.
            row.a(new ButtonListener(game, Screens.SELECTION_DIALOG) {
                @Override
                public void a(f event, float x, float y, int pointer, int button) {
                    super.a(event, x, y, pointer, button);
                    select(option);
                }
            });
            // Appended in the same order as rowOptions, which select depends on.
            ticks.a(tick);
            rowOptions.a(option);
            e(row).b(width).l(Sizes.spacing).o();
        }
    }

    private void select(OptionSet.Option option) {
        OptionSet.Option previous = selected;
        // Tapping the row that is already selected changes nothing and fires no callback.
        if (previous == option) return;
        selected = option;
        // Every tick is recomputed rather than only the old and new ones, so the flags always
        // match the selection.
        for (int i = 0; i < ticks.b; i++) {
            ticks.a(i).f_3 = rowOptions.a(i) == option;
        }
        // The hook runs after the ticks are updated; previous is null on the first pick after
        // populate with no selection.
        onItemChanged(previous, option);
    }
}
