package com.fentelio.findmate.search;

import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.imageutil.JsonBuilderPool;
import com.fentelio.findmate.model.Gender;
import com.fentelio.findmate.model.OptionSet;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.chat.dialog.RetryDialog;
import com.fentelio.findmate.settings.model.UserAccountSettings;

/**
 * Buffers filters currently applied as search criteria.
 */
final class SearchState {

    // Api
    final GameScreen game;
    final SearchScreen listener;
    final OptionSet sortMenu;

    // State
    MessageItem sortOrder = SearchOptions.DEFAULT_SORT;
    /**
     * ageFrom and ageTo are indexes into SearchOptions.AGES rather than ages; the country and city
     * ids use -1019283 for no selection.
     */
    int seekingType = Gender.FEMALE;

    int ageFrom = 0;
    int ageTo = 10;
    int countryId = -1019283;
    int cityId = -1019283;
    String cityName = null;

    // Dialogs
    FilterDialog dialog;

    RetryDialog sortMenuState;

    SearchState(GameScreen game, SearchScreen listener) {
        super();

        this.game = game;
        this.listener = listener;

        // Configure menu options
        sortMenu = new OptionSet(1010232, "Sort By");
        sortMenu.options.a(SearchOptions.DEFAULT_SORT);
        sortMenu.options.a(SearchOptions.SECOND_SORT);
        sortMenu.options.a(SearchOptions.THIRD_SORT);
        sortMenu.options.a(SearchOptions.LAST_SORT);
    }

    final JsonBuilderPool.JsonBuilder toQuery(int page) {
        // The ages go into the query as the AGES labels, not as the indexes.
        String ageFrom = SearchOptions.AGES[this.ageFrom];
        String ageTo = SearchOptions.AGES[this.ageTo];

        JsonBuilderPool.JsonBuilder json = JsonBuilderPool.getInstance().obtain();

        // When seeking is not set, the key is left out so results are not filtered by gender.
        if (seekingType != Gender.NOT_SET) {
            json.putInt("seeking",
                    Gender.toLabelCode(seekingType));
        }

        // Build out the rest of the search parameters
        json.putString("sort", sortOrder.title);
        json.putString("ageFrom", ageFrom);
        json.putString("ageTo", ageTo);
        // -1019283 stands for no selection
        json.putString("countryId",
                countryId != -1019283
                        ? String.valueOf(countryId)
                        : null);
        json.putString("locationId",
                cityId != -1019283
                        ? String.valueOf(cityId)
                        : null);
        json.putInt("page", page);

        return json;
    }

    // Menu actions
    final void open() {
        // The dialog is created lazily once and reused, so edits stay between openings until
        // applied or reset.
        if (dialog == null) {
            dialog = new FilterDialog(game, listener, this);
            dialog.updateFromFilter();
        }

        dialog.showDefault();
    }

    final void openSort() {
        if (sortMenuState == null) {
            sortMenuState = new SortMenu(this, game);
        }
        // The sort needs no request of its own: SortMenu gives no body, and the pick starts
        // a new search.
        sortMenuState.showOptions(sortMenu, sortOrder, ApiEndpoint.search);
        sortMenuState.attach(listener);
    }

    // Saved filters, read by configure and applied by applyIfChanged
    private int savedSeeking = Gender.FEMALE;
    private int savedAgeFrom = 0;
    private int savedAgeTo = 10;

    /**
     * Reads the saved filters: the seeking and the age range that the signed-in user set in the
     * profile's basic details, or the defaults when signed out, when the profile has none or when
     * fromProfile is false.
     */
    final void configure(boolean fromProfile) {
        savedSeeking = Gender.FEMALE;
        savedAgeFrom = 0;
        savedAgeTo = 10;
        UserProfile own = game.serviceLocator.messageCache.ownProfile;
        if (!fromProfile || own == null || !game.serviceLocator.preferences.session.userAccount
                .getBoolean(UserAccountSettings.AccountKey.LOGGED_IN)) {
            return;
        }
        if (own.seeking != 0) {
            savedSeeking = own.seeking;
        }
        // The profile keeps ages; the filter keeps indexes into AGES, which start at 18.
        if (own.ageFrom >= 18 && own.ageTo >= own.ageFrom) {
            savedAgeFrom = Math.min(own.ageFrom - 18, SearchOptions.AGES.length - 1);
            savedAgeTo = Math.min(own.ageTo - 18, SearchOptions.AGES.length - 1);
        }
    }

    /**
     * Makes the saved filters the current ones when they differ, and shows them in the dialog.
     */
    final void applyIfChanged() {
        if (seekingType == savedSeeking && ageFrom == savedAgeFrom && ageTo == savedAgeTo) {
            return;
        }
        seekingType = savedSeeking;
        ageFrom = savedAgeFrom;
        ageTo = savedAgeTo;
        if (dialog != null) {
            dialog.updateFromFilter();
        }
    }

    static final class SortMenu extends RetryDialog {
        final SearchState searchState;

        SortMenu(SearchState searchState, GameScreen game) {
            super(game);
            this.searchState = searchState;
        }

        @Override
        protected final void onSelect(OptionSet.Option option) {
            // Choosing the current sort again is ignored, so no duplicate search is started.
            if (option == this.searchState.sortOrder) {
                return;
            }

            // Options come from sortMenu, which holds only MessageItem values, so the cast holds for
            // them.
            this.searchState.sortOrder = (MessageItem) option;

            this.searchState.listener.startNewSearch();
        }

        @Override
        protected final JsonBuilderPool.JsonBuilder createRow(OptionSet set,
                OptionSet.Option option) {
            return null;
        }
    }
}
