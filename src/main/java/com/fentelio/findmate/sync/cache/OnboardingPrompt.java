/*
 * Works out which onboarding steps the logged-in user still lacks and, when any remain, navigates
 * back to the onboarding screen. Its inputs come from appState: the cached own profile, plus the
 * session's profile and account settings. Both onEnter and the SHOW_ONBOARDING action lead into
 * showOnboarding, which runs shouldShow and, through it, getMissingItems. Before that check,
 * onEnter flags any status screen that is being shown to close.
 */
package com.fentelio.findmate.sync.cache;

import com.badlogic.gdx.utils.a_2;
import com.fentelio.findmate.model.Gender;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.event.action.ActionListener;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.ScreenManager;
import com.fentelio.findmate.chat.dialog.base.StatusScreen;
import com.fentelio.findmate.settings.model.UserAccountSettings;
import com.fentelio.findmate.settings.model.UserProfileSettings;

public final class OnboardingPrompt implements ActionListener {
    public enum OnboardingItem {
        DISPLAY_NAME,
        BASIC_DETAILS,
        PROFILE_PHOTO,
        LOCATION,
        PHONE_NUMBER
    }

    public final GameScreen appState;
    /**
     * May be null; onEnter checks for that before reading shown.
     */
    public StatusScreen screenState = null;

    OnboardingPrompt(GameScreen appState) {
        super();

        this.appState = appState;
    }

    /**
     * pendingClose is set only on a screen that is currently shown. It is set before the login and
     * missing-items check, so it happens even when no navigation follows.
     */
    public final void onEnter() {
        if(screenState != null) {
            if(screenState.shown) {
                screenState.pendingClose = true;
            }
        }

        showOnboarding();
    }

    /**
     * Items are added in a fixed order: location, phone number, display name, basic details,
     * profile photo, the order of the onboarding steps. An empty result means onboarding has nothing to ask.
     */
    public final a_2<OnboardingItem> getMissingItems() {
        final a_2<OnboardingItem> items = new a_2<>();

        UserProfile profile = appState.serviceLocator.messageCache.ownProfile;

        // A cityId of 0 is the only trigger for the location item.
        if(profile.cityId == 0) {
            items.a(OnboardingItem.LOCATION);
        }

        if(!appState.serviceLocator.preferences.session.userProfile.getBoolean(UserProfileSettings.ProfileFlagKey.PHONE_NUMBER_VERIFIED)) {
            items.a(OnboardingItem.PHONE_NUMBER);
        }

        // With no photos the flag is true. Otherwise it starts true and the first APPROVED or
        // PENDING photo clears it, so a set of photos that all carry any other status still counts
        // as missing.
        boolean noProfilePhoto = profile.photos.b == 0;
        if(!noProfilePhoto) {
            noProfilePhoto = true;

            for(ImageInfo photo : profile.photos) {
                if(photo.approval == ImageInfo.ApprovalStatus.APPROVED || photo.approval == ImageInfo.ApprovalStatus.PENDING) {
                    noProfilePhoto = false;
                    break;
                }
            }
        }

        // Only null and length zero count as missing, so a name made of spaces passes.
        if(profile.firstName == null || profile.firstName.length() == 0) {
            items.a(OnboardingItem.DISPLAY_NAME);
        }

        int birthDay = appState.serviceLocator.preferences.session.userProfile.getInt(UserProfileSettings.BirthKey.BIRTH_DAY);
        // The stored month, whose ordinal 0 (NONE) counts as missing
        // here.
        int birthMonth = appState.serviceLocator.preferences.session.userProfile.loadValues().ordinal();
        int birthYear = appState.serviceLocator.preferences.session.userProfile.getInt(UserProfileSettings.BirthKey.BIRTH_YEAR);

        // Any zero code or NOT_SET value in these two fields is treated as unset and sends the
        // user to basic details.
        if(birthDay == 0 || birthMonth == 0 || birthYear == 0 || profile.gender == Gender.NOT_SET || profile.seeking == Gender.NOT_SET || profile.ageFrom == 0 || profile.ageTo == 0) {
            items.a(OnboardingItem.BASIC_DETAILS);
        }

        // The photo flag is computed early but appended last so the list keeps the step order.
        if(noProfilePhoto) {
            items.a(OnboardingItem.PROFILE_PHOTO);
        }

        return items;
    }

    public final boolean shouldShow() {
        // Logged-out users stop here, before the cached profile is read.
        if(!appState.serviceLocator.preferences.session.userAccount.getBoolean(UserAccountSettings.AccountKey.LOGGED_IN)) {
            return false;
        }

        a_2<OnboardingItem> missingItems = getMissingItems();

        return missingItems.b != 0;
    }

    private void showOnboarding() {
        if(!shouldShow()) {
            return;
        }

        appState.navigator.goBackTo(ScreenManager.Screen.ONBOARDING);
    }

    @Override
    public final void onAction(int action) {
        switch(action) {
            case ActionListener.Action.SHOW_ONBOARDING:
                showOnboarding();
                break;

            // Any other action is ignored.
            default:

        }
    }
}
