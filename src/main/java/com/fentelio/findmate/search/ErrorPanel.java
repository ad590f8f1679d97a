/*
 * Panel with an icon, a title, a message and a Retry button that covers two cases: a failed
 * search, which shows the warning icon and the caller's message, and an empty result, which shows
 * the sad icon and fixed text. The constructor builds every widget once. Both public methods go
 * through the private show, which swaps in the content, positions the panel at the same point
 * AvatarGrid uses and staggers its first children in. onCancel starts a new search through the
 * SearchScreen.
 */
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
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.ui2.ScreenScale;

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
        this.onRetry = new Runnable() {
            @Override
            public final void run() {
                filter.open();
            }
        };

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

        // The icon cell is twice a tall button's height. The message and the button are sized from
        // 70 and 80 percent of contentTextWidth.
        int iconSize = Sizes.tallButtonHeight * 2;
        e(iconImage).a((float) iconSize).l(Sizes.largeTextSize * 2f).o();
        e(titleLabel).o();
        e(messageLabel).b(Sizes.contentTextWidth.get() * 0.7f)
                .o();
        e(retryButton).b(Sizes.contentTextWidth.get() * 0.8f)
                .o();

        // Tapping Retry runs onRetry, which opens the filter dialog through SearchState.open
        // instead of repeating the failed request.
        retryButton.a(onRetry, true, Screens.TRY_AGAIN);

        u = false;
        f_3 = false;
    }

    final void fadeOut() {
        // f_3 is cleared only inside the Runnable that is handed to staggerChildrenIn, not at
        // once.
        ActionUtils.staggerChildrenIn(this, new Runnable() {
            @Override
            public final void run() {
                ErrorPanel.this.f_3 = false;
            }
        });
    }

    /**
     * Shows why the search failed.
     */
    final void showError(String message) {
        show(warningIcon, "Something Went Wrong", message);
    }

    /**
     * Shows that nobody matched the search.
     */
    final void showEmptyResults() {
        show(sadIcon, "No Results", "Nobody matches your search. Try other filters.");
    }

    /**
     * The same iconImage and labels are reused each time, so a later call overwrites any earlier
     * error or empty-results content.
     */
    private void show(com.badlogic.gdx.f.a.c.g icon, String title, String message) {
        iconImage.a(icon);
        titleLabel.a(title);
        messageLabel.a(message);
        H_();
        f_3 = true;
        M();
        a(ScreenScale.halfBaseWidth, (ScreenScale.scaledWidth - Sizes.portraitWidth) / 2f, 1);
        ActionUtils.staggerFirstChildren(this, t.b, null);
    }
}
