/*
 * Filter editor that mirrors a SearchState into a gender picker, an age range slider, a country
 * chooser with a clear icon and a city search widget, and writes them back when Apply is tapped.
 * onOpen first pulls values through updateFromFilter, then runs refreshTask, which adds the labels
 * and controls to contentTable from top to bottom. The country choice is held locally in
 * countryRow, countryCol and countryId until Apply; -1019283 marks no country. Each country change
 * goes through updateCityPicker, so the city widget and the clear icon follow it. Apply copies
 * every control into SearchState, starts a new search and closes. Close writes nothing, and the
 * next onOpen reloads the controls from SearchState.
 */
package com.fentelio.findmate.search;

import com.badlogic.gdx.f.a.b.u;
import com.badlogic.gdx.f.a.b.v;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.utils.z;
import com.fentelio.findmate.citysearch.AgeRangeSlider;
import com.fentelio.findmate.citysearch.ChoiceWidget;
import com.fentelio.findmate.citysearch.CityListPopup;
import com.fentelio.findmate.citysearch.CitySearchWidget;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.chat.dialog.base.GenderPicker;
import com.fentelio.findmate.chat.dialog.base.StatusScreen;
import com.fentelio.findmate.shapecache.ImageFactory;
import com.fentelio.findmate.shapecache.NinePatchFactory;
import com.fentelio.findmate.shapecache.RoundRectCache;
import com.fentelio.findmate.sync.CategoryIndex;
import com.fentelio.findmate.data.analytics.event.screen.Screens;

/**
 * Dialog surface providing controls to configure search options.
 */
final class FilterDialog extends StatusScreen {

    // Source data
    private final SearchScreen state;
    private final SearchState filter;
    /**
     * These are the page and item of the current country in countryPicker, kept in step with
     * countryId by syncCountryPicker and onSelected.
     */
    private int countryRow;
    private int countryCol;
    /**
     * This is the pending country, copied to SearchState only on Apply; -1019283 means any
     * country.
     */
    private int countryId;

    // Layout
    private com.badlogic.gdx.f.a.b.j seekingLabel;
    private com.badlogic.gdx.f.a.b.j ageLabel;
    private com.badlogic.gdx.f.a.b.j countryLabel;
    private com.badlogic.gdx.f.a.b.j cityLabel;
    private GenderPicker genderPicker;
    private AgeRangeSlider ageRange;
    private TextButton countryField;
    private ChoiceWidget countryPicker;
    private CitySearchWidget cityPicker;
    private com.badlogic.gdx.f.a.b.h clearIcon;
    private v clearButton;
    private TextButton applyButton;
    private TextButton closeButton;
    private w buttonRow;

    // Tasks
    private final Runnable refreshTask = new Runnable() {
        @Override
        public final void run() {
            // The local names don't match their sources: contentTextWidth holds the large text
            // size and lastY the small text size, both passed to h as spacing, while
            // tallButtonHeight is passed to c for the country and city rows.
            float contentTextWidth = Sizes.largeTextSize;
            float tallButtonHeight = Sizes.tallButtonHeight;
            float lastY = Sizes.smallTextSize;
            contentTable.g();

            // Top section
            contentTable.e(seekingLabel)
                    .h(lastY)
                    .o();

            contentTable.e(genderPicker)
                    .h(contentTextWidth)
                    .o();

            contentTable.e(ageLabel)
                    .o();

            contentTable.e(ageRange)
                    .h(contentTextWidth)
                    .o();

            contentTable.e(countryLabel)
                    .h(lastY)
                    .o();

            contentTable.e(clearButton)
                    .h(contentTextWidth)
                    .c(tallButtonHeight)
                    .o();

            contentTable.e(cityLabel)
                    .h(lastY)
                    .o();

            // The city widget adds its scrollContainer, not itself, and gets twice the spacing of
            // the other controls.
            contentTable.e(cityPicker.scrollContainer)
                    .c(tallButtonHeight)
                    .h(contentTextWidth * 2f)
                    .o();

            // Bottom section
            contentTable.e(buttonRow)
                    .o();
        }
    };

    /**
     * Creates a new dialog surface.
     *
     * @param game
     *     Context for assets and services.
     */
    FilterDialog(GameScreen game, SearchScreen state, SearchState filter) {
        super(game, Screens.FILTER_DIALOG);

        this.state = state;
        this.filter = filter;

        // Apply styles
        float screenWidth = Sizes.contentTextWidth.get();
        // Example with tallButtonHeight 92: fillHeight is 46 and innerHeight is (int)(46 / 2.3) =
        // 20, so the knob shape is padded more than the track and range shapes.
        int borderThickness = (int) Sizes.smallPadding;
        int fillHeight = Sizes.tallButtonHeight / 2;
        int innerHeight = (int) (fillHeight / 2.3f);

        RoundRectCache.Style overlayShape = game.assets.builder.labelFactory
                .newStyle()
                .setUniformPadding(fillHeight)
                .setStrokeTranslucent(borderThickness);

        RoundRectCache.Style bodyShape = game.assets.builder.labelFactory
                .newStyle()
                .setUniformPadding(innerHeight)
                .setStrokeTranslucent(borderThickness);

        RoundRectCache.Style innerShape = game.assets.builder.labelFactory
                .newStyle()
                .setUniformPadding(innerHeight)
                .setFillTransparent(borderThickness);

        com.badlogic.gdx.f.a.c.j edgeInset = NinePatchFactory
                .createRegionNinePatchDrawable(bodyShape, Theme.borderGray);
        // The slider background has its nine-patch padding set to zero; cornerInset, a tinted copy
        // of it, goes into the knob style.
        NinePatchFactory.setPadding(edgeInset, 0f, 0f, 0f, 0f);

        com.badlogic.gdx.f.a.c.j cornerInset =
                NinePatchFactory.tintedCopy(edgeInset, new com.badlogic.gdx.graphics.b(0f, 0f, 0f, 0f));

        u.a dexterity = new u.a();
        dexterity.c = ImageFactory.createTintedImage(overlayShape, Theme.white);
        dexterity.a = cornerInset;

        AgeRangeSlider.Style rangeStyle = new AgeRangeSlider.Style();
        rangeStyle.background = edgeInset;
        rangeStyle.range = NinePatchFactory.createRegionNinePatchDrawable(innerShape,
                Theme.translucentNearBlack);
        // Both knobs share one style object, so any later change to dexterity affects the lower
        // and the upper knob alike.
        rangeStyle.lowerKnobStyle = dexterity;
        rangeStyle.upperKnobStyle = dexterity;
        rangeStyle.vertical = false;
        rangeStyle.showLabels = true;
        rangeStyle.labelStyle = game.assets.builder
                .newLabelStyle(AvatarSize.MEDIUM, com.badlogic.gdx.graphics.b.c, null);

        CityListPopup.CityListPopupStyle cityPopupStyle =
                new CityListPopup.CityListPopupStyle(game.styles.skin
                        .getButtonStyle(ButtonStyleFactory.Tone.DARK,
                                Size.MEDIUM,
                                ButtonStyleFactory.Placement.MIDDLE));
        cityPopupStyle.focusOnTap = true;

        com.badlogic.gdx.f.a.b.j.a clearLabel =
                game.assets.builder.newLabelStyle(AvatarSize.MEDIUM, Theme.dimGray, null);
        clearLabel.i = true;

        // Top section
        seekingLabel = new com.badlogic.gdx.f.a.b.j("Seeking", clearLabel, 1);
        ageLabel = new com.badlogic.gdx.f.a.b.j("Age", clearLabel, 1);
        countryLabel = new com.badlogic.gdx.f.a.b.j("From Country",
                clearLabel,
                1);
        cityLabel = new com.badlogic.gdx.f.a.b.j("From City", clearLabel, 1);

        genderPicker = new GenderPicker(game, screenWidth, true);
        genderPicker.group.c = 0;

        ageRange = new AgeRangeSlider(rangeStyle, SearchOptions.AGES);

        countryField = game.styles.factory
                .createButton("",
                        ButtonStyleFactory.Tone.DARK,
                        Size.MEDIUM,
                        ButtonStyleFactory.Placement.MIDDLE,
                        true,
                        false);

        // The country field's down state uses the focused background of the city popup style.
        countryField.style.down = cityPopupStyle.focusedBackground;
        countryField.K = 8;
        countryField.a(new ButtonListener(game, Screens.FILTER_COUNTRY_FIELD) {
            @Override
            public final void a(com.badlogic.gdx.f.a.f event,
                    float x,
                    float y,
                    int pointer,
                    int button) {
                super.a(event, x, y, pointer, button);

                // The chosen country comes back through onSelected below.
                countryPicker.showDefault();
            }
        });

        countryPicker = new ChoiceWidget(countryField,
                "Select a Country",
                "Any Country...",
                game,
                Screens.COUNTRY_PICKER) {
            @Override
            protected final void onSelected(boolean textOnly) {
                countryRow = countryPicker.selectedPage;
                countryCol = countryPicker.selectedItem;

                if (textOnly) {
                    CategoryIndex index = game.serviceLocator.categories;
                    index.getCategories();
                    countryId = index.categoryIds[countryRow][countryCol];
                } else {
                    countryId = -1019283;
                }

                FilterDialog.this.updateCityPicker();
            }
        };

        countryPicker.autoSelect = true;
        countryPicker.layoutFlags = 4;
        countryPicker.maxChars = 40;

        // Country names become the picker's items and categoryTitles become its pages, both read
        // from the same categories index that onSelected and syncCountryPicker use.
        CategoryIndex nameIndex = game.serviceLocator.categories;
        nameIndex.getCategories();
        String[] countryNames = nameIndex.categoryNames;
        CategoryIndex titleIndex = game.serviceLocator.categories;
        titleIndex.getCategories();
        String[][] cityNames = titleIndex.categoryTitles;
        countryPicker.items = countryNames;
        countryPicker.pages = cityNames;

        cityPicker = new CitySearchWidget(cityPopupStyle, this, game);

        clearIcon = game.assets.builder.buttonFactory
                .createNamedImageDefault("icons/cross-icon");
        clearIcon.a(z.fit);

        com.badlogic.gdx.f.a.b.g<com.badlogic.gdx.f.a.b.h> clearCell =
                new com.badlogic.gdx.f.a.b.g<com.badlogic.gdx.f.a.b.h>(clearIcon);
        clearCell.a(com.badlogic.gdx.f.a.b.z.a(0.3f)).E();
        clearIcon.a(new ButtonListener(game, Screens.FILTER_CLEAR_COUNTRY) {
            @Override
            public final void a(com.badlogic.gdx.f.a.f event,
                    float x,
                    float y,
                    int pointer,
                    int button) {
                super.a(event, x, y, pointer, button);
                // This listener does not set countryId itself; the shown code assigns it only in
                // onSelected and updateFromFilter.
                countryPicker.clearSelection();
            }
        });

        // clearButton puts the country field and the clear icon cell together, and refreshTask
        // places them under the country label.
        clearButton = new v(countryField, clearCell);

        // Bottom section
        applyButton = game.styles.factory.createButton("Apply",
                ButtonStyleFactory.Tone.BLUE,
                Size.MEDIUM,
                ButtonStyleFactory.Placement.RIGHT,
                false);

        closeButton = game.styles.factory.createButton("Close",
                ButtonStyleFactory.Tone.DARK,
                Size.MEDIUM,
                ButtonStyleFactory.Placement.LEFT,
                false);

        // Listeners
        applyButton.a(new ButtonListener(game, Screens.FILTER_APPLY) {
            @Override
            public final void a(com.badlogic.gdx.f.a.f event,
                    float x,
                    float y,
                    int pointer,
                    int button) {
                super.a(event, x, y, pointer, button);

                // The slider gives indexes, and SearchState keeps them as indexes into
                // SearchOptions.AGES, not as ages.
                FilterDialog.this.filter.ageFrom = ageRange.getLowerIndex();
                FilterDialog.this.filter.ageTo = ageRange.getUpperIndex();

                FilterDialog.this.filter.cityId = cityPicker.selectedCityId;
                FilterDialog.this.filter.cityName = cityPicker.selectedCityName;
                FilterDialog.this.filter.countryId = countryId;
                FilterDialog.this.filter.seekingType = genderPicker.getSelectedOption();

                // Close the dialog & continue
                FilterDialog.this.state.startNewSearch();
                FilterDialog.this.close(true);
            }
        });

        closeButton.a(new ButtonListener(game, Screens.FILTER_CLOSE) {
            @Override
            public final void a(com.badlogic.gdx.f.a.f event,
                    float x,
                    float y,
                    int pointer,
                    int button) {
                super.a(event, x, y, pointer, button);

                // Close the dialog
                FilterDialog.this.close(true);
            }
        });

        buttonRow = new w();
        buttonRow.F.j().b().f(Sizes.smallTextSize).m();
        buttonRow.e(closeButton);
        buttonRow.e(applyButton);
    }

    @Override
    protected final void onOpen() {
        super.onOpen();

        updateFromFilter();
        // Filter values are pulled first, so refreshTask lays out controls that already show the
        // current SearchState.
        super.transitionTo(refreshTask, null);
    }

    /**
     * Updates UI elements to match the current filter state.
     */
    final void updateFromFilter() {
        // Returns early while the pickers are unset. SearchState.open also calls this right after
        // it creates the dialog.
        if (genderPicker == null) {
            return;
        }

        genderPicker.selectOption(filter.seekingType);
        ageRange.setLowerLabel(filter.ageFrom);
        ageRange.setUpperLabel(filter.ageTo);

        countryId = filter.countryId;

        // Order matters: syncCountryPicker and updateCountryField read the countryId just set, and
        // updateCityPicker passes it to cityPicker before selectCity runs.
        syncCountryPicker();
        updateCountryField();
        updateCityPicker();

        cityPicker.selectCity(filter.cityId, filter.cityName);
    }

    private void syncCountryPicker() {
        // -1019283 stands for "any country"
        if (countryId == -1019283) {
            countryPicker.clearSelection();
            countryRow = countryPicker.selectedPage;
            countryCol = countryPicker.selectedItem;
        } else {
            // The first two entries that come back for countryId are used as the page and the
            // item, in that order.
            int[] position = game.serviceLocator.categories
                    .idIndex.b(countryId);

            countryRow = position[0];
            countryCol = position[1];
            countryPicker.select(countryRow, countryCol);
        }
    }

    private void updateCountryField() {
        String countrySelectionString = "Any Country...";

        if (countryId != -1019283) {
            countrySelectionString = game.serviceLocator.categories
                    .getCategoryName(countryId);
        }

        // Names longer than 40 characters keep their first 37 and get three dots, so a
        // 45-character name becomes exactly 40; this matches countryPicker.maxChars.
        if (countrySelectionString.length() > 40) {
            countrySelectionString = countrySelectionString.substring(0, 37)
                    + "...";
        }

        countryField.setText(countrySelectionString);
    }

    private void updateCityPicker() {
        // Determine if we need to show the clear button
        boolean countryEnabled = countryId == -1019283;
        clearIcon.f_3 = !countryEnabled;

        // Enable/disable city options as necessary
        cityPicker.reset(countryEnabled, true);
        cityPicker.countryId = countryId;
    }
}
