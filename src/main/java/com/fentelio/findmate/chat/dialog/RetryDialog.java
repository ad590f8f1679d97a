/*
 * A StatusScreen that is also the listener of its own request. The caller sets options, the
 * current selection and the endpoint with showOptions, then attach shows the dialog, and onOpen
 * swaps the content table to one button per option. pick asks the subclass for a body and either
 * finishes at once or shows the wait view and sends the body. The request is kept so a new pick or
 * hiding cancels it. A response for this endpoint finishes: remember the pick, close, then
 * onSelect. Status changes, errors and timeouts switch to the failure view, whose Retry button
 * repeats the last pick.
 */
package com.fentelio.findmate.chat.dialog;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.chat.dialog.base.StatusScreen;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.imageutil.JsonBuilderPool;
import com.fentelio.findmate.model.OptionSet;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.base.PageCarousel;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Theme;

/**
 * Popup that lets the user pick one option of an OptionSet, the current one highlighted. A pick
 * posts the body from createRow to the endpoint given to showOptions and calls onSelect once the
 * server has it; when createRow gives no body, onSelect runs at once. A failed post shows its
 * error with a Retry button that sends the pick again.
 */
public abstract class RetryDialog extends StatusScreen implements UploadListener {
    private OptionSet options;
    private OptionSet.Option selected;
    /**
     * The last option tapped, kept so Retry can send it again and finish can adopt it.
     */
    private OptionSet.Option picked;
    /**
     * Used both for sending and for matching responses and status changes to this dialog.
     */
    private int endpoint;
    /**
     * The request in flight, null when none; cancelled before each new send and on hide.
     */
    private ApiRequest request;
    private j titleLabel;
    private TextButton retryButton;

    public RetryDialog(GameScreen game) {
        super(game, Screens.SELECTION_DIALOG);
    }

    protected abstract void onSelect(OptionSet.Option option);

    /**
     * The body posted for a pick, or null when the pick needs no request.
     */
    protected abstract JsonBuilderPool.JsonBuilder createRow(OptionSet set, OptionSet.Option option);

    /**
     * Must be called before the dialog opens, because showOptionsAction reads these fields when it
     * runs.
     */
    public final void showOptions(OptionSet options, OptionSet.Option selected, int endpoint) {
        this.options = options;
        this.selected = selected;
        this.endpoint = endpoint;
    }

    /**
     * Opens the dialog over the given screen.
     */
    public final void attach(PageCarousel screen) {
        show(screen);
    }

    @Override
    public void onInit() {
        super.onInit();
        titleLabel = game.assets.builder.newLabel(AvatarSize.EXTRA_LARGE, Theme.skyBlue, 1);
        retryButton = game.styles.factory.createButton("Retry", ButtonStyleFactory.Tone.BLUE, Size.MEDIUM,
                ButtonStyleFactory.Placement.ISOLATED);
        retryButton.a(new Runnable() {
            @Override
            public final void run() {
                // Repeats the last pick, so createRow builds a fresh body for it.
                pick(picked);
            }
        }, true, Screens.TRY_AGAIN);
    }

    @Override
    public void onOpen() {
        super.onOpen();
        // Every opening starts from the option list, even after a failure in an earlier showing.
        transitionTo(showOptionsAction, null);
    }

    private final Runnable showOptionsAction = new Runnable() {
        @Override
        public final void run() {
            // The table is emptied first so that reopening doesn't stack a second set of rows; the
            // current selection's button gets the BLUE tone and the others DARK.
            contentTable.g();
            titleLabel.a(options.name);
            contentTable.e(titleLabel).o();
            for (int i = 0; i < options.options.b; i++) {
                final OptionSet.Option option = options.options.a(i);
                TextButton button = game.styles.factory.createButton(option.label,
                        option == selected ? ButtonStyleFactory.Tone.BLUE : ButtonStyleFactory.Tone.DARK,
                        Size.MEDIUM, ButtonStyleFactory.Placement.ISOLATED);
                button.a(new Runnable() {
                    @Override
                    public final void run() {
                        pick(option);
                    }
                }, true, Screens.SELECTION_DIALOG);
                contentTable.e(button).o();
            }
        }
    };

    private final Runnable showFailureAction = new Runnable() {
        @Override
        public final void run() {
            contentTable.g();
            contentTable.e(errorLabel).o();
            contentTable.e(detailLabel).o();
            contentTable.e(retryButton);
        }
    };

    private void pick(OptionSet.Option option) {
        picked = option;
        // Called on every pick, retries included.
        JsonBuilderPool.JsonBuilder body = createRow(options, option);
        if (body == null) {
            finish();
            return;
        }
        transitionTo(showWaitAction, null);
        // The previous request, possibly null, is cancelled before the new one replaces it, so at
        // most one is tracked.
        game.profileLoader.cancel(request);
        request = game.profileLoader.send(endpoint, body, this);
    }

    private void finish() {
        request = null;
        // The pick becomes the highlighted option the next time the dialog opens.
        selected = picked;
        // close runs before onSelect, so the subclass is called with the dialog already closing.
        close(true);
        onSelect(picked);
    }

    private void fail(String message) {
        request = null;
        // The failure view reuses the base class's errorLabel and detailLabel; only the detail
        // text changes.
        detailLabel.a(message);
        transitionTo(showFailureAction, null);
    }

    @Override
    public void onHideComplete() {
        // Hiding cancels any outstanding request and forgets it.
        game.profileLoader.cancel(request);
        request = null;
    }

    @Override
    public void onResponse(ApiRequest request, n response) {
        // Responses for any other endpoint are ignored.
        if (request.endpoint == endpoint) {
            finish();
        }
    }

    @Override
    public void onStatusChange(int endpoint, String text) {
        // Any status change for this endpoint is handled as a failure, with its text shown.
        if (endpoint == this.endpoint) {
            fail(text);
        }
    }

    @Override
    public void onError(ApiRequest request, String message) {
        // Unlike responses and status changes, errors and timeouts are not matched against the
        // endpoint.
        fail(message);
    }

    @Override
    public void onTimeout(ApiRequest request, String message) {
        fail(message);
    }
}
