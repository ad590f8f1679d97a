/*
 * Lets the user edit a display name of up to 15 characters and sends it as "slug" to the dynamic
 * onboarding update endpoint, with this screen listening for the result. initialize() builds the
 * widgets once, and layoutWidgets() refills the input from the profile's firstName and updates the
 * remaining-character count. Text edits toggle the submit button's checked state. Submitting locks
 * input and fades to a spinner before saveRunnable sends the request. The listener callbacks then
 * fade either to success or to an error layout, which later returns to the form through reset().
 */
package com.fentelio.findmate.onboarding;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.popup.OptionButton;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.imageutil.JsonBuilderPool;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.citysearch.CityListContainer;
import com.fentelio.findmate.citysearch.CityListPanel;
import com.fentelio.findmate.citysearch.CityListPopup;
import com.fentelio.findmate.data.analytics.event.screen.Screens;

public final class DisplayNameScreen extends BaseScreen implements UploadListener
{
	private final float				 nameFieldWidth;
	private					 j	characterCountLabel;
	private					 CityListPanel	 nameInput;
	private					 com.badlogic.gdx.f.a.b.w			stage;
	private final				 GameScreen					app;
	private					 com.badlogic.gdx.f.a.b.h	 savingLabel, tickIcon;
	private					 j	errorLabel, statusMessage, progressLabel, successLabel, titleLabel;
	private boolean					   initialized = false;
	DisplayNameScreen(GameScreen app, ScreenHost host, float w, float h)
	{
		super(host, w, h);
		this.app = app;
		nameFieldWidth = w - 100.0f;
	}
	@Override
	public void initialize()
	{
		if(initialized)
			return;
		initialized = true;
		stage = new w();
		stage.F.j().b().f(50.0f).k(50.0f).m(50.0f).b(ScreenScale.baseWidth - 100.0f);
		titleLabel = app.assets.builder.newAlignedTextLabel("Type your preferred display name.", AvatarSize.MEDIUM, com.badlogic.gdx.graphics.b.f, 1);
		titleLabel.c(j_2, titleLabel.k_());
		characterCountLabel = app.assets.builder.newLabel(AvatarSize.SMALL, Theme.skyBlue, 16);
		characterCountLabel.B = true;
		CityListPopup.CityListPopupStyle popupStyle = app.styles.skin.getButtonStyle(ButtonStyleFactory.Tone.DARK, Size.MEDIUM, ButtonStyleFactory.Placement.ISOLATED);
		CityListContainer.CityListStyle style = new CityListContainer.CityListStyle(popupStyle);
		style.showBorder = true;
		style.singleLine = true;
		style.wrap = false;
		style.centered = true;
		// This limit also drives updateCharacterCount, so the counter always matches the cap.
		style.maxLength = 15;
		style.maxLines = 1;
		nameInput = new CityListPanel("Please enter a display name...", style, app)
		{
			@Override
			public void onFocus()
			{
				super.onFocus();
				// Hands refreshRunnable to g_2.a.a after the base focus handling, rather than
				// calling it directly.
				g_2.a.a(refreshRunnable);
			}
			@Override
			public void a(String text)
			{
				boolean isChecked = text.trim().length() == 0;
				boolean checked = submitButton.checked;
				submitButton.checked = isChecked;
				if(checked != isChecked)
					host.addButton(submitButton);
				updateCharacterCount();
			}
		};
		nameInput.a_(false);
		nameInput.innerList.padding = 60;
		errorLabel = app.assets.builder.newAlignedTextLabel("Something Went Wrong", AvatarSize.EXTRA_LARGE, Theme.softRed, 1);
		savingLabel = app.cardsView.spinners.createSpinner(Theme.skyBlue, Size.MEDIUM);
		progressLabel = app.assets.builder.newLabel(AvatarSize.MEDIUM, Theme.skyBlue, 1);
		progressLabel.d(true);
		statusMessage = app.assets.builder.newLabel(AvatarSize.MEDIUM, Theme.skyBlue, 1);
		statusMessage.d(true);
		successLabel = app.assets.builder.newAlignedTextLabel("Your display name has been updated.", AvatarSize.LARGE, Theme.skyBlue, 1);
		successLabel.c(j_2, successLabel.k_());
		tickIcon = new com.badlogic.gdx.f.a.b.h(app.assets.createImageActor("icons/tick-icon", Theme.mintGreen));
		// The tick gets the spinner's dimensions so the success layout matches the progress
		// layout's size.
		tickIcon.c(savingLabel.j_2, savingLabel.k_2);
		// All content lives in stage; the status layouts replace the form inside it.
		c(stage);
		layoutWidgets();
	}
	/**
	 * Re-run after every layout change and on focus; it places the stage at half of this screen's
	 * j_2 and k_2 with alignment 1.
	 */
	final Runnable refreshRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			stage.M();
			stage.a(j_2 / 2.0f, k_2 / 2.0f, 1);
		}
	};
	/**
	 * Restores the form. Because it puts profile.firstName back into the input, text typed before
	 * a failed submit is replaced; setText precedes updateCharacterCount so the count reflects the
	 * restored name.
	 */
	private void layoutWidgets()
	{
		stage.g();
		stage.e(titleLabel).o();
		stage.e(nameInput).h(10.0f).e(ScreenScale.scaledWidth / 2.5f).d(Sizes.tallButtonHeight).o();
		stage.e(characterCountLabel).g(0.0f).m(100.0f).o();
		final UserProfile profile = app.serviceLocator.messageCache.ownProfile;
		nameInput.innerList.setText(profile.firstName);
		nameInput.focus();
		refreshRunnable.run();
		updateCharacterCount();
	}
	/**
	 * Counts remaining characters against the style's maxLength; for example, "Alex" with a limit
	 * of 15 shows "11 of 15 characters remaining".
	 */
	void updateCharacterCount()
	{
		final int max = nameInput.innerList.getStyle().maxLength;
		final int remaining = max - nameInput.innerList.getTitle().length();
		characterCountLabel.a(remaining + " of " + max + " characters remaining");
	}
	@Override
	public void updateButtons()
	{
		// Recomputed from the current text so that, after reset(), the button state matches the
		// restored name.
		final boolean checked = nameInput.innerList.getTitle().trim().length() == 0;
		submitButton.checked = checked;
		host.setButtons(new OptionButton[]{submitButton});
	}
	@Override
	public void a(float delta)
	{
		super.a(delta);
		// keeps rendering while the request is running
		if(saving && !g_2.b.i())
			g_2.b.j();
	}
	/**
	 * Must stay declared above submitButton, whose initializer takes this runnable and runs in
	 * field order.
	 */
	private final Runnable submitRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			app.inputHandler.lockInput();
			// Captured here so saveRunnable sends the text as it was when submit was pressed; it
			// is sent untrimmed.
			slug = nameInput.innerList.getTitle();
			statusText = "Updating your display name...";
			ActionUtils.crossfadeGroups(stage, showProgressRunnable, stage, saveRunnable);
		}
	};
	final OptionButton submitButton = new OptionButton("Submit Display Name", true, ButtonStyleFactory.Tone.BLUE, submitRunnable, true, Screens.displayNameSubmit);
	private String slug = null;
	private final Runnable saveRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			final int endpoint = ApiEndpoint.onboardingDynamicUpdate;
			JsonBuilderPool.JsonBuilder jb = JsonBuilderPool.getInstance().obtain();
			jb.putString("slug", slug);
			app.profileLoader.send(endpoint, jb, DisplayNameScreen.this);
			saving = true;
		}
	};
	/**
	 * saving stays true from the send until a listener callback clears it, and a(float) checks it
	 * on every frame.
	 */
	private boolean saving = false, requestFailed = false;
	private final Runnable onSuccessRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			app.inputHandler.unlockInput();
			host.hideLoading();
		}
	};
	/**
	 * Runs with the error layout and queues delayedHide through ai.a with 2.0f.
	 */
	private final Runnable hideErrorRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			ai.a(delayedHide, 2.0f);
		}
	};
	private final ah.a delayedHide = new ah.a()
	{
		@Override
		public void run()
		{
			// Fades back, with afterHideRunnable restoring the form and onErrorRunnable releasing
			// the lock taken at submit.
			ActionUtils.crossfadeGroups(stage, afterHideRunnable, stage, onErrorRunnable);
		}
	};
	private final Runnable afterHideRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			reset();
		}
	}, onErrorRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			app.inputHandler.unlockInput();
		}
	};
	/**
	 * Returns to the form with the profile name and a recomputed submit button; the error recovery
	 * path reaches it through afterHideRunnable.
	 */
	public void reset()
	{
		requestFailed = false;
		layoutWidgets();
		updateButtons();
	}
	private final String waitingText = "Please wait...";
	private String statusText = waitingText;
	private final Runnable	showProgressRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			progressLabel.a(statusText);
			stage.g();
			stage.e(savingLabel).l(0.0f).h(20.0f).o();
			stage.e(progressLabel).j(0.0f).g(20.0f);
			// Each status layout ends with refreshRunnable so the new contents are placed the same
			// way as the form.
			refreshRunnable.run();
		}
	}, showErrorRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			stage.g();
			stage.e(errorLabel).o();
			stage.e(statusMessage);
			refreshRunnable.run();
		}
	}, showSuccessRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			stage.g();
			stage.e(successLabel).o();
			stage.e(tickIcon).a(tickIcon.k_2, tickIcon.k_2);
			refreshRunnable.run();
		}
	};
	@Override
	public void onError(ApiRequest request, String error)
	{
		// Every transport error shows the same fixed connection message; the error argument is not
		// displayed.
		showError("No internet connection detected, please check your connection and try again.");
	}
	@Override
	public void onTimeout(ApiRequest request, String message)
	{
		showError(message);
	}
	@Override
	public void onStatusChange(int statusCode, String status)
	{
		// Any status change is treated as a failure, and its status text is shown.
		showError(status);
	}
	@Override
	public void onResponse(ApiRequest request, n data)
	{
		saving = false;
		requestFailed = true;
		ActionUtils.crossfadeGroups(stage, showSuccessRunnable, stage, onSuccessRunnable);
	}
	/**
	 * Shared failure path: clears saving, sets the text that showErrorRunnable lays out, and
	 * starts the chain of error layout, delay and return to the form.
	 */
	private void showError(String message)
	{
		saving = false;
		statusMessage.a(message);
		ActionUtils.crossfadeGroups(stage, showErrorRunnable, stage, hideErrorRunnable);
	}
}
