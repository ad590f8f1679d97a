/*
 * Abstract base for image cards that follow a LoadTask. The constructor registers the card as a
 * callback and copies the task state. initViews picks drawables by size and subclass, may open the
 * card, applies the state, and hands a Runnable that calls onTextureLoaded to g_2.a.a if a texture
 * already exists. openNow and onCloseClicked gate the subclass hooks on state and enabled.
 * a(float) runs a fade and flags closed cards outside the screen bounds. a(batch, parentAlpha)
 * paints the background, tinted image, progress bar and the OPEN icon.
 */
package com.fentelio.findmate.imageclip;

import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.f.a.c.o;
import com.badlogic.gdx.f.a.k;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.math.l;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.ui2.CircleMaterials;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui2.ScreenScale.FontSize;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.core.ui.ShaderBatch;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.popup.PopupStyle;
import com.fentelio.findmate.ui.popup.PopupStyleFactory;

public abstract class StatefulCardActor extends CircledImage implements LoadTask.Callback {
    /**
     * One static scratch point for all instances, used only in a(float) and overwritten on each
     * call.
     */
    private static final l tmpPoint = new l();
    public boolean touched = true;
    public boolean showBar = true;
    protected final LoadTask loadTask;
    protected boolean pendingOpen;
    protected boolean pendingClose;
    protected boolean showCloseButton;
    protected GameScreen context;
    protected int state;
    protected boolean enabled = true;
    private final boolean large;
    private com.badlogic.gdx.graphics.b tint;
    o background;
    private o imageDrawable;
    private g acceptIcon;
    private g declineIcon;
    private g stateIcon;
    private g barDrawable;
    /**
     * setState sets this for any FADE_* state and only a() clears it, so leaving a fade state does
     * not stop the fade.
     */
    private boolean fadingIn = false;
    private boolean fadeComplete = false;
    /**
     * Counts in units of fadeDuration: each call adds delta / 0.4, so a delta of 0.1 adds 0.25 and
     * alpha reaches 0 after about 0.4 seconds of accumulated delta.
     */
    private float fadeTime = 0;
    private final float fadeDuration = 0.4f;
    private float alpha = 1.0f;
    private final float buttonSize = com.fentelio.findmate.ui.style.Size.pixels(90.0f).step(FontSize.MEDIUM).size.get();
    private com.badlogic.gdx.f.a.c.a closeButton = null;
    /**
     * Recomputed on every bar draw; 50 is only the starting value.
     */
    private float barInset = 50f;
    /**
     * Reset to true at the start of each a(float) and cleared only for closed cards outside the
     * bounds; the draw method returns early while it is false.
     */
    boolean onScreen = true;

    StatefulCardActor(LoadTask loadTask, boolean open, boolean close, boolean showCloseButton, boolean large, GameScreen context) {
        this.loadTask = loadTask;
        this.pendingOpen = open;
        this.pendingClose = close;
        this.showCloseButton = showCloseButton;
        this.context = context;
        this.large = large;
        d(false);
        loadTask.addCallback(this);
        // The card takes whatever state the task has already reached, but setState is not applied
        // until initViews runs.
        state = loadTask.state;
    }

    /**
     * Call once the subclass has set enabled, because the open check below reads enabled and both
     * pending flags.
     */
    protected final void initViews() {
        PopupStyleFactory popupFactory = context.cardsView.styleFactory;
        // The popup skin is created lazily and stored on the factory, so later cards reading the
        // same factory reuse that one PopupStyle.
        if (popupFactory.skin == null) {
            popupFactory.skin = new PopupStyle(popupFactory, true, Size.MEDIUM);
        }
        imageDrawable = popupFactory.skin;

        if (large) {
            tint = ButtonStyleFactory.translucentGray;
            background = context.styles.skin.normalDrawable;
            barDrawable = context.styles.skin.topIcon;
        } else {
            tint = ButtonStyleFactory.darkGray;
            background = context.styles.skin.pressedDrawable;
            barDrawable = context.styles.skin.bottomIcon;
        }
        if (this instanceof AvatarImage) {
            stateIcon = context.styles.skin.rightArrow;
        } else if (this instanceof ExpandedCardActor) {
            stateIcon = context.styles.skin.upIcon;
        }
        acceptIcon = context.styles.skin.centerIcon;
        declineIcon = context.styles.skin.leftArrow;
        // initCard runs after every drawable is chosen, so subclass setup can rely on them.
        initCard();

        // Opens at once only when nothing was queued; a card queued with close alone is opened
        // later from the draw method.
        if (enabled && !pendingOpen && !pendingClose) {
            openNow();
        }
        setState(state);
        if (loadTask.texture != null) {
            g_2.a.a(new Runnable() {
                @Override
                public void run() {
                    onTextureLoaded(loadTask.texture);
                }
            });
        }
    }

    /* package */
    abstract void initCard();

    /* package */
    abstract void openCard();

    /* package */
    abstract void closeCard();

    /**
     * pendingOpen is cleared only when openCard actually ran; any other state, or a disabled card,
     * makes this a no-op.
     */
    public final void openNow() {
        if (state == LoadTask.CountType.CLOSED && enabled) {
            openCard();
            if (pendingOpen) {
                pendingOpen = false;
            }
        }
    }

    public final void onCloseClicked() {
        // The task is set to CLOSED before closeCard runs, so the subclass hook sees the task
        // already closed.
        if (state != LoadTask.CountType.OPEN) return;
        loadTask.setState(LoadTask.CountType.CLOSED);
        closeCard();
    }

    @Override
    public final void setState(int newState) {
        this.state = newState;
        if (state == LoadTask.CountType.FADE_SWAP || state == LoadTask.CountType.FADE_IN || state == LoadTask.CountType.FADE_OUT) {
            fadingIn = true;
        }
        // The close button is built once, on the first OPEN, and the same instance is reused
        // afterwards.
        if (state == LoadTask.CountType.OPEN) {
            if (showCloseButton) {
                if (closeButton == null) {
                    closeButton = new ButtonListener(context, Screens.closeButton) {
                        @Override
                        public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                            super.a(event, x, y, pointer, button);
                            // The hit test accepts only a buttonSize square centred in the card:
                            // with j_2 of 300, k_2 of 200 and buttonSize of 90, x must lie
                            // strictly between 105 and 195 and y between 55 and 145.
                            float left = StatefulCardActor.this.j_2 / 2.0f - buttonSize / 2.0f;
                            float right = buttonSize + left;
                            float bottom = StatefulCardActor.this.k_2 / 2.0f - buttonSize / 2.0f;
                            float top = buttonSize + bottom;
                            if (x > left && x < right && y > bottom && y < top) {
                                onCloseClicked();
                            }
                            StatefulCardActor.this.a_4.a((com.badlogic.gdx.f.a.d) null, (com.badlogic.gdx.f.a.b_2) null);
                        }
                    };
                }

                b(closeButton);
                c_3.a(0, closeButton);
            }
        } else {
            if (closeButton != null) {
                b(closeButton);
            }
        }
    }

    public final LoadTask getLoadTask() {
        return loadTask;
    }

    @Override
    public final void a(float delta) {
        super.a(delta);
        onScreen = true;
        // Disabled, HIDDEN and OPEN cards skip both the bounds check and the fade, so onScreen
        // stays true for them.
        if (!enabled || state == LoadTask.CountType.HIDDEN || state == LoadTask.CountType.OPEN) {
            return;
        }
        if (state == LoadTask.CountType.CLOSED) {
            c(tmpPoint.a(0f, 0f));
            // Off-screen means tmpPoint.d is above ScreenScale.baseWidth, tmpPoint.e is above
            // ScreenScale.scaledWidth, or adding j_2 or k_2 still leaves it below zero; with j_2
            // of 300, a d of -301 is off-screen but -299 is not.
            if (tmpPoint.d > ScreenScale.baseWidth || tmpPoint.e > ScreenScale.scaledWidth ||
                    tmpPoint.d + j_2 < 0 || tmpPoint.e + k_2 < 0) {
                onScreen = false;
            }
        }
        if (!onScreen) {
            return;
        }
        if (fadingIn && !fadeComplete) {
            fadeTime += delta / fadeDuration;
            alpha = 1 - fadeTime;
            // After fadeTime passes 1, alpha is pinned to 0 and fadeComplete stops the fade and,
            // in the draw method, all drawing except the OPEN icon.
            if (fadeTime > 1f) {
                fadeComplete = true;
                alpha = 0f;
            }
            if (!g_2.b.i()) {
                g_2.b.j();
            }
        }
        if (state == LoadTask.CountType.ANIMATING && !g_2.b.i()) {
            g_2.b.j();
        }
    }

    @Override
    public final g t() {
        throw new UnsupportedOperationException("Due to image transfer state changing and tracking of texture usage, use SwitchableTransferImage and apply getImageTransferMeta() instead.");
    }

    /**
     * Only the flag changes; a closed card then opens on the next openNow call or through the
     * pendingClose check in the draw method.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        super.a(batch, parentAlpha);

        // A card queued with close but not open is opened here on a draw where it is enabled and
        // f_3 is true.
        if (!pendingOpen && pendingClose) {
            if (enabled && f_3) {
                openNow();
            }
        }
        if (!onScreen) {
            return;
        }
        // Drawn only until the fade completes; foreAlpha is the batch alpha scaled by the fade,
        // e.g. 0.8 times 0.5 gives 0.4 halfway through.
        if (!fadeComplete) {
            com.badlogic.gdx.graphics.b batchColor = batch.d();
            float foreRed = batchColor.I;
            float foreGreen = batchColor.J;
            float foreBlue = batchColor.K;
            float foreAlpha = batchColor.L * alpha;
            batch.a(foreRed, foreGreen, foreBlue, foreAlpha);

            float x = h_3;
            float y = i_3;
            float width = j_2;
            float height = k_2;
            float originX = v;
            float originY = w;
            float innerWidth = l_2;
            float innerHeight = m_2;
            float drawWidth = u();
            float drawHeight = v();
            float scaleX = n_2;
            float scaleY = o_2;
            float rotation = p;
            // A zero from u() or v() falls back to j_2 or k_2.
            if (drawWidth == 0) {
                drawWidth = width;
            }
            if (drawHeight == 0) {
                drawHeight = height;
            }

            super.a(batch);

            // background
            float x2 = x + originX;
            // Background and image share one rectangle shifted by v and w and shrunk by them: h_3
            // of 10 with v of 4 gives x2 of 14, and l_2 of 100 gives width2 of 96.
            float y2 = y + originY;
            float width2 = innerWidth - originX;
            float height2 = innerHeight - originY;
            background.a(batch, x2, y2, width2, height2, drawWidth, drawHeight, scaleX, scaleY, rotation);
            super.b(batch);

            //image
            if (alpha == 1f && enabled && state != LoadTask.CountType.OPEN && state != LoadTask.CountType.HIDDEN) {
                // Image and bar need alpha exactly 1, so they vanish on the first frame of a fade;
                // the tint multiplies the batch colour, e.g. alpha 0.8 with a tint alpha of 0.5
                // draws at 0.4.
                batch.a(foreRed * tint.I, foreGreen * tint.J, foreBlue * tint.K, foreAlpha * tint.L);
                ShaderBatch b2 = null;
                CircleMaterials.ShaderStyle style = null;
                // With clipEnabled the batch is cast to ShaderBatch and switched to DEFAULT; the
                // previous style is kept so it is reset afterwards only if it differed.
                if (clipEnabled) {
                    b2 = (ShaderBatch) batch;
                    style = b2.getShaderStyle();
                    if (style != CircleMaterials.ShaderStyle.DEFAULT) {
                        b2.useShader(CircleMaterials.ShaderStyle.DEFAULT);
                    }
                }
                imageDrawable.a(batch, x2, y2, width2, height2, drawWidth, drawHeight, scaleX, scaleY, rotation);

                if (showBar) {
                    // state bar
                    batch.a(foreRed, foreGreen, foreBlue, foreAlpha);
                    // A tenth of the smaller scaled side goes to f.a with 10 and 50 to give
                    // barInset; barWidth is the scaled j_2 less barInset on each side, e.g. 300 -
                    // 2 * 20 = 260.
                    barInset = com.badlogic.gdx.math.f.a(Math.min(k_2 * scaleY / 10f, j_2 * scaleX / 10f), 10f, 50f);
                    float barWidth = j_2 * scaleX - (2f * barInset);
                    // The filled part is progress times barWidth but never narrower than
                    // stateIcon.e(): progress 0.5 on a 260 bar gives 130.
                    float progressPadding = Math.max(stateIcon.e(), loadTask.progress * barWidth);
                    float barX = a(1) - (j_2 / 2.0f) * scaleX + barInset;
                    float barY = b(1) - (k_2 / 2.0f) * scaleY + barInset;
                    barDrawable.a(batch, barX, barY, barWidth, stateIcon.f());
                    stateIcon.a(batch, barX, barY, progressPadding, stateIcon.f());
                }

                if (clipEnabled && style != CircleMaterials.ShaderStyle.DEFAULT) {
                    b2.resetShader();
                }
            }
        }
        // Drawn outside the fade block, so it still shows after the fade completes: acceptIcon
        // when a close button is used, declineIcon otherwise, as a buttonSize square centred on
        // (a(1), b(1)).
        if (state == LoadTask.CountType.OPEN) {
            float x = a(1) - buttonSize / 2f;
            float y = b(1) - buttonSize / 2f;
            if (showCloseButton) {
                acceptIcon.a(batch, x, y, buttonSize, buttonSize);
            } else {
                declineIcon.a(batch, x, y, buttonSize, buttonSize);
            }
        }
    }

    @Override
    protected final void a_(com.badlogic.gdx.f.a.e event) {
        super.a_(event);
    }

    @Override
    protected final void a(k event) {
        // touched starts true and is set again here; nothing in this class clears it.
        touched = true;
        super.a(event);
    }

    @Override
    public void a() {
        // Clears the fade and pending flags and re-enables the card, but keeps state, the task,
        // touched, showBar and any close button.
        super.a();
        fadeComplete = false;
        fadingIn = false;
        showCloseButton = false;
        pendingClose = false;
        pendingOpen = false;
        enabled = true;
        fadeTime = 0;
        alpha = 1.f;
    }
}
