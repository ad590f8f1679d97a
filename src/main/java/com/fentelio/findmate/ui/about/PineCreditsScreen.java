/*
 * Credits screen opened from the About logo. onInit builds a label group and a logo image once,
 * and showDefault calls H_, f and g on the screen itself before the base show. onOpen passes
 * introAction and then animateAction to transitionTo. introAction rebuilds contentTable with the
 * group and the logo, and animateAction starts looping-style action chains on the screen, the logo
 * and the group. Both runnables read the fields that onInit sets, so they need onInit to have run
 * before onOpen fires them.
 */
package com.fentelio.findmate.ui.about;

import com.badlogic.gdx.f.a.a.k;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.math.e;
import com.badlogic.gdx.utils.z;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.c.ui.UiResources;
import com.fentelio.findmate.chat.dialog.base.StatusScreen;

public final class PineCreditsScreen extends StatusScreen {

    private g<j> imageGroup;
    private j byLabel;
    private h logoImage;

    /**
     * Runs on every open, so it starts from contentTable.g() and adds imageGroup and logoImage
     * again, each on its own row. H_() and the f/g calls are applied to the actors before they are
     * placed, so the values left by earlier animation do not carry into a reopen.
     */
    private final Runnable introAction = new Runnable() {

        @Override
        public void run() {
            imageGroup.H_();
            imageGroup.g(0);
            logoImage.H_();
            logoImage.f(1);
            logoImage.g(0);
            contentTable.g();
            contentTable.j(30).k(30);
            contentTable.F.f(30);
            contentTable.e(imageGroup).o();
            contentTable.e(logoImage).o();
        }
    };

    /**
     * Starts three nested action chains. The screen gets -2/2 over .3 with e.P. The logo gets
     * -10/10 over .7 plus a scale chain between .8 and 1.1 over 1.5. The group gets -12/12 over 1
     * with e.K. Each target gets f_(1) before its actions are added.
     */
    private final Runnable animateAction = new Runnable() {

        @Override
        public void run() {
            f_(1);
            k mainSequence =
                    com.badlogic.gdx.f.a.a.a.a(
                            com.badlogic.gdx.f.a.a.a.a(
                                    com.badlogic.gdx.f.a.a.a.a(
                                            -2,
                                            .3f,
                                            e.P),
                                    com.badlogic.gdx.f.a.a.a.a(
                                            2,
                                            .3f,
                                            e.P)));

            a(mainSequence);

            // shaking
            logoImage.f_(1);
            k shakeAction =
                    com.badlogic.gdx.f.a.a.a.a(
                            com.badlogic.gdx.f.a.a.a.a(
                                    com.badlogic.gdx.f.a.a.a.a(
                                            -10,
                                            .7f,
                                            e.x),
                                    com.badlogic.gdx.f.a.a.a.a(
                                            10,
                                            .7f,
                                            e.x)));

            // pulsing
            k pulseAction =
                    com.badlogic.gdx.f.a.a.a.a(
                            com.badlogic.gdx.f.a.a.a.a(
                                    com.badlogic.gdx.f.a.a.a.d(.8f, .8f, 1.5f, e.H),
                                    com.badlogic.gdx.f.a.a.a.d(1.1f, 1.1f, 1.5f, e.H)));
            // The logo receives two separate actions, shakeAction and pulseAction, from two a(...)
            // calls rather than one combined chain.
            logoImage.a(shakeAction);
            logoImage.a(pulseAction);

            // shaking
            k shakeActionTwo =
                    com.badlogic.gdx.f.a.a.a.a(
                            com.badlogic.gdx.f.a.a.a.a(
                                    com.badlogic.gdx.f.a.a.a.a(
                                            -12,
                                            1,
                                            e.K),
                                    com.badlogic.gdx.f.a.a.a.a(
                                            12,
                                            1,
                                            e.K)));
            imageGroup.f_(1);
            imageGroup.a(shakeActionTwo);
        }
    };

    public PineCreditsScreen(GameScreen game, int code) {
        super(game, code);
    }

    @Override
    protected final void onInit() {
        super.onInit();

        // The credit line is the only actor placed in imageGroup.
        byLabel = game.assets.builder.newAlignedTextLabel("Pine & Findmate app by RT",
                AvatarSize.LARGE, Theme.softRed,
                1);
        byLabel.u.i = true;

        // logoImage is made once here with z.fit and reused on every open; introAction only
        // re-adds it to contentTable.
        logoImage = new h(UiResources.loadLinearRegion("gmpic.jpg"));
        logoImage.a(z.fit);
        logoImage.f_(1);

        imageGroup = new g<j>();
        imageGroup.e(byLabel);
        imageGroup.u = true;
    }

    @Override
    public final void showDefault() {
        // These three calls run on the screen itself before super.showDefault(), so values left by
        // a previous open's animateAction are replaced each time the screen is shown.
        H_();
        f(1.0f);
        g(0.0f);
        super.showDefault();
    }

    @Override
    protected final void onOpen() {
        super.onOpen();
        // introAction is passed first and animateAction second, so the content exists before the
        // actions reference it.
        transitionTo(introAction, animateAction);
    }
}
