/*
 * Builds the About page as a gallery-mode carousel page whose current actor holds the Pine logo, a
 * credit label and a version label. A listener on centerPanel counts a six-tap pattern and stores
 * the result in easterEggUnlocked. A runnable on the logo reads that flag and opens the
 * PineCreditsScreen that build() creates. The listener and the logo handler share only that flag
 * and the credits screen field, so the tap pattern alone decides whether a logo tap shows the
 * credits. The constructor only fills in options and menuOptions; all widgets are made in build().
 */
package com.fentelio.findmate.ui.about;

import com.badlogic.gdx.f.a.a.k;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.math.e;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.c.ui.UiResources;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.ui.base.BaseScreen;
import com.fentelio.findmate.ui.base.PageCarousel;

public final class AboutScreen extends BaseScreen {

    private w table;
    private j builtInLabel;
    private j poweredByLabel;
    private PineCreditsScreen pineCreditsScreen;
    /**
     * Written by the tap listener on every tap and read by the logo runnable. It is true only
     * right after the sixth correct tap, because the next tap falls into the reset branch.
     */
    private boolean easterEggUnlocked = false;

    public AboutScreen(GameScreen game) {
        super(game, new PageCarousel.CarouselOptions(), new TopBar.Config());

        menuOptions.title = "About Findmate";
        options.autoPlay = false;
        options.dotted = true;
        options.showIndicators = true;
        options.divider = false;
        options.backgroundColor = com.badlogic.gdx.graphics.b.c.c();
        options.mode = PageCarousel.ViewMode.GALLERY;
    }

    @Override
    public final void build() {
        super.build();

        // Assumes super.build() has created the current page actor and that it is a w. The logo,
        // credit and version rows are all added to this actor.
        table = ((w) getCurrentActor());
        table.j(50);
        table.F.b(ScreenScale.baseWidth - Sizes.mediumTextSize * 2).f(20);

        builtInLabel = game.assets.builder.newAlignedTextLabel("Findmate is built in",
                AvatarSize.EXTRA_LARGE,
                Theme.dimGray, 1);
        builtInLabel.d(true);

        b darkOlive = new b(126f / 255f, 75f / 255f, 12f / 255f, 1f);
        poweredByLabel = game.assets.builder.newAlignedTextLabel("Findmate is powered by Pine, a cross platform app engine",
                AvatarSize.LARGE,
                darkOlive,
                1);
        poweredByLabel.u.i = true;
        poweredByLabel.d(true);

        final h pineLogo = new h(UiResources.loadLinearRegion("pine-logo.jpg"));
        final float logoW = ScreenScale.baseWidth * .7f;
        // logoH scales k_() by the same factor that turns j_() into logoW. For example, with j_()
        // 400, k_() 200 and logoW 700, the factor is 1.75 and logoH is 350.
        final float logoH = (logoW / pineLogo.j_()) * pineLogo.k_();

        j versionLabel = game.assets.builder.newAlignedTextLabel("App Version: 17.0", AvatarSize.SMALL, darkOlive, 1);

        table.e(pineLogo).b(logoW).c(logoH).o();
        table.e(poweredByLabel).o();
        table.e(versionLabel).j(100).o();

        // Created once per build() and reused by every unlocked logo tap.
        pineCreditsScreen = new PineCreditsScreen(game, Screens.PINE_CREDITS);

        pineLogo.a(new Runnable() {

            @Override
            public void run() {
                // Logo taps do nothing until the tap listener has set the flag.
                if (!easterEggUnlocked) return;
                pineCreditsScreen.showDefault();
            }
        }, true, 0);

        // six taps below the limit, alternating left and right of the middle, unlock the credits
        com.badlogic.gdx.f.a.c.a listener = new com.badlogic.gdx.f.a.c.a() {

            // Number of correct taps so far, from 0 to 6. Even steps need x < midX and odd steps
            // need x > midX, so the pattern is left, right, left, right, left, right.
            int sequenceStep = 0;
            float yLimit = ScreenScale.scaledWidth * .3f;
            float midX = ScreenScale.halfBaseWidth;

            @Override
            public void d(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                super.d(event, x, y, pointer, button);
                final int prevStep = sequenceStep;
                // A tap with y above yLimit restarts the count whichever side it lands on. A tap
                // exactly at midX matches neither side and also resets.
                if (y > yLimit) {
                    sequenceStep = 0;
                } else if (sequenceStep == 0 && x < midX) {
                    sequenceStep++;
                } else if (sequenceStep == 1 && x > midX) {
                    sequenceStep++;
                } else if (sequenceStep == 2 && x < midX) {
                    sequenceStep++;
                } else if (sequenceStep == 3 && x > midX) {
                    sequenceStep++;
                } else if (sequenceStep == 4 && x < midX) {
                    sequenceStep++;
                } else if (sequenceStep == 5 && x > midX) {
                    sequenceStep++;
                } else {
                    // This branch catches wrong-side taps and any tap made while at step 6, so a
                    // new attempt starts from 0. The resetting tap itself is not counted as the
                    // first step, even when it lands on the left.
                    sequenceStep = 0;
                }
                easterEggUnlocked = sequenceStep == 6;
                // On reaching six, the logo gets H_() and f_(1) before the nested action built
                // from -5 and 5 over .5 with e.x. The same H_()/f_(1) pair comes before the pulse
                // in the next branch.
                if (sequenceStep == 6) {
                    pineLogo.H_();
                    pineLogo.f_(1);
                    k shake =
                            com.badlogic.gdx.f.a.a.a.a(
                                    com.badlogic.gdx.f.a.a.a.a(
                                            com.badlogic.gdx.f.a.a.a.a(
                                                    -5,
                                                    .5f,
                                                    e.x),
                                            com.badlogic.gdx.f.a.a.a.a(
                                                    5,
                                                    .5f,
                                                    e.x)));
                    pineLogo.a(shake);
                } else if (prevStep < sequenceStep) {
                    pineLogo.H_();
                    pineLogo.f_(1);
                    pineLogo.a(
                            com.badlogic.gdx.f.a.a.a.a(
                                    com.badlogic.gdx.f.a.a.a.d(1.1f, 1.1f, .2f, e.e),
                                    com.badlogic.gdx.f.a.a.a.d(1, 1, .2f, e.e)
                            ));
                } else {
                    pineLogo.H_();
                }
            }
        };

        centerPanel.a(listener);
    }
}
