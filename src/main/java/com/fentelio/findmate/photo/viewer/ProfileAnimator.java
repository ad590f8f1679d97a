/*
 * Drives the enter, exit and intro animations of a ProfileScreen's parts: the loader image,
 * loading label, content group, info panel, tabs and scroll pane. The constructor builds the
 * reusable actions and callbacks once. startEntrance, resetPositions and animateIn call b() on
 * those same instances and set them up again before attaching them, so each call reuses one object
 * per animation. setPanelsVisible fades every child of info and tabs together. It also pairs an
 * immediate setColors(false) with a delayed hideAction that restores setColors(true).
 * transition(true) and restoreLayout bring the panels back, and animateIn and transition(false)
 * take them away.
 */
package com.fentelio.findmate.photo.viewer;

import com.badlogic.gdx.f.a.a.r;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.imageclip.SourceBoundImage;

final class ProfileAnimator {
	/**
	 * Shared by showAction and moveIn, which pass 0.0 and 1.0 with this same 0.3 and the same e.e
	 * constant.
	 */
	private final float slideDuration;
	private final ah.a showAction;
	private final ah.a hideAction;
	private final GameScreen game;
	final ProfileScreen profileView;
	private boolean isAnimating;
	private final r stageSlide;
	private final com.badlogic.gdx.f.a.a.g bounceAction;
	private final r profileSlideIn;
	private final r profileSlideOut;
	private final r resetMove;
	private final ah.a onEnterDone;
	private final ah.a onExitDone;
	final ah.a replayAction;

	ProfileAnimator(GameScreen game, final ProfileScreen profileView) {
		slideDuration = 0.3F;
		// Mirror of moveIn with 0.0 in place of 1.0; scheduleShow hands it to ai.a with 0.19999999
		// instead of running it directly.
		showAction = new ah.a() {
			@Override
			public final void run() {
				profileView.a(com.badlogic.gdx.f.a.a.a.b(0.0F, slideDuration, com.badlogic.gdx.math.e.e));
			}
		};
		// setPanelsVisible passes this to ai.a with 0.6 after setting the colors with false. 0.6
		// equals the longer of the two fade lengths in fadeAction.
		hideAction = new ah.a() {
			@Override
			public final void run() {
				ProfileAnimator.this.setColors(true);
			}
		};
		// Set true by showIntro and startEntrance, and set false by animateOut.
		isAnimating = false;
		stageSlide = new r() {
			@Override
			protected final void b(float progress) {
				super.b(progress);
				// Grows the loader's value from cornerRadius toward half of photoSize + 100, which
				// is half the side startEntrance gives this same action, and caps it at half the
				// smaller of the loader's k_2 and j_2. Example: cornerRadius 20 and photoSize 300
				// give an end of 200. At progress 0.5 the value is 110, but a loader with k_2 150
				// and j_2 180 caps it at 75.
				float startRadius = ProfileScreen.cornerRadius;
				float endRadius = (ProfileScreen.photoSize + 100.0F) / 2.0F;
				SourceBoundImage image = profileView.loader;
				image.i(Math.min(startRadius + (endRadius - startRadius) * progress, Math.min(image.k_2, image.j_2) / 2.0F));
			}
		};
		bounceAction = new com.badlogic.gdx.f.a.a.g() {
			@Override
			protected final void b(float progress) {
				// The coordinates are passed again on each step, before the inherited step runs,
				// so they follow profileView's current j_2 and k_2 if these change mid-run.
				// startEntrance sets the same values once up front.
				a(profileView.j_2 / 2.0F + 100.0F, profileView.k_2 / 2.0F, 1);
				super.b(progress);
			}
		};
		profileSlideIn = new r() {
			@Override
			protected final void b(float progress) {
				super.b(progress);
				// Each step calls scrollPane.k with its own k_2 before setting alpha.
				// profileSlideOut repeats this with 1 - progress, so the two mirror each other.
				profileView.scrollPane.k(profileView.scrollPane.k_2);
				profileView.setAlpha(progress);
			}
		};
		profileSlideOut = new r() {
			@Override
			protected final void b(float progress) {
				super.b(progress);
				profileView.scrollPane.k(profileView.scrollPane.k_2);
				profileView.setAlpha(1.0F - progress);
			}
		};
		// Plain r, reused by resetPositions, which calls b() and sets it up again before each use.
		resetMove = new r();
		// restoreLayout runs this 0.12 later through ai.a, while transition(true) runs it at once.
		onEnterDone = new ah.a() {
			@Override
			public final void run() {
				profileView.tabs.firstPage.Y();
			}
		};
		// Makes the same a(0F, true, true) call on tabs.firstPage that ProfileView.onClosed makes
		// on itself. animateIn and transition(false) run it directly.
		onExitDone = new ah.a() {
			@Override
			public final void run() {
				profileView.tabs.firstPage.a(0F, true, true);
			}
		};
		// Wraps transition(true) so it can be passed where an ah.a is expected.
		replayAction = new ah.a() {
			@Override
			public final void run() {
				ProfileAnimator.this.transition(true);
			}
		};
		this.game = game;
		this.profileView = profileView;
	}

	final void moveIn() {
		profileView.a(com.badlogic.gdx.f.a.a.a.b(1.0F, slideDuration, com.badlogic.gdx.math.e.e));
	}

	final void scheduleShow() {
		ai.a(showAction, 0.19999999F);
	}

	/**
	 * Every child in info.t and tabs.t gets its own new fade action. In both directions the colors
	 * switch to the false state at once and back to the true state 0.6 later through hideAction,
	 * so the false state lasts only for the fade.
	 */
	private void setPanelsVisible(boolean visible) {
		setColors(false);

		for(com.badlogic.gdx.f.a.b_2 actor : profileView.info.t) {
			applyFade(actor, visible);
		}

		for(com.badlogic.gdx.f.a.b_2 actor : profileView.tabs.t) {
			applyFade(actor, visible);
		}

		ai.a(hideAction, 0.6F);
	}

	private static com.badlogic.gdx.f.a.a.b fadeAction(boolean visible) {
		// Visible gives 1.0 with 0.6 and hidden gives 0.0 with 0.5. A new action is built per
		// call, so no two actors share one.
		return com.badlogic.gdx.f.a.a.a.b(visible? 1.0F : 0.0F, visible? 0.6F : 0.5F, com.badlogic.gdx.math.e.e);
	}

	private static void applyFade(com.badlogic.gdx.f.a.b_2 actor, boolean visible) {
		actor.a(fadeAction(visible));
	}

	/**
	 * true selects l.a and false selects l.b. The same value goes to info, tabs.firstPage and
	 * tabs, so the three match after every call.
	 */
	final void setColors(boolean z) {
		com.badlogic.gdx.f.a.l color;
		if(z) {
			color = com.badlogic.gdx.f.a.l.a;
		} else {
			color = com.badlogic.gdx.f.a.l.b;
		}

		profileView.info.e_3 = color;
		profileView.tabs.firstPage.e_3 = color;
		profileView.tabs.e_3 = color;
	}

	final void showIntro() {
		isAnimating = true;
		// Places the loader at x 50 and the label 100 past the loader's j_2, both at half of
		// profileView's k_2 with 8, before any sequence is added.
		profileView.loader.a(50.0F, profileView.k_2 / 2.0F, 8);
		profileView.loadingLabel.a(profileView.loader.j_2 + 100.0F, profileView.k_2 / 2.0F, 8);
		com.badlogic.gdx.math.e.l ease = com.badlogic.gdx.math.e.h;
		// Both sequences open with a zero-length 400 step and end with a -400 step over 0.7. The
		// label's sequence adds a 0.2 step in between, so its last step starts 0.2 after the
		// loader's.
		profileView.loader.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.b(400.0F, 0.0F, 0.0F,
				null), com.badlogic.gdx.f.a.a.a.b(0.0F, 0.0F, null)),
				com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.b(-400.0F, 0.0F, 0.7F, ease),
				com.badlogic.gdx.f.a.a.a.b(1.0F, 0.7F, ease))));
		profileView.loadingLabel.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.b(400.0F, 0.0F, 0.0F,
				null), com.badlogic.gdx.f.a.a.a.b(0.0F, 0.0F, null)), com.badlogic.gdx.f.a.a.a.b(0.2F),
				com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.b(-400.0F, 0.0F, 0.7F, ease),
				com.badlogic.gdx.f.a.a.a.b(1.0F, 0.7F, ease))));
		// Same pattern with 100 and -100 over 2.0 and a null curve.
		profileView.contentGroup.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(100.0F, 0.0F, 0.0F, null),
				com.badlogic.gdx.f.a.a.a.b(-100.0F, 0.0F, 2.0F, null)));
	}

	final void startEntrance() {
		isAnimating = true;
		com.badlogic.gdx.math.e.o interpolation = com.badlogic.gdx.math.e.M;
		// f sizes profileView and tabs. f1 is given twice to stageSlide, and half of it equals the
		// end value that stageSlide computes, (photoSize + 100) / 2.
		float f = ProfileScreen.contentHeight + 100.0F;
		float f1 = ProfileScreen.photoSize + 100.0F;
		profileView.a(ActionUtils.sizeTo(ProfileScreen.leftPad, f, 0.6F, interpolation));
		profileView.tabs.a(ActionUtils.sizeTo(ProfileScreen.leftPad, f, 0.6F, interpolation));
		// b() comes first because bounceAction and stageSlide are the same instances on every
		// entrance. j and k get the 0.6 and curve used by both sizeTo actions, so all four share
		// one length.
		bounceAction.b();
		bounceAction.a(profileView.j_2 / 2.0F + 100.0F, profileView.k_2 / 2.0F, 1);
		bounceAction.j = 0.6F;
		bounceAction.k = interpolation;
		com.badlogic.gdx.math.e ease = com.badlogic.gdx.math.e.h;
		profileView.loader.a(bounceAction);
		stageSlide.b();
		stageSlide.a(f1, f1);
		stageSlide.j = 0.6F;
		stageSlide.k = interpolation;
		profileView.loader.a(stageSlide);
		// Delayed by 0.6, the length of the loader's actions. The label's x is loader.a(16) plus
		// 250, and the -200 step over 0.4 then offsets the extra 200.
		ai.a(new ah.a() {
			@Override
			public final void run() {
				profileView.loadingLabel.a(profileView.loader.a(16) + 50.0F + 200.0F, profileView.k_2 / 2.0F, 8);
				profileView.loadingLabel.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.b(-200.0F, 0.0F, 0.4F, ease),
						com.badlogic.gdx.f.a.a.a.b(1.0F, 0.4F, ease)));
			}
		}, 0.6F);
		// -400 over 2.0, the same 2.0 length as showIntro's contentGroup steps.
		profileView.contentGroup.a(com.badlogic.gdx.f.a.a.a.b(-400.0F, 0.0F, 2.0F, null));
	}

	final void animateOut(boolean slideOut) {
		// Nothing is done unless the loading content is on the card.
		if(!profileView.contentGroup.i()) {
			return;
		}

		// Both actors have H_() called before new sequences are added. In both branches the
		// label's sequence ends with profileView.layoutRunnable, which is the only place that
		// runnable is queued.
		isAnimating = false;
		profileView.loader.H_();
		profileView.loadingLabel.H_();
		if(!slideOut) {
			// The first part gets 0.8 times panelHeight for both values (panelHeight 500 gives 400
			// and 400). The second gets half of profileView's j_2 with loader.n() and 1, and the
			// third gets 0.0. Each part runs over 0.3 with e.w.
			profileView.loader.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.c(ProfileScreen.panelHeight * 0.8F, ProfileScreen.panelHeight * 0.8F, 0.3F,
					com.badlogic.gdx.math.e.w),
					com.badlogic.gdx.f.a.a.a.a(profileView.j_2 / 2.0F, profileView.loader.n(), 1, 0.3F, com.badlogic.gdx.math.e.w),
					com.badlogic.gdx.f.a.a.a.b(0.0F, 0.3F, com.badlogic.gdx.math.e.w)));
			profileView.loadingLabel.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(0.0F, 0.3F, com.badlogic.gdx.math.e.g),
					com.badlogic.gdx.f.a.a.a.a(profileView.layoutRunnable)));
		} else {
			// With slideOut both actors use -400 and 0.0 over 0.3 with e.g instead.
			profileView.loader.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.b(-400.0F, 0.0F, 0.3F, com.badlogic.gdx.math.e.g),
					com.badlogic.gdx.f.a.a.a.b(0.0F, 0.3F, com.badlogic.gdx.math.e.g)));
			profileView.loadingLabel.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.b(-400.0F, 0.0F, 0.3F,
					com.badlogic.gdx.math.e.g), com.badlogic.gdx.f.a.a.a.b(0.0F, 0.3F, com.badlogic.gdx.math.e.g)),
					com.badlogic.gdx.f.a.a.a.a(profileView.layoutRunnable)));
		}
	}

	/**
	 * Restores the layout and makes the panels visible.
	 */
	final void restoreLayout() {
		// resetPositions zeroes the offsets that animateIn stores and starts the tab and scroll
		// pane actions.
		resetPositions();
		setPanelsVisible(true);
		ai.a(onEnterDone, 0.120000005F);
	}

	private void resetPositions() {
		// animateIn stores profileView's offsets from ScreenScale values, and zeroing them here
		// undoes that.
		profileView.offsetX = 0.0F;
		profileView.offsetY = 0.0F;
		com.badlogic.gdx.math.e ease = com.badlogic.gdx.math.e.e;
		// resetMove takes tabs to leftPad by contentHeight over 0.6. profileSlideIn takes the
		// scroll pane to leftPad by panelHeight and raises its alpha with progress.
		resetMove.b();
		resetMove.a(ProfileScreen.leftPad, ProfileScreen.contentHeight);
		resetMove.j = 0.6F;
		resetMove.k = ease;
		profileView.tabs.a(resetMove);
		float f = ProfileScreen.panelHeight;
		profileSlideIn.b();
		profileSlideIn.j = 0.6F;
		profileSlideIn.a(ProfileScreen.leftPad, f);
		profileSlideIn.k = ease;
		profileView.scrollPane.a(profileSlideIn);
	}

	final void animateIn() {
		com.badlogic.gdx.math.e ease = com.badlogic.gdx.math.e.e;
		// Offsets are profileView.a(1) minus halfBaseWidth and profileView.b(1) minus
		// screenCenterX, and resetPositions sets both back to 0.
		profileView.offsetX = profileView.a(1) - ScreenScale.halfBaseWidth;
		profileView.offsetY = profileView.b(1) - ScreenScale.screenCenterX;
		// tabs keep their j_2 and go to targetHeight() over 0.6. This is the exact height
		// ProfileView's constructor callback checks before expanding them.
		r r1 = com.badlogic.gdx.f.a.a.a.c(profileView.tabs.j_2, profileView.tabs.targetHeight(), 0.6F, ease);
		profileView.tabs.a(r1);
		profileSlideOut.b();
		profileSlideOut.j = 0.6F;
		// profileSlideOut goes to leftPad by 0 and lowers alpha as 1 - progress.
		profileSlideOut.a(ProfileScreen.leftPad, 0.0F);
		profileSlideOut.k = ease;
		profileView.scrollPane.a(profileSlideOut);
		setPanelsVisible(false);
		// onExitDone runs directly, right after the fades are started.
		onExitDone.run();
	}

	/**
	 * Unlike restoreLayout, onEnterDone runs with no delay. Unlike animateIn, the exit path leaves
	 * offsets, tabs and the scroll pane unchanged.
	 */
	final void transition(boolean enter) {
		setPanelsVisible(enter);
		if(enter) {
			resetPositions();
			onEnterDone.run();
		} else {
			onExitDone.run();
		}

	}
}
