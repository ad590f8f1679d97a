/*
 * Builds an onboarding step where the user picks a photo source: gallery, camera, and a Facebook
 * option only for accounts with the Facebook flag set. The chosen images are handed to a paging
 * upload panel, and upload progress is reported through the host. initialize builds the option
 * rows once and layoutOptions places them. The gallery and camera rows pass this screen to
 * appContext.mode as the PhotoListener, and the Facebook row passes it to the profile loader as
 * the ImageListListener; either callback swaps the options for the upload overlay. The panel's
 * setCounts override turns status counts into host messages and sets uploadState, and the back
 * action resets that state.
 */
package com.fentelio.findmate.onboarding;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.c.l;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.cache.model.CacheEntry;
import com.fentelio.findmate.settings.model.UserAccountSettings;
import com.fentelio.findmate.model.listener.PhotoListener;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.shapecache.ImageFactory;
import com.fentelio.findmate.shapecache.RoundRectCache;
import com.fentelio.findmate.ui.popup.OptionButton;
import com.fentelio.findmate.scene.page.PageScene;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.core.ui.layout.AlignedLayerAlt;
import com.fentelio.findmate.core.ui.layout.StackGroup;
import com.fentelio.findmate.core.api.listener.ImageListListener;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.list.ListItem;

public final class UploadSelectScreen extends BaseScreen implements ImageListListener, PhotoListener {

    private static final Color OVERLAY_COLOR = new Color(0.2f, 0.2f, 0.2f, 0.8f);
    private j headerLabel;
    private e facebookRow;
    private e galleryRow;
    private e cameraRow;
    /**
     * Package-private, with waitLabel; both are built in initialize and shown together only after
     * the Facebook row is tapped.
     */
    h spinner;
    j waitLabel;
    private j galleryLabel;
    private h facebookIcon;
    private h galleryIcon;
    private h cameraIcon;
    /**
     * Must equal the 250f widths given to every row, because layoutOptions computes column spacing
     * from this value, not from the rows themselves.
     */
    private final float rowWidth = 250f;
    private final ListItem uploadOverlay;
    private final PageScene uploadPanel;
    private final OptionButton selectionButton;
    private final GameScreen appContext;
    /**
     * setCounts moves this to APPROVED, PENDING or FAILED; only the back action's reset returns it
     * to IDLE.
     */
    int uploadState = UploadState.IDLE;
    /**
     * Runs showUploadButton(0), which puts the back button on the host so the user can leave a
     * finished round.
     */
    private final ah.a resetTask = new ah.a() {
        @Override
        public final void run() {
            showUploadButton(0);
        }
    };
    /**
     * approvalShown and pendingShown make each hand-off of approvalTimeout happen at most once per
     * upload round; all three flags are cleared only by the back action.
     */
    boolean approvalShown = false;
    boolean pendingShown = false;
    boolean timedOut = false;
    /**
     * Once this runs, timedOut stops setCounts from posting further messages until the user goes
     * back.
     */
    private final ah.a approvalTimeout = new ah.a() {
        @Override
        public final void run() {
            timedOut = true;
            host.hideLoading();
        }
    };
    private final Runnable backAction = new Runnable() {
        @Override
        public final void run() {
            // Rebuilds the option rows with layoutOptions and clears every per-round flag, so a
            // later upload starts from IDLE with no pending timeout.
            final Runnable resetRunnable = new Runnable() {
                @Override
                public final void run() {
                    u();
                    layoutOptions();
                    ai.b(approvalTimeout);
                    timedOut = false;
                    approvalShown = false;
                    pendingShown = false;
                    uploadState = UploadState.IDLE;
                }
            };
            // Uses the same transition arguments as onImagesLoaded and onPhotosReady, so going
            // forward and back look alike.
            ActionUtils.crossfadeGroupsWith(UploadSelectScreen.this, resetRunnable, UploadSelectScreen.this, 0.7f, 0.1f, 400f, OnboardingScreen.bounceEase, OnboardingScreen.slideEase, null);
        }
    };
    private final OptionButton backButton = new OptionButton("Back To Upload Options", false, ButtonStyleFactory.Tone.DARK, backAction, true, Screens.BACK_UPLOAD_OPTIONS);
    private boolean built = false;

    /**
     * autoAdvance is final because the anonymous panel captures it. When false, every round that
     * reaches busyCount 0 hands off resetTask; when true, only an all-failed round does.
     */
    public UploadSelectScreen(GameScreen context, ScreenHost host, final boolean autoAdvance, float width, float height) {
        super(host, width, height);
        appContext = context;

        uploadOverlay = new ListItem(null);
        uploadPanel = new PageScene(context, uploadOverlay) {
            @Override
            public final void onExpandedCountChanged(int displayCount) {
                showUploadButton(displayCount);
            }

            @Override
            public final void setCounts(int busyCount, int waitingCount, int acceptedCount, int rejectedCount) {
                // Example: busy 0, waiting 2, accepted 1, rejected 0 gives totalProgressCount 2
                // and totalCount 3. The message first becomes "Uploading 3 photos, please
                // wait.\n", then the accepted branch replaces it with "1 photo approved.".
                int totalProgressCount = busyCount + waitingCount;
                int totalCount = totalProgressCount + acceptedCount + rejectedCount;
                String message = "";
                if (totalProgressCount > 0) {
                    message = "Uploading " + totalCount + " photo" + (totalCount != 1 ? "s" : "") + ", please wait.\n";
                }
                // With busyCount 0, any positive totalProgressCount means waitingCount is
                // positive, so the progress line is always overwritten here. It survives only
                // while uploads are still busy.
                if (busyCount == 0) {
                    if (acceptedCount > 0) {
                        uploadState = UploadState.APPROVED;
                        // Wording order: a one-photo round says "Photo", exactly one accepted says
                        // "1 photo", all accepted says "All photos", otherwise "Some photos"; e.g.
                        // 3 of 4 accepted gives "Some photos approved.".
                        String photoName = totalCount == 1 ? "Photo" : (acceptedCount == 1 ? "1 photo" : (acceptedCount == totalCount ? "All photos" : "Some photos"));
                        message = photoName + " approved.";
                        if (autoAdvance) {
                            if (!approvalShown) {
                                // The approved branch hands off approvalTimeout with 3f, the
                                // pending branch with 20f. The pending one is skipped once
                                // approvalShown is set, so an approval is never followed by the
                                // longer pending hand-off.
                                ai.a(approvalTimeout, 3f);
                                approvalShown = true;
                            }
                        }
                    } else if (waitingCount > 0) {
                        uploadState = UploadState.PENDING;
                        String photoName = totalCount == 1 ? "Photo" : (waitingCount == 1 ? "1 photo" : (waitingCount == totalCount ? "All photos" : "Some photos"));
                        message = photoName + " submitted for approval, please wait.";
                        if (autoAdvance) {
                            if (!pendingShown && !approvalShown) {
                                ai.a(approvalTimeout, 20f);
                                pendingShown = true;
                            }
                        }
                    } else if (rejectedCount == totalCount) {
                        uploadState = UploadState.FAILED;
                        message = "All uploads failed or rejected, please try again.";
                        if (autoAdvance) {
                            ai.b(approvalTimeout);
                            ai.a(resetTask, 2f);
                        }
                    }
                    // Without autoAdvance, every settled round, including approved or pending
                    // ones, ends by handing off resetTask with 2f, which brings back the back
                    // button.
                    if (!autoAdvance) {
                        ai.b(approvalTimeout);
                        ai.a(resetTask, 2f);
                    }
                } else {
                    // While uploads are busy, the nonzero counts are appended after the progress
                    // line, joined by ", " with no trailing separator. Example: busy 1, accepted
                    // 2, rejected 1 gives "Uploading 4 photos, please wait.\n2 approved, 1
                    // failed".
                    Array<String> parts = new Array<String>(3);
                    if (acceptedCount > 0) {
                        parts.add(acceptedCount + " approved");
                    }
                    if (waitingCount > 0) {
                        parts.add(waitingCount + " pending approval");
                    }
                    if (rejectedCount > 0) {
                        parts.add(rejectedCount + " failed");
                    }
                    for (int i = 0; i < parts.b; i++) {
                        message += parts.get(i);
                        if (i != parts.b - 1) {
                            message += ", ";
                        }
                    }
                }
                // Drops the newline left when only busy uploads exist; e.g. busy 2 and all else 0
                // leaves "Uploading 2 photos, please wait.".
                if (message.length() > 2 && message.charAt(message.length() - 1) == '\n') {
                    message = message.substring(0, message.length() - 1);
                }
                if (!timedOut) {
                    host.showMessage(message);
                }
            }
        };
        uploadOverlay.c(width, height);

        // Runs the panel's own upload runnable; showUploadButton rewrites its text with the
        // current selection count.
        selectionButton = new OptionButton("Upload Selection", false, ButtonStyleFactory.Tone.BLUE, uploadPanel.uploadRunnable, true, Screens.UPLOAD_SELECTION);
    }

    @Override
    public final void initialize() {
        // Guarded so repeated calls don't build a second set of actors or attach duplicate click
        // listeners.
        if (built) {
            return;
        }
        built = true;

        spinner = appContext.cardsView.spinners.createSpinner(Theme.skyBlue, Size.SMALL);

        waitLabel = appContext.assets.builder.newRightLabel(AvatarSize.LARGE, Theme.skyBlue, null);
        waitLabel.B = true;
        waitLabel.a("Please wait...");

        // This read decides whether the Facebook row is built. layoutOptions reads the same flag
        // again and uses facebookRow when it is true, so both reads must agree.
        boolean facebook = appContext.serviceLocator.preferences.session.userAccount.getBoolean(UserAccountSettings.AccountKey.ACCOUNT_IS_FACEBOOK);

        headerLabel = appContext.assets.builder.newAlignedTextLabel("Upload Photo(s) From", AvatarSize.LARGE, Color.f, 1);
        headerLabel.c(j_2, headerLabel.k_());
        c(headerLabel);

        // One style is shared by both stroke images; only the tint differs, navy for Facebook and
        // OVERLAY_COLOR for gallery and camera.
        RoundRectCache.Style strokeStyle = appContext.assets.builder.labelFactory.newStyle().setUniformPadding(125).setStrokeTranslucent(6);
        l facebookStroke = ImageFactory.createTintedImage(strokeStyle, Theme.navyBlue);
        // Use slightly translucent version for gallery/camera.
        l iconStroke = ImageFactory.createTintedImage(strokeStyle, OVERLAY_COLOR);

        AlignedLayerAlt galleryImage = new AlignedLayerAlt(appContext.assets.createImageActor("icons/picture-icon", Color.c), 100f, 100f);
        // Each option is a group of a label and a stroke-backed icon stack; the icon is sized 250
        // square and later lifted above the label in layoutOptions.
        h halftone = new h(new StackGroup(iconStroke, galleryImage));

        galleryIcon = halftone;
        halftone.c(250f, 250f);

        galleryLabel = appContext.assets.builder.newAlignedTextLabel("Gallery", AvatarSize.SMALL, Color.f, 1);
        galleryLabel.c(250f, galleryLabel.k_());

        e button = new e();
        button.c(galleryLabel);
        button.c(halftone);
        galleryRow = button;
        ButtonStyleFactory.addPressScale(galleryRow);

        // super.a runs first so the base ButtonListener's handling tagged with this screen id
        // happens before the gallery pick starts.
        galleryRow.a(new ButtonListener(appContext, Screens.GALLERY_UPLOAD) {
            @Override
            public final void a(f event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);
                appContext.mode.onGalleryPick(UploadSelectScreen.this);
            }
        });

        AlignedLayerAlt cameraImage = new AlignedLayerAlt(appContext.assets.createImageActor("icons/camera-icon", Color.c), 100f, 100f);
        h omniTone = new h(new StackGroup(iconStroke, cameraImage));

        cameraIcon = omniTone;
        omniTone.c(250f, 250f);

        j cameraLabel = appContext.assets.builder.newAlignedTextLabel("Take Photo", AvatarSize.SMALL, Color.f, 1);
        cameraLabel.c(250f, cameraLabel.k_());

        button = new e();
        button.c(cameraLabel);
        button.c(omniTone);
        cameraRow = button;
        ButtonStyleFactory.addPressScale(cameraRow);

        cameraRow.a(new ButtonListener(appContext, Screens.CAMERA_UPLOAD) {
            @Override
            public final void a(f event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);
                // This screen is passed as the PhotoListener, so picked photos come back through
                // onPhotosReady.
                appContext.mode.onCameraPick(UploadSelectScreen.this);
            }
        });

        if (facebook) {
            AlignedLayerAlt facebookImage = new AlignedLayerAlt(appContext.assets.createImageActor("icons/facebook-f-icon", Color.c), 100f, 100f);
            h facebookIcon = new h(new StackGroup(facebookStroke, facebookImage));
            this.facebookIcon = facebookIcon;
            facebookIcon.c(250f, 250f);

            j facebookLabel = appContext.assets.builder.newAlignedTextLabel("Facebook", AvatarSize.SMALL, Color.f, 1);
            facebookLabel.c(250f, facebookLabel.k_());

            e button2 = new e();
            button2.c(facebookLabel);
            button2.c(facebookIcon);
            facebookRow = button2;
            ButtonStyleFactory.addPressScale(facebookRow);

            facebookRow.a(new ButtonListener(appContext, Screens.FACEBOOK_UPLOAD) {
                @Override
                public final void a(f event, float x, float y, int pointer, int button) {
                    super.a(event, x, y, pointer, button);
                    // Swaps the options for the spinner and wait label while the profile pictures
                    // load; the result arrives in onImagesLoaded.
                    ActionUtils.crossfadeGroups(UploadSelectScreen.this, new Runnable() {
                        @Override
                        public void run() {
                            UploadSelectScreen.this.u();
                            UploadSelectScreen.this.c(spinner);
                            UploadSelectScreen.this.c(waitLabel);

                            // The spinner is anchored half the combined extent above centre and
                            // the label half below, with a 50 gap between them, so the pair
                            // straddles the middle.
                            float heights = spinner.k_2 + 50 + waitLabel.k_2;
                            spinner.a(UploadSelectScreen.this.j_2 / 2, UploadSelectScreen.this.k_2 / 2 + heights / 2, 2);
                            waitLabel.a(UploadSelectScreen.this.j_2 / 2, UploadSelectScreen.this.k_2 / 2 - heights / 2, 4);
                        }
                    }, UploadSelectScreen.this, null);
                    appContext.profileLoader.loader.fetchProfilePictures(UploadSelectScreen.this);
                }
            });
        }

        layoutOptions();
    }

    /**
     * Also run by the back action after the content is cleared, so it re-adds the header and every
     * row rather than assuming they are present.
     */
    final void layoutOptions() {
        c(headerLabel);

        boolean facebookEnabled = appContext.serviceLocator.preferences.session.userAccount.getBoolean(UserAccountSettings.AccountKey.ACCOUNT_IS_FACEBOOK);

        // The row is the 250 icon, a 20 gap and the label's extent; the icon is then anchored at
        // that top edge so the label sits beneath it.
        float rowHeight = 250 + 20 + galleryLabel.k_2;
        galleryRow.c(250f, rowHeight);
        cameraRow.c(250f, rowHeight);
        if (facebookEnabled) {
            facebookRow.c(250f, rowHeight);
            facebookIcon.a(0f, rowHeight, 10);
            c(facebookRow);
        }
        galleryIcon.a(0f, rowHeight, 10);
        c(galleryRow);
        cameraIcon.a(0f, rowHeight, 10);
        c(cameraRow);

        // The header sits 100 above the rows, and the block is centred on half of k_2: the header
        // anchors at its top and the rows at its bottom.
        float totalHeight = headerLabel.k_2 + 100 + rowHeight;
        headerLabel.a(a(1), k_2 / 2 + totalHeight / 2, 2);

        int columnCount = facebookEnabled ? 3 : 2;
        float regionWidth = j_2 - rowWidth * columnCount;
        // Equal gaps around all columns. Taking j_2 as 1200 with three columns: 1200 minus 750 is
        // 450, divided by 4 gives 112.5, so the Facebook row starts at 112.5 and the camera row's
        // anchor sits at 1087.5.
        float xPadding = regionWidth / (columnCount + 1);
        float yPos = k_2 / 2 - totalHeight / 2;

        if (facebookEnabled) {
            facebookRow.a(xPadding, yPos);
            // With three columns the gallery row is centred; with two it takes the left slot and
            // the camera row the right.
            galleryRow.a(a(1), yPos, 4);
        } else {
            galleryRow.a(xPadding, yPos);
        }

        cameraRow.a(j_2 - xPadding, yPos, 20);
    }

    @Override
    public final void onImagesLoaded(final Array<ImageInfo> images) {
        ActionUtils.crossfadeGroupsWith(UploadSelectScreen.this, new Runnable() {
            @Override
            public void run() {
                u();
                c(uploadOverlay);
                uploadPanel.showPages(images);
            }
        }, UploadSelectScreen.this, 0.7f, 0.1f, 400f, OnboardingScreen.bounceEase, OnboardingScreen.slideEase, null);
    }

    @Override
    public final void onPhotosReady(final CacheEntry... entries) {
        ActionUtils.crossfadeGroupsWith(UploadSelectScreen.this, new Runnable() {
            @Override
            public void run() {
                u();
                c(uploadOverlay);
                uploadPanel.showItems(entries);
            }
        }, UploadSelectScreen.this, 0.7f, 0.1f, 400f, OnboardingScreen.bounceEase, OnboardingScreen.slideEase, null);
    }

    // Shows the back button when nothing is selected, else the upload button with the selection count.
    private void showUploadButton(int count) {
        if (count == 0) {
            host.addButton(backButton);
            return;
        }
        // The text is set before the button is added, so the host always shows the latest count.
        selectionButton.text = "Upload Selection (" + count + ")";
        host.addButton(selectionButton);
    }

    @Override
    public final void updateButtons() {
    }

    /**
     * Integer codes for uploadState; IDLE is the start and reset value, and the other three mirror
     * the settled branches of setCounts.
     */
    private static final class UploadState {

        public static final int IDLE = 1;
        public static final int APPROVED = 2;
        public static final int PENDING = 3;
        public static final int FAILED = 4;
        private static final int[] states = {
                IDLE, APPROVED, PENDING, FAILED
        };

        protected UploadState() {
        }
    }
}
