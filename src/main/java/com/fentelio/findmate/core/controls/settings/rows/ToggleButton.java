/*
 * A settings row that carries a Toggle switch, where a tap anywhere on the row flips it. Toggle
 * keeps its checked state and places and colours its parts in setChecked. flip adds the pending
 * check and then runs onChecked or onUnchecked for the new state, so only taps fire the callbacks
 * and code that calls setChecked does not.
 */
package com.fentelio.findmate.core.controls.settings.rows;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.f.a.l;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;

/**
 * A settings row with an on/off switch at its right; a tap on the row flips the switch.
 */
public class ToggleButton extends IconButton {
    /**
     * Public so the owning page can set the callbacks, animated and pending on the switch.
     */
    public final Toggle toggle;

    public ToggleButton(GameScreen game, int eventId, g icon, String text, boolean checked) {
        super(game, icon, text);
        this.toggle = new Toggle(game, checked);
        e(this.toggle).m(Sizes.edgeMargin);
        // The base listener's handling for eventId runs first and the switch flips after it; a
        // pending switch ignores the flip, but the listener still runs.
        a(new ButtonListener(game, eventId) {
            @Override
            public void a(f event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);
                toggle.flip();
            }
        });
    }

    /**
     * The switch: a track with a knob at its left (off) or right (on). While pending it is dimmed
     * and ignores taps.
     */
    public static final class Toggle extends e {
        private final h track;
        private final h knob;
        public boolean checked;
        private boolean pending = false;
        /**
         * Whether a change slides the knob; otherwise it jumps.
         */
        public boolean animated = true;
        public Runnable onChecked;
        public Runnable onUnchecked;

        Toggle(GameScreen game, boolean checked) {
            float height = Sizes.avatarHeightSmall;
            c(height * 2f, height);
            track = new h(game.assets.createWhiteImage(Theme.white));
            track.c(height * 2f, height * 0.5f);
            track.a(0f, height * 0.25f);
            knob = new h(game.assets.createWhiteImage(Theme.white));
            knob.c(height, height);
            c(track);
            c(knob);
            this.e_3 = l.b;
            // Set to the opposite first so the setChecked call below never hits its equal-value
            // early return and always places and colours the parts.
            this.checked = !checked;
            boolean wasAnimated = animated;
            // Animation is off for this first call so the knob starts in place without sliding;
            // the previous animated value is put back right after.
            animated = false;
            setChecked(checked);
            animated = wasAnimated;
        }

        /**
         * Shows the given state without running onChecked or onUnchecked.
         */
        public final void setChecked(boolean value) {
            // An equal value returns early, with no move and no recolouring.
            if (checked == value) {
                return;
            }
            checked = value;
            float x = value ? j_2 - knob.j_2 : 0f;
            knob.H_();
            if (animated) {
                knob.a(ActionUtils.widthTo(x, 0.2f));
            } else {
                knob.a(x, 0f);
            }
            track.a(value ? Theme.skyBlue : Theme.borderGray);
            knob.a(value ? Theme.brightSkyBlue : Theme.white);
        }

        public final void setPending(boolean value) {
            pending = value;
            q.L = value ? 0.5f : 1f;
        }

        public final boolean isPending() {
            return pending;
        }

        final void flip() {
            if (pending) {
                return;
            }
            setChecked(!checked);
            // The callback is picked after setChecked, by the new state: going from off to on runs
            // onChecked, and a null callback is skipped.
            Runnable action = checked ? onChecked : onUnchecked;
            if (action != null) {
                action.run();
            }
        }
    }
}
