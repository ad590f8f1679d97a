/*
 * Shows a warning page before account deletion, listing what will be lost and offering to make the
 * profile private instead. build fills the base carousel's current table in order: question,
 * warning, a BulletList of removed items, the private-profile explanation, a second BulletList,
 * the set-private button and a final tappable label. The set-private button sends
 * settingsSetPrivate with the account settings page as listener and then returns to it. BulletList
 * lays out one bullet-and-text row per string, and the two lists share one label style.
 */
package com.fentelio.findmate.settings.page;

import com.badlogic.gdx.f.a.b.c;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.graphics.b;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.ui.base.AccountSettingsScreen;
import com.fentelio.findmate.ui.base.PageCarousel.CarouselOptions;
import com.fentelio.findmate.ui.base.PageCarousel.ViewMode;

public final class DeleteAccountPage extends AccountSettingsScreen {

    private c table;

    private j deleteQuestion;
    private j warningLabel;
    private j privateInfoLabel;
    private TextButton setPrivateButton;
    /**
     * Created in build as a DeleteAccountConfirmPage; it is not added to the table.
     */
    private DeleteAccountConfirmPage confirmPage;
    private j sureLabel;

    public DeleteAccountPage(GameScreen game) {
        super(game, "Please sign in to view this page",
                new CarouselOptions(), new TopBar.Config());

        menuOptions.title = "Delete Your Account";
        options.autoPlay = false;
        options.dotted = true;
        options.showIndicators = true;
        options.divider = false;
        options.backgroundColor = b.c.c();
        options.mode = ViewMode.COLLECTION;
    }

    @Override
    public final void build() {
        super.build();
        table = (c) super.getCurrentActor();
        table.E().i(50);

        deleteQuestion = game.assets.builder.newAlignedTextLabel(
                "Are you sure you want to delete your profile?",
                AvatarSize.SUPER_LARGE, Theme.dimGray, 8);
        deleteQuestion.d(true);

        warningLabel = game.assets.builder.newAlignedTextLabel(
                "Deleting your profile is permanent. " +
                        "After deleting your profile, " +
                        "you won't be able to access the following:",
                AvatarSize.LARGE, Theme.dimGray, 8);
        warningLabel.d(true);

        // One style object is shared by every row of both bullet lists.
        j.a itemLabelStyle = game.assets.builder.newLabelStyle(
                AvatarSize.MEDIUM, Theme.dimGray, null);
        String[] removedItems = {
                "Messages",
                "Photos",
                "Photo comments",
                "People interested in you",
                "Your profile stats"
        };
        // The removed-items list gets k(50) while the private list does not.
        w removedList = new BulletList(itemLabelStyle, removedItems);
        removedList.k(50);

        privateInfoLabel = game.assets.builder.newAlignedTextLabel(
                "Instead of deleting, you can set your profile to private. This will:",
                AvatarSize.LARGE, Theme.dimGray, 8);
        privateInfoLabel.d(true);

        String[] privateItems = {
                "Hide your profile from search",
                "Only people you are interested can see your profile and pictures",
                "People can't message you until you are interested in them"
        };
        w privateList = new BulletList(itemLabelStyle, privateItems);

        setPrivateButton = new TextButton("SET PROFILE TO PRIVATE",
                game.styles.skin.getPanelActor(
                        ButtonStyleFactory.Tone.BLUE, Size.MEDIUM,
                        ButtonStyleFactory.Placement.ISOLATED));
        ButtonStyleFactory.addPressScale(setPrivateButton);
        // Tagged SET_PRIVATE for the button listener.
        setPrivateButton.a(new ButtonListener(game, Screens.SET_PRIVATE) {
            @Override
            public final void a(f
                    event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);
                // The reply goes to the account settings page, not this page, because goBack
                // right afterwards leaves this page for it.
                game.profileLoader.send(
                        ApiEndpoint.settingsSetPrivate,
                        null, game.navigator.accountSettingsPage);
                game.navigator.goBack();
            }
        });

        confirmPage = new DeleteAccountConfirmPage(game);

        sureLabel = game.assets.builder.newAlignedTextLabel(
                "I'm sure I want to delete my account, I understand this is permanent.",
                AvatarSize.LARGE, Theme.skyBlue, 1);
        sureLabel.d(true);
        sureLabel.u.g = true;
        // The sure label carries a ButtonListener tagged DELETE_LINK; its handler runs the base
        // listener first.
        sureLabel.a(new ButtonListener(game, Screens.DELETE_LINK) {
            @Override
            public final void a(f
                    event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);
                g_2.f.a("https://dating-app.example/delete");
            }
        });

        // The add order here is the order the rows appear in the table.
        table.c(deleteQuestion);
        table.c(warningLabel);
        table.c(removedList);
        table.c(privateInfoLabel);
        table.c(privateList);
        table.c(setPrivateButton);
        table.c(sureLabel);
    }

    @Override
    protected final void onLoggedIn() {
    }

    @Override
    protected final void onLoggedOut() {
    }

    /**
     * Builds one row per string in order; an empty array gives an empty list.
     */
    private final class BulletList extends w {
        BulletList(j.a style, String[] items) {
            for (int i = 0; i < items.length; i++) {
                // The bullet and the text use the same style; only the text label gets d(true).
                j bullet = new j(
                        "\u25CF", style, 1);
                j line = new j(items[i], style);
                line.d(true);

                // The bullet cell gets b(100f), while the text cell gets j(), b() and h(10) before
                // o() ends the row.
                com.badlogic.gdx.f.a.b.f bulletCell = e(bullet).b(100f);
                // align the bullet to the top of its row
                if (bulletCell.r == null) {
                    // The null case takes the constant f.a; otherwise bit 2 is set and bit 4
                    // cleared while other bits stay, e.g. 5 becomes (5 | 2) & ~4 = 3.
                    bulletCell.r = com.badlogic.gdx.f.a.b.f.a;
                } else {
                    bulletCell.r = (bulletCell.r.intValue() | 2) & ~4;
                }
                e(line).j().b().h(10).o();
            }
        }
    }
}
