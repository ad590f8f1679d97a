/*
 * Runs the phone verification step of onboarding: an external verification flow yields a token,
 * the token is sent as "code" to the savePhoneNumber endpoint, and a single rootTable shows the
 * launching, progress, success or error layout. updateButtons starts the flow with this screen as
 * the AuthCallback. onSuccess then chains submitCodeRunnable into verifyCodeRunnable, and the
 * UploadListener callbacks report how the request ended. Error paths that reach showError lead
 * through showErrorRunnable, retryTimer and retryRunnable back to retryVerification, which starts
 * the flow again.
 */
package com.fentelio.findmate.onboarding;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.auth.AuthCallback;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.imageutil.JsonBuilderPool;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.screen.GameScreen;

public final class PhoneVerificationScreen extends BaseScreen implements AuthCallback, UploadListener {

	private w rootTable;
	private h verifiedIcon;
	private h tickIcon;
	private j failureLabel;
	private j messageLabel;
	private j progressLabel;
	private j successLabel;
	private j launchingLabel;
	private boolean started = false;
	private final String waitingText = "Please wait...";
	/**
	 * Read by showProgressLayout each time it runs, so it must be set before that layout is
	 * crossfaded in.
	 */
	private String statusText = waitingText;
	private final Runnable showProgressLayout = new Runnable() {
		@Override
		public void run () {
			progressLabel.a(statusText);
			rootTable.g();
			rootTable.e(verifiedIcon).l(0.0f).h(20.0f).o();
			rootTable.e(progressLabel).j(0.0f).g(20.0f);
			layoutRunnable.run();
		}
	};
	private final Runnable showErrorLayout = new Runnable() {
		@Override
		public void run () {
			rootTable.g();
			rootTable.e(failureLabel).o();
			rootTable.e(messageLabel);
			layoutRunnable.run();
		}
	};
	private final Runnable showSuccessLayout = new Runnable() {
		@Override
		public void run () {
			rootTable.g();
			rootTable.e(successLabel).o();
			rootTable.e(tickIcon).a(tickIcon.k_2, tickIcon.k_2);
			layoutRunnable.run();
		}
	};
	/**
	 * Every layout runnable and layoutProgress run this as their last step, so rootTable is laid
	 * out and repositioned after its cells change.
	 */
	private final Runnable layoutRunnable = new Runnable() {
		@Override
		public void run () {
			rootTable.M();
			rootTable.a(j_2 / 2.0f, k_2 / 2.0f, 1);
		}
	};
	/**
	 * Null until onSuccess stores the token from the external flow.
	 */
	private String enteredCode = null;
	private final Runnable submitCodeRunnable = new Runnable() {
		@Override
		public void run () {
			// Input stays locked until cancelRunnable, showFailureRunnable or a savePhoneNumber
			// timeout unlocks it.
			app.inputHandler.lockInput();
			statusText = "Verifying your phone number...";
			ActionUtils.crossfadeGroups(rootTable, showProgressLayout, rootTable, verifyCodeRunnable);
		}
	};
	private final Runnable verifyCodeRunnable = new Runnable() {
		@Override
		public void run () {
			int handler = ApiEndpoint.savePhoneNumber;
			JsonBuilderPool.JsonBuilder jsonBuilder = JsonBuilderPool.getInstance().obtain();
			jsonBuilder.putString("code", enteredCode);
			app.profileLoader.send(handler, jsonBuilder, PhoneVerificationScreen.this);
			// Set only after send returns; onResponse, onTimeout and showError clear it again.
			codeSubmitted = true;
		}
	};
	/**
	 * True while a savePhoneNumber request is awaiting its reply; a(delta) checks g_2.b only in
	 * that window.
	 */
	private boolean codeSubmitted = false;
	private boolean retryPending = false;
	private final Runnable cancelRunnable = new Runnable() {
		@Override
		public void run () {
			app.inputHandler.unlockInput();
			host.hideLoading();
		}
	};
	/**
	 * Follow-up of the error layout; retryTimer is the only route from there back to
	 * retryVerification.
	 */
	private final Runnable showErrorRunnable = new Runnable() {
		@Override
		public void run () {
			ai.a(retryTimer, 2.0f);
		}
	};
	/**
	 * Crossfades with retryRunnable, which restarts verification, and showFailureRunnable, which
	 * unlocks the input locked in submitCodeRunnable.
	 */
	private final ah.a retryTimer = new ah.a() {
		@Override
		public void run () {
			ActionUtils.crossfadeGroups(rootTable, retryRunnable, rootTable, showFailureRunnable);
		}
	};
	private final GameScreen app;
	private final Runnable retryRunnable = new Runnable() {
		@Override
		public void run () {
			retryVerification();
		}
	};
	private final Runnable showFailureRunnable = new Runnable() {
		@Override
		public void run () {
			app.inputHandler.unlockInput();
		}
	};

	/**
	 * Package-private; model supplies the inputHandler, profileLoader, assets and dependencies
	 * used throughout.
	 */
	PhoneVerificationScreen (GameScreen model, ScreenHost parent, float screenWidth, float screenHeight) {
		super(parent, screenWidth, screenHeight);
		app = model;
	}

	@Override
	public void initialize () {
		// initialize() is idempotent, so widgets and rootTable are built only once per screen.
		if (started) {
			return;
		}
		started = true;
		rootTable = new w();
		rootTable.F.j().b().f(50.0f).k(50.0f).m(50.0f).b(ScreenScale.baseWidth - 100.0f);
		launchingLabel = app.assets.builder.newAlignedTextLabel("Launching phone verification service....", AvatarSize.MEDIUM, com.badlogic.gdx.graphics.b.f,
			1);
		launchingLabel.c(j_2, launchingLabel.k_());
		failureLabel = app.assets.builder.newAlignedTextLabel("Something Went Wrong", AvatarSize.EXTRA_LARGE, Theme.softRed, 1);
		verifiedIcon = app.cardsView.spinners.createSpinner(Theme.skyBlue, Size.MEDIUM);
		progressLabel = app.assets.builder.newLabel(AvatarSize.MEDIUM, Theme.skyBlue, 1);
		progressLabel.d(true);
		messageLabel = app.assets.builder.newLabel(AvatarSize.MEDIUM, Theme.skyBlue, 1);
		messageLabel.d(true);
		successLabel = app.assets.builder.newAlignedTextLabel("Your phone number has been verified.", AvatarSize.LARGE, Theme.skyBlue, 1);
		successLabel.c(j_2, successLabel.k_());
		tickIcon = new h(app.assets.createImageActor("icons/tick-icon", Theme.mintGreen));
		tickIcon.c(verifiedIcon.j_2, verifiedIcon.k_2);
		// The screen opens on the launching message; the external flow starts only when
		// updateButtons is called.
		c(rootTable);
		layoutProgress();
	}

	private void layoutProgress () {
		rootTable.g();
		rootTable.e(launchingLabel).o();
		layoutRunnable.run();
	}

	@Override
	public void updateButtons () {
		// retryVerification also calls this, so each retry starts a fresh external flow and shows
		// loading again; cancelRunnable hides it after success.
		app.dependencies.accountKitHelper.start(this);
		host.showLoading();
	}

	@Override
	public void a (float delta) {
		super.a(delta);
		if (codeSubmitted && !g_2.b.i()) {
			g_2.b.j();
		}
	}

	/**
	 * Puts the launching message back before restarting, so the earlier error layout does not stay
	 * on screen.
	 */
	public void retryVerification () {
		retryPending = false;
		layoutProgress();
		updateButtons();
	}

	@Override
	public void onSuccess (String token) {
		enteredCode = token;
		submitCodeRunnable.run();
	}

	@Override
	public void onError (String error) {
		showError(error);
	}

	@Override
	public void onCancel () {
		showError("Verification cancelled. Your phone number is required to complete your Findmate account.");
	}

	/**
	 * Every request failure shows the same connection message; the error text passed in is not
	 * used.
	 */
	@Override
	public void onError (ApiRequest request, String error) {
		showError("No internet connection detected, please check your connection and try again.");
	}

	@Override
	public void onTimeout (ApiRequest request, String error) {
		// A timed-out savePhoneNumber request only unlocks input and clears codeSubmitted, so no
		// error or retry follows and the progress layout stays. Other endpoints go through
		// showError and the retry chain.
		switch (request.endpoint) {
		case ApiEndpoint.savePhoneNumber:
			app.inputHandler.unlockInput();
			codeSubmitted = false;
			break;
		default:
			showError(error);
			break;
		}
	}

	@Override
	public void onStatusChange (int status, String error) {
		showError(error);
	}

	@Override
	public void onResponse (ApiRequest request, n body) {
		codeSubmitted = false;
		switch (request.endpoint) {
		case ApiEndpoint.savePhoneNumber:
			retryPending = true;
			ActionUtils.crossfadeGroups(rootTable, showSuccessLayout, rootTable, cancelRunnable);
			break;
		default:
			break;
		}
	}

	/**
	 * The message is set before the crossfade so showErrorLayout shows the new text.
	 */
	private void showError (String message) {
		codeSubmitted = false;
		messageLabel.a(message);
		ActionUtils.crossfadeGroups(rootTable, showErrorLayout, rootTable, showErrorRunnable);
	}
}
