/*
 * Tappable banner that turns the current SearchState into a sentence giving who is sought, the age
 * range, the place and the sort order, placed relative to the top inset. The constructor builds a
 * settings icon, a white image, the label and a rounded background, places the banner without
 * animation and sends taps to SearchState.open. Only updateSummary writes the text: it rebuilds
 * the sentence from scratch on each call, then calls setVisibleAnimated(true), which recomputes
 * positions through layoutSummary before animating.
 */
package com.fentelio.findmate.search;

import com.badlogic.gdx.f.a.b.w;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.model.Gender;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.data.analytics.event.screen.Screens;

final class FilterSummary extends w {

  // Api
  final GameScreen host;
  private final SearchScreen onChange;
  private final SearchState state;

  // Ui
  static final float padding = Sizes.mediumTextSize;
  float summaryY;
  float lastY;
  private final com.badlogic.gdx.f.a.b.j summaryLabel;
  private final StringBuilder textBuilder = new StringBuilder();

  // Positions
  float topY;

  FilterSummary(GameScreen game, SearchScreen screen, SearchState filter) {
    host = game;
    this.onChange = screen;
    this.state = filter;
    com.badlogic.gdx.f.a.b.h gearTexture = new com.badlogic.gdx.f.a.b.h(game.assets
        .createImageActor("icons/settings-icon", com.badlogic.gdx.graphics.b.c));
    com.badlogic.gdx.f.a.b.h clearTexture = new com.badlogic.gdx.f.a.b.h(game.assets
        .createWhiteImage(com.badlogic.gdx.graphics.b.c));
    float iconHeight = padding * 2f;

    // Build the ui
    summaryLabel = game.assets.builder.newRightLabel(AvatarSize.MEDIUM,
        com.badlogic.gdx.graphics.b.c, null);
    summaryLabel.d(true);

    d(Sizes.contentTextWidth.get());
    u = false;
    i(iconHeight).j(padding).k(padding);
    F.f(iconHeight);

    // Left to right
    e(gearTexture).a((float) Sizes.avatarHeightSmall);
    e(clearTexture).b(Sizes.smallPadding).k()
        .b();
    e(summaryLabel).j().b();

    // Background
    float maxWidth = iconHeight + Sizes.avatarHeightSmall;
    // The argument is iconHeight plus the small avatar height, cast to int before integer division
    // by two: 40 plus 50 gives 45, and 91 would also give 45.
    com.badlogic.gdx.f.a.c.g tappableButton = game.assets.builder.labelFactory
        .createDrawable((int) maxWidth / 2, Theme.translucentNearBlack.c()
            .b(1f, 1f, 1f, 0.7f));

    b(tappableButton);

    N.e(ScreenScale.baseWidth - 2f * padding);

    // Position without animation
    setVisibleAnimated(false);

    a(new Runnable() {
      @Override
      public final void run() {
        filter.open();
      }
    }, true, Screens.FILTER_SUMMARY);
  }

  final void updateSummary(boolean searching, boolean hasResults) {
    textBuilder.setLength(0);

    // Example: searching false, hasResults true, Gender.FEMALE, ageFrom 2 and ageTo 5 with 5 not
    // the last index, both ids -1019283, gives "Showing girls aged " + AGES[2] + " to " + AGES[5]
    // + " anywhere." and then the sort line.
    if (searching) {
      textBuilder.append("Looking for ");
    } else if (hasResults) {
      textBuilder.append("Showing ");
    } else {
      textBuilder.append("No ");
    }

    // A seekingType outside the four checked values appends nothing, which leaves no noun after
    // the opening word.
    int seekingType = state.seekingType;

    if (seekingType == Gender.MALE) {
      textBuilder.append("guys");
    } else if (seekingType == Gender.FEMALE) {
      textBuilder.append("girls");
    } else if (seekingType == Gender.LADYBOY) {
      textBuilder.append("ladyboys");
    } else if (seekingType == Gender.NOT_SET) {
      textBuilder.append("people");
    }

    int ageFrom = state.ageFrom;
    int ageTo = state.ageTo;

    int cityId = state.cityId;
    String cityName = state.cityName;
    int countryId = state.countryId;

    MessageItem item = state.sortOrder;
    boolean singleAge = ageFrom == ageTo;
    // The last AGES index counts as open-ended and prints as "over 65" instead of its own entry.
    boolean openTop = ageTo == SearchOptions.AGES.length - 1;

    if (singleAge && openTop) {
      textBuilder.append(" over 65");
    } else {
      textBuilder.append(singleAge ? " age " : " aged ");
      textBuilder.append(SearchOptions.AGES[ageFrom]);

      if (!singleAge) {
        textBuilder.append(" to ");

        if (openTop) {
          textBuilder.append("over 65");
        } else {
          textBuilder.append(SearchOptions.AGES[ageTo]);
        }
      }
    }

    // -1019283 stands for no city or country selected
    if (cityId == -1019283
        && countryId == -1019283) {
      textBuilder.append(" anywhere");
    } else {
      textBuilder.append(" in ");

      // A city with no country prints "in <city>, any country"; a country alone prints only its
      // name.
      if (cityId != -1019283) {
        textBuilder.append(cityName);
        textBuilder.append(", ");
      }

      if (countryId == -1019283) {
        textBuilder.append("any country");
      } else {
        textBuilder.append(host.serviceLocator.categories
            .getCategoryName(countryId));
      }
    }

    textBuilder.append(".\nSorted by ");
    textBuilder.append(item.label.toLowerCase());
    textBuilder.append(".");

    summaryLabel.a(textBuilder.toString());
    setVisibleAnimated(true);
  }

  private void layoutSummary() {
    M();
    topY = ScreenScale.scaledWidth - Sizes.portraitWidth
        - host.getTopInset();
    // summaryY depends on the current top inset and on k_2 read after M(), so it is recomputed on
    // every show or hide.
    summaryY = topY - k_2 - padding;
    lastY = summaryY;
  }

  final void setVisibleAnimated(boolean enable) {
    layoutSummary();

    if (enable) {
      H_();
      a(ActionUtils.heightTo(summaryY, 0.3f, com.badlogic.gdx.math.e.e));
      return;
    }
    a(ScreenScale.halfBaseWidth, summaryY, 4);
  }
}
