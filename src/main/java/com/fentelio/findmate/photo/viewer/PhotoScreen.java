/*
 * Popup that shows one user profile at a time using two ProfileScreens, firstProfile and
 * secondProfile, which fill the activeProfile and pendingProfile roles. It also owns the
 * conversation view, chat input bar, reaction selector and report screen. Control queries go to
 * parentScreen as ProfileControls, except in preview mode, where they answer false or null.
 * Closing first hides an active profile and closes the popup only when none is active;
 * onHideComplete then drops both profiles.
 */
package com.fentelio.findmate.photo.viewer;

import com.badlogic.gdx.f.a.a_2;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.popup.PopupScreen;
import com.fentelio.findmate.chat.bubble.ChatInputBar;
import com.fentelio.findmate.chat.bubble.ConversationView;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.base.PageCarousel;
import com.fentelio.findmate.data.analytics.event.screen.Screens;

public final class PhotoScreen extends PopupScreen implements ChatInputBar.ChatInputListener {

    public final ConversationView conversationView;
    final ChatInputBar chatInputBar;

    public ProfileScreen activeProfile = null;
    ProfileScreen pendingProfile = null;
    final ProfileScreen firstProfile;
    final ProfileScreen secondProfile;
    final ReactionSelector reactions;
    final ReportScreen reportScreen;

    boolean loadRequested = false;
    boolean loadDone = false;
    boolean previewOnly = false;

    public PhotoScreen(final GameScreen game) {
        super(game, Screens.PHOTO_VIEWER);

        // The conversation view's Ready check always reports false.
        this.conversationView = new ConversationView(game, new ConversationView.Ready() {
            @Override
            public boolean isReady() {
                return false;
            }
        });
        this.chatInputBar = new ChatInputBar(game, conversationView, this);
        this.firstProfile = new ProfileScreen(game, this);
        this.secondProfile = new ProfileScreen(game, this);
        this.reactions = new ReactionSelector(game, this);
        this.reportScreen = new ReportScreen(game);
    }

    @Override
    protected final void onOpen() {

    }

    /**
     * Profiles loaded by id are shown in preview mode; any current profile is hidden first, with
     * both flags false.
     */
    public final void loadProfile(int userId, long profileVersion, String imageDomain) {
        if (this.activeProfile != null) {
            this.activeProfile.hide(false, false);
        }
        this.setProfile(this.game.profileLoader.configApi.storeProfile(userId, profileVersion, imageDomain), true);
    }

    /**
     * Always makes firstProfile active and secondProfile pending, whichever was active before.
     */
    public final void setProfile(UserProfile profile, boolean previewOnly) {
        super.showDefault();
        this.previewOnly = previewOnly;
        activeProfile = firstProfile;
        pendingProfile = secondProfile;
        activeProfile.showProfile(profile);
        c(activeProfile);
    }

    static final a_2 createFadeAction() {
        return com.badlogic.gdx.f.a.a.a.a(ScreenScale.halfBaseWidth, ScreenScale.screenCenterX, 1, 0.5f,
                com.badlogic.gdx.math.e.M);
    }

    @Override
    protected final void onCloseRequested() {

    }

    @Override
    public final com.badlogic.gdx.f.a.b_2 getAnchorActor() {
        // Null until a profile is set, and null again after onHideComplete.
        if (activeProfile == null) {
            return null;
        }
        return activeProfile.tabs.secondPage;
    }

    @Override
    public final void onSubmit() {
        if (activeProfile != null) {
            final ChatView chatView = activeProfile.tabs.secondPage;
            chatView.messageBar.a(0f, 0f);
            chatView.contentGroup.c(ProfileScreen.leftPad, chatView.messageBar.k_2);
            chatView.footerCell.c(chatView.messageBar.k_2);
            chatView.listController.setBottomOffset(chatView.messageBar.k_2 + 20f);
            chatView.listController.scrollToBottomRequested = true;
        }
    }

    @Override
    public final float getRowHeight() {
        return ProfileScreen.leftPad;
    }

    @Override
    public final int getRowIndex() {
        // largeTextSize is truncated to an int.
        return (int) Sizes.largeTextSize;
    }

    @Override
    public final void close(boolean notify) {
        // An active profile that is not inactive is hidden with notify passed on; only otherwise
        // does the popup itself close.
        if (activeProfile != null && !activeProfile.isInactive()) {
            activeProfile.hide(true, notify);
        } else {
            super.close(notify);
        }
    }

    @Override
    protected final void onHideComplete() {
        // Preview mode skips the parent's refresh. Both profiles then get d(...) and the two
        // references are cleared, so getAnchorActor returns null afterwards.
        if (!previewOnly) {
            ((ProfileControls) parentScreen).refresh();
        }
        d(firstProfile);
        d(secondProfile);
        activeProfile = null;
        pendingProfile = null;
    }

    @Override
    protected final boolean isBackBlocked() {
        // Back is blocked only while an active profile reports true from hideIfActive.
        return this.activeProfile != null && this.activeProfile.hideIfActive();
    }

    final boolean controlsReady() {
        // In preview mode parentScreen is never consulted or cast; the other controls methods
        // below use the same guard.
        if (previewOnly) {
            return false;
        }
        return ((ProfileControls) parentScreen).isReady();
    }

    final boolean controlsLoading() {
        if (previewOnly) {
            return false;
        }
        return ((ProfileControls) parentScreen).isLoading();
    }

    final boolean controlsEmpty() {
        if (previewOnly) {
            return false;
        }
        return ((ProfileControls) parentScreen).isEmpty();
    }

    final UserProfile controlsTitle() {
        if (previewOnly) {
            return null;
        }
        return ((ProfileControls) parentScreen).getTitleLabel();
    }

    final UserProfile controlsSubtitle() {
        if (previewOnly) {
            return null;
        }
        return ((ProfileControls) parentScreen).getSubtitleLabel();
    }

    final LoadTask controlsLeftAction() {
        if (previewOnly) {
            return null;
        }
        return ((ProfileControls) parentScreen).getLeftAction();
    }

    final LoadTask controlsRightAction() {
        if (previewOnly) {
            return null;
        }
        return ((ProfileControls) parentScreen).getRightAction();
    }

    public final PageCarousel getCarousel() {
        // parentScreen is returned as the ui.base PageCarousel imported above, not as the carousel
        // class in this package.
        return parentScreen;
    }

    /**
     * Set while a horizontal drag on the active profile pulls in the next (forward) or previous
     * (backward) profile; ProfileTabs' gesture listener sets and clears them.
     */
    boolean forwardActive = false, backwardActive = false;

    /**
     * The options of the profile on the card (ProfileOpenListener).
     */
    final ProfileMenu profileMenu = new ProfileMenu(game, this);

    /**
     * The pending profile is put behind the active one before the drag moves it in.
     */
    final void beginSwipe(ProfileScreen current, ProfileScreen target) {
        a(current, target);
    }

    /**
     * The hidden profile asked for the popup to close, which it does now that no profile is
     * active.
     */
    final void onProfileHidden(boolean animate) {
        close(animate);
    }
}
