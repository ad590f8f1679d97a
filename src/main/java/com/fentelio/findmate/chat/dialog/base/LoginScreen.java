/*
 * Runs a modal, dismissible login dialog on top of StatusScreen's wait and error views, and
 * receives login results as the UploadListener. onInit builds the widgets once. onOpen then shows
 * either the credentials form (loginFormAction) or an icon view with an optional message
 * (layoutMessageAction), chosen by mode, and afterwards resets mode and messageText so each
 * setting lasts one opening. Submitting the form or tapping facebookButton switches to the wait
 * view and sends a request through game.profileLoader. A response for a login endpoint closes the
 * dialog, while a failure shows the error view and then schedules a return to the mode view after
 * a delay of 2.0.
 */
package com.fentelio.findmate.chat.dialog.base;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.badlogic.gdx.utils.n;
import com.badlogic.gdx.utils.z;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.citysearch.CityListContainer;
import com.fentelio.findmate.citysearch.CityListPopup;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.shapecache.NinePatchFactory;

public final class LoginScreen extends StatusScreen implements UploadListener {
    /** Display modes of the login screen. */
    public static final class ViewMode {
        public static final int MODE_FORM = 0x1;
        public static final int MODE_RESULT = 0x2;
        private static final int[] VALUES = new int[] {MODE_FORM, MODE_RESULT};

        /**
         * A clone is handed out, so callers cannot change the shared VALUES array.
         */
        public static int[] values() {
            return VALUES.clone();
        }

        protected ViewMode() {
            super();
        }
    }

    private h iconImage;
    private j titleLabel;
    private j messageLabel;
    private CityListContainer emailField;
    private CityListContainer passwordField;
    private TextButton submitButton;
    private TextButton tryAgainButton;
    private TextButton facebookButton;
    private TextButton helpButton;
    private ButtonListener submitListener;
    private ButtonListener cancelListener;
    private final Runnable facebookAction = new Runnable() {
        @Override
        public final void run() {
            // Sends a facebookLogin request with null for both email and password; the reply comes
            // back to this screen through the UploadListener callbacks.
            LoginScreen.this.game.profileLoader.request(ApiEndpoint.facebookLogin, null, null, LoginScreen.this);
        }
    };
    private final Runnable layoutMessageAction = new Runnable() {
        @Override
        public final void run() {
            // The icon shrinks when a message is shown: with a contentTextWidth of 600 it is 300
            // wide alone and 200 beside a message.
            float imageSize =
                    (messageText == null ? Sizes.contentTextWidth.get() / 2 : Sizes.contentTextWidth.get() / 3);

            contentTable.g();
            contentTable.e(iconImage).a(imageSize).o();

            if (messageText != null) {
                messageLabel.a(messageText);
                contentTable.e(messageLabel).l(MARGIN).o();
            }

            contentTable.e(facebookButton).o();
            contentTable.e(helpButton);
        }
    };
    private final Runnable submitAction = new Runnable() {
        @Override
        public final void run() {
            // Any input containing '@' goes to emailLogin and everything else to usernameLogin, so
            // "user@host" uses emailLogin and "player1" uses usernameLogin.
            final int endpoint = (email.contains("@") ? ApiEndpoint.emailLogin : ApiEndpoint.usernameLogin);

            game.profileLoader.request(endpoint, email, password, LoginScreen.this);
            // Set after the request call; act() checks this flag on each step until a callback,
            // helpButton or onCloseRequested clears it.
            awaitingLogin = true;
        }
    };
    private final Runnable loginFormAction = new Runnable() {
        @Override
        public final void run() {
            titleLabel.a("Log in to Findmate");

            // Both fields get fresh hint text and setText(null) on every build, including the
            // rebuild that a retry after an error triggers.
            emailField.setMessageText("Enter email or username here");
            emailField.setText(null);

            passwordField.setMessageText("Enter password here");
            passwordField.setText(null);

            // The form starts with c(true), the same value onTextChanged passes while either field
            // is empty.
            submitButton.c(true);

            contentTable.g();
            contentTable.e(titleLabel).h(MARGIN * 3).j(MARGIN).o();
            contentTable.e(emailField).o();
            contentTable.e(passwordField).o();

            // A new button row is made on each build, holding tryAgainButton first and then
            // submitButton.
            w buttonTable = new w();

            buttonTable.F.j().b().f(MARGIN);
            buttonTable.e(tryAgainButton);
            buttonTable.e(submitButton);

            contentTable.e(buttonTable).g(MARGIN * 3).o();

            submitButton.setText("Log In");
            submitButton.refresh();
            // The form is built on each opening and retry: the listeners of the last build go first.
            submitButton.b(submitListener);
            submitButton.a(submitListener = new ButtonListener(game, Screens.SUBMIT_ACTION_ID) {
                @Override
                public void a(f event, float x, float y, int pointer, int button) {
                    super.a(event, x, y, pointer, button);

                    // When submitButton.r() is true the click returns here, so the credentials are
                    // not read and no request is made.
                    if (submitButton.r()) {
                        return;
                    }

                    // store the entered credentials for the login request.
                    email = emailField.getTitle();
                    password = passwordField.getTitle();

                    // submitAction is passed as transitionTo's second runnable, which transitionTo
                    // hands to ActionUtils along with the wait view.
                    transitionTo(showWaitAction, submitAction);
                }
            });

            // The button that onInit creates as "Try Again" is relabelled here, and pressing it
            // closes the dialog.
            tryAgainButton.setText("Cancel");
            tryAgainButton.refresh();
            tryAgainButton.b(cancelListener);
            tryAgainButton.a(cancelListener = new ButtonListener(game, Screens.CANCEL_ACTION_ID) {
                @Override
                public void a(f event, float x, float y, int pointer, int button) {
                    super.a(event, x, y, pointer, button);

                    close(true);
                }
            });
        }
    };

    /**
     * Copied from the fields on submit and read by submitAction; they stay set after the request.
     */
    private String email = null;
    private String password = null;

    /**
     * Set by submitAction, and cleared by every callback, showErrorMessage, helpButton and
     * onCloseRequested.
     */
    private boolean awaitingLogin = false;
    /**
     * mode and messageText are read by the next onOpen and reset there to MODE_FORM and null.
     */
    private int mode = ViewMode.MODE_FORM;
    private String messageText = null;

    public LoginScreen(GameScreen game) {
        super(game, Screens.LOGIN_SCREEN_ID);

        dismissible = true;
        modal = true;
    }

    @Override
    public void onInit() {
        super.onInit();

        this.iconImage = game.assets.builder.buttonFactory.createNamedImageDefault("fma-icon-small-transparent");
        this.iconImage.a(z.fit);

        this.titleLabel = game.assets.builder.newLabel(AvatarSize.EXTRA_LARGE, Theme.skyBlue, 1);
        this.messageLabel = game.assets.builder.newLabel(AvatarSize.MEDIUM, Theme.softRed, 1);
        this.messageLabel.u.i = true;
        this.messageLabel.d(true);

        this.contentTable.F.j().b();

        final ButtonStyleFactory styles = game.styles.skin;
        final CityListPopup.CityListPopupStyle listInplaceBackground = styles.getButtonStyle(ButtonStyleFactory.Tone.DARK,
            Size.MEDIUM, ButtonStyleFactory.Placement.ISOLATED);
        final CityListContainer.CityListStyle emailStyle = new CityListContainer.CityListStyle(listInplaceBackground);

        emailStyle.focusOnTap = true;
        emailStyle.wrap = false;
        emailStyle.autoComplete = true;
        emailStyle.autoScroll = false;
        emailStyle.clearOnClick = false;
        emailStyle.readOnly = false;
        emailStyle.maxLength = 60;
        emailStyle.maxLines = 1;

        this.tryAgainButton = game.styles.factory.createButton("Try Again", ButtonStyleFactory.Tone.DARK,
            Size.MEDIUM, ButtonStyleFactory.Placement.LEFT);
        this.submitButton = game.styles.factory.createButton("Submit", ButtonStyleFactory.Tone.BLUE,
            Size.MEDIUM, ButtonStyleFactory.Placement.RIGHT);

        // passwordStyle is created from emailStyle only after all emailStyle settings above are
        // made, and then autoComplete is set false on passwordStyle.
        final CityListContainer.CityListStyle passwordStyle = new CityListContainer.CityListStyle(emailStyle);

        passwordStyle.autoComplete = false;

        this.emailField = new CityListContainer(emailStyle, game) {
            @Override
            protected void onFocusChanged(boolean show) {
                super.onFocusChanged(show);

                g_2.a.a(refreshAction);
            }

            @Override
            protected void onTextChanged(String query) {
                super.onTextChanged(query);

                // Each field checks its own new text and the other field's title: with "user"
                // typed here and an empty password, the button gets c(true).
                submitButton.c((query.length() == 0 || passwordField.getTitle().length() == 0));
            }
        };

        this.emailField.singleLine = true;
        // The int cast drops any fraction: with MARGIN 16 and tallButtonHeight 40.5 the padding is
        // 72.
        this.emailField.padding = (int) (MARGIN * 2 + Sizes.tallButtonHeight);

        this.passwordField = new CityListContainer(passwordStyle, game) {
            @Override
            protected void onTextChanged(String query) {
                super.onTextChanged(query);

                submitButton.c((query.length() == 0 || emailField.getTitle().length() == 0));
            }
        };

        this.passwordField.singleLine = true;
        // The password field shows its text masked.
        this.passwordField.enablePasswordMode();
        this.passwordField.padding = (int) (MARGIN * 2 + Sizes.tallButtonHeight);
        this.passwordField.maskPassword();

        this.facebookButton = game.styles.factory.createButton("Log in with Facebook", ButtonStyleFactory.Tone.BLUE,
            Size.MEDIUM, ButtonStyleFactory.Placement.ISOLATED, true);

        final TextButton.BubbleStyle facebookStyle = facebookButton.style;

        facebookStyle.up =
                NinePatchFactory.tintedCopy((com.badlogic.gdx.f.a.c.j) facebookStyle.up, Theme.navyBlue);
        facebookStyle.down =
                NinePatchFactory.tintedCopy((com.badlogic.gdx.f.a.c.j) facebookStyle.up, Theme.slateBlue);

        this.facebookButton.a(new Runnable() {
            @Override
            public void run() {
                // Shows the wait view, with facebookAction as the second runnable that sends the
                // request.
                transitionTo(showWaitAction, facebookAction);
            }
        }, true, Screens.TAP_ACTION_ID);

        this.helpButton = game.styles.factory.createButton("Username | Email | Phone Number",
            ButtonStyleFactory.Tone.DARK, Size.MEDIUM, ButtonStyleFactory.Placement.ISOLATED);

        this.helpButton.a(new Runnable() {
            @Override
            public void run() {
                // Clears any pending wait and rebuilds the credentials form, which also swaps the
                // listeners on both form buttons.
                awaitingLogin = false;

                transitionTo(loginFormAction, null);
            }
        }, true, Screens.TAP_ACTION_ID);
    }

    @Override
    public void onFrame() {
        // Called from StatusScreen's frameAction; the email field is refreshed on those steps only
        // while it has keyboard focus and h() is non-null.
        if (this.emailField.h() != null && this.emailField.hasKeyboardFocus) {
            this.emailField.refresh();
        }
    }

    private final Runnable scheduleRetryAction = new Runnable() {
        @Override
        public final void run() {
            // Passes retryTask with a delay of 2.0 to ai.a; this runs as the second runnable of
            // the error transition.
            ai.a(retryTask, 2.0f);
        }
    };
    private final ah.a retryTask = new ah.a() {
        @Override
        public final void run() {
            showModeView();
        }
    };

    /** Shows the view that belongs to the current mode. */
    private void showModeView() {
        // Any mode other than MODE_RESULT, MODE_FORM included, picks layoutMessageAction, so a
        // retry after onOpen has reset the mode shows the icon view at half width because
        // messageText is null by then.
        Runnable transition = (mode == ViewMode.MODE_RESULT ? loginFormAction : layoutMessageAction);

        transitionTo(transition, null);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (this.awaitingLogin) {
            // While a login request is pending, each act step calls g_2.b.j() whenever g_2.b.i()
            // returns false.
            if (!g_2.b.i()) {
                g_2.b.j();
            }
        }
    }

    /**
     * Shows the login screen with a message telling the user that a login is required.
     *
     * @param action
     *            what the user tried to do; {@code null} shows a generic message.
     */
    public final void showLoginRequired(final String action) {
        // For example, action "send messages" yields "You need to log in to send messages", and
        // null yields "You need to log in to go there"; the text is used at the next onOpen and
        // cleared there.
        this.messageText = "You need to log in to ";
        this.messageText += (action == null ? "go there" : action);

        showDefault();
    }

    /**
     * Configures the screen for a particular use.
     *
     * @param viewMode
     *            one of the defined mode constants.
     */
    public final void setMode(final int viewMode) {
        this.mode = viewMode;

        // Calls the parent showDefault directly; onOpen's showModeView reads the mode and then
        // replaces it with MODE_FORM.
        super.showDefault();
    }

    @Override
    public final void onOpen() {
        super.onOpen();

        // The view is chosen before the reset below, so values set by setMode or showLoginRequired
        // apply to this opening only.
        this.showModeView();
        // reset state
        this.mode = ViewMode.MODE_FORM;
        this.messageText = null;
    }

    @Override
    public void onCloseRequested() {
        this.awaitingLogin = false;
        this.waitLabel.f();
    }

    /** Configures the screen to show an error message. */
    private void showErrorMessage(final String message) {
        this.awaitingLogin = false;
        // The message goes into the detail label under the fixed error title, and
        // scheduleRetryAction then queues the return to the mode view.
        this.detailLabel.a(message);

        transitionTo(showErrorAction, scheduleRetryAction);
    }

    @Override
    public void onError(final ApiRequest request, final String details) {
        this.awaitingLogin = false;

        // The request's own details are dropped in favor of a fixed connection message, while
        // onTimeout and onStatusChange show their details as given.
        showErrorMessage("No internet connection detected, "
                + "please check your connection and try again.");
    }

    @Override
    public void onTimeout(final ApiRequest request, final String details) {
        this.awaitingLogin = false;

        showErrorMessage(details);
    }

    @Override
    public void onStatusChange(final int status, final String details) {
        this.awaitingLogin = false;

        showErrorMessage(details);
    }

    @Override
    public void onResponse(final ApiRequest request, final n metadata) {
        this.awaitingLogin = false;

        // Only the three login endpoints close the dialog; a reply for any other endpoint just
        // clears awaitingLogin and leaves the current view up.
        switch (request.endpoint) {
            case ApiEndpoint.emailLogin:
            case ApiEndpoint.usernameLogin:
            case ApiEndpoint.facebookLogin:
                close(true);

                break;
            default:
                break;
        }
    }

    @Override
    public void onHideComplete() {}
}
