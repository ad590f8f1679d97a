/*
 * Supplies a popup with a colored backdrop behind one content table, plus ready-made wait and
 * error views that subclasses swap in through transitionTo. Each view runnable refills
 * contentTable; refreshAction then lays out and positions the table and animates the backdrop to
 * the content height plus spacing above and below. transitionTo takes one path when
 * contentTable.t.b is above zero and another otherwise, and in both it hands its second runnable
 * to ActionUtils. onFrame is an empty hook for subclasses, invoked from the backdrop's height
 * animation.
 */
package com.fentelio.findmate.chat.dialog.base;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.math.e;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.ui.action.AlignedMoveAction;
import com.fentelio.findmate.core.ui.layout.StackGroup;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.shapecache.NinePatchFactory;
import com.fentelio.findmate.ui.popup.PopupScreen;

public class StatusScreen extends PopupScreen {
    protected static final float MARGIN = Sizes.mediumTextSize;

    private h backdrop;
    /**
     * null, or the very object NinePatchFactory.shadowColor, selects the skin's default label
     * background in onInit; any other color gets its own label.
     */
    private b backgroundColor = null;
    private h loadingIcon;
    /**
     * Primary view of the next crossfade, run by dismissAction; cleared in cleanupAfterHide so a
     * view from an earlier showing does not run later.
     */
    private Runnable pendingAction = null;
    private final Runnable dismissAction = new Runnable() {
        @Override
        public final void run() {
            if (pendingAction != null) {
                pendingAction.run();
            }

            refreshAction.run();
        }
    };

    protected j errorLabel;
    protected j detailLabel;

    protected w contentTable;
    protected j waitLabel;
    protected final Runnable refreshAction = new Runnable() {
        @Override
        public final void run() {
            contentTable.M();
            contentTable.a(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth, 1);
            // For example, a 300-tall table with a spacing of 16 animates the backdrop to 332.
            animateHeight(contentTable.k_2 + (spacing * 2));
        }
    };
    private final AlignedMoveAction frameAction = new AlignedMoveAction() {
        @Override
        protected final void act(float delta) {
            super.act(delta);
            // onFrame runs on each act step of this move action, after the action's own step.
            onFrame();
        }
    };
    protected float spacing = MARGIN;

    private final String waitText = "Please wait...";
    protected String statusText = waitText;
    protected b statusColor = null;
    protected final Runnable showWaitAction = new Runnable() {
        @Override
        public final void run() {
            // The default wait text is shown when no statusText is set.
            String status = (statusText == null ? waitText : statusText);

            waitLabel.a(status);

            // Colors are applied only when statusColor is set; with null, the icon and label keep
            // the colors they already have.
            if (statusColor != null) {
                loadingIcon.a(statusColor);
                waitLabel.u.b = statusColor;
            }

            contentTable.g();
            contentTable.e(loadingIcon).o();
            contentTable.e(waitLabel);
        }
    };
    protected final Runnable showErrorAction = new Runnable() {
        @Override
        public final void run() {
            contentTable.g();
            contentTable.e(errorLabel).o();
            contentTable.e(detailLabel);
        }
    };

    @SuppressWarnings("hiding")
    public StatusScreen(final GameScreen game, final int name, final b color) {
        super(game, name);

        this.backgroundColor = color;
    }

    public StatusScreen(final GameScreen game, final int name) {
        this(game, name, null);
    }

    @Override
    protected void onInit() {
        super.onInit();

        final ButtonStyleFactory styles = game.styles.skin;
        final b color = backgroundColor;
        // The comparison is by reference, so a different color object with the shadow's values
        // still goes to createLabel.
        final StackGroup background = (color == null || color == NinePatchFactory.shadowColor
            ? styles.getDefaultLabel() : styles.createLabel(color));

        // backdrop
        this.backdrop = new h(background);

        // The backdrop starts wideTextWidth wide and zero tall; onOpen and refreshAction set its
        // height afterwards.
        this.backdrop.c(Sizes.wideTextWidth.get(), 0);

        attach(this.backdrop);

        // content and images
        this.contentTable = new w();

        this.contentTable.F.b(Sizes.contentTextWidth.get()).f().f(MARGIN);

        attach(this.contentTable);

        this.errorLabel = game.assets.builder.newAlignedTextLabel(
            "Something Went Wrong", AvatarSize.EXTRA_LARGE, Theme.softRed, 1);
        this.loadingIcon = game.cardsView.spinners.createSpinner(Theme.skyBlue, Size.SMALL);
        this.waitLabel = game.assets.builder.newLabel(AvatarSize.MEDIUM, Theme.skyBlue, 1);
        this.waitLabel.d(true);
        this.detailLabel = game.assets.builder.newAlignedTextLabel("", AvatarSize.MEDIUM, Theme.skyBlue, 1);
        this.detailLabel.d(true);
    }

    private void animateHeight(final float height) {
        // frameAction is one reused instance: reset runs before the new target is set, and the
        // backdrop's H_() is called before the action is added again.
        this.frameAction.reset();
        this.frameAction.j = 0.5f;
        this.frameAction.align = 1;
        this.frameAction.setTarget(this.backdrop.j_2, height);
        this.frameAction.k = e.M;

        this.backdrop.H_();
        this.backdrop.a(this.frameAction);
    }

    @Override
    protected void onOpen() {
        // The backdrop first jumps to the content height and then grows by two spacings, for
        // example from 300 to 332 with a spacing of 16.
        final float height = this.contentTable.k_2;

        this.backdrop.e(height);
        this.backdrop.a(ScreenScale.halfBaseWidth, ScreenScale.halfScaledWidth, 1);

        // animate the size of the backdrop to fit the content.
        animateHeight(height + this.spacing * 2);
    }

    protected final void transitionTo(final Runnable primary, final Runnable secondary) {
        // waitLabel is null until onInit creates it.
        if (this.waitLabel != null) {
            this.waitLabel.f();
        }

        // Above zero, primary is stored for dismissAction, which runs it and then refreshAction
        // from the crossfade; otherwise primary and refreshAction run at once and ActionUtils
        // staggers the first t.b children.
        if (this.contentTable.t.b > 0) {
            pendingAction = primary;

            ActionUtils.crossfadeGroups(this.contentTable, dismissAction, this.contentTable, secondary);
        } else {
            primary.run();

            this.refreshAction.run();

            ActionUtils.staggerFirstChildren(this.contentTable, this.contentTable.t.b, secondary);
        }
    }

    @Override
    protected final void cleanupAfterHide() {
        super.cleanupAfterHide();

        // backdrop and contentTable are attached again after the parent cleanup so the next
        // opening reuses the same widgets.
        attach(this.backdrop);
        attach(this.contentTable);

        this.contentTable.u();
        this.pendingAction = null;
    }

    @Override
    protected void onHideComplete() {}

    @Override
    protected boolean isBackBlocked() {
        return false;
    }

    @Override
    protected void onCloseRequested() {}

    protected void onFrame() {}
}
