/*
 * Builds the signed-in user's own profile page. The page has a photo carousel with a photo count,
 * followed by display name, headline, basics (birthday, gender, seeking), location, description
 * and a question-and-answer list, each section ending in a separator bar. The constructor prepares
 * the shared text styles. build creates the widgets, wires their edit callbacks, lays them out in
 * the inherited content table and fills them when the session says the account is logged in.
 * Filling is split in two: showLoggedOutView rebuilds the photo rows from profile.photos, and
 * showLoggedInView writes every detail value and rebuilds the question rows. onAction re-reads the
 * cached own profile and then calls one of the two, so both rely on the profile field being
 * current.
 */
package com.fentelio.findmate.screens2;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.f.a.c.l;
import com.badlogic.gdx.f.a.f;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import com.fentelio.findmate.shapecache.NinePatchFactory;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.photo.viewer.ProfileControls;
import com.fentelio.findmate.chat.dialog.RetryDialog;
import com.fentelio.findmate.chat.dialog.base.EditProfileFieldScreen;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.model.Gender;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.OptionSet;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory.Placement;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory.Tone;
import com.fentelio.findmate.imageutil.DateUtils;
import com.fentelio.findmate.imageutil.JsonBuilderPool;
import com.fentelio.findmate.imageutil.JsonBuilderPool.JsonBuilder;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.core.ui.layout.AlignedLayerAlt;
import com.fentelio.findmate.core.ui.layout.StackGroup;
import com.fentelio.findmate.imageclip.AvatarImage;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.settings.model.UserProfileSettings;
import com.fentelio.findmate.settings.model.UserAccountSettings;
import com.fentelio.findmate.ui.base.AccountSettingsScreen;
import com.fentelio.findmate.ui.base.PageCarousel.CarouselOptions;
import com.fentelio.findmate.ui.base.PageCarousel.ViewMode;

import java.util.Arrays;

/**
 * Logged in users can view and edit their profile details (photos, display name, headline etc.)
 */
public final class ProfileScreen extends AccountSettingsScreen implements ProfileControls {

    /**
     * paddingSmall and paddingMedium both equal Sizes.mediumTextSize. paddingLarge is 1.5 times
     * Sizes.largeTextSize, so a large text size of 20 gives 30.
     */
    private final static float paddingSmall = Sizes.mediumTextSize;
    private final static float paddingLarge = 1.5f * Sizes.largeTextSize;
    private final static float paddingMedium = Sizes.mediumTextSize;

    /**
     * Used for both the width and the height of the edit icon, at 80% of the small avatar height.
     */
    private final static float thumbnailSize = 0.80f * Sizes.avatarHeightSmall;

    private final com.badlogic.gdx.graphics.b labelColor = Theme.dimGray;
    private final j.a valueStyle;
    private final j.a titleStyle;
    private final j.a placeholderStyle;

    /**
     * Built once in the constructor and handed to sectionStyle, so every section heading made with
     * that style shares this plate-and-edit-icon stack.
     */
    private final g photoEditStack;

    private final j.a sectionStyle;

    private w contentTable;
    private j displayNameLabel;
    private j headlineLabel;
    private j basicsLabel;
    private j photosLabel;
    private j locationLabel;
    private j qaLabel;
    private j descriptionLabel;
    private j displayNameValue;
    private j headlineValue;
    private j birthdayValue;
    private j genderValue;
    private j seekingValue;
    private j locationValue;
    private j descriptionValue;
    private j photosCountValue;
    private w photosTable;
    private ListItem photoCarousel;
    private w basicsTable;
    private w qaTable;
    /**
     * One instance serves three fields: display name, headline and description. The field kind is
     * set through editField just before each showDefault call.
     */
    private EditProfileFieldScreen photoFilter;
    private RetryDialog answerDialog;
    private h chevronIcon;
    /**
     * Set in build and again at the start of every onAction from the message cache's own profile.
     * Both fill methods read only this field, so it must be refreshed before either is called.
     */
    private UserProfile profile;

    // ---------------------------------------------------------------------------------------------
    // Start | Construction.

    public ProfileScreen(GameScreen game) {
        // The first string is the message passed to the base class for signed-out users. The
        // carousel and top-bar settings are then adjusted through the inherited options and
        // menuOptions fields.
        super(game, "Please sign in to view your profile.", new CarouselOptions(), new TopBar.Config());
        menuOptions.title = "Your Profile";
        options.autoPlay = true;
        options.mode = ViewMode.GALLERY;
        options.dotted = true;
        options.divider = false;

        // Edit icon
        l iconDrawable = game.assets.createImageActor("icons/edit-icon", Theme.borderGray);
        com.badlogic.gdx.f.a.c.b editIcon = new AlignedLayerAlt(iconDrawable, thumbnailSize, thumbnailSize, 0f, 16);
        editIcon.f_3 = thumbnailSize;
        editIcon.e = thumbnailSize;

        // Background plate
        com.badlogic.gdx.f.a.c.j plate = game.assets.builder.progressFactory.createEmptyDrawable(com.badlogic.gdx.graphics.b.c);
        NinePatchFactory.setPadding(plate, 0f, 0f, 0f, 0f);

        // Plate stack
        photoEditStack = new StackGroup(plate, editIcon);

        // Value text style
        valueStyle = new j.a();
        // valueStyle takes the asset packer, labelColor in b and the pixel size of
        // AvatarSize.MEDIUM; placeholderStyle below is derived from it.
        valueStyle.a = game.assets.packer;
        valueStyle.b = labelColor;
        valueStyle.d = AvatarSize.MEDIUM.getPixels();

        // Placeholder style
        placeholderStyle = new j.a(valueStyle);
        placeholderStyle.b = Theme.mutedGray;

        // Title style - for the Q & A section
        titleStyle = game.assets.builder.newLabelStyle(AvatarSize.LARGE, labelColor, null);
        titleStyle.i = true;

        // Section label style
        sectionStyle = game.assets.builder.newLabelStyle(AvatarSize.LARGE, labelColor, null);
        sectionStyle.c = photoEditStack;
        sectionStyle.i = true;

    }

    // ---------------------------------------------------------------------------------------------
    // Start | Rendering routines.

    /**
     * Creates the widgets for this screen.
     */
    @Override
    public void build() {
        super.build();

        // Profile
        profile = game.serviceLocator.messageCache.ownProfile;

        // ---------------------------------------------------------------------------------------------
        // Start | Button callbacks.

        Runnable displayNameAction = new Runnable() {
            @Override
            public void run() {
                photoFilter.editField = EditProfileFieldScreen.FieldKind.DISPLAY_NAME;
                photoFilter.showDefault();
            }
        };

        Runnable headlineAction = new Runnable() {
            @Override
            public void run() {
                photoFilter.editField = EditProfileFieldScreen.FieldKind.HEADLINE;
                photoFilter.showDefault();
            }
        };

        Runnable descriptionAction = new Runnable() {
            @Override
            public void run() {
                photoFilter.editField = EditProfileFieldScreen.FieldKind.DESCRIPTION;
                photoFilter.showDefault();
            }
        };

        // Basics, photos and location are edited on separate screens reached through
        // navigator.popTo, rather than through the shared field dialog.
        Runnable basicsAction = new Runnable() {
            @Override
            public void run() {
                game.navigator.popTo(Screen.PROFILE__BASICS);
            }
        };

        Runnable photosAction = new Runnable() {
            @Override
            public void run() {
                game.navigator.popTo(Screen.PROFILE__PHOTOS);
            }
        };

        Runnable locationAction = new Runnable() {
            @Override
            public void run() {
                game.navigator.popTo(Screen.PROFILE__LOCATION);
            }
        };

        // End | Button callbacks.

        // Content table
        contentTable = (w) super.getCurrentActor();

        // ---------------------------------------------------------------------------------------------
        // Start | Header table content.

        // Arrow Icon - displays profile details
        chevronIcon = game.styles.factory.createLabel("icons/chevron-icon", Placement.RIGHT, Tone.BLUE, 5f, 0f, 0f, 0f);
        // The handler reads ownProfile straight from the message cache instead of the profile
        // field. It opens the detail panel only when the photo count (the same b used as the loop
        // bound in showLoggedOutView) is above zero; with no photos, only the base handler runs.
        ButtonListener clickAction = new ButtonListener(game, Screens.VIEW_PROFILE) {
            @Override
            public void a(f event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);

                // View profile details
                if (ProfileScreen.this.game.serviceLocator.messageCache.ownProfile.photos.b > 0) {
                    ProfileScreen.this.game.cardsView.getDetailPanel(true)
                        .setProfile(ProfileScreen.this.game.serviceLocator.messageCache.ownProfile, false);
                } // if

            } // onClick
        };
        chevronIcon.a(clickAction);
        contentRoot.c(chevronIcon);

        // End | Header table content.
        // ---------------------------------------------------------------------------------------------

        // Dialogs
        photoFilter = new EditProfileFieldScreen(game);
        // An anonymous RetryDialog supplies the request payload for a chosen answer and, once an
        // option is selected, asks the profile loader to reload the own profile.
        answerDialog = new RetryDialog(game) {
            @Override
            protected JsonBuilder createRow(OptionSet options, OptionSet.Option option) {

                // Option that was specified
                JsonBuilder optionBuilder = JsonBuilderPool.getInstance().obtain();
                // The question id becomes a string key mapped to option.optionId. The serialized
                // text is then wrapped by Arrays.toString of a one-element array, which yields "["
                // + text + "]", and stored raw under "answers". For question 7 and option 3, the
                // single entry keyed "7" with value 3 ends up inside that bracketed list.
                optionBuilder.putInt(String.valueOf(options.id), option.optionId);
                String serialized = optionBuilder.build();

                // Question and answers
                JsonBuilder answers = JsonBuilderPool.getInstance().obtain();
                answers.putRaw("answers", Arrays.toString(new String[] { serialized }));

                return answers;
            } // createRow

            @Override
            protected void onSelect(OptionSet.Option option) {
                // The saved answer shows once the own profile is loaded again.
                game.profileLoader.reloadProfile(null);
            }
        };

        // ---------------------------------------------------------------------------------------------
        // Start | Content widgets.

        displayNameValue = new j(valueStyle, 8);
        headlineValue = new j(valueStyle, 8);
        headlineValue.d(true);
        locationValue = new j(valueStyle, 8);
        descriptionValue = new j(valueStyle, 8);
        descriptionValue.d(true);
        birthdayValue = new j(valueStyle, 8);
        genderValue = new j(valueStyle, 8);
        seekingValue = new j(valueStyle, 8);

        // Section headings use sectionStyle and so carry photoEditStack. The Q & A heading uses
        // titleStyle instead.
        displayNameLabel = new j("Display Name", sectionStyle, 8);
        headlineLabel = new j("Headline", sectionStyle, 8);
        basicsLabel = new j("Basics", sectionStyle, 8);
        locationLabel = new j("Location", sectionStyle, 8);
        photosLabel = new j("Photos", sectionStyle, 8);
        descriptionLabel = new j("Description", sectionStyle, 8);
        qaLabel = new j("Q & A", titleStyle, 8);

        // Each section's label and value share one runnable and one analytics screen id, so
        // tapping either opens the same editor.
        displayNameLabel.a(displayNameAction, false, Screens.EDIT_DISPLAY_NAME);
        displayNameValue.a(displayNameAction, false, Screens.EDIT_DISPLAY_NAME);

        headlineLabel.a(headlineAction, false, Screens.EDIT_HEADLINE);
        headlineValue.a(headlineAction, false, Screens.EDIT_HEADLINE);

        descriptionLabel.a(descriptionAction, false, Screens.EDIT_DESCRIPTION);
        descriptionValue.a(descriptionAction, false, Screens.EDIT_DESCRIPTION);

        locationLabel.a(locationAction, false, Screens.EDIT_LOCATION);
        locationValue.a(locationAction, false, Screens.EDIT_LOCATION);

        // Basics table
        basicsTable = new w();
        basicsTable.b(valueStyle.c);
        basicsTable.F.f(paddingSmall).b();

        // The three captions use valueStyle like the values beside them. Each row pairs a caption
        // with the value widget that showLoggedInView fills later.
        j birthdayCaption = new j("Birthday", valueStyle, 8);
        j genderCaption = new j("Gender", valueStyle, 8);
        j seekingCaption = new j("Seeking", valueStyle, 8);

        basicsTable.e(birthdayCaption).m(30f);
        basicsTable.e(birthdayValue).j().o();

        basicsTable.e(genderCaption).m(30f);
        basicsTable.e(genderValue).j().o();

        basicsTable.e(seekingCaption).m(30f);
        basicsTable.e(seekingValue).j().o();

        basicsLabel.a(basicsAction, false, Screens.EDIT_BASICS);
        // The whole basics table is tappable as well as its label, both leading to the basics
        // screen.
        basicsTable.a(basicsAction, false, Screens.EDIT_BASICS);

        // Photos table
        photosTable = new w();
        photosTable.i(Sizes.spacing);
        photosTable.k(Sizes.spacing * 2);
        photosTable.F.f().b().f(Sizes.spacing);

        // Photo count caption
        photosCountValue = new j(sectionStyle, 8);
        photosCountValue.a(photosAction, false, Screens.EDIT_PHOTOS);

        // Photo carousel
        ListItem.Style pageStyle = new ListItem.Style();
        pageStyle.d = game.assets.builder.imageFactory.createBlurredPanel(Theme.borderGray, false);
        pageStyle.d.e(200);

        // View mode
        photoCarousel = new ListItem(photosTable, pageStyle);
        photoCarousel.a(false, true);
        photoCarousel.Z();
        photoCarousel.Y();
        photoCarousel.ao = true;
        photoCarousel.an = true;
        photoCarousel.c(paddingLarge, paddingLarge, 0f, 0f);
        photoCarousel.a(photosAction, false, Screens.EDIT_PHOTOS);

        // Question/answers
        qaTable = new w();
        qaTable.F.f(2 * paddingSmall).b();

        // End | Content widgets.
        // ---------------------------------------------------------------------------------------------

        // ---------------------------------------------------------------------------------------------
        // Start | Layout.

        // Widths
        float sideWidth = com.fentelio.findmate.ui2.ScreenScale.baseWidth - 200F;
        float offsetWidth = com.fentelio.findmate.ui2.ScreenScale.baseWidth - 2 * paddingLarge;

        // Content stack
        contentTable.k(game.spacing() + paddingLarge);
        contentTable.F.f(paddingLarge).j().b().f().b(sideWidth);

        // Photo carousel
        contentTable.e(photoCarousel).b(com.fentelio.findmate.ui2.ScreenScale.baseWidth).h(paddingMedium).o();

        // Photo count
        contentTable.e(photosCountValue).g(paddingMedium).o();

        // Row separator
        contentTable.e(game.assets.builder.buttonFactory.createBar(4, Theme.mutedGray)).a(offsetWidth, 3).o();

        // Values
        contentTable.e(displayNameLabel).h(paddingMedium).o();
        contentTable.e(displayNameValue).g(paddingMedium).o();

        // Row separator
        contentTable.e(game.assets.builder.buttonFactory.createBar(4, Theme.mutedGray)).a(offsetWidth, 3).o();

        // Values
        contentTable.e(headlineLabel).h(paddingMedium).o();
        contentTable.e(headlineValue).g(paddingMedium).o();

        // Row separator
        contentTable.e(game.assets.builder.buttonFactory.createBar(4, Theme.mutedGray)).a(offsetWidth, 3).o();

        // Values
        contentTable.e(basicsLabel).h(paddingMedium).o();
        contentTable.e(basicsTable).g(paddingMedium).o();

        // Row separator
        contentTable.e(game.assets.builder.buttonFactory.createBar(4, Theme.mutedGray)).a(offsetWidth, 3).o();

        // Values
        contentTable.e(locationLabel).h(paddingMedium).o();
        contentTable.e(locationValue).g(paddingMedium).o();

        // Row separator
        contentTable.e(game.assets.builder.buttonFactory.createBar(4, Theme.mutedGray)).a(offsetWidth, 3).o();

        // Values
        contentTable.e(descriptionLabel).h(paddingMedium).o();
        contentTable.e(descriptionValue).g(paddingMedium).o();

        // Row separator
        contentTable.e(game.assets.builder.buttonFactory.createBar(4, Theme.mutedGray)).a(offsetWidth, 3).o();

        // Values
        contentTable.e(qaLabel).h(paddingMedium).o();
        contentTable.e(qaTable).g(paddingMedium).o();

        // End | Layout.
        // ---------------------------------------------------------------------------------------------

        // Logged in?
        if (game.serviceLocator.preferences.session.userAccount.getBoolean(UserAccountSettings.AccountKey.LOGGED_IN)) {

            // Display photos and profile details
            showLoggedOutView();
            showLoggedInView();
        } // if

    } // build

    /**
     * After the base class stops scrolling, the carousel is sent back to index 0 so it restarts on
     * the first photo.
     */
    @Override
    public void stopAutoScroll() {
        super.stopAutoScroll();

        // Go to first page
        photoCarousel.i(0);

    } // stopAutoScroll

    // End | Rendering routines.
    // ---------------------------------------------------------------------------------------------

    // ---------------------------------------------------------------------------------------------
    // Start | Event handling.

    @Override
    public void onAction(int eventId) {
        // The base handler runs first. The profile field is then re-read so whichever fill method
        // runs sees the latest cached profile.
        super.onAction(eventId);

        // Profile was updated
        profile = game.serviceLocator.messageCache.ownProfile;

        // Which event?
        switch (eventId) {

            // A change to the images rebuilds only the photo rows and returns, leaving the detail
            // values as they were.
            case Action.IMAGES_CHANGED:

                // Display photos
                showLoggedOutView();
                return;

            // These six events rewrite the detail values and the question rows but leave the
            // photos untouched.
            case Action.PROFILE_REFRESHED:
            case Action.BIRTH_CHANGED:
            case Action.CITY_CHANGED:
            case Action.DESCRIPTION_CHANGED:
            case Action.SETTINGS_UPDATED:
            case Action.ANSWERS_CHANGED:

                // Display profile details
                showLoggedInView();
                break;

            default:
                break;
        } // switch

    } // onStateChange

    /**
     * Fills the photo carousel with the profile's approved photos.
     */
    private void showLoggedOutView() {
        // While the screen is not active, the photo rows and count are left unchanged.
        if (!active) {
            return;
        } // if

        com.badlogic.gdx.utils.a_2<ImageInfo> allImages = profile.photos;
        photosTable.g();
        // Add approved photos to table
        int imageCount = 0;
        for (int i = 0; i < allImages.b; i++) {
            ImageInfo profileImageInfo = allImages.a(i);

            // Image is approved
            if (profileImageInfo.approval != ImageInfo.ApprovalStatus.APPROVED) {
                continue;
            } // if

            // Image is valid
            AvatarImage profilePicture = new AvatarImage(game.profileLoader.photoLoader.obtainRequest(profileImageInfo, ImageInfo.ImageSize.LARGE), false, true, true, game);
            profilePicture.d(true);
            profilePicture.K = false;
            profilePicture.e(false);
            profilePicture.j(0f);
            profilePicture.i(Sizes.largeTextSize);
            float carouselWidth = 500f;
            float carouselHeight = carouselWidth / (float) profileImageInfo.height * (float) profileImageInfo.width;
            photosTable.e(profilePicture).a(carouselHeight, carouselWidth);
            imageCount++;
        } // for

        // Display number of photos
        String numPhotosString = imageCount == 1 ? "1 Photo" : imageCount + " Photos";
        photosCountValue.a(numPhotosString);

        // No photos - suggest they upload an image
        if (imageCount == 0) {
            j noImagesLabel = new j(
                "You do not have any photos. Your profile will not be visible to people until you add some photos.",
                placeholderStyle);
            noImagesLabel.d(true);
            photosTable.e(noImagesLabel);
        } // if

    } // showLoggedOutView

    /**
     * Displays the profile details, such as questions and answers.
     */
    private void showLoggedInView() {

        // Profile name
        if (profile.firstName.length() == 0) {
            displayNameValue.a(placeholderStyle);
            displayNameValue.a("Display Name Not Set");
        } // if
        else {
            displayNameValue.a(valueStyle);
            displayNameValue.a(profile.firstName);
        } // else

        // Profile headline
        if (profile.occupation.length() == 0) {
            headlineValue.a(placeholderStyle);
            headlineValue.a("Headline Not Set");
        } // if
        else {
            headlineValue.a(valueStyle);
            // The headline is wrapped in double quotes, so an occupation of Chef is shown as
            // "Chef" with the quotes.
            headlineValue.a("\"" + profile.occupation + "\"");
        } // else

        // Display birthday
        UserProfileSettings settings = game.serviceLocator.preferences.session.userProfile;
        if (settings.commit()) {
            birthdayValue.a(valueStyle);
            String birthday =
                DateUtils.formatOrdinal(
                settings.getInt(UserProfileSettings.BirthKey.BIRTH_YEAR),
                settings.loadValues().ordinal(),
                settings.getInt(UserProfileSettings.BirthKey.BIRTH_DAY));
            // The age shown comes from profile.age, not from the birth date fields.
            birthdayValue.a(birthday + " (" + profile.age + " years old)");
        } // if
        else {
            birthdayValue.a(placeholderStyle);
            birthdayValue.a("Not Set");
        } // else

        // Display location
        boolean cityIsSet = profile.cityName.length() != 0;
        boolean countryIsSet = profile.countryName.length() != 0;
        if (cityIsSet || countryIsSet) {
            String displayName =
                (profile.cityName.length() == 0 ? "(No City Name)" : profile.cityName) + ", " +
                (profile.countryName.length() == 0 ? "(No Country Name)" : profile.countryName) + ".";
            locationValue.a(valueStyle);
            locationValue.a(displayName);
        } // if
        else {
            locationValue.a(placeholderStyle);
            locationValue.a("Location Not Set");
        } // else

        // Profile description
        if (profile.bio.length() == 0) {
            descriptionValue.a(placeholderStyle);
            descriptionValue.a("Description Not Set");
        } // if
        else {
            descriptionValue.a(valueStyle);
            descriptionValue.a(profile.bio);
        } // else

        // Who the user is seeking
        if (profile.seeking == Gender.NOT_SET) {
            seekingValue.a(placeholderStyle);
            seekingValue.a("Not Set");
        } // if
        else {
            seekingValue.a(valueStyle);
            // An "s" is added to the short gender label and the age range follows. With ageFrom 25
            // and ageTo 35, this gives the label plus "s, aged from 25 to 35".
            seekingValue.a(
                Gender.getShortLabel(profile.seeking) + "s" +
                    ", aged from " + profile.ageFrom + " to " + profile.ageTo);
        } // else

        // Gender of the user
        if (profile.gender == Gender.NOT_SET) {
            genderValue.a(placeholderStyle);
            genderValue.a("Not Set");
        } // if
        else {
            genderValue.a(valueStyle);
            genderValue.a(Gender.getLabel(profile.gender));
        } // else

        // Questions and answers
        qaTable.g();
        // One row is made per option set returned by getReportReasons(true). The selected answer
        // is looked up from profile.interests by the set's id, with -1 as the fallback argument.
        // When findById yields null, the row shows "Not Set" in placeholderStyle.
        for (final OptionSet options : game.serviceLocator.categories.getReportReasons(true)) {

            // Question
            j qaQuestionLabel = game.assets.builder.newAlignedTextLabel(
                options.name, AvatarSize.MEDIUM, labelColor, 8);

            // Selected answer
            final OptionSet.Option selected = options.findById(profile.interests.b(options.id, -1));
            String profileAnswer = selected == null ? "Not Set" : selected.label;

            j.a answerStyle = selected == null ? placeholderStyle : valueStyle;
            j qaAnswerLabel = new j(profileAnswer, answerStyle);
            qaAnswerLabel.d(true);

            // Layout
            qaTable.e(qaQuestionLabel).m(30f);
            qaTable.e(qaAnswerLabel).j().b().o();

            // Edit callback
            qaAnswerLabel.a(new ButtonListener(game, Screens.EDIT_ANSWER) {
                @Override
                public void b(f event, float x, float y, int pointer, int button) {
                    super.b(event, x, y, pointer, button);

                    // Record question for selection
                    eventValue = options.id;

                } // touchDown

                @Override
                public void a(f event, float x, float y, int pointer, int button) {
                    super.a(event, x, y, pointer, button);

                    // Let the user pick an answer
                    answerDialog.showOptions(options, selected, ApiEndpoint.questionSaveAnswers);
                    answerDialog.attach(ProfileScreen.this);
                } // onClick
            });

        } // for

    } // showLoggedInView

    @Override
    protected void onLoggedOut() {
        getCurrentPage().a(0f, true, true);
    } // onLoggedOut

    @Override
    protected void onLoggedIn() {
    } // onLoggedIn

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public UserProfile getTitleLabel() {
        return null;
    }

    @Override
    public UserProfile getSubtitleLabel() {
        return null;
    }

    @Override
    public LoadTask getLeftAction() {
        return null;
    }

    @Override
    public LoadTask getRightAction() {
        return null;
    }

    @Override
    public void refresh() {

    } // refresh

    // End | Event handling.
    // ---------------------------------------------------------------------------------------------

} // ProfileScreen
