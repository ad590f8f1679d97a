/*
 * Screen that hosts an UploadSelectScreen, which it builds with itself as the ScreenHost, and
 * shows a status label plus a row of pooled TextButton widgets, one per OptionButton. setButtons
 * stores a new batch in queuedUploads, and onUploadsDone later copies it into uploadQueue and lays
 * out the matching widgets. uploadQueue and photoWidgets are filled in the same order, so index i
 * in one belongs to index i in the other, which addButton relies on.
 */
package com.fentelio.findmate.photos;

import static com.badlogic.gdx.math.e.e;

import com.badlogic.gdx.f.a.a.a;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.l;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.w;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.popup.OptionButton;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory.Placement;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory.Tone;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.ui.base.BaseScreen;
import com.fentelio.findmate.ui.base.PageCarousel;
import com.fentelio.findmate.ui.base.PageCarousel.CarouselOptions;
import com.fentelio.findmate.ui.base.PageCarousel.ViewMode;
import com.fentelio.findmate.onboarding.ScreenHost;
import com.fentelio.findmate.onboarding.UploadSelectScreen;

public final class UploadsScreen extends BaseScreen implements ScreenHost {

	private final float topMargin = 30;
	private final int padding = Sizes.tallButtonHeight;
	/**
	 * For example, a tallButtonHeight of 80 gives 140; the value is used by progressBar,
	 * statusLabel and the width computed in build.
	 */
	private final float contentWidth = padding + 60;
	private final float bottomPadding = Sizes.contentTextWidth.get();
	/**
	 * Entry i is the option shown by entry i of photoWidgets.
	 */
	private final a_2<OptionButton> uploadQueue = new a_2<OptionButton>(
			OptionButton.class);
	private final a_2<TextButton> photoWidgets = new a_2<TextButton>(
			TextButton.class);
	private j statusLabel;
	private ListItem contentGroup;
	private YourPhotosScreen photosScreen;
	private UploadSelectScreen progressBar;
	/**
	 * Batch waiting for onUploadsDone; setButtons sets it, and it is reset to null once laid out.
	 */
	private OptionButton[] queuedUploads = null;
	/**
	 * Reads queuedUploads.length directly, so it may only run after setButtons has stored a
	 * non-null array.
	 */
	private final Runnable onUploadsDone = new Runnable() {
		public final void run() {
			photoWidgets.d();
			uploadQueue.d();
			final OptionButton[] queuedUploads = UploadsScreen.this.queuedUploads;
			final int queueCount = queuedUploads.length;
			photoWidgets.d(queueCount);
			uploadQueue.d(queueCount);
			System.arraycopy(UploadsScreen.this.queuedUploads, 0,
					uploadQueue.a, 0, queueCount);
			OptionButton.layoutOptions(uploadQueue.a, photoWidgets.a, queueCount,
					bottomPadding, 20, onRefresh);
			// Starts the row half of bottomPadding left of halfBaseWidth; for example, 360 and 400
			// give x = 160.
			float x = ScreenScale.halfBaseWidth - (bottomPadding / 2);
			for (int i = 0; i < queueCount; ++i) {
				TextButton widget = photoWidgets.a[i];
				widget.b(x, topMargin);
				widget.q.L = 0;
				widget.e_3 = l.b;
				widget.a(a.a(a.b(0.3F, e), a.a(l.a)));
				contentRoot.c(widget);
				// Appending each placed widget keeps photoWidgets aligned with uploadQueue.
				photoWidgets.a(widget);
			}
			UploadsScreen.this.queuedUploads = null;
		}
	};
	final GameScreen app;
	/**
	 * Callback handed to layoutOptions; it removes the whole row through clearOptions.
	 */
	private final Runnable onRefresh = new Runnable() {
		public final void run() {
			clearOptions();
		}
	};
	final w<TextButton> photoPool = new w() {
		@Override
		public final void a(Object object) {
			((TextButton) object).f();
			((TextButton) object).H_();
			((TextButton) object).q.L = 1;
			((TextButton) object).e_3 = l.a;
			((TextButton) object).c(false);
			((TextButton) object).f(1);
			// The reset steps above run before the base method receives the button.
			super.a(object);
		}

		@Override
		protected final Object a() {
			TextButton button = new TextButton(
					"x", app.styles.skin.getPanelActor(Tone.BLUE, Size.MEDIUM,
							Placement.ISOLATED)) {
				@Override
				protected final void a_(com.badlogic.gdx.f.a.e parent) {
					super.a_(parent);
					// Return the button to the pool once it is removed from its parent
					if (parent == null) {
						photoPool.a(this);
					}
				}
			};
			button.u = true;
			return button;
		}
	};

	public UploadsScreen(GameScreen app) {
		super(app, new CarouselOptions(), new TopBar.Config());
		this.menuOptions.title = "Profile Photo Uploads";
		CarouselOptions carouselOptions = options;
		carouselOptions.mode = ViewMode.NONE;
		carouselOptions.autoPlay = false;
		this.app = app;
	}

	@Override
	public final void build() {
		super.build();
		// Room left for the progress bar; for example, 1280 - 400 - 40 - 140 = 700.
		float width = ScreenScale.scaledWidth - Sizes.portraitWidth
				- this.app.getTopInset() - contentWidth;
		this.photosScreen = this.app.navigator.yourPhotosScreen;
		this.contentGroup = super.getCurrentPage();
		this.progressBar = new UploadSelectScreen(this.app, this, false,
				ScreenScale.baseWidth, width);
		this.progressBar.initialize();
		this.progressBar.a(0, contentWidth);
		this.contentRoot.c(this.progressBar);
		this.statusLabel = this.app.assets.builder.newLabel(
				AvatarSize.MEDIUM,
				Theme.dimGray, 1);
		this.statusLabel.c(bottomPadding, contentWidth);
		this.statusLabel.a(ScreenScale.halfBaseWidth,
				this.app.getSafeInset(), 4);
		this.statusLabel.e_3 = l.b;
	}

	public final void dispose() {
	}

	@Override
	public final void showMessage(String startText) {
		if (this.statusLabel.b_3 == null) {
			this.statusLabel.q.L = 0;
			this.contentRoot.c(this.statusLabel);
		}
		this.clearOptions();
		this.statusLabel.a(startText);
		if (this.statusLabel.q.L != 1) {
			this.statusLabel.H_();
			this.statusLabel.a(a.b(0.3F, e));
		}
	}

	private void hideStatus() {
		this.statusLabel.H_();
		if (this.statusLabel.q.L != 0) {
			this.statusLabel.a(a.a(0.3F, e));
		}
	}

	@Override
	public final void hideLoading() {
		this.clearOptions();
		this.hideStatus();
	}

	@Override
	public final PageCarousel getNavigator() {
		return this;
	}

	@Override
	public final void setButtons(OptionButton... options) {
		this.hideStatus();
		this.queuedUploads = options;
		if (this.photoWidgets.b > 0) {
			int count = this.photoWidgets.b;
			TextButton[] widgets = this.photoWidgets.a;
			for (int i = 0; i < count; ++i) {
				TextButton input = widgets[i];
				input.H_();
				input.e_3 = l.b;
				if (i == count - 1) {
					input.a(a.a(a.a(0.3F, e), a
							.a(this.onUploadsDone)));
				} else {
					input.a(a.a(0.3F, e));
				}
			}
		} else {
			this.onUploadsDone.run();
		}
	}

	@Override
	public final void addButton(OptionButton option) {
		int i = 0;
		OptionButton[] optionButtons = this.uploadQueue.a;
		int optionButtonCount = this.uploadQueue.b;
		while (i < optionButtonCount) {
			if (optionButtons[i] == option) {
				TextButton match = this.photoWidgets.a(i);
				match.setText(option.text);
				match.setStyle(app.styles.skin.getPanelActor(option.color, Size.MEDIUM, Placement.ISOLATED));
				return;
			}
			++i;
		}
		this.setButtons(new OptionButton[] { option });
	}

	@Override
	public final void showLoading() {
		clearOptions();
	}

	public final void clearOptions() {
		int widgetCount = this.photoWidgets.b;
		TextButton[] photoWidgets = this.photoWidgets.a;
		for (int i = 0; i < widgetCount; ++i) {
			TextButton input = photoWidgets[i];
			input.H_();
			input.e_3 = l.b;
			input.a(a.a(0.3F, e));
		}
		// Both lists are emptied right away, so a later addButton finds no match.
		this.photoWidgets.d();
		this.uploadQueue.d();
	}

	@Override
	public final void onAct(float act) {
	}
}
