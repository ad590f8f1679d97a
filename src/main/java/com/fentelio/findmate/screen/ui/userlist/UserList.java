/*
 * Builds pooled list rows for user profiles. The constructor derives a row height from two font
 * metrics. createElement takes a UserElement from elementPool, binds a profile, listener and
 * index, attaches a fresh AvatarImage, places badge boxes at fixed offsets around the avatar's
 * center and fills every label from the profile. Afterwards, each element refreshes only the
 * affected widget when onProfileChanged reports a key, then forwards the change to its
 * UserListListener, which also receives taps. The element's a() override unbinds it and restores
 * the default colors and sizes.
 */
package com.fentelio.findmate.screen.ui.userlist;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.math.f;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.w;
import com.fentelio.common.text.AtlasPacker;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.model.CardKind;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.imageclip.AvatarImage;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.popup.RelativeTimeLabel;
import com.fentelio.findmate.ui.popup.RelativeTimeText;
import com.fentelio.findmate.ui.popup.UiManager;
import com.fentelio.findmate.chat.bubble.MediaKind;

/**
 * Creates pooled user elements for a list of users.
 */
public final class UserList {

    public static final float PANEL_WIDTH = ScreenScale.halfBaseWidth - 50f;
    /**
     * With a halfBaseWidth of 400, PANEL_WIDTH is 350, AVATAR_SIZE is 350 - 50 - 16 = 284 and
     * RADIUS is 142 + 16 + 25 = 183.
     */
    private static final float AVATAR_SIZE = PANEL_WIDTH - (25f * 2f) - 16f;
    private static final float RADIUS = (AVATAR_SIZE / 2f) + 16f + 25f;

    /**
     * Offsets computed from RADIUS at 45, 22.5, 0, -22.5 and -45 degrees; they are added to the
     * card's center to place the badge boxes.
     */
    private static final float DIAG_X_45 = RADIUS * f.c(45);
    private static final float DIAG_Y_45 = RADIUS * f.d(45);

    private static final float DIAG_X_22 = RADIUS * f.c(22.5f);
    private static final float DIAG_Y_22 = RADIUS * f.d(22.5f);

    private static final float DIAG_X_0 = RADIUS * f.c(0);
    private static final float DIAG_Y_0 = RADIUS * f.d(0);

    private static final float DIAG_X_NEG22 = RADIUS * f.c(-22.5f);
    private static final float DIAG_Y_NEG22 = RADIUS * f.d(-22.5f);

    private static final float DIAG_X_NEG45 = RADIUS * f.c(-45);
    private static final float DIAG_Y_NEG45 = RADIUS * f.d(-45);

    private static final b LABEL_COLOR = Theme.borderGray;

    // Color for highlighted states.
    private static final b HIGHLIGHT_COLOR = Theme.skyBlue;
    /**
     * These icon drawables and the label styles below are read by the UserElement constructor, so
     * they must be assigned before the pool builds its first element.
     */
    public g uploadButton;
    public g sendButton;
    public g profileIcon;
    public g tickIcon;
    public g countIcon;

    public g photoIcon;

    public final b defaultColor = b.c;
    private final float largeItemHeight;
    private final float smallItemHeight;
    public j.a viewButton;
    public j.a editButton;
    public j.a statusButton;
    public j.a emptyButton;
    public j.a filledButton;

    public final float rowHeight;
    public final GameScreen app;

    private final UiManager parentScreen;

    public UserList(GameScreen app, UiManager parentScreen) {
        this.parentScreen = parentScreen;
        this.app = app;
        final AtlasPacker.TextMetrics bigFontMetrics =
                app.atlasPacker.getMetrics(AvatarSize.LARGE, false);
        final AtlasPacker.TextMetrics smallFontMetrics =
                app.atlasPacker.getMetrics(AvatarSize.SMALL, false);
        float gap = 14f;

        // Each item height is the font height minus its padding on both sides; a height of 60 with
        // padding 5 gives 50.
        largeItemHeight = bigFontMetrics.height - (2f * bigFontMetrics.padding);
        smallItemHeight = smallFontMetrics.height - (2f * smallFontMetrics.padding);

        // Stacks the avatar, a 10 gap, the name line, a 14 gap, the info line, another 14 gap,
        // then 50 and 30 of extra space; every UserElement is sized PANEL_WIDTH by this height.
        rowHeight = AVATAR_SIZE + 10f
                + largeItemHeight + gap + smallItemHeight + gap
                + 50f
                + 30f;
    }

    /**
     * Raw anonymous pool whose override builds a new UserElement; it supplies the rows that
     * createElement binds.
     */
    private final w<UserElement> elementPool = new w() {
        @Override
        protected Object a() {
            return new UserElement();
        }
    };

    /**
     * profile, index and listener are set before fillName because every fill method reads profile.
     * The card is positioned before the info label, the badges and the remaining fills, which are
     * placed relative to it.
     */
    public UserElement createElement(UserListListener listener, int index, UserProfile userData) {
        UserElement element = elementPool.b();
        element.profile = userData;
        element.index = index;
        element.listener = listener;
        element.fillName();

        // A new AvatarImage is created on every call, requesting the MEDIUM size of one of the
        // profile's photos; a() removes it again when the element is reset.
        element.card = new AvatarImage(app.profileLoader.photoLoader
                .obtainRequest(userData.photos.c(), ImageInfo.ImageSize.MEDIUM),
                false,
                true, false, app);
        element.card.d(true);
        element.card.e(true);
        element.card.inFrameBuffer = true;
        element.card.showBar = false;
        element.card.c(AVATAR_SIZE, AVATAR_SIZE);
        element.card.a(0f, element.nameLabel.i_3 - 10f, 10);
        element.a(element.card, 1);

        element.infoLabel.a(element.j_2 / 2f, element.card.i_3 - 14f, 2);

        // Badges are offset from the card's center, so they follow its position. The gender and
        // age boxes get the same 0-degree offset and overlap, and fillPhotos sets their flags and
        // colors.
        element.levelBox.a(element.card.a(1) + DIAG_Y_22, element.card.b(1) + DIAG_X_22, 1);
        element.photoBox.a(element.card.a(1) + DIAG_Y_NEG22, element.card.b(1) + DIAG_X_NEG22, 1);

        element.genderBox.a(element.card.a(1) + DIAG_Y_0, element.card.b(1) + DIAG_X_0, 1);
        element.ageBox.a(element.card.a(1) + DIAG_Y_0, element.card.b(1) + DIAG_X_0, 1);

        element.nameBox.a(element.card.a(1) + DIAG_Y_NEG45, element.card.b(1) + DIAG_X_NEG45, 1);

        element.fillAge();
        element.fillInfo();
        element.fillCount();
        element.fillPhotos();

        // Pick the timestamp shown for this list type
        long time = 0;
        // index doubles as the page type: NEW reads createdAt, MESSAGED reads interactedAt, and so
        // on. An index matching no PageType leaves time at 0.
        switch (index) {
            case PageType.NEW: time = userData.createdAt;break;
            case PageType.UPDATED: time = userData.updatedAt;break;
            case PageType.MATCHED: time = userData.cachedAt;break;
            case PageType.LIKED: time = userData.viewedAt;break;
            case PageType.RECENTLY_SEEN: time = userData.visitedAt;break;
            case PageType.MESSAGED: time = userData.interactedAt;break;
        }
        element.selectionBox.updateTimestamp(time);
        element.fillLevel();
        return element;
    }

    /**
     * One pooled row: a group holding the avatar, five 50 by 50 badge boxes, the name, age, info
     * and count labels, and a relative time label.
     */
    public final class UserElement extends h implements w.a, CardKind {

        UserListListener listener;

        public UserProfile profile;

        int index = 0;

        public AvatarImage card = null;

        com.badlogic.gdx.f.a.b.h nameBox;

        com.badlogic.gdx.f.a.b.h genderBox;

        com.badlogic.gdx.f.a.b.h ageBox;

        com.badlogic.gdx.f.a.b.h photoBox;

        com.badlogic.gdx.f.a.b.h levelBox;

        j nameLabel;

        j ageLabel;

        j infoLabel;

        j countLabel;

        RelativeTimeLabel selectionBox;

        UserElement() {
            super(2);
            u = false;
            c(PANEL_WIDTH, rowHeight);
            f_(2);
            nameBox = new com.badlogic.gdx.f.a.b.h(profileIcon);
            genderBox = new com.badlogic.gdx.f.a.b.h(tickIcon);
            ageBox = new com.badlogic.gdx.f.a.b.h(countIcon);
            photoBox = new com.badlogic.gdx.f.a.b.h(photoIcon);

            levelBox = new com.badlogic.gdx.f.a.b.h((g) null);
            levelBox.c(50f, 50f);

            nameBox.c(50f, 50f);
            genderBox.c(50f, 50f);
            ageBox.c(50f, 50f);
            photoBox.c(50f, 50f);

            nameBox.a(LABEL_COLOR);
            genderBox.a(LABEL_COLOR);
            ageBox.a(LABEL_COLOR);
            photoBox.a(LABEL_COLOR);

            // Default badge layout relative to the element's own bounds; createElement and
            // fillPhotos later move the boxes around the card.
            photoBox.a(j_2 / 2f, 30f, 4);
            genderBox.a(photoBox.h_3 - 40f, 30f, 20);
            ageBox.a(genderBox.a(1), genderBox.b(1), 1);
            nameBox.a(photoBox.a(16) + 40f, 30f);

            nameLabel = new j(viewButton);
            nameLabel.e(1);
            nameLabel.c(PANEL_WIDTH, largeItemHeight);
            nameLabel.v();
            nameLabel.a(j_2 / 2f, k_2, 2);

            ageLabel = new j(editButton) {
            };
            ageLabel.B = true;

            infoLabel = new j(statusButton);
            infoLabel.e(1);
            infoLabel.c(PANEL_WIDTH, smallItemHeight);
            infoLabel.v();

            countLabel = new j(emptyButton) {
            };
            countLabel.B = true;

            selectionBox = new RelativeTimeLabel(emptyButton) {
            };
            selectionBox.B = true;

            // The time text is created through cardsView and immediately unregistered. It stays
            // that way until dropSelection registers it, and a() unregisters it again on reset.
            RelativeTimeText timeText = app.cardsView.createTimeLabel(selectionBox, null);
            selectionBox.relativeText = timeText;
            app.cardsView.unregisterTimeLabel(timeText);

            a(new ButtonListener(app,
                    Screens.USER_LIST_ITEM) {

                @Override
                public void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                    super.a(event, x, y, pointer, button);
                    // listener is cleared on reset, so a tap on an unbound element is ignored.
                    if (UserElement.this.listener != null) {
                        UserElement.this.listener.onProfileTapped(UserElement.this, UserElement.this.profile);
                    }
                }
            });
            selectionBox.a(j_2 / 2f, k_2 / 2f);

            a(nameBox, 0);
            a(genderBox, 0);
            a(ageBox, 0);
            a(photoBox, 0);
            a(nameLabel, 0);
            a(ageLabel, 0);
            a(levelBox, 0);
            a(infoLabel, 0);
            a(countLabel, 0);
            a(selectionBox, 0);
        }

        @Override
        public String toString() {
            return "UserElement for: " + profile.firstName;
        }

        public final void dropSelection() {
            app.cardsView.registerTimeLabel(selectionBox.relativeText);
        }

        @Override
        public final void onProfileChanged(int key) {
            switch (key) {
                case CardKind.Type.NAME:
                    fillName();
                    break;
                case CardKind.Type.SCORE:
                    fillAge();
                    break;
                case CardKind.Type.INFO:
                    fillInfo();
                    break;
                case CardKind.Type.UNREAD_COUNT:
                case CardKind.Type.READ_COUNT:
                    fillCount();
                    break;
                case CardKind.Type.PRESENCE:
                    fillLevel();
                    break;
                case CardKind.Type.SEARCHABLE:
                case CardKind.Type.BLOCKED:
                case CardKind.Type.BANNED:
                case CardKind.Type.NOTIFICATIONS:
                case CardKind.Type.STATUS:
                    fillPhotos();
                    break;
                default: break;
            }
            this.listener.onStateChanged(this, this.profile, key);
        }

        final void fillName() {
            nameLabel.a(profile.firstName);
        }

        final void fillAge() {
            ageLabel.a(Integer.toString(profile.age));
        }

        final void fillInfo() {
            infoLabel.a(profile.cityName + ", " + profile.countryName);
        }

        /**
         * Counts stored messages for this profile with MediaKind.NONE. With 3 messages the label
         * reads 3 in filledButton style and nameBox turns HIGHLIGHT_COLOR; with 0 it reads 0 in
         * emptyButton style with LABEL_COLOR.
         */
        final void fillCount() {
            final int size = app.serviceLocator.database.analyticsStore.recordDao
                    .getUserMessagesCount(profile.id, MediaKind.NONE);
            if (size > 0) {
                countLabel.a(filledButton);
                nameBox.a(HIGHLIGHT_COLOR);
            } else {
                countLabel.a(emptyButton);
                nameBox.a(LABEL_COLOR);
            }
            countLabel.a(Integer.toString(size));
        }

        /**
         * Priority order: match sets f_3 on both boxes and makes them soft red, sized 60 for age
         * and 40 for gender. Otherwise youInterested sets f_3 only on the gender box. Otherwise
         * only the age box gets it, highlighted when theyInterested. Both boxes are re-centered
         * afterwards because their sizes may have changed.
         */
        final void fillPhotos() {
            if (profile.match) {
                ageBox.f_3 = true;
                ageBox.a(Theme.softRed);
                ageBox.c(60f, 60f);
                genderBox.f_3 = true;
                genderBox.a(Theme.softRed);
                genderBox.c(40f, 40f);
            } else if (profile.youInterested) {
                ageBox.f_3 = false;
                genderBox.f_3 = true;
                genderBox.c(50f, 50f);
                genderBox.a(HIGHLIGHT_COLOR);
            } else {
                genderBox.f_3 = false;
                ageBox.f_3 = true;
                ageBox.a(profile.theyInterested ? HIGHLIGHT_COLOR : LABEL_COLOR);
                ageBox.c(50f, 50f);
            }
            genderBox.a(card.a(1) + DIAG_Y_0, card.b(1) + DIAG_X_0, 1);
            ageBox.a(card.a(1) + DIAG_Y_0, card.b(1) + DIAG_X_0, 1);
            photoBox.a(profile.favorite ? HIGHLIGHT_COLOR : LABEL_COLOR);
        }

        final void fillLevel() {
            levelBox.a(app.styles.skin.smallIcons
                    .a(profile.presence));
        }

        /**
         * Unbinds the element: unregisters the time text, clears listener, profile and index, and
         * removes the card. It also restores the default colors, the 50 by 50 sizes and the empty
         * count style that fillCount and fillPhotos may have changed.
         */
        @Override
        public final void a() {
            app.cardsView.unregisterTimeLabel(selectionBox.relativeText);
            this.listener = null;
            this.profile = null;
            this.index = 0;
            if (this.card != null) {
                d(this.card);
            }
            this.card = null;
            H_();
            q.L = 1.0f;
            u();
            u = false;

            nameBox.a(LABEL_COLOR);
            genderBox.a(LABEL_COLOR);
            genderBox.c(50f, 50f);
            ageBox.a(LABEL_COLOR);
            ageBox.c(50f, 50f);
            photoBox.a(LABEL_COLOR);
            countLabel.a(emptyButton);
        }
    }

    public void setElements(a_2<UserElement> elements) {
        elementPool.a(elements);
    }
}
