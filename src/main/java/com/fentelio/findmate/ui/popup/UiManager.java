/*
 * Holds shared UI parts for one GameScreen. The user list, photo picker, upload panel and popup
 * style factory are built with it, while the photo detail panel and the LoginScreen dialog are
 * made on first request. It also keeps the list of RelativeTimeText objects that createTimeLabel,
 * registerTimeLabel and unregisterTimeLabel maintain.
 */
package com.fentelio.findmate.ui.popup;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.utils.a_2;
import com.fentelio.findmate.ui.message.MessageScreen;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.chat.bubble.ConversationView;
import com.fentelio.findmate.chat.dialog.base.LoginScreen;
import com.fentelio.findmate.ui.popup.dialog.toggle.ToggleView;
import com.fentelio.findmate.photoviewer.PhotoPicker;
import com.fentelio.findmate.screen.ui.userlist.UserList;
import com.fentelio.findmate.photo.viewer.PhotoScreen;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.style.Sizes;

public final class UiManager {
    public final GameScreen game;
    public final PhotoPicker photoView;
    private PhotoScreen detailPanel = null;
    public ToggleView listener = null;
    public final UserList photoGrid;
    public final UploadStatusPanel uploadPanel;
    public final PopupStyleFactory styleFactory;
    public final SpinnerFactory spinners = new SpinnerFactory();
    public SelectionDialog selectionDialog = null;
    private LoginScreen aboutDialog = null;
    public a_2<RelativeTimeText> timeLabels = new a_2<>(RelativeTimeText.class);
    protected static final b darkColor = new b(0.3F, 0.3F, 0.3F, 1.0F);
    private static final b lightColor = new b(0.4F, 0.4F, 0.4F, 1.0F);

    public UiManager(GameScreen screen) {
        game = screen;
        photoGrid = new UserList(screen, this);
        photoView = new PhotoPicker(screen);
        uploadPanel = new UploadStatusPanel(screen);
        styleFactory = new PopupStyleFactory(screen);
    }

    /**
     * The text made here has no screen, so it is added directly and its a() does not remove it
     * from timeLabels.
     */
    public final RelativeTimeText createTimeLabel(j label, String prefix) {
        RelativeTimeText timeText = new RelativeTimeText(label, prefix);
        timeLabels.a(timeText);
        return timeText;
    }

    public final void registerTimeLabel(RelativeTimeText label) {
        // Adds the object only when the list does not already hold it, so registering twice keeps
        // one entry.
        if (this.timeLabels.a(label, true)) {
            return;
        }

        this.timeLabels.a(label);
    }

    public final void unregisterTimeLabel(RelativeTimeText label) {
        this.timeLabels.c(label, true);
    }

    /**
     * With create false this only reads the panel, so callers such as getDetailItem never build it
     * as a side effect.
     */
    public final PhotoScreen getDetailPanel(boolean create) {
        if (this.detailPanel == null && create) {
            this.detailPanel = new PhotoScreen(this.game);
        }

        return this.detailPanel;
    }

    public final ConversationView getCurrentItem() {
        MessageScreen messageScreen;
        // Null when the navigator has no message screen.
        return (messageScreen = this.game.navigator.messageScreen) == null ? null : messageScreen.messageList;
    }

    public final ConversationView getDetailItem() {
        PhotoScreen panel;
        return (panel = this.getDetailPanel(false)) == null ? null : panel.conversationView;
    }

    public final LoginScreen getAboutDialog() {
        if (this.aboutDialog == null) {
            this.aboutDialog = new LoginScreen(this.game);
        }

        return this.aboutDialog;
    }

    /**
     * Builds the loading spinners: the tinted update icon, sized by the button size, turning once a
     * second for as long as it stays on the stage.
     */
    public final class SpinnerFactory {
        public final Image createSpinner(b color, Size size) {
            // SMALL uses avatarHeightSmall, MEDIUM uses avatarSize, and any other size uses
            // cardHeight for both sides.
            float side = size == Size.SMALL ? Sizes.avatarHeightSmall : size == Size.MEDIUM ? Sizes.avatarSize : Sizes.cardHeight;
            Image spinner = new Image(game.assets.createImageActor("icons/update-icon", color));
            spinner.c(side, side);
            // Puts the origin at the centre, so any rotation turns about the middle of the icon.
            spinner.e(side / 2f, side / 2f);
            spinner.a(ActionUtils.a(ActionUtils.a(1f)));
            return spinner;
        }
    }
}
