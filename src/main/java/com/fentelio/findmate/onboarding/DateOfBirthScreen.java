/*
 * Collects date of birth, own gender, sought gender and a sought age range, then posts them to the
 * basic onboarding endpoint, with this screen acting as the request's UploadListener. initialize()
 * builds the widgets once, and layoutWidgets() fills them from the cached own profile and the
 * stored birth settings. On submit, every field is validated, input is locked, and the screen
 * fades to a spinner before saveRunnable sends the JSON. The listener callbacks fade to a success
 * or an error layout. After an error the screen waits, fades back, lays the form out again from
 * the profile and restores the submit button.
 */
package com.fentelio.findmate.onboarding;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.u;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.shapecache.ImageFactory;
import com.fentelio.findmate.shapecache.NinePatchFactory;
import com.fentelio.findmate.shapecache.RoundRectCache;
import com.fentelio.findmate.ui.popup.OptionButton;
import com.fentelio.findmate.chat.dialog.base.DatePicker;
import com.fentelio.findmate.chat.dialog.base.GenderPicker;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.imageutil.JsonBuilderPool;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.model.Gender;
import com.fentelio.findmate.model.SimpleDate;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.citysearch.AgeRangeSlider;
import com.fentelio.findmate.settings.model.UserProfileSettings;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.search.SearchOptions;

public final class DateOfBirthScreen extends BaseScreen implements UploadListener
{
	private					   j	errorLabel, statusMessage, progressLabel, successLabel;
	public					   w			stage;
	private final				   GameScreen				  app;
	private					   com.badlogic.gdx.f.a.b.h	   tickIcon, titleLabel;
	private					   AgeRangeSlider			  ageRangeSlider;
	private					   DatePicker				  dateOfBirthSelector;
	private					   j	seekingLabel, seekingAgeLabel, genderLabel, dateOfBirthLabel;
	private					   ListItem				   datePicker;
	/**
	 * Guards initialize() so widgets are built only once; later returns to the form go through
	 * reset() and layoutWidgets() instead.
	 */
	private boolean					 initialized = false;
	GenderPicker				   seekingSelector;
	private GenderPicker					 genderSelector;
	public DateOfBirthScreen(GameScreen app, ScreenHost host, float w, float h)
	{
		super(host, w, h);
		this.app = app;
	}
	@Override
	public void initialize()
	{
		if(initialized)
			return;
		initialized = true;
		stage = new w();
		stage.i(50.0f);
		stage.F.j().b().f(50.0f).b(ScreenScale.baseWidth - 100.0f);
		datePicker = new ListItem(stage);
		datePicker.c(j_2, k_2);
		datePicker.U = false;
		com.badlogic.gdx.graphics.b border = com.badlogic.gdx.graphics.b.f;
		dateOfBirthLabel = app.assets.builder.newAlignedTextLabel("Date Of Birth", AvatarSize.MEDIUM, border, 1);
		genderLabel = app.assets.builder.newAlignedTextLabel("Gender", AvatarSize.MEDIUM, border, 1);
		seekingLabel = app.assets.builder.newAlignedTextLabel("Seeking", AvatarSize.MEDIUM, border, 1);
		seekingAgeLabel = app.assets.builder.newAlignedTextLabel("Seeking Age Between", AvatarSize.MEDIUM, border, 1);
		float pickerWidth = ScreenScale.baseWidth - 100.0f;
		dateOfBirthSelector = new DatePicker(app, host.getNavigator(), pickerWidth);
		genderSelector = new GenderPicker(app, pickerWidth, false)
		{
			// Passes the chosen index to seekingSelector.setGenderStyle so the seeking picker
			// follows the own-gender choice; seekingSelector is assigned right after this picker
			// is built.
			@Override
			protected void onSelected(int i)
			{
				seekingSelector.setGenderStyle(i);
			}
		};
		seekingSelector = new GenderPicker(app, pickerWidth, true);
		// Knob padding is half the tall button height, and the track and range use that divided by
		// 2.3 and truncated. For example, a height of 100 gives 50 and (int)(50 / 2.3f) = 21.
		int rectHeight = Sizes.tallButtonHeight / 2;
		int smallRectHeight = (int) (rectHeight / 2.3f);
		RoundRectCache.Style roundRect = app.assets.builder.labelFactory.newStyle().setUniformPadding(rectHeight).setStrokeTranslucent(Sizes.spacing),
							   smallRoundRect = app.assets.builder.labelFactory.newStyle().setUniformPadding(smallRectHeight).setStrokeTranslucent(Sizes.spacing),
							   smallFilledRoundRect = app.assets.builder.labelFactory.newStyle().setUniformPadding(smallRectHeight).setFillTransparent(Sizes.spacing);
		com.badlogic.gdx.f.a.c.j track = NinePatchFactory.createRegionNinePatchDrawable(smallRoundRect, Theme.translucentNearBlack);
		// The track loses its padding, and the knob background is a copy of the track tinted with
		// an all-zero colour, so it keeps the track's shape.
		NinePatchFactory.setPadding((com.badlogic.gdx.f.a.c.g) track, 0.0f, 0.0f, 0.0f, 0.0f);
		com.badlogic.gdx.f.a.c.j transparentTrack = NinePatchFactory.tintedCopy(track, new com.badlogic.gdx.graphics.b(0.0f, 0.0f, 0.0f, 0.0f));
		u.a style = new u.a();
		style.c = ImageFactory.createTintedImage(roundRect, Theme.nearBlack);
		style.a = transparentTrack;
		AgeRangeSlider.Style sliderStyle = new AgeRangeSlider.Style();
		sliderStyle.background = track;
		sliderStyle.range = NinePatchFactory.createRegionNinePatchDrawable(smallFilledRoundRect, Theme.skyBlue);
		sliderStyle.showTicks = false;
		sliderStyle.showLabels = true;
		sliderStyle.labelStyle = app.assets.builder.newLabelStyle(AvatarSize.MEDIUM, com.badlogic.gdx.graphics.b.c, null);
		// Both knobs share one style object.
		sliderStyle.lowerKnobStyle = style;
		sliderStyle.upperKnobStyle = style;
		// Slider positions are indexes, not ages: layoutWidgets subtracts 18 from profile ages and
		// saveRunnable adds 18 back.
		ageRangeSlider = new AgeRangeSlider(sliderStyle, SearchOptions.AGES);
		ageRangeSlider.a(new com.badlogic.gdx.f.a.g()
		{
			@Override
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button)
			{
				event.g = true;
				datePicker.af = -1.0f;
				datePicker.Y();
				return false;
			}
		});
		errorLabel = app.assets.builder.newAlignedTextLabel("Something Went Wrong", AvatarSize.EXTRA_LARGE, Theme.softRed, 1);
		titleLabel = app.cardsView.spinners.createSpinner(Theme.skyBlue, Size.MEDIUM);
		progressLabel = app.assets.builder.newLabel(AvatarSize.MEDIUM, Theme.skyBlue, 1);
		progressLabel.d(true);
		statusMessage = app.assets.builder.newLabel(AvatarSize.MEDIUM, Theme.skyBlue, 1);
		statusMessage.d(true);
		successLabel = app.assets.builder.newAlignedTextLabel("Your basic details have been updated.", AvatarSize.LARGE, Theme.skyBlue, 1);
		successLabel.c(j_2, successLabel.k_());
		tickIcon = new com.badlogic.gdx.f.a.b.h(app.assets.createImageActor("icons/tick-icon", Theme.mintGreen));
		// The tick gets the spinner's dimensions so the success layout takes the same space as the
		// progress layout.
		tickIcon.c(titleLabel.j_2, titleLabel.k_2);
		// Only datePicker is added to this screen; the form and all status layouts live in stage,
		// which datePicker wraps.
		c(datePicker);
		layoutWidgets();
	}
	/**
	 * Rebuilds the form from current data. It runs once from initialize() and again from reset()
	 * after an error, so it must refill every widget rather than assume a fresh state.
	 */
	private void layoutWidgets()
	{
		stage.g();
		stage.K = 1;
		final UserProfile profile = app.serviceLocator.messageCache.ownProfile;
		dateOfBirthSelector.resetHighlights();
		UserProfileSettings settings = app.serviceLocator.preferences.session.userProfile;
		// The picker is filled from the stored day, loadValues() and year only when
		// settings.commit() returns true; otherwise it is cleared.
		if(settings.commit())
			dateOfBirthSelector.setDate(SimpleDate.empty().set(settings.getInt(UserProfileSettings.BirthKey.BIRTH_DAY), settings.loadValues(), settings.getInt(UserProfileSettings.BirthKey.BIRTH_YEAR)));
		else
			dateOfBirthSelector.clear();
		// Selections are cleared before being set from the cached own profile, so each layout
		// shows the profile's values rather than the last edit.
		genderSelector.clearSelection();
		seekingSelector.clearSelection();
		genderSelector.selectOption(profile.gender);
		seekingSelector.selectOption(profile.seeking);
		// slider indexes count from the minimum age of 18
		ageRangeSlider.setLowerLabel(profile.ageFrom >= 18 ? profile.ageFrom - 18 : 0);
		// For example, an ageFrom of 25 gives lower index 7. An ageTo below 18 falls back to upper
		// index 12, which saveRunnable later sends as 30.
		ageRangeSlider.setUpperLabel(profile.ageTo >= 18 ? profile.ageTo - 18 : 12);
		stage.e(dateOfBirthLabel).l(20.0f).j(0.0f).f(0.0f).o();
		stage.e(dateOfBirthSelector).l(50.0f).j(0.0f).f(0.0f).o();
		stage.e(genderLabel).l(20.0f).j(0.0f).f(0.0f).o();
		stage.e(genderSelector).l(50.0f).j(0.0f).f(0.0f).o();
		stage.e(seekingLabel).l(20.0f).j(0.0f).f(0.0f).o();
		stage.e(seekingSelector).l(50.0f).j(0.0f).f(0.0f).o();
		stage.e(seekingAgeLabel).l(20.0f).j(0.0f).f(0.0f).o();
		stage.e(ageRangeSlider).b(ScreenScale.baseWidth - 50.0f - 50.0f).j().c().l(50.0f).j(0.0f).f(0.0f).o();
	}
	@Override
	public void updateButtons()
	{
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
	 * Field order matters: this initializer must run before submitButton's, which takes this
	 * runnable, so it has to stay declared above it.
	 */
	private final Runnable submitRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			DatePicker picker = dateOfBirthSelector;
			boolean dob = true;
			// Each date part is checked separately with no early exit, so every missing box is
			// highlighted in one pass.
			if(!picker.yearSelected)
			{
				picker.yearBox.highlighted = true;
				dob = false;
			}
			if(!picker.monthSelected)
			{
				picker.monthBox.highlighted = true;
				dob = false;
			}
			if(!picker.daySelected)
			{
				picker.dayBox.highlighted = true;
				dob = false;
			}
			final boolean gender = genderSelector.hasSelection();
			final boolean seeking = seekingSelector.hasSelection();
			if(dob && gender && seeking)
			{
				// Input stays locked until onSuccessRunnable or onErrorRunnable unlocks it.
				app.inputHandler.lockInput();
				host.showLoading();
				statusText = "Updating your basic profile details...";
				// The progress layout and the save step are both handed to crossfadeGroups, so the
				// request is sent from there and not from here.
				ActionUtils.crossfadeGroups(stage, showProgressRunnable, stage, saveRunnable);
			}
			else
			{
				// For example, with no date and no gender chosen, the message becomes the heading
				// followed by "Your date of birth" and "Your gender" on separate lines.
				String message = "Please complete the following details;";
				if(!dob)
					message += "\nYour date of birth";
				if(!gender)
					message += "\nYour gender";
				if(!seeking)
					message += "\nThe gender you are seeking";
				// The message takes the place of the buttons for a while; the submit button comes
				// back after it.
				host.showMessage(message);
				ai.a(showSubmitTask, 3.0f);
			}
		}
	};
	/**
	 * Re-adds the submit button that showMessage displaced; submitRunnable queues it through ai.a
	 * with 3.0f after a failed validation.
	 */
	private final ah.a showSubmitTask = new ah.a()
	{
		@Override
		public void run()
		{
			host.addButton(submitButton);
		}
	};
	private final OptionButton submitButton = new OptionButton("Submit Details", false, ButtonStyleFactory.Tone.BLUE, submitRunnable, false, Screens.basicDetailsSubmit);
	private final Runnable saveRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			JsonBuilderPool.JsonBuilder jb = JsonBuilderPool.getInstance().obtain();
			SimpleDate date = dateOfBirthSelector.date.copy();
			jb.putInt("dateOfBirth_year", date.year);
			// The month is sent as its enum ordinal, so the number the server receives depends on
			// the order of the month constants.
			jb.putInt("dateOfBirth_month", date.month.ordinal());
			jb.putInt("dateOfBirth_day", date.day);
			jb.putInt("gender", Gender.toLabelCode(genderSelector.getSelection()));
			jb.putInt("seeking", Gender.toLabelCode(seekingSelector.getSelection()));
			// Slider indexes are shifted back to ages; for example, lower index 7 is sent as 25.
			jb.putInt("ageFrom", ageRangeSlider.getLowerIndex() + 18);
			jb.putInt("ageTo", ageRangeSlider.getUpperIndex() + 18);
			app.profileLoader.send(ApiEndpoint.onboardingBasic, jb, DateOfBirthScreen.this);
			saving = true;
		}
	};
	/**
	 * saving stays true from the send until a listener callback clears it, and a(float) checks it
	 * on every frame.
	 */
	private boolean saving = false, requestFailed = false;
	/**
	 * Handed to crossfadeGroups with the success layout by onResponse; it releases the lock and
	 * hides the loading indicator shown at submit.
	 */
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
	 * Runs with the error layout and queues delayedHide through ai.a with 2.0f before the screen
	 * returns to the form.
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
			// the input lock taken at submit.
			ActionUtils.crossfadeGroups(stage, afterHideRunnable, stage, onErrorRunnable);
		}
	};
	private final Runnable	afterHideRunnable = new Runnable()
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
	 * Returns the screen to a filled form with the submit button; the error recovery path reaches
	 * it through afterHideRunnable.
	 */
	public void reset()
	{
		requestFailed = false;
		layoutWidgets();
		updateButtons();
	}
	private final String waitingText = "Please wait...";
	/**
	 * Shown by showProgressRunnable; submitRunnable replaces the default before starting the fade.
	 */
	private String statusText = waitingText;
	/**
	 * Progress layout, with the spinner above the current status text.
	 */
	private final Runnable	showProgressRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			progressLabel.a(statusText);
			stage.g();
			stage.e(titleLabel).l(0.0f).h(20.0f).o();
			stage.e(progressLabel).j(0.0f).g(20.0f);
		}
	}, showErrorRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			stage.g();
			stage.e(errorLabel).o();
			stage.e(statusMessage);
		}
	}, showSuccessRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			stage.g();
			stage.e(successLabel).o();
			stage.e(tickIcon).a(tickIcon.k_2, tickIcon.k_2);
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
