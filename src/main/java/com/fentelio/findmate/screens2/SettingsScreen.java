/*
 * Builds the settings menu as six icon rows added to the list actor the base screen provides. Four
 * rows lead to other screens through navigator.popTo, and two pass a fixed address string to
 * g_2.f.a. Every row listener calls the base a before its own action. The rows appear in the order
 * they are added at the end of build, not the order they are created.
 */
package com.fentelio.findmate.screens2;

import com.badlogic.gdx.f.a.b.c;
import com.badlogic.gdx.f.a.c.m;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.g_2;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.core.controls.settings.rows.IconButton;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.ui.base.BaseScreen;
import com.fentelio.findmate.ui.base.PageCarousel.CarouselOptions;
import com.fentelio.findmate.ui.base.PageCarousel.ViewMode;

/** Displays the list of available settings that a player can modify. */
public final class SettingsScreen extends BaseScreen {
  /**
   * Taken from getCurrentActor in build, so it is only set once build has run.
   */
  private c settingsList;
  private boolean loaded2 = false;

  public SettingsScreen(GameScreen game) {
    // The base screen gets fresh carousel and top-bar settings, which are then set to collection
    // mode with dots and indicators shown.
    super(game, new CarouselOptions(), new TopBar.Config());
    menuOptions.title = "Settings";
    options.autoPlay = true;
    options.mode = ViewMode.COLLECTION;
    options.dotted = true;
    options.showIndicators = true;
    options.divider = false;
  } // Settings

  @Override
  public void build() {
    super.build();

    // List of settings
    settingsList = (c) super.getCurrentActor();

    // Account icon
    m accountIcon = game.assets.createImage("icons/profile-icon");
    IconButton accountRow = new IconButton(game, accountIcon, "Account");
    ButtonListener accountAction =
        new ButtonListener(game, Screens.SETTINGS_ACCOUNT) {
          @Override
          public void a(f event, float x, float y, int pointer, int button) {
            super.a(event, x, y, pointer, button);
            SettingsScreen.this.game.navigator.popTo(Screen.SETTINGS__ACCOUNT);
          } // onClick
        };
    accountRow.a(accountAction);

    // Notifications icon
    m notificationIcon = game.assets.createImage(
        "icons/notification-icon");
    IconButton notifRow = new IconButton(game, notificationIcon, "Notifications");
    ButtonListener notificationAction =
        new ButtonListener(game, Screens.SETTINGS_NOTIFICATIONS) {
          @Override
          public void a(f event, float x, float y, int pointer, int button) {
            super.a(event, x, y, pointer, button);
            SettingsScreen.this.game.navigator.popTo(Screen.SETTINGS__NOTIFICATIONS);
          } // onClick
        };
    notifRow.a(notificationAction);

    // Security icon
    m securityIcon = game.assets.createImage(
        "icons/security-icon");
    IconButton privacyRow = new IconButton(game, securityIcon, "Privacy Policy");
    ButtonListener privacyAction =
        new ButtonListener(game, Screens.PRIVACY_POLICY) {
          @Override
          public void a(f event, float x, float y, int pointer, int button) {
            super.a(event, x, y, pointer, button);
            // The privacy and terms rows hand a fixed string to g_2.f.a instead of navigating to
            // another screen.
            g_2.f.a("https://dating.example/content/privacy");
          } // onClick
        };
    privacyRow.a(privacyAction);

    // Cellphone icon
    m cellphoneIcon = game.assets.createImage(
        "icons/cellphone-icon");
    IconButton termsRow = new IconButton(game, cellphoneIcon, "Terms and Conditions");
    ButtonListener termsAction =
        new ButtonListener(game, Screens.TERMS_AND_CONDITIONS) {
          @Override
          public void a(f event, float x, float y, int pointer, int button) {
            super.a(event, x, y, pointer, button);
            g_2.f.a("https://dating.example/content/terms");
          } // onClick
        };
    termsRow.a(termsAction);

    // Block icon
    m blockIcon = game.assets.createImage("icons/block-icon");
    IconButton blockRow = new IconButton(game, blockIcon, "Blocked Users");
    ButtonListener blockedAction =
        new ButtonListener() {
          @Override
          public void a(f event, float x, float y, int pointer, int button) {
            super.a(event, x, y, pointer, button);
            SettingsScreen.this.game.navigator.popTo(Screen.SETTINGS__BLOCK_LIST);
          } // onClick
        };
    blockRow.a(blockedAction);

    // About icon
    m aboutIcon = game.assets.createImage("icons/about-icon");
    IconButton aboutRow = new IconButton(game, aboutIcon, "About");
    ButtonListener aboutAction =
        new ButtonListener() {
          @Override
          public void a(f event, float x, float y, int pointer, int button) {
            super.a(event, x, y, pointer, button);
            SettingsScreen.this.game.navigator.popTo(Screen.SETTINGS__ABOUT);
          } // onClick
        };
    aboutRow.a(aboutAction);

    // Options
    settingsList.c(accountRow);
    settingsList.c(notifRow);
    settingsList.c(termsRow);
    settingsList.c(privacyRow);
    settingsList.c(blockRow);
    settingsList.c(aboutRow);

  } // build

} // Settings
