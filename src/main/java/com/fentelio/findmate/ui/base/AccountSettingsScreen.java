/*
 * Base for pages that switch between their own centerPanel content and an account prompt,
 * depending on login state. build() makes a content table holding the account name and an "Account
 * Settings" label whose b() callback navigates to SETTINGS__ACCOUNT. It places that table with
 * leftPanel.b and then picks the starting view from the LOGGED_IN flag. After that, onAction keeps
 * the views in step and calls the subclass hooks. The two views set f_3 on centerPanel and content
 * to opposite values, so exactly one of them has it true.
 */
package com.fentelio.findmate.ui.base;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.c.d;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.settings.model.UserAccountSettings;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.ScreenManager;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.event.action.ActionListener;

public abstract class AccountSettingsScreen extends BaseScreen implements ActionListener {

    private j accountLabel;
    private j settingsButton;
    private w content;
    private String accountName;
    /**
     * Session account settings captured in the constructor. build() reads LOGGED_IN from this
     * object each time it runs.
     */
    private UserAccountSettings authState;

    public AccountSettingsScreen(GameScreen game, String accountName, CarouselOptions carouselOptions,
                                 TopBar.Config leftSideMenu) {
        super(game, carouselOptions, leftSideMenu);
        this.accountName = accountName;
        authState = game.serviceLocator.preferences.session.userAccount;
    }

    @Override
    public void build() {
        super.build();

        content = new w();

        content.U = true;
        content.F.f(40f);

        accountLabel = game.assets.builder.newTextLabel(accountName, AvatarSize.LARGE, Theme.mutedGray);

        j.a style = game.assets.builder.newLabelStyle(AvatarSize.LARGE, com.badlogic.gdx.graphics.b.g, null);
        style.g = true;

        settingsButton = new j("Account Settings", style);
        settingsButton.a(new d() {
            @Override
            public void b() {
                game.navigator.navigateFromCurrent(ScreenManager.Screen.SETTINGS__ACCOUNT);
            }
        });

        content.e(accountLabel).o();
        content.e(settingsButton);

        leftPanel.b(centerPanel, content);

        // The view is chosen only here at build time. Later login changes arrive through onAction.
        if (!authState.getBoolean(UserAccountSettings.AccountKey.LOGGED_IN)) {
            showLoggedOutView();
        } else {
            showLoggedInView();
        }
    }

    private void showLoggedOutView() {
        centerPanel.f_3 = false;
        content.f_3 = true;
    }

    private void showLoggedInView() {
        centerPanel.f_3 = true;
        content.f_3 = false;
    }

    @Override
    public void onAction(int action) {
        // Returns early until initialized is true, because both view methods dereference content,
        // which only build() creates. Action codes other than LOGGED_IN and LOGGED_OUT are
        // ignored.
        if (!initialized) return;
        switch (action) {
            case Action.LOGGED_IN:
                showLoggedInView();
                onLoggedIn();
                break;
            case Action.LOGGED_OUT:
                showLoggedOutView();
                onLoggedOut();
                break;
        }
    }

    protected abstract void onLoggedIn();

    protected abstract void onLoggedOut();
}
