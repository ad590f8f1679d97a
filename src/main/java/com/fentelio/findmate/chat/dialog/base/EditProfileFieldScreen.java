/*
 * Lets the user edit one text field of their own profile (display name, headline or description,
 * chosen by editField) and sends the new value to the server. When the screen opens, refreshFields
 * fills the prompt, placeholder, length limits and starting text from the cached own profile, then
 * adds the rows to contentTable. Typing updates the remaining-characters count. Save stores the
 * text in pendingValue and sets a status text; submitChange then posts it, and onResponse reloads
 * the profile and closes the screen once the myProfile reply arrives. An error, timeout or status
 * change shows the message, and scheduleRetry and retryTask then bring the edit fields back and
 * unblock input.
 */
package com.fentelio.findmate.chat.dialog.base;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.citysearch.CityListContainer;
import com.fentelio.findmate.citysearch.CityListPanel;
import com.fentelio.findmate.citysearch.CityListPopup;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.imageutil.JsonBuilderPool;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.screen.GameScreen;

/**
 * The screen is the listener for its own requests, so the four callbacks below receive the reply
 * to the field update and also the reply to the profile reload that follows it.
 */
public final class EditProfileFieldScreen extends StatusScreen implements UploadListener {
    /**
     * Type of field being edited.
     */
    public static final class FieldKind {
        /**
         * These values are compared with editField in refreshFields, submitChange and the Save
         * listener. Any other value skips every case, so no prompt, limits or field key are set.
         */
        public static final int DISPLAY_NAME = 1;
        public static final int HEADLINE = 2;
        public static final int DESCRIPTION = 3;
    }

    /**
     * Which field kind is under edit.
     */
    public int editField;

    /**
     * Prompt label above the text field.
     */
    private j promptLabel;

    /**
     * Remaining-characters label above the button row.
     */
    private j remainingLabel;

    /**
     * Text input panel.
     */
    private CityListPanel inputPanel;

    /**
     * Cancel / Save button row.
     */
    private w buttonRow;

    /**
     * Save button.
     */
    private TextButton saveButton;

    /**
     * Cancel button.
     */
    private TextButton cancelButton;

    private int counter = 0;

    /**
     * Pending submission value.
     */
    private String pendingValue;

    /**
     * Runnable to update the text fields with the current contents of {@link #editField}.
     */
    private final Runnable refreshFields = new Runnable() {
        // Reads editField each time it runs, so a change to editField takes effect on the next
        // open or retry.
        @Override
        public final void run() {
            // The three kinds read firstName, occupation and bio from the profile, and those
            // become the starting text of the input.
            UserProfile profile = EditProfileFieldScreen.this.game.serviceLocator.messageCache.ownProfile;
            // Each kind has its own limits: a display name allows 15 characters on one unwrapped
            // line, a headline allows 60 on one line, and a description allows up to 2000 wrapped
            // characters over 4 lines.
            switch (EditProfileFieldScreen.this.editField) {
                case FieldKind.DISPLAY_NAME:
                    EditProfileFieldScreen.this.promptLabel.a("Change your display name");
                    EditProfileFieldScreen.this.inputPanel.innerList.setMessageText("Please enter a display name...");
                    EditProfileFieldScreen.this.inputPanel.innerList.getStyle().maxLength = 15;
                    EditProfileFieldScreen.this.inputPanel.innerList.getStyle().maxLines = 1;
                    EditProfileFieldScreen.this.inputPanel.innerList.getStyle().wrap = false;
                    EditProfileFieldScreen.this.inputPanel.innerList.setText(profile.firstName);
                    break;
                case FieldKind.HEADLINE:
                    EditProfileFieldScreen.this.promptLabel.a("Change your headline");
                    EditProfileFieldScreen.this.inputPanel.innerList.setMessageText("Please enter a headline...");
                    EditProfileFieldScreen.this.inputPanel.innerList.getStyle().maxLength = 60;
                    EditProfileFieldScreen.this.inputPanel.innerList.getStyle().maxLines = 1;
                    EditProfileFieldScreen.this.inputPanel.innerList.getStyle().wrap = false;
                    EditProfileFieldScreen.this.inputPanel.innerList.setText(profile.occupation);
                    break;
                case FieldKind.DESCRIPTION:
                    EditProfileFieldScreen.this.promptLabel.a("Change your description");
                    EditProfileFieldScreen.this.inputPanel.innerList.setMessageText("Please enter a description...");
                    EditProfileFieldScreen.this.inputPanel.innerList.getStyle().maxLines = 4;
                    EditProfileFieldScreen.this.inputPanel.innerList.getStyle().wrap = true;
                    EditProfileFieldScreen.this.inputPanel.innerList.getStyle().maxLength = 2000;
                    EditProfileFieldScreen.this.inputPanel.innerList.setText(profile.bio);
                    break;
            }
            EditProfileFieldScreen.this.inputPanel.innerList.B_();
            // Passing it to saveButton.c keeps Save disabled until there is text.
            boolean empty = EditProfileFieldScreen.this.inputPanel.innerList.getTitle().length() == 0;
            EditProfileFieldScreen.this.saveButton.c(empty);

            // The remaining count is maxLength minus the current text length. For example, a
            // 9-character display name shows "6 of 15 characters remaining".
            if (EditProfileFieldScreen.this.inputPanel != null) {
                int max = EditProfileFieldScreen.this.inputPanel.innerList.getStyle().maxLength;
                max -= EditProfileFieldScreen.this.inputPanel.innerList.getTitle().length();
                EditProfileFieldScreen.this.remainingLabel.a(max + " of " + EditProfileFieldScreen.this.inputPanel.innerList.getStyle().maxLength + " characters remaining");
            }
            // Rows go in a fixed order: prompt, input, remaining count, button row. The input row
            // gets ScreenScale.scaledWidth / 2.5, for example 400 for a scaled width of 1000.
            EditProfileFieldScreen.this.contentTable.g();
            EditProfileFieldScreen.this.contentTable.e(EditProfileFieldScreen.this.promptLabel).h(MARGIN * 3.0F).j(MARGIN).o();
            EditProfileFieldScreen.this.contentTable.e(EditProfileFieldScreen.this.inputPanel).h(Sizes.smallTextSize).e(ScreenScale.scaledWidth / 2.5F).o();
            EditProfileFieldScreen.this.contentTable.e(EditProfileFieldScreen.this.remainingLabel).g(0.0F).m(Sizes.tallButtonHeight / 2).o();
            EditProfileFieldScreen.this.contentTable.e(EditProfileFieldScreen.this.buttonRow).g(3.0F * MARGIN).o();
        }
    };
    /**
     * Runnable to submit the value to the server.
     */
    private final Runnable submitChange = new Runnable() {
        @Override
        public final void run() {
            // Every kind posts to onboardingDynamicUpdate, and only the JSON key changes. The
            // display name goes under "slug", the headline under "headline" and the description
            // under "description", each with the pendingValue captured when Save was pressed.
            int endpoint;
            JsonBuilderPool.JsonBuilder builder = JsonBuilderPool.getInstance().obtain();
            switch (EditProfileFieldScreen.this.editField) {
                case FieldKind.DISPLAY_NAME:
                    endpoint = ApiEndpoint.onboardingDynamicUpdate;
                    builder.putString("slug", pendingValue);
                    break;
                case FieldKind.HEADLINE:
                    endpoint = ApiEndpoint.onboardingDynamicUpdate;
                    builder.putString("headline", pendingValue);
                    break;
                case FieldKind.DESCRIPTION:
                    endpoint = ApiEndpoint.onboardingDynamicUpdate;
                    builder.putString("description", pendingValue);
                    break;
                default:
                    endpoint = ApiEndpoint.onboardingDynamicUpdate;
                    break;
            }
            // The screen passes itself as the listener, so the reply arrives through onResponse or
            // one of the error callbacks.
            game.profileLoader.send(endpoint, builder, EditProfileFieldScreen.this);
            // Set once the request is sent, so a(float) runs its per-frame check until a callback
            // clears the flag.
            EditProfileFieldScreen.this.requestPending = true;
        }
    };

    /**
     * True while a request is in flight.
     */
    private boolean requestPending = false;
    /**
     * Runs after the user sees an error; gives time to see the status before retry.
     */
    private final Runnable scheduleRetry = new Runnable() {
        @Override
        public final void run() {
            ai.a(EditProfileFieldScreen.this.retryTask, 2.0F);
        }
    };
    /**
     * Shows the edit fields again.
     */
    private final ah.a retryTask = new ah.a() {
        @Override
        public final void run() {
            EditProfileFieldScreen.this.editField = EditProfileFieldScreen.this.editField;
            // Rebuilds the fields from the cached profile, so the input is reset to the stored
            // value and the text the user typed is not kept; unblockInput runs as the second step.
            EditProfileFieldScreen.this.transitionTo(EditProfileFieldScreen.this.refreshFields, EditProfileFieldScreen.this.unblockInput);
        }
    };
    /**
     * Re-enables input.
     */
    private final Runnable unblockInput = new Runnable() {
        @Override
        public final void run() {
            game.inputHandler.unblock();
        }
    };

    /**
     * Registers the screen with StatusScreen under Screens.EDIT_PROFILE_FIELD. The widgets are
     * built later, in onInit.
     */
    public EditProfileFieldScreen(GameScreen _game) {
        super(_game, Screens.EDIT_PROFILE_FIELD);
    }

    /**
     * Builds the labels, the input panel and the Cancel/Save row. refreshFields uses all of these
     * widgets, so they must exist before it runs.
     */
    @Override
    protected final void onInit() {
        super.onInit();
        this.promptLabel = game.assets.builder.newLabel(AvatarSize.EXTRA_LARGE, Theme.skyBlue, 1);
        this.remainingLabel = game.assets.builder.newLabel(AvatarSize.SMALL, Theme.skyBlue, 16);
        // This button style is used only as the base of the input panel's style.
        CityListPopup.CityListPopupStyle popupStyle = game.styles.skin.getButtonStyle(ButtonStyleFactory.Tone.DARK, Size.MEDIUM, ButtonStyleFactory.Placement.ISOLATED);
        TextButton.BubbleStyle cancelStyle = game.styles.skin.getPanelActor(ButtonStyleFactory.Tone.DARK, Size.MEDIUM, ButtonStyleFactory.Placement.LEFT);
        TextButton.BubbleStyle saveStyle = game.styles.skin.getPanelActor(ButtonStyleFactory.Tone.BLUE, Size.MEDIUM, ButtonStyleFactory.Placement.RIGHT);
        cancelButton = new TextButton("Cancel", cancelStyle);
        saveButton = new TextButton("Save Changes", saveStyle);
        CityListContainer.CityListStyle panelStyle = new CityListContainer.CityListStyle(popupStyle);
        panelStyle.showBorder = true;
        panelStyle.multiline = true;
        panelStyle.wrap = true;
        panelStyle.centered = true;
        // The anonymous panel overrides two hooks: one runs after each layout, the other runs when
        // the text changes.
        inputPanel = new CityListPanel(panelStyle, game) {
            @Override
            public final void z() {
                super.z();
                // After each layout of the panel (its text changed its size), the popup is fitted again.
                g_2.a.a(EditProfileFieldScreen.this.refreshAction);
            }

            @Override
            public final void a(String s) {
                // Takes the same steps as refreshFields, but uses the length of the passed text to
                // decide the argument to saveButton.c.
                EditProfileFieldScreen.this.saveButton.c(s.length() == 0);
                if (EditProfileFieldScreen.this.inputPanel != null) {
                    int max = EditProfileFieldScreen.this.inputPanel.innerList.getStyle().maxLength;
                    max -= EditProfileFieldScreen.this.inputPanel.innerList.getTitle().length();
                    EditProfileFieldScreen.this.remainingLabel.a(max + " of " + EditProfileFieldScreen.this.inputPanel.innerList.getStyle().maxLength + " characters remaining");
                }
            }
        };
        inputPanel.innerList.undoable = true;
        inputPanel.innerList.padding = 60;
        saveButton.a(new ButtonListener(game, Screens.EDIT_PROFILE_FIELD_SAVE) {
            @Override
            public final void a(com.badlogic.gdx.f.a.f callback, float x, float y, int pointer, int button) {
                super.a(callback, x, y, pointer, button);
                // Stops here when saveButton.r() returns true, so nothing is captured or sent.
                if (EditProfileFieldScreen.this.saveButton.r()) {
                    return;
                }
                // Input stays suspended until unblockInput runs on a retry or onHideComplete runs
                // after the screen closes.
                EditProfileFieldScreen.this.game.inputHandler.suspend();
                // The text is captured now because submitChange runs later, as the second step of
                // the transition, and reads pendingValue rather than the panel.
                EditProfileFieldScreen.this.pendingValue = EditProfileFieldScreen.this.inputPanel.innerList.getTitle();
                String statusText = null;
                switch (EditProfileFieldScreen.this.editField) {
                    case FieldKind.DISPLAY_NAME:
                        statusText = "Updating your display name...";
                        break;
                    case FieldKind.HEADLINE:
                        statusText = "Updating your headline...";
                        break;
                    case FieldKind.DESCRIPTION:
                        statusText = "Updating your description...";
                        break;
                }
                EditProfileFieldScreen.this.statusText = statusText;
                // Hands showWaitAction and submitChange to transitionTo as its two steps; retries
                // pair refreshFields with unblockInput in the same way.
                EditProfileFieldScreen.this.transitionTo(EditProfileFieldScreen.this.showWaitAction, EditProfileFieldScreen.this.submitChange);
            }
        });
        cancelButton.a(new ButtonListener(game, Screens.EDIT_PROFILE_FIELD_CANCEL) {
            @Override
            public final void a(com.badlogic.gdx.f.a.f callback, float x, float y, int pointer, int button) {
                super.a(callback, x, y, pointer, button);
                // Cancel closes the screen without sending anything, so the typed text is
                // discarded.
                EditProfileFieldScreen.this.close(true);
            }
        });
        this.buttonRow = new w();
        this.buttonRow.F.j().b().m().f(10.0F);
        this.buttonRow.e(this.cancelButton);
        this.buttonRow.e(this.saveButton);
    }

    @Override
    protected final void onFrame() {
        if (this.inputPanel.b_3 != null && this.inputPanel.innerList.hasKeyboardFocus) {
            this.inputPanel.refresh();
        }
    }

    @Override
    public final void a(float _delta) {
        // While requestPending is true (from submitChange until a callback clears it, and again
        // during the profile reload), each frame calls g_2.b.j() whenever g_2.b.i() is false.
        super.a(_delta);
        if (this.requestPending && !g_2.b.i()) {
            g_2.b.j();
        }
    }

    @Override
    protected final void onOpen() {
        super.onOpen();
        // Each opening rebuilds the fields for the current editField, so callers must set
        // editField before the screen opens.
        transitionTo(this.refreshFields, null);
    }

    @Override
    protected final void onCloseRequested() {
    }

    @Override
    protected final void onHideComplete() {
        // Input is unblocked here as well because the success path closes the screen without
        // running unblockInput.
        game.inputHandler.unblock();
    }

    /**
     * Puts the message in detailLabel and shows the error state. scheduleRetry then leads back to
     * the edit fields through retryTask.
     */
    private void showToast(String _message) {
        detailLabel.a(_message);
        transitionTo(showErrorAction, scheduleRetry);
    }

    @Override
    public final void onError(ApiRequest _request, String _error) {
        // Clears requestPending first, as every callback does, so a(float) stops its per-frame
        // check. The server text _error is ignored, and every error shows the fixed connectivity
        // message.
        requestPending = false;
        showToast("No internet connection detected, please check your connection and try again.");
    }

    @Override
    public final void onTimeout(ApiRequest _request, String _error) {
        requestPending = false;
        // Every field kind shows the server text, and the retry gives input back.
        switch (this.editField) {
            default:
                showToast(_error);
                break;
        }
    }

    @Override
    public final void onStatusChange(int _status, String _message) {
        // _status is not used; only _message is shown.
        requestPending = false;
        switch (this.editField) {
            default:
                showToast(_message);
                break;
        }
    }

    @Override
    public final void onResponse(ApiRequest _request, n _response) {
        requestPending = false;
        // Success takes two steps. The update reply comes from any endpoint other than myProfile;
        // it triggers reloadProfile with this screen as listener and keeps requestPending true.
        // The myProfile reply from that reload then closes the screen.
        switch (_request.endpoint) {
            case ApiEndpoint.myProfile:
                close(true);
                break;
            default:
                game.profileLoader.reloadProfile(this);
                requestPending = true;
                break;
        }
    }

    @Override
    protected final boolean isBackBlocked() {
        // Back stays available even while a request is pending.
        return false;
    }
}
