package com.fentelio.findmate.photos;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.popup.OptionButton;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.ui.base.BaseScreen;
import com.fentelio.findmate.ui.base.PageCarousel;
import com.fentelio.findmate.ui.base.PageCarousel.CarouselOptions;
import com.fentelio.findmate.ui.base.PageCarousel.ViewMode;
import com.fentelio.findmate.onboarding.DateOfBirthScreen;
import com.fentelio.findmate.onboarding.ScreenHost;

/** Set your profile information at a basic level. */
public final class BasicProfileScreen extends BaseScreen implements ScreenHost {
  /** Margin in world units around the list of options. */
  private final float cardSize = 60f;
  /** The width of the list of options available to the user to click or tap on. */
  private final float listWidth = ScreenScale.baseWidth - (cardSize * 2f);
  /** Vertical offset of the profile layout. */
  private final int padding = Sizes.tallButtonHeight;
  /** Vertical position of the option buttons. */
  private final float itemY = 30f;
  /** Vertical position of the profile layout. */
  private final float rowY = padding + cardSize;
  /** The list of buttons shown. */
  private final Array<TextButton> items = new Array<>(TextButton.class);
  /** The options backing the buttons shown. */
  private final Array<OptionButton> pendingItems = new Array<>(OptionButton.class);
  private DateOfBirthScreen layout;
  /** Height available to the profile layout. */
  private final float listHeight;
  private com.badlogic.gdx.f.a.e content;
  private final Runnable onLoaded = new Runnable() {@Override public void run() { showLoading(); }};
  private final GameScreen app;

  public BasicProfileScreen (final GameScreen app) {
    super(app, new CarouselOptions(), new TopBar.Config());
    menuOptions.title = "Basic Profile Details";
    options.mode = ViewMode.NONE;
    options.autoPlay = false;
    this.app = app;
    // Height left for the layout once the portrait width and the rowY offset are taken off the
    // scaled width.
    listHeight = ScreenScale.scaledWidth - Sizes.portraitWidth - rowY;
  }

  /** Show these items, replacing the existing ones. */
  @Override public void setButtons (OptionButton... list) {
    items.d();
    pendingItems.d();
    int count = list.length;
    items.d(count);
    pendingItems.d(count);
    // Only the first count slots of pendingItems are filled here; its size is not raised by this
    // copy, so pendingItems.b stays at zero after the clear above.
    System.arraycopy(list, 0, pendingItems.a, 0, count);
    // Builds one button per option into items.a, laid out across listWidth with a gap of 20;
    // onLoaded runs showLoading, which clears both lists again.
    OptionButton.layoutOptions(pendingItems.a, items.a, count, listWidth, 20f, onLoaded);

    // Centres the column: with cardSize 60 the list is baseWidth minus 120 wide, so x is always 60
    // whatever baseWidth is.
    float x = ScreenScale.halfBaseWidth - (listWidth / 2f);
    float y = itemY;
    for (int i = 0; i < count; i++) {
      final TextButton button = items.a[i];
      button.b(x, y);
      button.q.L = 0f;
      // Buttons stay untouchable until their 0.3 second fade-in ends; the sequence then switches
      // touch back on, so a tap cannot land on a half-shown option.
      button.e_3 = Touchable.b;
      button.a(Actions.a(
          Actions.b(0.3f, Interpolation.e),
          Actions.a(Touchable.a)));

      // Each button is added to the panel and appended to items, so items ends with count entries
      // after the layout filled its backing slots.
      content.c(button);
      items.a(button);
    }
  }

  @Override public void addButton (OptionButton option) {}

  @Override public void build () {
    super.build();
    layout = new DateOfBirthScreen(app, this, ScreenScale.baseWidth, listHeight);
    layout.initialize();
    content = contentRoot;
    content.c(layout);
    layout.a(ScreenScale.halfBaseWidth, rowY, Align.bottom);
  }

  @Override public void hideLoading () {
    // The profile shown underneath is loaded again, with what the step saved.
    app.profileLoader.reloadProfile(null);
    app.navigator.goBack();
  }

  @Override public void onShow () {
    super.onShow();
    // Runs before layout.reset so buttons from an earlier visit fade out and the lists are empty
    // before the layout is shown again.
    showLoading();
    layout.reset();
    ActionUtils.disableTouch(layout.stage);
  }

  @Override public void showLoading () {
    // Captures the size once; the lists are only cleared after the loop, so every old button gets
    // its fade.
    for (int i = 0, length = items.b; i < length; i++) {
      final TextButton oldButton = items.a[i];
      oldButton.H_();
      oldButton.e_3 = Touchable.b;
      oldButton.a(Actions.a(0.3f, Interpolation.e));
    }
    items.d();
    pendingItems.d();
  }

  @Override public void showMessage (String text) {}

  @Override public PageCarousel getNavigator() {
    return this;
  }
}
