package com.fentelio.findmate.search;

import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.utils.z;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.screen.GameScreen;

/**
 * Contains graphical elements shown when search results are empty or when a
 * call failed.
 */
final class ErrorPanel extends w {

    // Api
    private final GameScreen host;

    // Events
    final Runnable onRetry;
    final Runnable onCancel;

    // Ui
    final com.badlogic.gdx.f.a.c.g sadIcon;
    final com.badlogic.gdx.f.a.c.g warningIcon;
    final com.badlogic.gdx.f.a.b.h iconImage;
    final com.badlogic.gdx.f.a.b.j titleLabel;
    final com.badlogic.gdx.f.a.b.j messageLabel;
    final TextButton retryButton;
    private final com.badlogic.gdx.graphics.b tint = Theme.borderGray;

    ErrorPanel(GameScreen host, SearchScreen state, SearchState filter) {
        super();

        this.host = host;
        // Retry reopens the filter dialog, so the user can change the criteria before searching
        // again.
        this.onRetry = new Runnable() {
            @Override
            public final void run() {
                filter.open();
            }
        };

        // Cancel restarts the search with the current filter unchanged.
        this.onCancel = new Runnable() {
            @Override
            public final void run() {
                state.startNewSearch();
            }
        };

        K = 1;
        U = true;

        // Create the ui
        sadIcon =
                host.assets.createImage("icons/sad-face-icon");
        warningIcon =
                host.assets.createImage("icons/warning-signal-icon");
        F.f(Sizes.largeTextSize);

        iconImage = new com.badlogic.gdx.f.a.b.h();
        // The icon, title and message share one tint so the panel reads as a single muted block.
        iconImage.a(tint);
        iconImage.a(z.fit);
        iconImage.f_(1);

        titleLabel = host.assets.builder.newLabel(AvatarSize.EXTRA_LARGE,
                tint,
                1);
        titleLabel.u.i = true;

        messageLabel = host.assets.builder.newLabel(AvatarSize.SMALL,
                tint,
                1);
        messageLabel.d(true);

        retryButton = host.styles.factory.createButton("Retry",
                ButtonStyleFactory.Tone.BLUE,
                Size.MEDIUM,
                ButtonStyleFactory.Placement.ISOLATED);

        int shield = Sizes.tallButtonHeight * 2;
        // The icon cell is twice the tall button height with a gap below it.
        e(iconImage).a((float) shield).l(Sizes.largeTextSize * 2f).o();
        e(titleLabel).o();
        e(messageLabel).b(Sizes.contentTextWidth.get() * 0.7f)
                .o();
        e(retryButton).b(Sizes.contentTextWidth.get() * 0.8f)
                .o();

        u = false;
        // The panel starts hidden; callers set the icon and text before showing it.
        f_3 = false;
    }

    final void fadeOut() {
        ActionUtils.fadeOut(this, new Runnable() {
            @Override
            public final void run() {
                // Only hides once the fade completes, so the fade stays visible.
                ErrorPanel.this.f_3 = false;
            }
        });
    }
}
