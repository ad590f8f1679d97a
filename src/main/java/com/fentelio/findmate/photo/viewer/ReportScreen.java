/*
 * Walks a user through reporting another user in four steps: a warning with a countdown, a choice
 * of reason, an optional comment with submission, and a confirmation. Each step is a Runnable that
 * calls g() on the shared contentTable and then adds its own rows; the steps are switched through
 * the inherited transitionTo. The caller must assign targetUser before the screen opens, and
 * onHideComplete resets the per-opening state. The report is sent as a JSON body, and this screen
 * receives the server's reply through the UploadListener callbacks, which lead to either the
 * confirmation step or showErrorAction.
 */
package com.fentelio.findmate.photo.viewer;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.shapecache.NinePatchFactory;
import com.fentelio.findmate.chat.dialog.OptionList;
import com.fentelio.findmate.chat.dialog.base.StatusScreen;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.citysearch.CityListContainer;
import com.fentelio.findmate.citysearch.CityListPanel;
import com.fentelio.findmate.citysearch.CityListPopup;
import com.fentelio.findmate.imageutil.JsonBuilderPool;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.model.CardKind;
import com.fentelio.findmate.model.OptionSet;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.data.analytics.event.screen.Screens;

/**
 * Implements UploadListener so that it can pass itself to profileLoader.send as the receiver of
 * the report reply.
 */
public final class ReportScreen extends StatusScreen implements UploadListener {
    /**
     * One color shared by the warning icon, every label and the reason list in all steps.
     */
    private static final com.badlogic.gdx.graphics.b labelColor = Theme.mediumGray;
    // Shadow color with a stronger red channel, used as the screen background
    private static com.badlogic.gdx.graphics.b shadeFor() {
        com.badlogic.gdx.graphics.b background = NinePatchFactory.shadowColor.c();
        background.I += 0.2F;
        background.J += 0.0f;
        background.K += 0.0f;
        background.L += 0.0f;
        return background;
    }

    /**
     * True from the moment the report body is built until onResponse or showMessage runs; while it
     * is true, a(delta) calls g_2.b.j() on each frame in which g_2.b.i() is false.
     */
    private boolean awaitingReport = false;
    /**
     * Also serves as a marker: while null, the warning icon and understandButton have not been
     * built yet; once built, both are reused on later openings.
     */
    private h warningIcon = null;
    private j reportingNote = null, hiddenFromTargetNote = null;
    private TextButton understandButton = null, continueButton = null;
    /**
     * With 4, the button reads (4) at first, then (3), (2) and (1) on successive countdownTask
     * runs, and the number is dropped on the run that reaches 0.
     */
    private final int initialCountdown = 4;
    private int countdown = initialCountdown;
    private OptionList reasonList;
    private TextButton cancelButton;

    /**
     * Must be set before the screen opens, or onOpen throws; its firstName appears in several
     * labels and its id is sent as userId, and onHideComplete sets it back to null.
     */
    UserProfile targetUser = null;
    public ReportScreen(GameScreen game) {
        super(game, Screens.report, shadeFor().a());
    }

    @Override protected final void onInit() {
        super.onInit();
        this.contentTable.F.b(Sizes.contentTextWidth.get());
        // Built once here and refilled each time showContinue runs, which calls clearRows before
        // populate so reasons never pile up across visits.
        this.reasonList = // Create the list setup, but not yet populate
                new OptionList(this.game, Sizes.wideTextWidth.get()) {
                    // Called when the selected reason changes.
                    @Override
                    protected final void onItemChanged(OptionSet.Option previous, OptionSet.Option current) {
                        // continueButton stays null until showContinue first builds it, so a
                        // selection change before then does nothing; after that, each change calls
                        // c(false) on the button, which was built with c(true).
                        if (ReportScreen.this.continueButton != null) {
                            ReportScreen.this.continueButton.c(false);
                        }
                    }
                };

        TextButton.BubbleStyle cancelButtonStyle =
                this.game.styles.skin.getPanelActor(
                        ButtonStyleFactory.Tone.DARK, Size.MEDIUM,
                        ButtonStyleFactory.Placement.LEFT);
        // Built once and placed in the button bars of both showContinue and showSubmitForm; its
        // action only sets pendingClose, and StatusScreen acts on that flag.
        this.cancelButton = new TextButton("Cancel", cancelButtonStyle);
        this.cancelButton.a(new Runnable() {
            public final void run() {
                ReportScreen.this.pendingClose = true;
            }
        }, true, 0);
    }

    @Override protected final void onOpen() {
        super.onOpen();
        // Checked before any layout, so the label steps that read targetUser.firstName never run
        // with a missing user.
        if (this.targetUser == null) {
            throw new NullPointerException("You must construct(UserMeta) first.");
        }
        // The countdown task is passed to ai.a right after this, so it starts together with the
        // warning step.
        super.transitionTo(showWarning, null);

        // Start the countdown timer too
        ai.a(this.countdownTask, 1);
    }

    @Override protected final void onHideComplete() {
        // Restores the warning step's starting state so the next opening begins the full countdown
        // again; understandButton exists here because showWarning builds it during onOpen.
        super.onHideComplete();
        this.targetUser = null;
        this.countdown = this.initialCountdown;
        this.understandButton.setText("OK, I UNDERSTAND (" + this.initialCountdown + ")");
        this.understandButton.c(true);
        ai.b(this.countdownTask);
    }

    /**
     * The icon and button are built only on the first run, but the two notes are built again each
     * time because one of them holds targetUser's name, which can change between openings.
     */
    private final Runnable showWarning = new Runnable() {
        public final void run() {
            // Create the first warning screen
            if (ReportScreen.this.warningIcon == null) {
                ReportScreen.this.warningIcon =
                        new h(ReportScreen.this.game.assets.createImageActor(
                                "icons/warning-signal-icon", ReportScreen.labelColor));
                ReportScreen.this.understandButton =
                        new TextButton("OK, I UNDERSTAND (" + ReportScreen.this.initialCountdown + ")",
                                ReportScreen.this.game.styles.skin
                                .getPanelActor(ButtonStyleFactory.Tone.RED,
                                        Size.MEDIUM,
                                        ButtonStyleFactory.Placement.ISOLATED));
                ReportScreen.this.understandButton.c(true);
                ButtonStyleFactory.addPressScale(ReportScreen.this.understandButton);
                ReportScreen.this.understandButton.a(
                        new ButtonListener(ReportScreen.this.game, Screens.reportAcknowledged) {
                            @Override public final void a(
                                    f event, float x, float y, int pointer, int button) {
                                super.a(event, x, y, pointer, button);
                                // The press leads to showContinue only when r() returns false; the
                                // button gets c(true) when built and on each countdown tick, and
                                // gets c(false) only when the count reaches zero.
                                if (!ReportScreen.this.understandButton.r()) {
                                    ReportScreen.super.transitionTo(
                                            ReportScreen.this.showContinue, null);
                                }
                            }
                        });
            }

            // Create text labels
            ReportScreen.this.reportingNote =
                    ReportScreen.this.game.assets.builder.newAlignedTextLabel(
                            "Reporting is used to tell us about bad behavior.",
                            AvatarSize.LARGE, ReportScreen.labelColor, 1);
            ReportScreen.this.reportingNote.d(true);
            ReportScreen.this.hiddenFromTargetNote =
                    ReportScreen.this.game.assets.builder.newAlignedTextLabel(
                            ReportScreen.this.targetUser.firstName
                                    + " will NOT see this report.", AvatarSize.LARGE,
                            ReportScreen.labelColor, 1);
            ReportScreen.this.hiddenFromTargetNote.d(true);

            // Lay out the view
            ReportScreen.this.contentTable.g();
            // This step passes 30 to j(); startReportAction later passes 0 before the wait view.
            ReportScreen.this.contentTable.j(30);
            ReportScreen.this.contentTable.F.f(50);
            ReportScreen.this.contentTable.e(ReportScreen.this.warningIcon).a(170f).o();
            ReportScreen.this.contentTable.e(ReportScreen.this.reportingNote).o();
            ReportScreen.this.contentTable.e(ReportScreen.this.hiddenFromTargetNote).o();
            ReportScreen.this.contentTable.e(ReportScreen.this.understandButton).o();
        }
    };

    private final Runnable showContinue = new Runnable() {
        public final void run() {
            // Load the reasons for the report.
            OptionSet reasons =
                    ReportScreen.this.game.serviceLocator.categories.getOtherReportReason(true);
            ReportScreen.this.reasonList.clearRows();
            ReportScreen.this.reasonList.populate(
                    reasons, null, ReportScreen.labelColor);

            TextButton.BubbleStyle continueButtonStyle =
                    ReportScreen.this.game.styles.skin.getPanelActor(
                            ButtonStyleFactory.Tone.RED, Size.MEDIUM,
                            ButtonStyleFactory.Placement.RIGHT);
            // A new Continue button is made on each visit and starts with c(true), so a button
            // state from an earlier visit is not carried over.
            ReportScreen.this.continueButton =
                    new TextButton("Continue", continueButtonStyle);
            ReportScreen.this.continueButton.c(true);
            ReportScreen.this.continueButton.a(new Runnable() {
                public final void run() {
                    // Goes to showSubmitForm, which reads reasonList.selected to build its title
                    // and the reasonId field.
                    ReportScreen.this.transitionTo(ReportScreen.this.showSubmitForm, null);
                }
            }, true, 0);

            j reasonTitle =
                    ReportScreen.this.game.assets.builder.newAlignedTextLabel(
                            "Why are you reporting "
                                    + ReportScreen.this.targetUser.firstName + "?",
                            AvatarSize.EXTRA_LARGE, ReportScreen.labelColor, 1);
            reasonTitle.d(true);

            // Add the button bar
            w buttonBar = new w();
            buttonBar.F.j().b().f(Sizes.smallTextSize).m();
            buttonBar.e(ReportScreen.this.cancelButton);
            buttonBar.e(ReportScreen.this.continueButton);

            // Lay out the view
            ReportScreen.this.contentTable.g();
            ReportScreen.this.contentTable.e(reasonTitle).o();
            ReportScreen.this.contentTable.e(ReportScreen.this.reasonList).o();
            ReportScreen.this.contentTable.e(buttonBar).o();
        }
    };

    /**
     * Reached only from Continue, and it relies on reasonList.selected being set; the selected
     * option supplies both the label in the title and the id in the request.
     */
    final Runnable showSubmitForm = new Runnable() {
        public final void run() {
            j title1 =
                    ReportScreen.this.game.assets.builder.newAlignedTextLabel(
                            "You are reporting " + ReportScreen.this.targetUser.firstName
                                    + " for\n'"
                                    + ReportScreen.this.reasonList.selected.label + "'",
                            AvatarSize.EXTRA_LARGE, ReportScreen.labelColor,
                            1);
            title1.d(true);

            j title2 =
                    ReportScreen.this.game.assets.builder.newAlignedTextLabel(
                            "If you would like to add any other comments, please enter then"
                                    + " below;", AvatarSize.MEDIUM,
                            ReportScreen.labelColor, 8);
            title2.d(true);

            // Build the comment input.
            CityListPopup.CityListPopupStyle popupStyle = ReportScreen.this.game.styles.skin.getButtonStyle(
                    ButtonStyleFactory.Tone.DARK, Size.MEDIUM,
                    ButtonStyleFactory.Placement.MIDDLE);
            // The comment box wraps, shows a border, is centered and is limited to 3 lines and
            // 2000 characters.
            CityListContainer.CityListStyle listStyle = new CityListContainer.CityListStyle(popupStyle);
            listStyle.showBorder = true;
            listStyle.multiline = true;
            listStyle.wrap = true;
            listStyle.centered = true;
            listStyle.maxLines = 3;
            listStyle.maxLength = 2000;

            final CityListPanel cityPanel = new CityListPanel(listStyle, ReportScreen.this.game) {
                @Override
                public final void z() {
                    super.z();
                    // After each layout of the panel (its text changed its size), the popup is
                    // fitted again.
                    g_2.a.a(ReportScreen.this.refreshAction);
                }

            };

            cityPanel.innerList.undoable = true;
            cityPanel.innerList.setMessageText("Enter more details here...");
            cityPanel.innerList.B_();

            TextButton.BubbleStyle button1Style =
                    ReportScreen.this.game.styles.skin.getPanelActor(
                            ButtonStyleFactory.Tone.RED, Size.MEDIUM,
                            ButtonStyleFactory.Placement.RIGHT);
            TextButton button1 = new TextButton("Submit Report", button1Style);

            // Build the submit actions: the first shows the progress status,
            // the second sends the report.
            final Runnable startReportAction = new Runnable() {
                @Override public final void run() {
                    // The status text and color are set before showWaitAction runs, so the wait
                    // view shows the submitting message in labelColor.
                    ReportScreen.this.statusText = "Submitting your report...";
                    ReportScreen.this.statusColor = labelColor;
                    ReportScreen.this.contentTable.j(0);
                    showWaitAction.run();
                }
            };
            final Runnable reportAction = new Runnable() {
                @Override
                public final void run() {
                    // Set before the request goes out, so the per-frame check in a(delta) covers
                    // the whole wait; every listener callback clears it again.
                    awaitingReport = true;
                    JsonBuilderPool.JsonBuilder json =
                            JsonBuilderPool.getInstance().obtain();

                    // Add parameters to the JSON body
                    json.putInt("userId", ReportScreen.this.targetUser.id);
                    json.putInt("reasonId", ReportScreen.this.reasonList.selected.optionId);
                    json.putString("reportText", cityPanel.innerList.getTitle());

                    // Passing this screen as the listener routes the reply to onResponse,
                    // onTimeout, onError or onStatusChange below.
                    ReportScreen.this.game.profileLoader.send(
                            ApiEndpoint.reportSubmit, json, ReportScreen.this);

                }
            };

            button1.a(new Runnable() {
                @Override public final void run() {
                    // startReportAction shows the wait state and reportAction sends the request,
                    // in the order transitionTo takes them.
                    transitionTo(startReportAction, reportAction);
                }
            }, true, 0);

            w buttonBar = new w();
            buttonBar.F.j().b()
                    .f(Sizes.smallTextSize).m();
            buttonBar.e(ReportScreen.this.cancelButton);
            buttonBar.e(button1);

            // Lay out the view
            ReportScreen.this.contentTable.g();
            ReportScreen.this.contentTable.e(title1).o();
            ReportScreen.this.contentTable.e(title2).o();
            // The comment box is 0.8 of halfScaledWidth; for a halfScaledWidth of 500 it gets 400.
            ReportScreen.this.contentTable.e(cityPanel).e(
                    ScreenScale.halfScaledWidth * 0.8f).o();
            ReportScreen.this.contentTable.e(buttonBar).o();

        }
    };

    /**
     * Reached only from onResponse for the reportSubmit endpoint.
     */
    private final Runnable showSubmitted = new Runnable() {
        public final void run() {
            j reportSentTitle =
                    ReportScreen.this.game.assets.builder.newAlignedTextLabel(
                            "Report Submitted", AvatarSize.EXTRA_LARGE,
                            ReportScreen.labelColor, 1);
            reportSentTitle.d(true);

            j reportSentText =
                    ReportScreen.this.game.assets.builder.newAlignedTextLabel(
                            "We have received your report and will look into it shortly."
                                    + " Thank you for helping us make Findmate a safer place!",
                            AvatarSize.MEDIUM, ReportScreen.labelColor, 1);
            reportSentText.d(true);

            TextButton.BubbleStyle closeButtonStyle =
                    ReportScreen.this.game.styles.skin.getPanelActor(
                            ButtonStyleFactory.Tone.DARK, Size.MEDIUM,
                            ButtonStyleFactory.Placement.ISOLATED);
            TextButton closeButton = new TextButton("Close", closeButtonStyle);
            closeButton.a(new Runnable() {
                public final void run() {
                    // Same effect as Cancel: it only sets pendingClose.
                    ReportScreen.this.pendingClose = true;
                }
            }, true, 0);

            // Lay out the view
            ReportScreen.this.contentTable.g();
            ReportScreen.this.contentTable.e(reportSentTitle).o();
            ReportScreen.this.contentTable.e(reportSentText).o();
            ReportScreen.this.contentTable.e(closeButton).o();
        }
    };

    // Counts down once per second before the warning can be acknowledged.
    private final ah.a countdownTask = new ah.a() {
        public final void run() {
            // Trace from 4: the runs give 3, 2 and 1, each showing its number and passing the task
            // back to ai.a; the fourth run gives 0, which shows the plain text, calls c(false) and
            // passes the task to ai.b.
            ReportScreen.this.countdown--;

            if (ReportScreen.this.countdown == 0) {
                ai.b(ReportScreen.this.countdownTask);
                ReportScreen.this.understandButton.setText("OK, I UNDERSTAND");
                ReportScreen.this.understandButton.c(false);

            } else {
                ReportScreen.this.understandButton.setText(
                        "OK, I UNDERSTAND (" + ReportScreen.this.countdown + ")");
                ReportScreen.this.understandButton.c(true);
                // The task hands itself back to ai.a on each tick, so ticks stop once the count
                // reaches zero.
                ai.a(countdownTask, 1);

            }
        }
    };
    private final Runnable closeAction = new Runnable() {
        public final void run() {
            ReportScreen.this.pendingClose = true;
        }
    };

    @Override public final void a(float delta) {
        // The superclass update runs first, and the extra call happens only while a report is in
        // flight.
        super.a(delta);

        if (!g_2.b.i()) {
            if (this.awaitingReport) {
                g_2.b.j();
            }
        }
    }

    @Override
    public final void onResponse(ApiRequest request, n response) {
        // Cleared for any endpoint, but only reportSubmit moves the screen on; a reply from
        // another endpoint leaves the current step as it is.
        this.awaitingReport = false;
        switch (request.endpoint) {
            case ApiEndpoint.reportSubmit:
                // The card drops its report row for a reported user.
                if (this.targetUser != null) {
                    this.targetUser.reported = true;
                    this.targetUser.notifyListeners(CardKind.Change.ACTIONS);
                }
                // Show the confirmation.
                transitionTo(this.showSubmitted, null);
                break;
        }
    }

    @Override
    public final void onTimeout(ApiRequest request, String message) {
        // Timeouts, errors and status changes all end in the same error view; onStatusChange
        // ignores newStatus and uses only the message.
        showMessage(message);
    }

    @Override
    public final void onError(ApiRequest request, String message) {
        showMessage(message);
    }

    @Override
    public final void onStatusChange(int newStatus, String message) {
        showMessage(message);
    }

    private void showMessage(String errorMessage) {
        // Unlocks input and clears awaitingReport before the transition, so the user can act on
        // the error view and the per-frame check stops.
        this.game.inputHandler.unlockInput();
        this.awaitingReport = false;

        // The message is given to detailLabel before showErrorAction is shown, so the error view
        // shows the new text.
        this.detailLabel.a(errorMessage);

        transitionTo(this.showErrorAction, null);
    }
}
