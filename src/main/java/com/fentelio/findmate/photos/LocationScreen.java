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
import com.fentelio.findmate.onboarding.LocationSetupScreen;
import com.fentelio.findmate.onboarding.ScreenHost;

/** Lets the user set their location. */
public final class LocationScreen extends BaseScreen implements ScreenHost {
  /** Margin in world units around the list of options. */
  private final float cardSize = 60f;
  /** The width of the list of options available to the user to click or tap on. */
  private final float listWidth = ScreenScale.baseWidth - (cardSize * 2f);
  /** Vertical offset of the location layout. */
  private final int padding = Sizes.tallButtonHeight;
  /** Vertical position of the option buttons. */
  private final float itemY = 30f;
  /** Vertical position of the location layout. */
  private final float rowY = padding + cardSize;
  /** The list of buttons shown. */
  private final Array<TextButton> items = new Array<>(TextButton.class);
  /** The options backing the buttons shown. */
  private final Array<OptionButton> pendingItems = new Array<>(OptionButton.class);
  private LocationSetupScreen grid;
  /** Height available to the location layout. */
  private final float listHeight;
  private com.badlogic.gdx.f.a.e content;
  private final Runnable onLoaded = new Runnable() {@Override public void run() { showLoading(); }};
  private final GameScreen app;

  public LocationScreen (final GameScreen app) {
    super(app, new CarouselOptions(), new TopBar.Config());
    menuOptions.title = "Your Location";
    options.mode = ViewMode.NONE;
    options.autoPlay = false;
    this.app = app;
    listHeight = ScreenScale.scaledWidth - Sizes.portraitWidth - rowY;
  }

  /** Show these items, replacing the existing ones. */
  @Override public void setButtons (OptionButton... list) {
    // Old buttons are detached first, as this list is cleared right after and would lose its
    // references to them.
    int count = items.b;
    final TextButton[] oldButtons = items.a;
    for (int i = 0; i < count; i++) {
      final TextButton oldButton = oldButtons[i];
      if (oldButton.b_3 != null) oldButton.b_3.d(oldButton);
    }
    items.d();
    pendingItems.d();
    // pendingItems takes the list's size (d sets the size) before this copy, so the lookup in
    // addButton finds these options.
    count = list.length;
    items.d(count);
    pendingItems.d(count);
    System.arraycopy(list, 0, pendingItems.a, 0, count);
    OptionButton.layoutOptions(pendingItems.a, items.a, count, listWidth, 20f, onLoaded);

    // Centres the column: with cardSize 60, x is always 60 whatever baseWidth is.
    float x = ScreenScale.halfBaseWidth - (listWidth / 2f);
    float y = itemY;
    for (int i = 0; i < count; i++) {
      final TextButton button = items.a[i];
      button.b(x, y);
      button.q.L = 0f;
      // Buttons become touchable only after their 0.3 second fade-in ends.
      button.e_3 = Touchable.b;
      button.a(Actions.a(
          Actions.b(0.3f, Interpolation.e),
          Actions.a(Touchable.a)));

      content.c(button);
      items.a(button);
    }
  }

  /** Updates the button of this item if it is shown, otherwise shows the item alone. */
  @Override public void addButton (OptionButton option) {
    // Matches by identity, not equality; the button at the same index as its option gets the new
    // text and checked state.
    final OptionButton[] menu = pendingItems.a;
    for (int i = 0, length = pendingItems.b; i < length; i++) {
      if (menu[i] == option) {
        final TextButton button = items.a(i);
        button.setText(option.text);
        button.c(option.checked);
        return;
      }
    }

    // An unknown option replaces all shown buttons with that option alone.
    setButtons(new OptionButton[] {option});
  }

  @Override public void build () {
    super.build();
    grid = new LocationSetupScreen(app, this, ScreenScale.baseWidth, listHeight);
    // Called once here at build; onShow later only restarts the grid.
    grid.initialize();
    content = contentRoot;
    content.c(grid);
    grid.a(ScreenScale.halfBaseWidth, rowY, Align.bottom);
  }

  @Override public void hideLoading () {
    // The profile shown underneath is loaded again, with what the step saved.
    app.profileLoader.reloadProfile(null);
    app.navigator.goBack();
  }

  @Override public void onShow () {
    super.onShow();
    // Fades out and clears old buttons before the grid restarts, so buttons from the last visit
    // are not left on screen.
    showLoading();
    grid.restart();
    ActionUtils.disableTouch(grid.table);
  }

  @Override public void showLoading () {
    // Captures the size once; the lists are cleared only after every old button has started its
    // fade.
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
