/*
 * Describes popup option buttons and turns an array of them into styled TextButtons laid out in
 * one row. layoutOptions shares the container width evenly once the gaps are taken out, picks an
 * edge-aware style for each slot, and wires each button so a press runs the option's own Runnable
 * and then, for flagged options, a shared callback.
 */
package com.fentelio.findmate.ui.popup;

import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.g_2;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.screen.GameScreen;

public class OptionButton {
    public final ButtonStyleFactory.Tone color;
    public final Runnable onClick;
    public final int index;
    /**
     * Taken from the constructor's isCancel argument and passed to the button's c() in
     * layoutOptions.
     */
    public boolean checked;
    /**
     * When true, a press also runs the callback given to layoutOptions after onClick; with a null
     * callback nothing more happens.
     */
    public boolean triggersCallback;
    public String text;

    public OptionButton(String text, boolean isCancel, ButtonStyleFactory.Tone color, Runnable onClick, boolean closesPopup, int index) {
        this.text = text;
        this.color = color;
        this.checked = isCancel;
        this.onClick = onClick;
        this.triggersCallback = closesPopup;
        this.index = index;
    }

    /**
     * buttonType is the count of slots, so options and buttons must each hold at least that many
     * entries. Example: containerWidth 300, gap 10 and three buttons give totalGap 20, width 280/3
     * ≈ 93.3 and x positions 0, 103.3 and 206.7.
     */
    public static void layoutOptions(OptionButton[] options, TextButton[] buttons, final int buttonType, float containerWidth, final float gap, final Runnable callback) {
        GameScreen screen = (GameScreen) g_2.a.a();
        float totalGap = gap == 0.0F ? 0.0F : (float) (buttonType - 1) * gap;

        float buttonWidth;
        // A container width of 0 leaves each button at its own width; with a zero gap as well,
        // every button stays at x 0, as SelectionDialog uses it.
        if (containerWidth == 0.0F) {
            buttonWidth = 0.0F;
        } else {
            buttonWidth = (containerWidth - totalGap) / (float) buttonType;
        }

        float buttonX = 0.0F;

        for (int i = 0; i < buttonType; ++i) {
            final OptionButton detail = options[i];
            ButtonStyleFactory.Placement placement;
            if (buttonType == 1) {
                placement = ButtonStyleFactory.Placement.ISOLATED;
            } else if (i == 0) {
                placement = ButtonStyleFactory.Placement.LEFT;
            } else if (i == buttonType - 1) {
                placement = ButtonStyleFactory.Placement.RIGHT;
            } else {
                placement = ButtonStyleFactory.Placement.MIDDLE;
            }

            // Built with a fixed blue isolated style, then restyled on the next line with the
            // option's tone and its slot placement.
            final TextButton button = new TextButton("x", screen.styles.skin.getPanelActor(ButtonStyleFactory.Tone.BLUE, Size.MEDIUM, ButtonStyleFactory.Placement.ISOLATED));
            button.setStyle(screen.styles.skin.getPanelActor(detail.color, Size.MEDIUM, placement));
            button.setText(detail.text);
            button.c(detail.checked);
            button.a(buttonX, screen.getSafeInset());
            if (buttonWidth != 0.0F) {
                button.d(buttonWidth);
            }

            final Runnable handler = detail.onClick;
            ButtonStyleFactory.addPressScale(button);
            button.a(new ButtonListener(screen, detail.index) {
                @Override
                public final void a(f event, float x, float y, int pointer, int mouseButton) {
                    super.a(event, x, y, pointer, mouseButton);
                    // Presses are ignored while button.r() returns true; the option handler runs
                    // before the shared callback.
                    if (button.r()) {
                        return;
                    }
                    if (handler != null) {
                        handler.run();
                    }

                    if (detail.triggersCallback && callback != null) {
                        callback.run();
                    }

                }
            });
            buttons[i] = button;
            buttonX += buttonWidth + gap;
        }

    }
}
