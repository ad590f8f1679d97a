/*
 * Popup that lists a title, text lines and option buttons taken from a SelectionDialogData.
 * setData applies the data's id and closing flags and shows the dialog on the current view. onOpen
 * has the base class run populateContent, and the data is dropped once the hide completes.
 */
package com.fentelio.findmate.ui.popup;

import com.badlogic.gdx.f.a.b.j;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.chat.dialog.base.StatusScreen;

public final class SelectionDialog extends StatusScreen {
    private j titleLabel;
    private j.a optionStyle;
    private SelectionDialogData data = null;

    public SelectionDialog(GameScreen screen) {
        super(screen, Screens.SELECTION_DIALOG);
    }

    @Override
    public final void onInit() {
        super.onInit();
        this.titleLabel = game.assets.builder.newLabel(AvatarSize.EXTRA_LARGE, Theme.skyBlue, 1);
        this.optionStyle = game.assets.builder.newLabelStyle(AvatarSize.MEDIUM, Theme.skyBlue, null);
    }

    /**
     * Replaces the constructor's id with data.screenId minus one and copies the flags before
     * showDefault, since show reads modal and later touches read closeOnTouch.
     */
    public final void setData(SelectionDialogData data) {
        this.data = data;
        ((PopupScreen) this).screenId = data.screenId - 1;
        closeOnTouch = data.closeOnTouch;
        dismissible = data.dismissible;
        modal = data.modal;
        super.showDefault();
    }

    @Override
    public final void onOpen() {
        super.onOpen();
        super.transitionTo(this.populateContent, null);
    }

    @Override
    public final void onHideComplete() {
        this.data = null;
    }

    @Override
    public final boolean isBackBlocked() {
        // Back is never blocked here, so it closes the dialog whenever dismissible is set.
        return false;
    }

    @Override
    public final void onCloseRequested() {
    }

    private final Runnable populateContent = new Runnable() {
        @Override
        public final void run() {
            contentTable.g();
            contentTable.F.f(Sizes.largeTextSize * 2.0F);
            titleLabel.a(data.title);
            contentTable.e(titleLabel).o();

            for (int line = 0; line < data.lines.length; ++line) {
                j label = new j(data.lines[line], optionStyle);
                label.d(true);
                label.e(1);
                contentTable.e(label).o();
            }

            int optionCount;
            if ((optionCount = data.options.length) != 0) {
                TextButton[] buttons = new TextButton[optionCount];
                // A zero width and gap keep each button at its own width, and the null callback
                // means no option closes the dialog through layoutOptions.
                OptionButton.layoutOptions(data.options, buttons, optionCount, 0.0F, 0.0F, null);

                for (int i = 0; i < optionCount; ++i) {
                    TextButton button = buttons[i];
                    contentTable.e(button).o();
                }
            }

        }
    };
}
