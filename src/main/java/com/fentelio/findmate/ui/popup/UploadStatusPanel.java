/*
 * Keeps the screen and three table cells for an upload status row; UploadErrorHandler uses
 * bodyCell and its own widgets to show a network error.
 */
package com.fentelio.findmate.ui.popup;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.c.g;
import com.fentelio.findmate.screen.GameScreen;

public final class UploadStatusPanel {
    public final GameScreen game;
    private final int rowHeight = 80;
    public g headerCell;
    public g bodyCell;
    public g footerCell;


    UploadStatusPanel(GameScreen screen) {
        this.game = screen;
    }

    public final class UploadErrorHandler {
        public h retryButton;
        public h cancelButton;
        public j messageLabel;
        /**
         * The panel whose status icons the row shows.
         */
        public final UploadStatusPanel panel = UploadStatusPanel.this;


        /**
         * bodyCell, cancelButton and messageLabel are public and must be assigned before this is
         * called.
         */
        public final void showUploadError() {
            cancelButton.a(bodyCell);
            messageLabel.a("Error uploading photo, please check your network connection.");
        }
    }
}
