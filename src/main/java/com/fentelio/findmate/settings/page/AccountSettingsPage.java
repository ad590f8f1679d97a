/*
 * Shows the account settings rows and keeps them in step with sign-in state and the account's
 * private flag. build creates the sign-in, sign-out, private toggle and delete-account rows once.
 * rebuildButtons then chooses which of them go into the table by reading LOGGED_IN from the
 * session's UserAccountSettings. onAction reruns that choice for action codes and sets the toggle
 * to match. Flipping the toggle sends settingsSetPrivate or settingsSetPublic with this page as
 * listener and marks the toggle pending until one of the UploadListener callbacks settles it.
 */
package com.fentelio.findmate.settings.page;

import com.badlogic.gdx.f.a.b.c;
import com.badlogic.gdx.f.a.c.m;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.core.controls.settings.rows.IconButton;
import com.fentelio.findmate.core.controls.settings.rows.ToggleButton;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.settings.model.UserAccountSettings;
import com.fentelio.findmate.event.action.ActionListener;
import com.fentelio.findmate.ui.base.BaseScreen;
import com.fentelio.findmate.ui.base.PageCarousel.CarouselOptions;
import com.fentelio.findmate.ui.base.PageCarousel.ViewMode;

public final class AccountSettingsPage extends BaseScreen
        implements UploadListener, ActionListener {

    private IconButton signInButton;
    private IconButton signOutButton;
    private IconButton deleteAccountButton;
    private ToggleButton privateButton;
    private c table;

    /**
     * Same object the constructor takes from the session; rebuildButtons, the toggle's starting
     * state and SETTINGS_UPDATED all read through it at the moment they run.
     */
    private UserAccountSettings loginStatus;

    public AccountSettingsPage(GameScreen game) {
        super(game, new CarouselOptions(), new TopBar.Config());
        menuOptions.title = "Account Settings";
        options.autoPlay = false;
        options.mode = ViewMode.COLLECTION;
        options.dotted = true;
        options.divider = false;
        loginStatus = game.serviceLocator.preferences.session.userAccount;
    }

    @Override
    public final void build() {
        super.build();
        // build must run before onAction or any API callback touches the buttons, because every
        // button field is assigned here; onAction checks initialized for that reason.
        table = (c) super.getCurrentActor();
        signInButton = new IconButton(game,
                game.assets.createImage("icons/sign-in-icon"), "Sign In");
        signInButton.a(new ButtonListener(game, Screens.SIGN_IN) {
            @Override
            public final void a(f
                    event, float x, float y, int pointer, int button) {
                // The base listener runs first, then the about dialog's default view is shown.
                super.a(event, x, y, pointer, button);
                game.cardsView.getAboutDialog().showDefault();
            }
        });

        signOutButton = new IconButton(game,
                game.assets.createImage("icons/sign-out-icon"), "Sign Out");
        signOutButton.a(new ButtonListener(game, Screens.SIGN_OUT) {
            @Override
            public final void a(f
                    event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);
                // Logout runs before navigation, so the welcome screen is reached with the session
                // already cleared.
                game.profileLoader.logout();
                // Signed out, the app starts over at the welcome screen.
                game.navigator.navigateTo(Screen.WELCOME_NOT_SIGNED_IN);
            }
        });

        m privateIcon = game.assets.createImage("icons/private-user-icon");
        // The starting checked state is ACCOUNT_PRIVATE as stored now; later changes reach the
        // toggle only through onAction or the request callbacks.
        privateButton = new ToggleButton(game, Screens.SETTING_TOGGLE,
                privateIcon, "Private",
                loginStatus.getBoolean(UserAccountSettings.AccountKey.ACCOUNT_PRIVATE));
        privateButton.toggle.animated = false;
        privateButton.toggle.onChecked = new Runnable() {
            @Override
            public final void run() {
                // Pending is set before the send and cleared in onResponse, onTimeout, onError or
                // onStatusChange; the third argument routes those replies back to this page.
                privateButton.toggle.setPending(true);
                game.profileLoader.send(
                        ApiEndpoint.settingsSetPrivate, null, AccountSettingsPage.this);
            }
        };
        privateButton.toggle.onUnchecked = new Runnable() {
            @Override
            public final void run() {
                // Same as the checked path, but with settingsSetPublic; a failure on this endpoint
                // puts the toggle back to checked.
                privateButton.toggle.setPending(true);
                game.profileLoader.send(
                        ApiEndpoint.settingsSetPublic, null, AccountSettingsPage.this);
            }
        };

        m deleteIcon = game.assets.createImage("icons/sad-face-icon");
        deleteAccountButton = new IconButton(game,
                deleteIcon, "Delete Account");
        deleteAccountButton.setAction(new Runnable() {
            @Override
            public final void run() {
                // Jumps with popTo to the delete-profile page instead of opening a dialog here.
                game.navigator.popTo(Screen.SETTINGS__ACCOUNT__DELETE_PROFILE_PAGE);
            }
        }, true, Screens.DELETE_ACCOUNT);

        // Called last because rebuildButtons may hand any of the four buttons to the table, so all
        // must exist first.
        rebuildButtons();
    }

    /**
     * table.u() runs before the rows are chosen; signed in gives the private toggle, sign-out and
     * delete rows in that order, signed out gives only the sign-in row.
     */
    private void rebuildButtons() {
        table.u();
        if (loginStatus.getBoolean(UserAccountSettings.AccountKey.LOGGED_IN)) {
            table.c(privateButton);
            table.c(signOutButton);
            table.c(deleteAccountButton);
        } else {
            table.c(signInButton);
        }
    }

    @Override
    public final void onAction(int type) {
        // Action codes can arrive before build; returning here keeps the null button fields from
        // being used.
        if (!initialized) {
            return;
        }
        // Every listed code rebuilds the rows; the second switch then sets the toggle. For
        // SET_PRIVATE: rows are rebuilt from LOGGED_IN, then the toggle is set checked.
        switch (type) {
            case Action.SIGNED_IN:
                // Sets the sign-out row's label text again on sign-in before the rows are rebuilt.
                signOutButton.label.a("Sign Out");
                rebuildButtons();
                break;
            case Action.SIGNED_OUT:
            case Action.SET_PRIVATE:
            case Action.SET_PUBLIC:
                rebuildButtons();
                break;
            case Action.SETTINGS_UPDATED:
                rebuildButtons();
                break;
        }
        switch (type) {
            case Action.SET_PRIVATE:
                // set to private
                privateButton.toggle.setChecked(true);
                break;
            case Action.SET_PUBLIC:
                // set to public
                privateButton.toggle.setChecked(false);
                break;
            case Action.SETTINGS_UPDATED:
                // SETTINGS_UPDATED takes the toggle state from the stored ACCOUNT_PRIVATE value
                // rather than from a fixed true or false.
                privateButton.toggle.setChecked(
                        loginStatus.getBoolean(UserAccountSettings.AccountKey.ACCOUNT_PRIVATE));
        }
    }

    @Override
    public final void onResponse(ApiRequest request, n response) {
        // Success only clears pending, since the toggle already shows the state the user chose;
        // other endpoints are ignored.
        switch (request.endpoint) {
            case ApiEndpoint.settingsSetPrivate:
            case ApiEndpoint.settingsSetPublic:
                privateButton.toggle.setPending(false);
                break;
        }
    }

    /**
     * Clears pending and sets checked to the opposite of the argument. settingsSetPrivate failing
     * passes true, so the toggle ends unchecked; settingsSetPublic failing passes false, so it
     * ends checked, undoing the tap.
     */
    private void setPrivacy(boolean failed) {
        privateButton.toggle.setPending(false);
        privateButton.toggle.setChecked(!failed);
    }

    @Override
    public final void onTimeout(ApiRequest request, String error) {
        switch (request.endpoint) {
            case ApiEndpoint.settingsSetPrivate:
                setPrivacy(true);
                break;
            case ApiEndpoint.settingsSetPublic:
                setPrivacy(false);
                break;
        }
    }

    @Override
    public final void onError(ApiRequest request, String error) {
        switch (request.endpoint) {
            case ApiEndpoint.settingsSetPrivate:
                setPrivacy(true);
                break;
            case ApiEndpoint.settingsSetPublic:
                setPrivacy(false);
                break;
        }
    }

    /**
     * Matches the status code against the same endpoint constants as onError and onTimeout, with
     * the same fallback.
     */
    @Override
    public final void onStatusChange(int status, String message) {
        switch (status) {
            case ApiEndpoint.settingsSetPrivate:
                setPrivacy(true);
                break;
            case ApiEndpoint.settingsSetPublic:
                setPrivacy(false);
                break;
        }
    }
}
