/*
 * Serves as the app's header bar, which builds its widgets lazily on the first showItem call and
 * then re-fills them for each page shown. showItem takes a BaseScreen, clears the previous page's
 * panel and overlay, and fills the title, subtitle and back-or-menu icon from that page's options
 * and Config. The same back listener either calls topBar.animateToEnd or goes back, depending on
 * menuOpen from the most recent showItem. The private-account icon follows account state:
 * updatePrivacyIcon runs once during layout and again from onAction on profile, login and privacy
 * actions. reposition only works after the first showItem has built the layout.
 */
package com.fentelio.findmate.carousel;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.f.a.l;
import com.badlogic.gdx.graphics.b;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.event.action.ActionListener;
import com.fentelio.findmate.ui.base.BaseScreen;
import com.fentelio.findmate.ui.base.PageCarousel;
import com.fentelio.findmate.settings.model.UserAccountSettings;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.NotificationCounter;
import com.fentelio.findmate.screen.ScreenManager;

public final class TopBar extends com.badlogic.gdx.f.a.e implements ActionListener {
    /**
     * Width of the back-button and notification slots, taken from Sizes.portraitHeight; the
     * horizontal offsets below are computed from it.
     */
    private static final int barWidth = Sizes.portraitHeight;
    private final ButtonListener backListener;

    private static final int iconSize = Sizes.contentWidth;
    private final GameScreen context;
    /**
     * Set by buildLayout; reposition does nothing until this is true.
     */
    private boolean initialized = false;
    private BaseScreen currentItem = null;
    private com.badlogic.gdx.f.a.b_2 currentOverlay = null;
    private g menuIcon;
    private g backArrowIcon;
    public j titleLabel, subtitleLabel, notificationBadge;
    private h backButton, menuButton, spinner, privateAccountIcon;
    public h notificationIcon;
    public com.badlogic.gdx.f.a.e notificationGroup;
    private h barBackground;
    private h arrowDownIcon, dropdownPanel, dropdownShadow;
    /**
     * Copied from the last shown page's options.showMenu; it picks the icon in showItem and the
     * branch taken by backListener.
     */
    private boolean menuOpen;
    /**
     * Resting color that the background, the dropdown panel and the arrow handler's collapse
     * animation all return to.
     */
    private final b fadeColor = b.c;
    /**
     * Tracks which of the arrow handler's two animation sets ran last, so each trigger plays the
     * opposite one.
     */
    private boolean arrowRotated = false;

    private final b tintColor = Theme.skyBlue.c().b(1.4f, 1.4f, 1.4f, 1.0f);

    public TopBar(final GameScreen context) {
        this.context = context;
        this.c(ScreenScale.baseWidth, Sizes.portraitWidth);

        backListener = new ButtonListener(context, Screens.MENU) {
            @Override
            public final void b(f event, float x, float y, int pointer, int button) {
                super.b(event, x, y, pointer, button);
                // The same listener reports different ids: Screens.MENU - 1 while a menu page is
                // shown, Screens.BACK - 1 otherwise.
                eventId = (menuOpen ? Screens.MENU : Screens.BACK) - 1;
            }

            @Override
            public final void a(f event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);
                // While the shared input handler is locked, the tap is ignored after the base
                // listener has run.
                if (context.inputHandler.locked) return;

                if (menuOpen) {
                    context.topBar.animateToEnd();
                } else {
                    context.navigator.goBack();
                }
            }
        };
    }

    /**
     * Per-page header settings read in showItem; alignment is only applied when there is no
     * subtitle, and padding is the title's x offset either way.
     */
    public static final class Config {
        public CharSequence title = null;
        public CharSequence subtitle = null;
        public int alignment = 8;
        public float padding = Sizes.portraitHeight + Sizes.edgeMargin;

        public boolean showBadge = false;
        public String[] options = null;
    }

    private void buildLayout() {
        // showItem calls this on every page change, so the guard makes all widgets get created
        // once and then reused.
        if (initialized) return;
        initialized = true;

        final float barHeight = Sizes.portraitWidth;
        // The background is taller than the bar by the inset, so it also covers the strip beyond
        // the bar.
        final float backgroundHeight = Sizes.portraitWidth + context.getBottomInset();

        barBackground = context.assets.builder.buttonFactory.createImageAt(ScreenScale.baseWidth, backgroundHeight, fadeColor);

        arrowDownIcon = new h(context.assets.createImageActor("icons/arrow-down-icon-white-128", b.f));

        arrowDownIcon.c(iconSize, iconSize);
        arrowDownIcon.f_(1);
        arrowDownIcon.c(barHeight / 2 - (arrowDownIcon.k_2 / 2));
        arrowDownIcon.a(new com.badlogic.gdx.f.a.c.a() {
            @Override
            public final void d(f event, float x, float y, int pointer, int button) {
                // Collapse path: over 0.3s the colors go back to fadeColor and the arrow, panel
                // and shadow go back to 0. The expand path below uses 0.5s, -180 for the arrow and
                // a -500 offset for panel and shadow.
                if (arrowRotated) {
                    arrowRotated = false;
                    barBackground.a(com.badlogic.gdx.f.a.a.a.a(fadeColor, 0.3f, com.badlogic.gdx.math.e.e));
                    dropdownPanel.a(com.badlogic.gdx.f.a.a.a.a(fadeColor, 0.3f, com.badlogic.gdx.math.e.e));
                    arrowDownIcon.a(com.badlogic.gdx.f.a.a.a.a(0f, 0.3f, com.badlogic.gdx.math.e.e));
                    dropdownPanel.a(com.badlogic.gdx.f.a.a.a.a(0f, 0f, 0.3f, com.badlogic.gdx.math.e.e));
                    dropdownShadow.a(com.badlogic.gdx.f.a.a.a.a(0f, 0f, 0.3f, com.badlogic.gdx.math.e.e));
                } else {
                    arrowRotated = true;
                    barBackground.a(com.badlogic.gdx.f.a.a.a.a(b.c, 0.5f, com.badlogic.gdx.math.e.e));
                    dropdownPanel.a(com.badlogic.gdx.f.a.a.a.a(b.c, 0.5f, com.badlogic.gdx.math.e.e));
                    arrowDownIcon.a(com.badlogic.gdx.f.a.a.a.a(-180f, 0.5f, com.badlogic.gdx.math.e.M));
                    dropdownPanel.a(com.badlogic.gdx.f.a.a.a.a(0f, -500f, 0.5f, com.badlogic.gdx.math.e.M));
                    dropdownShadow.a(com.badlogic.gdx.f.a.a.a.a(0f, -500f, 0.5f, com.badlogic.gdx.math.e.M));
                }
            }
        });

        dropdownPanel = context.assets.builder.buttonFactory.createImageAt(ScreenScale.baseWidth, 700f, fadeColor);
        dropdownShadow = context.assets.builder.buttonFactory.createImageAt(ScreenScale.baseWidth, 3, Theme.skyBlue);

        menuIcon = context.assets.createImageActor("icons/menu-icon", b.f);
        backArrowIcon = context.assets.createImageActor("icons/back-arrow", b.f);

        // The back button covers a full barWidth × barHeight slot and gets backListener, so the
        // whole slot reacts, not just the small icon.
        backButton = context.assets.builder.buttonFactory.createImageAt(barWidth, barHeight, b.a);
        backButton.a(backListener);

        menuButton = new h((g)null);
        menuButton.c(iconSize, iconSize);
        menuButton.e_3 = l.b;

        menuButton.c(barHeight / 2 - (menuButton.k_2 / 2));

        titleLabel = context.assets.builder.newRightLabel(AvatarSize.LARGE, b.f, null);
        titleLabel.B = true;
        titleLabel.e(8);

        // The notification and private-account icons are drawn 20% larger than iconSize.
        final float notificationSize = iconSize * 1.2f;

        notificationGroup = new com.badlogic.gdx.f.a.e();
        notificationGroup.c(barWidth, barHeight);
        notificationGroup.e(barWidth / 2, barHeight / 2 + (notificationSize / 2f));

        notificationIcon = new h(context.assets.createImageActor("icons/notification-icon", b.c));
        notificationIcon.a(Theme.borderGray);
        notificationIcon.c(notificationSize, notificationSize);
        notificationIcon.a(barWidth / 2, barHeight / 2, 1);
        notificationIcon.f_(2);

        notificationBadge = context.styles.skin.getBackground();

        // The runnable stored on the badge repeats the placement done just below and then calls
        // positionArrow, so the dropdown arrow keeps following the badge whenever that runnable is
        // invoked.
        notificationBadge.C = new Runnable() {
            @Override
            public void run() {
                notificationBadge.a(notificationIcon.h_3, notificationIcon.b(1), 16);

                positionArrow();
            }
        };
        notificationBadge.a(notificationIcon.h_3, notificationIcon.b(1), 16);

        notificationGroup.c(notificationIcon);
        notificationGroup.c(notificationBadge);

        notificationGroup.a(ScreenScale.baseWidth, 0, 20);
        notificationGroup.a(new ButtonListener(context, Screens.NOTIFICATIONS){
            @Override
            public final void a(f event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);
                if (context.inputHandler.locked) return;

                // A notification tap calls the bottom bar's animateToEnd, and only while input is
                // unlocked.
                context.bottomBar.animateToEnd();
            }
        });

        privateAccountIcon = context.assets.builder.buttonFactory.createNamedImageDefault("icons/private-user-filled-icon");
        privateAccountIcon.a(Theme.dimGray);
        privateAccountIcon.c(notificationSize, notificationSize);
        // Activating the private-account icon navigates to the account settings screen.
        privateAccountIcon.a(new Runnable() {
            @Override
            public void run() {
                context.navigator.navigateTo(ScreenManager.Screen.SETTINGS__ACCOUNT);
            }
        }, true, 0);

        spinner = new h(context.assets.builder.progressFactory.getShadowDrawable(true));
        spinner.c(ScreenScale.baseWidth, Theme.captionSize);
        spinner.a(Theme.shadowColor);
        spinner.a(0, 0, 10);

        // Must come after the badge and the notification group exist, because positionArrow reads
        // both of them.
        positionArrow();

        this.c(barBackground);
        this.c(backButton);
        this.c(menuButton);
        this.c(titleLabel);
        this.c(notificationGroup);

        // Hands this bar and its badge to the shared NotificationCounter, then calls updateBadge
        // so the badge shows the current count straight away.
        NotificationCounter notificationCounter = context.startup;
        notificationCounter.views.a(this);
        notificationCounter.totalLabel.addLabel(notificationBadge);
        notificationCounter.updateBadge();

        // Account state changes reach onAction, which keeps the private icon in sync.
        context.serviceLocator.messageCache.addListener(this);

        // Runs last because it positions notificationGroup, which is created above.
        updatePrivacyIcon();
    }

    private void updatePrivacyIcon() {
        final float barHeight = Sizes.portraitWidth;

        UserAccountSettings settings = context.serviceLocator.preferences.session.userAccount;

        // The icon is shown only for a logged-in user whose account is private; a logged-out user
        // never sees it, whatever the privacy flag says.
        final boolean privateAccount = settings.getBoolean(UserAccountSettings.AccountKey.LOGGED_IN) && settings.getBoolean(UserAccountSettings.AccountKey.ACCOUNT_PRIVATE);

        if (privateAccount) {
            this.c(privateAccountIcon);

            // Integer division, because barWidth and iconSize are both int: with 100 and 45 the
            // result is 55 / 2 = 27, not 27.5.
            float diff = (barWidth - iconSize) / 2;

            // the notification group moves left to make room for the private account icon
            privateAccountIcon.a(ScreenScale.baseWidth - (barWidth / 2), barHeight / 2, 1);
            notificationGroup.a(ScreenScale.baseWidth - barWidth + diff, 0, 20);

        } else {
            // The non-private branch puts the group back at the right edge, where buildLayout
            // first placed it.
            this.d(privateAccountIcon);

            notificationGroup.a(ScreenScale.baseWidth, 0, 20);
        }
    }

    public final void setSpinnerScale(final float scale) {
        // Scales relative to Theme.shadowColor.L instead of the current value, so repeated calls
        // don't compound: 1 restores the theme value and 0.5 halves it.
        spinner.q.L = Theme.shadowColor.L * scale;
    }

    private void positionArrow() {
        final float barHeight = Sizes.portraitWidth;

        float badgeRight = notificationBadge.h_3;
        // Clamped so the arrow never reaches into the rightmost barWidth slot. For example, group
        // 600 + badge 20 - margin 10 = 610 against 720 - 100 = 620 gives 610, and the arrow then
        // sits at 600.
        float contentRight = Math.min(notificationGroup.h_3 + badgeRight - Sizes.edgeMargin, ScreenScale.baseWidth - barWidth);

        float dist = (contentRight - Sizes.edgeMargin);
        arrowDownIcon.a(dist, barHeight / 2, 16);
    }

    public final void showItem(final BaseScreen newController) {
        buildLayout();

        final float barHeight = Sizes.portraitWidth;

        // Every page starts with the spinner back at its theme value, whatever the previous page
        // set.
        setSpinnerScale(1f);

        // Runs before currentOverlay is reassigned, because after that the old overlay can no
        // longer be reached from here.
        if (currentOverlay != null) {
            this.d(currentOverlay);
        }

        if (currentItem != null) {
            // The outgoing page gets clearPanel before currentItem is replaced, so only the new
            // page stays attached to this bar.
            currentItem.clearPanel();
        }

        currentItem = newController;

        boolean showSubtitle;

        PageCarousel.CarouselOptions options = newController.options;
        Config config = newController.menuOptions;

        menuOpen = options.showMenu;

        backButton.d((float) Sizes.portraitHeight);

        menuButton.b(barWidth / 2 - (menuButton.j_2 / 2));

        if (menuOpen) {
            menuButton.a(menuIcon);
        } else {
            menuButton.a(backArrowIcon);
        }

        titleLabel.a(config.title);

        showSubtitle = config.subtitle != null;

        if (showSubtitle) {
            // The subtitle label is created the first time a page has a subtitle and reused after
            // that.
            if (subtitleLabel == null) {
                subtitleLabel = context.assets.builder.newRightLabel(AvatarSize.SMALL, b.f, null);
                subtitleLabel.B = true;
            }
            // With a subtitle the title is placed without config.alignment, and the subtitle sits
            // 10 units below the bar's center.
            titleLabel.a(config.padding, barHeight / 2f);
            subtitleLabel.a(config.subtitle);
            subtitleLabel.a(config.padding, (barHeight / 2f) - 10, 10);
            this.c(subtitleLabel);
        } else {
            if (subtitleLabel != null) {
                // The label keeps existing but has its text cleared, so a page without a subtitle
                // shows none.
                subtitleLabel.a((CharSequence) null);
            }
            titleLabel.a(config.padding, barHeight / 2f, config.alignment);
        }

        // getContentRoot may return null, in which case no overlay is attached.
        currentOverlay = newController.getContentRoot();
        if (currentOverlay != null) {
            this.c(currentOverlay);
        }

        newController.addActor(this);

        float topBuffer = context.getBottomInset();
        // Places the bar at the top. For example, scaledWidth 1280, bar 100 and inset 40 give y =
        // 1140; reposition computes the same value.
        this.a(0, ScreenScale.scaledWidth - barHeight - topBuffer);
    }

    public final void reposition() {
        // Before the first showItem no widgets exist, so a call here would have nothing to place.
        if (!initialized) return;

        float topBuffer = context.getBottomInset();
        final float barHeight = Sizes.portraitWidth + topBuffer;
        this.a(0, ScreenScale.scaledWidth - barHeight);
    }

    @Override
    public final void onAction(final int state) {
        // Only these five profile, login and privacy states can change the private-account icon;
        // every other action is ignored.
        if (state == Action.PROFILE_LOADED
                || state == Action.LOGGED_IN
                || state == Action.LOGGED_OUT
                || state == Action.ACCOUNT_PRIVATE || state == Action.ACCOUNT_PUBLIC) {
            updatePrivacyIcon();
        }
    }

    /** The back/menu arrow icon, whose alpha a page's BackButton sets. */
    public final h getBackArrow() {
        return menuButton;
    }
}
