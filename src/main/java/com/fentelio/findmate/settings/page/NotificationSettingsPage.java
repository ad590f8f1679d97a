/*
 * Shows three notification toggles and writes each change straight into the session's
 * NotificationSettings. build reads each toggle's starting state from the matching
 * NotificationKey, adds the three rows to the table, and then attaches onChecked and onUnchecked
 * runnables. Turning messages or interests off also calls the matching mute method on
 * game.notifications, while turning nearby off only updates the preference.
 */
package com.fentelio.findmate.settings.page;

import com.badlogic.gdx.f.a.b.aa;
import com.badlogic.gdx.f.a.c.m;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.core.controls.settings.rows.ToggleButton;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.settings.model.NotificationSettings;
import com.fentelio.findmate.ui.base.BaseScreen;
import com.fentelio.findmate.ui.base.PageCarousel.CarouselOptions;
import com.fentelio.findmate.ui.base.PageCarousel.ViewMode;

public final class NotificationSettingsPage extends BaseScreen {

    private aa table;

    /**
     * Package-private reference taken from the session in the constructor; each toggle runnable
     * writes through it.
     */
    NotificationSettings notificationPrefs;

    public NotificationSettingsPage(GameScreen game) {
        super(game, new CarouselOptions(), new TopBar.Config());

        menuOptions.title = "Notification Settings";
        options.autoPlay = false;
        options.mode = ViewMode.COLLECTION;
        options.dotted = true;
        options.divider = false;
        notificationPrefs = game.serviceLocator.preferences.session.notifications;
    }

    @Override
    public final void build() {
        super.build();
        table = (aa) super.getCurrentActor();

        m messageIcon = game.assets.createImage("icons/messages-icon");
        // Each toggle passes its own Screens tag (SETTING_TOGGLE, INTERESTS_TOGGLE, NEARBY_TOGGLE)
        // and takes its starting state from the stored preference.
        ToggleButton messageButton = new ToggleButton(game, Screens.SETTING_TOGGLE,
                messageIcon, "New Messages",
                notificationPrefs.getBoolean(NotificationSettings.NotificationKey.MESSAGES));
        m interestIcon = game.assets.createImage("icons/heart-icon");
        ToggleButton interestButton = new ToggleButton(game, Screens.INTERESTS_TOGGLE,
                interestIcon,"New Interests",
                notificationPrefs.getBoolean(NotificationSettings.NotificationKey.INTERESTS));
        m nearbyIcon = game.assets.createImage("icons/nearby-icon");
        ToggleButton nearbyButton = new ToggleButton(game, Screens.NEARBY_TOGGLE,
                nearbyIcon,"People Nearby",
                notificationPrefs.getBoolean(NotificationSettings.NotificationKey.NEARBY));

        nearbyButton.toggle.setPending(true);

        table.c(messageButton);
        table.c(interestButton);
        table.c(nearbyButton);

        // The runnables are attached after the rows are added; the starting state already came
        // from the constructor argument.
        messageButton.toggle.onChecked = new Runnable() {
            @Override
            public final void run() {
                notificationPrefs.setMessages(true);
            }
        };
        messageButton.toggle.onUnchecked = new Runnable() {
            @Override
            public final void run() {
                // The preference is written before the mute call; switching back on only writes
                // the preference and calls no matching unmute.
                notificationPrefs.setMessages(false);
                game.notifications.muteMessages();
            }
        };

        interestButton.toggle.onChecked = new Runnable() {
            @Override
            public final void run() {
                notificationPrefs.setInterests(true);
            }
        };
        interestButton.toggle.onUnchecked = new Runnable() {
            @Override
            public final void run() {
                // Same order as messages: preference first, then muteInterests.
                notificationPrefs.setInterests(false);
                game.notifications.muteInterests();
            }
        };

        nearbyButton.toggle.onChecked = new Runnable() {
            @Override
            public final void run() {
                notificationPrefs.setNearby(true);
            }
        };
        nearbyButton.toggle.onUnchecked = new Runnable() {
            @Override
            public final void run() {
                // Unlike the other two, switching nearby off calls no mute method.
                notificationPrefs.setNearby(false);
            }
        };
    }
}
